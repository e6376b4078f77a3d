/*
 * Fixes the third-party type to AuthInfo.TYPE_TWITTER and the name to "twitter"; all user data
 * comes from OAuthUser.
 */
package com.elvano.sdk.gtarcade.common.oauth.twitter;

import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;

public class TwitterUser extends OAuthUser {

    @Override
    public int getType() {
        return AuthInfo.TYPE_TWITTER;
    }

    @Override
    public String getOAuthTypeName() {
        return "twitter";
    }
}
