/*
 * Read-only session data: id, key, sequence, token, uuid and the Action to run after login.
 * Nothing here sets them, so a new instance has null strings, a sequence of 0 and a null action.
 */
package com.elvano.sdk.gtarcade.module.base.response;

import com.elvano.sdk.gtarcade.module.base.Action;

import java.io.Serializable;

/**
 * 登录会话: sessionKey signs the session calls, sequence counts them.
 */
public class Session implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sessionId;
    private String sessionKey;
    private int sequence;
    private String token;
    private String uuid;
    private Action action;

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public int getSequence() {
        return sequence;
    }

    public String getToken() {
        return token;
    }

    public String getUuid() {
        return uuid;
    }

    public Action getAction() {
        return action;
    }
}
