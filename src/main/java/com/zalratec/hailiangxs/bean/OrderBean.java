package com.zalratec.hailiangxs.bean;

import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u001e\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010!\u001a\u00020\u0004H\u0016R\u0013\u0010\u0003\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0013\u0010\u0007\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\u0006R\u0013\u0010\t\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u0006R\u0013\u0010\u000b\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\u0006R\u0013\u0010\r\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u0006R\u0013\u0010\u000f\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u0006R\u0013\u0010\u0011\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\u0006R\u0013\u0010\u0013\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0014\u0010\u0006R\u0013\u0010\u0015\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0016\u0010\u0006R\u0013\u0010\u0017\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0018\u0010\u0006R\u0013\u0010\u0019\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u001a\u0010\u0006R\u0013\u0010\u001b\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u001c\u0010\u0006R\u0013\u0010\u001d\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u001e\u0010\u0006R\u0013\u0010\u001f\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b \u0010\u0006\u00a8\u0006\""}, d2 = {"Lcom/zalratec/hailiangxs/bean/OrderBean;", "", "()V", "appid", "", "getAppid", "()Ljava/lang/String;", "noncestr", "getNoncestr", "open_type", "getOpen_type", "order_id", "getOrder_id", "package", "getPackage", "partnerid", "getPartnerid", "pay_type", "getPay_type", "payment_url", "getPayment_url", "prepayid", "getPrepayid", "referer_url", "getReferer_url", "return_url", "getReturn_url", "sign", "getSign", "sign_url", "getSign_url", "timestamp", "getTimestamp", "toString", "app_ddxsMeizuRelease"})
public final class OrderBean {
    @Nullable
    private String appid;
    @Nullable
    private String noncestr;
    @Nullable
    private String open_type;
    @Nullable
    private String order_id;
    @Nullable @SerializedName("package")
    private String packageName;
    @Nullable
    private String partnerid;
    @Nullable
    private String pay_type;
    @Nullable
    private String payment_url;
    @Nullable
    private String prepayid;
    @Nullable
    private String referer_url;
    @Nullable
    private String return_url;
    @Nullable
    private String sign;
    @Nullable
    private String sign_url;
    @Nullable
    private String timestamp;

    @Nullable
    public final String getAppid() {
        return this.appid;
    }

    @Nullable
    public final String getPartnerid() {
        return this.partnerid;
    }

    @Nullable
    public final String getPrepayid() {
        return this.prepayid;
    }

    @Nullable
    public final String getNoncestr() {
        return this.noncestr;
    }

    @Nullable
    public final String getPackage() {
        return this.packageName;
    }

    @Nullable
    public final String getSign() {
        return this.sign;
    }

    @Nullable
    public final String getSign_url() {
        return this.sign_url;
    }

    @Nullable
    public final String getOrder_id() {
        return this.order_id;
    }

    @Nullable
    public final String getTimestamp() {
        return this.timestamp;
    }

    @Nullable
    public final String getOpen_type() {
        return this.open_type;
    }

    @Nullable
    public final String getPayment_url() {
        return this.payment_url;
    }

    @Nullable
    public final String getPay_type() {
        return this.pay_type;
    }

    @Nullable
    public final String getReferer_url() {
        return this.referer_url;
    }

    @Nullable
    public final String getReturn_url() {
        return this.return_url;
    }

    @Override
    @NotNull
    public String toString() {
        return "OrderBean(appid=" + this.appid + ", partnerid=" + this.partnerid + ", prepayid=" + this.prepayid + ", noncestr=" + this.noncestr + ", `package`=" + this.packageName + ", sign=" + this.sign + ", sign_url=" + this.sign_url + ", order_id=" + this.order_id + ", timestamp=" + this.timestamp + ", open_type=" + this.open_type + ", payment_url=" + this.payment_url + ", pay_type=" + this.pay_type + ", referer_url=" + this.referer_url + ", return_url=" + this.return_url + ")";
    }
}
