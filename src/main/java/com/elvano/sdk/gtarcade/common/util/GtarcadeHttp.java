/*
 * Subclass of the framework's HttpUtils whose send always passes a non-null RequestParams and
 * resets the client timeout to 8000 ms on every call before delegating.
 */
package com.elvano.sdk.gtarcade.common.util;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.http.HttpHandler;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;

/**
 * HttpUtils that logs each request and uses an 8 second timeout.
 */
public class GtarcadeHttp extends HttpUtils {

	@Override
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url,
			RequestParams params, RequestCallBack<T> callBack) {
		// Logging happens before the null check, so a call without params logs the URL followed by
		// "null".
		LogUtils.e(url + params);
		if (params == null) {
			params = new RequestParams();
		}
		// Set on each send, so any other timeout configured on this instance is overwritten when
		// the next request goes out.
		configTimeout(8 * 1000);
		return super.send(method, url, params, callBack);
	}

}
