/*
 * Serializable username and password pair. The constructors allow neither, the username only, or
 * both. There are no setters, so the fields can't change after construction.
 */
package com.elvano.sdk.gtarcade.module.base;

import java.io.Serializable;

/**
 * 用户名和密码, as the guest registration returns them.
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private String username;
    private String password;

    public User() {
    }

    public User(String username) {
        this.username = username;
    }

    public User(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
