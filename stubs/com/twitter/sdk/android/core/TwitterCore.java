// Stand-in for Twitter Kit's TwitterCore: the kit Fabric starts, holding the account a Twitter login signs in.
package com.twitter.sdk.android.core;

import io.fabric.sdk.android.Kit;

public class TwitterCore extends Kit {
    private static TwitterSession account;

    /**
     * Ignores the config, which Twitter Kit's TwitterCore keeps for its logins.
     */
    public TwitterCore(TwitterAuthConfig authConfig) {
    }

    /**
     * Hands in the account that a login signs in: user id, user name, OAuth token and token secret.
     * A null user name means no account: logins then fail as a cancelled login does.
     */
    public static synchronized void setAccount(long userId, String userName, String token, String secret) {
        account = userName == null ? null : new TwitterSession(new TwitterAuthToken(token, secret), userId, userName);
    }

    public static synchronized TwitterSession getAccount() {
        return account;
    }
}
