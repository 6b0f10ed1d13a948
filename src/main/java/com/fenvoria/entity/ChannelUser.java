/*
 * Mutable holder for the channel login result. Every field starts as an empty string, so the
 * getters return empty rather than null until login sets them, and logout sets them back to empty.
 */
package com.fenvoria.entity;

/**
 * 渠道登录用户
 */
public class ChannelUser {
    private String uid = "";
    private String userName = "";
    private String token = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
