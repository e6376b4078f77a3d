/*
 * Holds one flag, which is false on a new instance because nothing here sets it.
 */
package com.elvano.sdk.gtarcade.module.register;

import java.io.Serializable;

/**
 * 账号状态: whether the checked user name is already taken.
 */
public class AccountStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean exist;

    public boolean isExist() {
        return exist;
    }
}
