/*
 * Checked exception for a failed request that carries an integer code beside its message; the code
 * is fixed when the exception is built.
 */
package com.elvano.android.framework.exception;

/**
 * HTTP 请求失败: exceptionCode 为 HTTP 状态码, 网络异常时为 -1
 */
public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
