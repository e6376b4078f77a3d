// Stand-in for Twitter Kit's TwitterAuthToken: an OAuth token and its secret.
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public final String token;
    public final String secret;

    /**
     * Package-private here, unlike Twitter Kit's public constructor.
     */
    TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
