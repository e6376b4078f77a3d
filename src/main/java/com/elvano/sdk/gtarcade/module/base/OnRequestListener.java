/*
 * Generic result listener in which subclasses must handle typed success data, while handling a
 * failure code is optional.
 */
package com.elvano.sdk.gtarcade.module.base;

/**
 * 请求结果监听. onFailed does nothing unless overridden.
 */
public abstract class OnRequestListener<T> {

    public abstract void onSuccess(T data);

    public void onFailed(int code) {
    }
}
