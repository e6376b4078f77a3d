package com.elvano.sdk.gtarcade.constant;

/**
 * 错误码
 */
public final class Errors {

    /**
     * 数据异常, the same code as BaseResponse.STATUS_DATA_EXCEPTION
     */
    public static final int DATA = -2;
}
