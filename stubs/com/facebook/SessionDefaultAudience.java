// Stand-in for the Facebook SDK 3.x SessionDefaultAudience.
package com.facebook;

/**
 * Only FRIENDS of the SDK's audiences is defined here.
 */
public enum SessionDefaultAudience {
    FRIENDS
}
