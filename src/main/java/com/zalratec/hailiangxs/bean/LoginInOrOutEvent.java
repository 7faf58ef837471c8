package com.zalratec.hailiangxs.bean;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0002\u0010\u0005\u00a8\u0006\u0006"}, d2 = {"Lcom/zalratec/hailiangxs/bean/LoginInOrOutEvent;", "", "isLogin", "", "(Z)V", "()Z", "app_ddxsMeizuRelease"})
public final class LoginInOrOutEvent {
    private final boolean isLogin;

    public LoginInOrOutEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public final boolean isLogin() {
        return this.isLogin;
    }
}
