/*
 * Subclass of the elvano HttpUtils that adapts it to the framework's own types. send creates a new
 * HttpHandler for each asynchronous request. sendSync rethrows the parent's HttpException as the
 * framework's HttpException with the same code and message.
 */
package com.mellerel.framework.util;

import com.mellerel.framework.util.exception.HttpException;
import com.mellerel.framework.util.http.HttpHandler;
import com.mellerel.framework.util.http.RequestParams;
import com.mellerel.framework.util.http.callback.RequestCallBack;
import com.mellerel.framework.util.http.client.HttpRequest;

/**
 * 框架的 HTTP 工具, 使用 com.elvano.android.framework.HttpUtils 的实现
 */
public class HttpUtils extends com.elvano.android.framework.HttpUtils
{
	public HttpUtils(int timeout)
	{
		super(timeout);
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack)
	{
		// A fresh handler per call, so no handler state is shared between requests.
		return send(new HttpHandler<T>(), method, url, params, callBack);
	}

	public <T> T sendSync(HttpRequest.HttpMethod method, String url, RequestParams params, Class<T> clazz) throws HttpException
	{
		try
		{
			return super.sendSync(method, url, params, clazz);
		}
		catch (com.elvano.android.framework.exception.HttpException e)
		{
			throw new HttpException(e.getExceptionCode(), e.getMessage());
		}
	}
}
