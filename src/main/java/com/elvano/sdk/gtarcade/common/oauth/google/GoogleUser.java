package com.elvano.sdk.gtarcade.common.oauth.google;

import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;

/**
 * Provider type 4, named "google".
 */
public class GoogleUser extends OAuthUser {
	@Override
	public int getType() {
		return 4;
	}

	@Override
	public String getOAuthTypeName() {
		return "google";
	}
}
