/*
 * Single callback that receives a failed login's code and message.
 */
package com.elvano.sdk.gtarcade.module.login;

/**
 * 登录失败监听: code is the server status, msg the captcha key sent with the request.
 */
public interface onLoginErrorListener {

    void onError(int code, String msg);
}
