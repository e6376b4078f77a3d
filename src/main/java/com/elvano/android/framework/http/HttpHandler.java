/*
 * Cancellation flag for one asynchronous request, volatile so a cancel on one thread is seen by
 * another.
 */
package com.elvano.android.framework.http;

/**
 * 一次异步请求的句柄, cancel 后回调 onCancelled 而不是结果
 */
public class HttpHandler<T> {

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
