/*
 * On failure, a numeric code and message are delivered instead of the result text.
 */
package com.elvano.sdk.gtarcade.callback;

/**
 * 账号关联状态回调: onSuccess gets the server's result text.
 */
public interface LinkStatusCallback {

    void onSuccess(String result);

    void onFailed(int code, String msg);
}
