/*
 * Holds the identity that a third-party login returns. Subclasses supply only the type constant
 * and the provider name. The id, display name and token are plain mutable fields that stay null
 * until their setters are called.
 */
package com.elvano.sdk.gtarcade.common.oauth;

/**
 * 第三方账号. token is the provider's token as JSON text; type is an AuthInfo.TYPE_* value.
 */
public abstract class OAuthUser {

    private String userId;
    private String showName;
    private String token;

    public abstract int getType();

    /**
     * Sent to the server as open_name and shown on the link success screen.
     */
    public abstract String getOAuthTypeName();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
