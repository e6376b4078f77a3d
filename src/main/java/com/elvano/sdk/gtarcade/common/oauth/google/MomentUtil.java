/*
 * Holds two activity schema URIs as a public constant array; the class has no behaviour.
 */
package com.elvano.sdk.gtarcade.common.oauth.google;

/**
 * App activity types the Plus client asks to write.
 */
public final class MomentUtil {

    public static final String[] ACTIONS = {
            "http://schemas.google.com/AddActivity",
            "http://schemas.google.com/BuyActivity"
    };
}
