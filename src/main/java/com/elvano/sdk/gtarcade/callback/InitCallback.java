/*
 * Single notification with no arguments, so callers learn that init finished but not whether it
 * succeeded.
 */
package com.elvano.sdk.gtarcade.callback;

/**
 * 初始化回调: called once the config request has ended, whatever its outcome.
 */
public interface InitCallback {

    void onCompleted();
}
