/*
 * Single notification with no arguments, carrying no result or error details.
 */
package com.elvano.sdk.gtarcade.callback;

/**
 * 游客升级回调: called after every successful upgrade or link.
 */
public interface GuestUpgradeCallback {

    void onCompleted();
}
