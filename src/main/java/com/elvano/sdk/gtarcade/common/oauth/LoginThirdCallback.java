/*
 * Receives the third-party account once authorization succeeds; it has no failure method.
 */
package com.elvano.sdk.gtarcade.common.oauth;

/**
 * 第三方登录回调
 */
public interface LoginThirdCallback {

    void onSuccess(OAuthUser user);
}
