/*
 * onNext stores each answer before passing it on, so onCompleted and onError can give the last
 * answer to onFinish; onError passes whatever arrived before the failure, or null if nothing did.
 * Subclasses override onSuccess and onFinish, which do nothing here.
 */
package com.bytedance.bdtracker;

import com.zalratec.hailiangxs.bean.BaseBean;
import com.zalratec.hailiangxs.bean.TokenFailedEvent;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * The subscriber of every API call. onSuccess gets each answer the server sends (callers check its
 * code); onFinish runs once at the end, with success = an answer came and its code is the success
 * code (BaseBean.isSuccess), or with the error. An answer with the token-expired code
 * (BaseBean.isTokenExpired) also posts TokenFailedEvent.
 */
public class ApiSubscriber<T> extends Subscriber<T> {
    private T result;

    @Override
    public void onNext(T t) {
        result = t;
        if (t instanceof BaseBean && BaseBean.isTokenExpired(((BaseBean) t).getCode())) {
            EventBus.getDefault().post(new TokenFailedEvent());
        }
        onSuccess(t);
    }

    @Override
    public void onCompleted() {
        // A missing answer or one that is not a BaseBean counts as failure.
        onFinish(result instanceof BaseBean && BaseBean.isSuccess(((BaseBean) result).getCode()), result, null);
    }

    @Override
    public void onError(Throwable e) {
        onFinish(false, result, e);
    }

    public void onSuccess(T t) {
    }

    public void onFinish(boolean success, T t, Throwable e) {
    }
}
