/*
 * OAuthUser variant identifying itself with the Google type constant and the provider name google.
 */
package com.elvano.sdk.gtarcade.common.oauth.google;

import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;

public class GoogleUser extends OAuthUser {
	@Override
	public int getType() {
		return AuthInfo.TYPE_GOOGLE;
	}

	@Override
	public String getOAuthTypeName() {
		return "google";
	}
}
