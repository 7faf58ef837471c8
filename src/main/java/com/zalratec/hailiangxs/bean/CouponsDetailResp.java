package com.zalratec.hailiangxs.bean;

import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\u00002\u00020\u0001:\u0001\tB\u0005\u00a2\u0006\u0002\u0010\u0002R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\n"}, d2 = {"Lcom/zalratec/hailiangxs/bean/CouponsDetailResp;", "Lcom/zalratec/hailiangxs/bean/BaseBean;", "()V", "result", "Lcom/zalratec/hailiangxs/bean/CouponsDetailResp$CouponsDetailBean;", "getResult", "()Lcom/zalratec/hailiangxs/bean/CouponsDetailResp$CouponsDetailBean;", "setResult", "(Lcom/zalratec/hailiangxs/bean/CouponsDetailResp$CouponsDetailBean;)V", "CouponsDetailBean", "app_ddxsMeizuRelease"})
public final class CouponsDetailResp extends BaseBean {
    @Nullable
    private CouponsDetailBean result;

    @Metadata(mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u000b\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002R\u0013\u0010\u0003\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0014\u0010\u0007\u001a\u00020\bX\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\nR\u0013\u0010\u000b\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\u0006R\u0014\u0010\r\u001a\u00020\bX\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\nR\u0013\u0010\u000f\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u0006R\u0014\u0010\u0011\u001a\u00020\bX\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\n\u00a8\u0006\u0013"}, d2 = {"Lcom/zalratec/hailiangxs/bean/CouponsDetailResp$CouponsDetailBean;", "", "()V", "c_title", "", "getC_title", "()Ljava/lang/String;", "coupons_id", "", "getCoupons_id", "()I", "effective_time", "getEffective_time", "price", "getPrice", "tag", "getTag", "using_price", "getUsing_price", "app_ddxsMeizuRelease"})
    public static final class CouponsDetailBean {
        @Nullable
        private String c_title;
        private int coupons_id;
        @Nullable
        private String effective_time;
        private int price;
        @Nullable
        private String tag;
        private int using_price;

        public final int getCoupons_id() {
            return this.coupons_id;
        }

        @Nullable
        public final String getC_title() {
            return this.c_title;
        }

        public final int getPrice() {
            return this.price;
        }

        public final int getUsing_price() {
            return this.using_price;
        }

        @Nullable
        public final String getTag() {
            return this.tag;
        }

        @Nullable
        public final String getEffective_time() {
            return this.effective_time;
        }
    }

    @Nullable
    public final CouponsDetailBean getResult() {
        return this.result;
    }

    public final void setResult(@Nullable CouponsDetailBean couponsDetailBean) {
        this.result = couponsDetailBean;
    }
}
