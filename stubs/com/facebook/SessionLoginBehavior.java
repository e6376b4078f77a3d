// Stand-in for the Facebook SDK 3.x SessionLoginBehavior.
package com.facebook;

/**
 * Only SSO_WITH_FALLBACK of the SDK's behaviors is defined here.
 */
public enum SessionLoginBehavior {
    SSO_WITH_FALLBACK
}
