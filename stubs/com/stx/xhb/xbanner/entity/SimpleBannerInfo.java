/* Stand-in for XBanner's SimpleBannerInfo (XBanner is not served): a banner item that names its image. */
package com.stx.xhb.xbanner.entity;

public interface SimpleBannerInfo {
    /** What the loadImage callback shows, e.g. the image URL. */
    Object getXBannerUrl();
}
