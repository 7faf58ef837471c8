/*
 * Plain mutable bean of the last signed-in account's platform, phone, name and avatar, with
 * getters and setters only; every field starts null until set.
 */
package com.zalratec.hailiangxs.bean;

/** The last account signed in on this device, for the switch-account dialog. */
public class LastLoginInfo {
    /**
     * The setters do no checking, so any value, including null, is stored as given.
     */
    private String platName;
    private String tel;
    private String userName;
    private String userAvater;

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvater() {
        return userAvater;
    }

    public void setUserAvater(String userAvater) {
        this.userAvater = userAvater;
    }
}
