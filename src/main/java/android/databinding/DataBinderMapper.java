/*
 * Two lookups work as a pair: getLayoutId turns a root view's tag into a layout resource id, and
 * getDataBinder turns that id plus the inflated view into the layout's binding by calling that
 * binding's static bind. Both answer with nothing for an unknown input, 0 and null respectively,
 * so a layout not listed here gets no binding. The two switches cover the same nine layouts, and
 * adding a layout means a case in each.
 */
package android.databinding;

import android.view.View;

import com.bytedance.bdtracker.DetailDrawerContainerBinding;
import com.bytedance.bdtracker.DetailMainContainerBinding;
import com.bytedance.bdtracker.HeaderDetail2Binding;
import com.bytedance.bdtracker.HeaderDetail3Binding;
import com.bytedance.bdtracker.HeaderDetailBinding;
import com.bytedance.bdtracker.ItemCatalogBinding;
import com.bytedance.bdtracker.ItemDetailLikeBinding;
import com.bytedance.bdtracker.ViewDetailFooterBinding;
import com.bytedance.bdtracker.ViewNoNetBinding;
import com.zalratec.doudou.R;

/**
 * What the data-binding annotation processor would have generated for this app (the processor does
 * not run in this build): DataBindingUtil's map from a layout, or a root view's tag
 * "layout/<name>_0", to the binding class of that layout.
 */
class DataBinderMapper {

    /** The app's minSdkVersion. */
    static final int TARGET_MIN_SDK = 19;

    /**
     * Dispatches on the resource id to the layout's bind(view, component); the view is expected to
     * be the root inflated from that layout, and the component is handed on as given.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.detail_drawer_container:
                return DetailDrawerContainerBinding.bind(view, bindingComponent);
            case R.layout.detail_main_container:
                return DetailMainContainerBinding.bind(view, bindingComponent);
            case R.layout.header_detail:
                return HeaderDetailBinding.bind(view, bindingComponent);
            case R.layout.header_detail2:
                return HeaderDetail2Binding.bind(view, bindingComponent);
            case R.layout.header_detail3:
                return HeaderDetail3Binding.bind(view, bindingComponent);
            case R.layout.item_catalog:
                return ItemCatalogBinding.bind(view, bindingComponent);
            case R.layout.item_detail_like:
                return ItemDetailLikeBinding.bind(view, bindingComponent);
            case R.layout.view_detail_footer:
                return ViewDetailFooterBinding.bind(view, bindingComponent);
            case R.layout.view_no_net:
                return ViewNoNetBinding.bind(view, bindingComponent);
            // Any id outside these nine, including the 0 that getLayoutId gives for an unknown
            // tag, yields null, meaning the view has no binding.
            default:
                return null;
        }
    }

    /** No layout of this app is a merge layout with several roots. */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        // A view without a tag maps to 0, which getDataBinder treats as an unknown layout.
        if (tag == null) {
            return 0;
        }
        // Tags are matched exactly, so any other suffix or spelling falls to the default 0, e.g.
        // "layout/item_catalog_1".
        switch (tag) {
            case "layout/detail_drawer_container_0":
                return R.layout.detail_drawer_container;
            case "layout/detail_main_container_0":
                return R.layout.detail_main_container;
            case "layout/header_detail_0":
                return R.layout.header_detail;
            case "layout/header_detail2_0":
                return R.layout.header_detail2;
            case "layout/header_detail3_0":
                return R.layout.header_detail3;
            case "layout/item_catalog_0":
                return R.layout.item_catalog;
            case "layout/item_detail_like_0":
                return R.layout.item_detail_like;
            case "layout/view_detail_footer_0":
                return R.layout.view_detail_footer;
            case "layout/view_no_net_0":
                return R.layout.view_no_net;
            default:
                return 0;
        }
    }

    /** The name of a BR id; this app's only one is BR._all (0). */
    String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }
}
