/*
 * Serializable record of one saved account: username and password, device uuid, login type, login
 * time, and third-party token and user for linked accounts. isGuest compares the type with
 * AuthInfo.TYPE_GUEST.
 */
package com.elvano.sdk.gtarcade.module.base;

import com.elvano.sdk.gtarcade.callback.AuthInfo;

import java.io.Serializable;

/**
 * 本地保存的账号, a row of yz_grarcade.db. type is an AuthInfo.TYPE_* value; authToken and
 * authUser are set for Facebook, Twitter and Google accounts.
 */
public class Account implements Serializable {

    /**
     * Changing this value stops objects serialized under the old value from being deserialized.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String username;
    private String password;
    private String uuid;
    private int type;
    private long loginTime;
    private String authToken;
    private String authUser;

    /**
     * Any other type, third-party ones included, counts as not a guest.
     */
    public boolean isGuest() {
        return type == AuthInfo.TYPE_GUEST;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getAuthUser() {
        return authUser;
    }

    public void setAuthUser(String authUser) {
        this.authUser = authUser;
    }
}
