/*
 * Upload reply wrapper; only a code of exactly 200 counts as success.
 */
package com.elvano.sdk.log;

/**
 * 上报接口的返回: {"code":200,"message":"ok"}
 */
public class UploadResponse {

    private int code;

    public boolean isSuccess() {
        return code == 200;
    }
}
