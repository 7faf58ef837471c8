package com.bytedance.bdtracker;

/** ApiSubscriber under its short names: a(t) = onSuccess, a(success, t, e) = onFinish. */
public class akr<T> extends ApiSubscriber<T> {

    @Override
    public void onSuccess(T t) {
        a(t);
    }

    @Override
    public void onFinish(boolean success, T t, Throwable e) {
        a(success, t, e);
    }

    public void a(T t) {
    }

    public void a(boolean success, T t, Throwable e) {
    }
}
