/*
 * Serializable holder for one result string that can be read but has no setter.
 */
package com.elvano.sdk.gtarcade.module.account;

import java.io.Serializable;

/**
 * 账号关联状态, the "data" object of LinkStatusResponse.
 */
public class LinkStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    private String result;

    public String getResult() {
        return result;
    }
}
