/*
 * Integer codes that pick the payment channel: Alipay or WeChat.
 */
package com.zalratec.hailiangxs;

public final class PayType {
    public final static PayType INSTANCE = new PayType();

    /**
     * 支付宝
     */
    public static final int AliPay = 1;

    /**
     * 微信
     */
    public static final int WEIXIN = 11;

    private PayType() {
    }
}
