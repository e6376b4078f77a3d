/*
 * Fixes the third-party type to AuthInfo.TYPE_FACEBOOK and the name to "facebook"; all user data
 * comes from OAuthUser.
 */
package com.elvano.sdk.gtarcade.common.oauth.facebook;

import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;

public class FacebookUser extends OAuthUser {

    @Override
    public int getType() {
        return AuthInfo.TYPE_FACEBOOK;
    }

    @Override
    public String getOAuthTypeName() {
        return "facebook";
    }
}
