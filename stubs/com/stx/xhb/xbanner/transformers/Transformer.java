/* Stand-in for XBanner's page Transformer (XBanner is not served): only the one this app uses. */
package com.stx.xhb.xbanner.transformers;

public enum Transformer {
    /** The pager's own sliding, no extra page effect. */
    Default
}
