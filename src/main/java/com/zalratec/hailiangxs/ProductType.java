/*
 * Integer codes that tell whether a purchased product is coins or VIP membership.
 */
package com.zalratec.hailiangxs;

public final class ProductType {
    public final static ProductType INSTANCE = new ProductType();

    /**
     * 币值
     */
    public static final int COIN = 3;

    /**
     * vip
     */
    public static final int VIP = 4;

    private ProductType() {
    }
}
