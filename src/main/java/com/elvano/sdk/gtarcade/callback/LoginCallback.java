/*
 * Receives the AuthInfo of a logged-in account, or a code and message when login fails.
 */
package com.elvano.sdk.gtarcade.callback;

/**
 * 登录回调
 */
public interface LoginCallback {

    void onSuccess(AuthInfo authInfo);

    void onFailed(int code, String msg);
}
