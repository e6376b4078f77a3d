/*
 * Callback through which an HTTP request delivers its single JSON result.
 */
package com.mellerel.framework;

import org.json.JSONObject;

/**
 * http请求结果回调，返回服务器json或者错误json（status,msg）
 */
public interface IHttpRequestJsonCallBack
{
	void callBack(JSONObject json);
}
