/*
 * Told whether logout succeeded, with a code and message on failure.
 */
package com.elvano.sdk.gtarcade.module.exit;

/**
 * 注销回调
 */
public interface LogoutCallback {

    void onSuccess();

    void onFailed(int code, String msg);
}
