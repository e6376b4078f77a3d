/*
 * Listener told whether linking an account succeeded, with a code and message on failure.
 */
package com.elvano.sdk.gtarcade.callback;

/**
 * 账号关联回调
 */
public interface AccountLinkCallback {

    void onSuccess();

    void onFailed(int code, String msg);
}
