/*
 * Sends HTTP requests through HttpUtils and hands every outcome to callers as an
 * org.json.JSONObject. Each send path first fills a RequestParams through generateParams, which
 * adds headers and, for GET or POST only, the query map, replacing a sign_key entry with an MD5
 * signature from signParams. The request then runs either asynchronously, with the result passed
 * to IHttpRequestJsonCallBack, or synchronously, with the result returned. Array forms register
 * every address as a retry URL and allow one less retry than there are addresses. Callbacks report
 * the request URL to MelleRelUrlManager, failures become objects with status and msg keys, and the
 * newest asynchronous handle is kept for cancelHttp.
 */
package com.mellerel.framework;

import android.text.TextUtils;

import com.mellerel.framework.util.HttpUtils;
import com.mellerel.framework.util.LanguageManager;
import com.mellerel.framework.util.StringUtil;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.framework.util.crypt.Base64;
import com.mellerel.framework.util.exception.HttpException;
import com.mellerel.framework.util.http.HttpHandler;
import com.mellerel.framework.util.http.RequestParams;
import com.mellerel.framework.util.http.callback.RequestCallBack;
import com.mellerel.framework.util.http.client.HttpRequest;
import com.mellerel.framework.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MelleRelHttpApi {
	
	private static final String TAG = MelleRelHttpApi.class.getSimpleName();

	/**
	 * Public mirror of HttpRequest.HttpMethod, so callers pick a method without touching the
	 * client's own type; toString returns the wrapped method's text.
	 */
	public enum MelleRelHttpMethod {
		GET(HttpRequest.HttpMethod.GET),
		POST(HttpRequest.HttpMethod.POST),
		PUT(HttpRequest.HttpMethod.PUT),
		HEAD(HttpRequest.HttpMethod.HEAD),
		MOVE(HttpRequest.HttpMethod.MOVE),
		COPY(HttpRequest.HttpMethod.COPY),
		DELETE(HttpRequest.HttpMethod.DELETE),
		OPTIONS(HttpRequest.HttpMethod.OPTIONS),
		TRACE(HttpRequest.HttpMethod.TRACE),
		CONNECT(HttpRequest.HttpMethod.CONNECT);

		private HttpRequest.HttpMethod method;

		MelleRelHttpMethod(HttpRequest.HttpMethod method) {
			this.method = method;
		}

		public HttpRequest.HttpMethod toHttpMethod() {
			return this.method;
		}

		@Override
		public String toString() {
			return this.method.toString();
		}
	}

	/**
	 * Created once per instance with the shared timeout; every send and sendSync reuses it and
	 * changes its retry count before each request.
	 */
	private HttpUtils mHttpUtils = null;
	/**
	 * Holds only the handle of the latest asynchronous send, because each send overwrites it, so
	 * cancelHttp can stop only that request.
	 */
	private HttpHandler<JSONObject> mHandler = null;

	public MelleRelHttpApi() {
		mHttpUtils = new HttpUtils(MelleRelPublicVariables.httpTimeOut);
	}
	
	private int defaultRetryTimes = 0;//默认重连次数为0

	/**
	 * Query entries are sent only for GET, as query string, and POST, as body parameters; for any
	 * other method the querys map is silently dropped, while headers are always added.
	 */
	private void generateParams(RequestParams requestParams, MelleRelHttpMethod method, Map<String, String> headers, Map<String, String> querys) {
		if(headers!=null && !headers.isEmpty()) {
			for (String key : headers.keySet()) {
				requestParams.addHeader(key, headers.get(key));
			}
		}
		if(querys!=null && !querys.isEmpty()) {
			if(method.equals(MelleRelHttpMethod.GET)) {
				for (String key : querys.keySet()) {
					// The sign_key value itself is never sent; in its place a "sign" parameter
					// holds the signature of the whole map, and every other entry is still sent as
					// is.
					if ("sign_key".equals(key))
						requestParams.addQueryStringParameter("sign", signParams(querys));
					else
						requestParams.addQueryStringParameter(key, querys.get(key));
				}
			} else if(method.equals(MelleRelHttpMethod.POST)) {
				for (String key : querys.keySet()) {
					if ("sign_key".equals(key))
						requestParams.addBodyParameter("sign", signParams(querys));
					else
						requestParams.addBodyParameter(key, querys.get(key));
				}
			}
		}
	}
	
	/**
	 * Each address is added as a retry URL before the normal parameters, so the retry list follows
	 * the order of the array.
	 */
	private void generateParams(RequestParams requestParams, MelleRelHttpMethod method, Map<String, String> headers, Map<String, String> querys, String[] url) {
		if(url!=null&&url.length>0) {
			for (int i = 0; i < url.length; i++) {
				requestParams.addRetryUrl(url[i]);
			}
		}
		generateParams(requestParams, method, headers, querys);
	}

	/**
	 * Sorts entries by key, skips sign_key, joins the rest as key=value with "&" and hashes that
	 * text with the sign_key value appended. Example: {b=2, a=1, sign_key=K} gives
	 * MD5("a=1&b=2K"). Values are used raw, not URL-encoded.
	 */
	private String signParams(Map<String, String> map) {
		List<Map.Entry<String, String>> infolds = new ArrayList<Map.Entry<String, String>>(map.entrySet());
		Collections.sort(infolds, new Comparator<Map.Entry<String, String>>() {
			public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
				return (o1.getKey().toString().compareTo(o2.getKey()));
			}
		});
		String temp = "";
		for (int i = 0; i < infolds.size(); i++) {
			if ("sign_key".equals(infolds.get(i).getKey()))
				continue;
			if (TextUtils.isEmpty(temp)) {
				temp += String.format("%s=%s", infolds.get(i).getKey(), infolds.get(i).getValue());
			} else {
				temp += String.format("&%s=%s", infolds.get(i).getKey(), infolds.get(i).getValue());
			}
		}
		// When sign_key is the only entry the joined text stays empty and an empty string is
		// returned unhashed, so the request then carries an empty "sign".
		if (!TextUtils.isEmpty(temp)) {
			temp = StringUtil.MD5(temp + map.get("sign_key"));
		}
		return temp;
	}

	/**
	 * Clearing the field after cancel makes a second call a no-op.
	 */
	public void cancelHttp() {
		if (mHandler != null) {
			mHandler.cancel();
			mHandler = null;
		}
	}

	public void send(MelleRelHttpMethod method, String url, Map<String, String> querys, IHttpRequestJsonCallBack iHttpRequestJsonCallBack) {
		send(method, url, null, querys, iHttpRequestJsonCallBack);
	}

	/**
	 * Single-address form: retries are reset to defaultRetryTimes, so a retry count left over from
	 * an array send never carries over. The callback always receives a status/msg object on
	 * failure or on a response that cannot be read as JSON.
	 */
	public void send(MelleRelHttpMethod method, String url, Map<String, String> headers, Map<String, String> querys, final IHttpRequestJsonCallBack iHttpRequestJsonCallBack) {
		final RequestParams requestParams = new RequestParams();
		generateParams(requestParams, method, headers, querys);
		MelleRelLog.d(TAG, "url=" + url + " requestParams:" + requestParams.toString());
		final String tempUrl = "url=" + url + " requestParams:" + requestParams.toString();
		
		mHttpUtils.configRetryTimes(defaultRetryTimes);//设置默认重连次数

		if (mHttpUtils != null) {
			mHandler = mHttpUtils.send(method.toHttpMethod(), url, requestParams, new RequestCallBack<JSONObject>() {

				@Override
				public void onCancelled() {
					super.onCancelled();
				}

				// Records the request URL with MelleRelUrlManager, which keeps it only when it
				// contains the order-id path. The msg joins the exception text, the failure string
				// and the logged url/params summary.
				@Override
				public void onFailure(HttpException e, String s) {
					MelleRelUrlManager.getInstance().setLastUrl(getRequestUrl());
					MelleRelLog.d(TAG, "lastUrl="+getRequestUrl()+" requestParamsForLog:"+requestParams.toString());
					try {
						org.json.JSONObject json = new org.json.JSONObject();
						json.put("status", ErrorCode.ERROR_HTTP);
						json.put("msg", e.getMessage() + s + tempUrl);
						MelleRelLog.d(TAG, json.toString());
						if (iHttpRequestJsonCallBack != null)
							iHttpRequestJsonCallBack.callBack(json);
					} catch (JSONException e1) {
						e1.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

				// The client's JSONObject is turned into an org.json object by reparsing its text;
				// a null response maps to ERROR_HTTP_JSON with the empty-response message, and
				// text that fails to parse maps to ERROR_HTTP_JSON with the not-JSON message.
				@Override
				public void onSuccess(JSONObject jsonObject) {
					MelleRelUrlManager.getInstance().setLastUrl(getRequestUrl());
					MelleRelLog.d(TAG, "lastUrl="+getRequestUrl()+" requestParamsForLog:"+requestParams.toString());
					org.json.JSONObject json = null;
					if (jsonObject == null) {
						MelleRelLog.d(TAG, "response=null");
						try {
							json = new org.json.JSONObject();
							json.put("status", ErrorCode.ERROR_HTTP_JSON);
							json.put("msg", LanguageManager.get().HTTP_RETURN_NOT_JSON_EMPTY_RESPONE);
							MelleRelLog.d(TAG, json.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						MelleRelLog.d(TAG, jsonObject.toString());
						try {
							json = new org.json.JSONObject(jsonObject.toString());
						} catch (JSONException e) {
							try {
								json = new org.json.JSONObject();
								json.put("status", ErrorCode.ERROR_HTTP_JSON);
								json.put("msg", LanguageManager.get().HTTP_RETURN_NOT_JSON);
								MelleRelLog.d(TAG, json.toString());
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							e.printStackTrace();
						}
					} 
					if (iHttpRequestJsonCallBack != null)
						iHttpRequestJsonCallBack.callBack(json);
				}
			});
		} else {
			try {
				org.json.JSONObject json = new org.json.JSONObject();
				json.put("status", ErrorCode.ERROR_NOT_INIT_HTTP);
				json.put("msg", LanguageManager.get().HTTP_NOT_INIT);
				MelleRelLog.d(TAG, json.toString());
				if (iHttpRequestJsonCallBack != null)
					iHttpRequestJsonCallBack.callBack(json);
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
	}
	
	public void send(MelleRelHttpMethod method, String []url, Map<String, String>querys, IHttpRequestJsonCallBack iHttpRequestJsonCallBack) {
		send(method, url, null, querys, iHttpRequestJsonCallBack);
	}


	/**
	 * Array form: url[0] is sent first and the whole array is registered for retries; url must not
	 * be null because its length sets the retry count.
	 */
	public void send(MelleRelHttpMethod method, String []url, Map<String, String> headers, Map<String, String> querys, final IHttpRequestJsonCallBack iHttpRequestJsonCallBack) {
		//设置重连信息
		final RequestParams requestParams = new RequestParams();
		generateParams(requestParams, method, headers, querys,url);
		// Stays empty when the array is empty or starts with null, and that empty string is then
		// used as the request URL.
		String urlFirst = "";//第一个地址
		if (url!=null&&url.length>0&&url[0]!=null) {
			urlFirst = url[0];
		}
		MelleRelLog.d(TAG, "url=" + urlFirst + " requestParams:" + requestParams.toString());
		final String tempUrl = "url=" + urlFirst + " requestParams:" + requestParams.toString();

		// One retry per extra address, for example three addresses give two retries; a single
		// address gives none.
		mHttpUtils.configRetryTimes(url.length-1);//设置重连次数
		if (mHttpUtils != null) {
			mHandler = mHttpUtils.send(method.toHttpMethod(), urlFirst, requestParams, new RequestCallBack<JSONObject>() {

				@Override
				public void onCancelled() {
					super.onCancelled();
				}

				@Override
				public void onFailure(HttpException e, String s) {
					try {
						MelleRelUrlManager.getInstance().setLastUrl(getRequestUrl());
						MelleRelLog.d(TAG, "lastUrl="+getRequestUrl()+" requestParamsForLog:"+requestParams.toString());
						org.json.JSONObject json = new org.json.JSONObject();
						json.put("status", ErrorCode.ERROR_HTTP);
						json.put("msg", e.getMessage() + s + tempUrl);
						MelleRelLog.d(TAG, json.toString());
						if (iHttpRequestJsonCallBack != null)
							iHttpRequestJsonCallBack.callBack(json);
					} catch (JSONException e1) {
						e1.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

				@Override
				public void onSuccess(JSONObject jsonObject) {
					org.json.JSONObject json = null;
					MelleRelUrlManager.getInstance().setLastUrl(getRequestUrl());
					MelleRelLog.d(TAG, "lastUrl="+getRequestUrl()+" requestParamsForLog:"+requestParams.toString());
					if (jsonObject == null) {
						MelleRelLog.d(TAG, "response=null");
						try {
							json = new org.json.JSONObject();
							json.put("status", ErrorCode.ERROR_HTTP_JSON);
							json.put("msg", LanguageManager.get().HTTP_RETURN_NOT_JSON_EMPTY_RESPONE);
							MelleRelLog.d(TAG, json.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						MelleRelLog.d(TAG, jsonObject.toString());
						try {
							json = new org.json.JSONObject(jsonObject.toString());
						} catch (JSONException e) {
							try {
								json = new org.json.JSONObject();
								json.put("status", ErrorCode.ERROR_HTTP_JSON);
								json.put("msg", LanguageManager.get().HTTP_RETURN_NOT_JSON);
								MelleRelLog.d(TAG, json.toString());
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							e.printStackTrace();
						}
					} 
					if (iHttpRequestJsonCallBack != null)
						iHttpRequestJsonCallBack.callBack(json);
				}
			});
		} else {
			try {
				org.json.JSONObject json = new org.json.JSONObject();
				json.put("status", ErrorCode.ERROR_NOT_INIT_HTTP);
				json.put("msg", LanguageManager.get().HTTP_NOT_INIT);
				MelleRelLog.d(TAG, json.toString());
				if (iHttpRequestJsonCallBack != null)
					iHttpRequestJsonCallBack.callBack(json);
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
	}

	public org.json.JSONObject sendSync(MelleRelHttpMethod method, String url, Map<String, String> querys) {
		return sendSync(method, url,null, querys);
	}
	/**
	 * The caller's map is copied before "data" is added, so it is never changed. Because querys is
	 * only sent for GET or POST, "data" reaches the server only for those methods, and when
	 * sign_key is present "data" also takes part in the signature.
	 */
	public org.json.JSONObject sendSync(MelleRelHttpMethod method, String url, Map<String, String> headers,Map<String, String> querys) {
		querys = querys == null ? new HashMap<String, String>() : new HashMap<String, String>(querys);
		querys.put("data", Base64.encode(MelleRelManager.getInstance().getDeviceData().getBytes()));
		final RequestParams requestParams = new RequestParams();
		generateParams(requestParams, method, headers, querys);
		JSONObject temp = null;
		MelleRelLog.d(TAG, "url=" + url + " temp:" + requestParams.toString());
		if (mHttpUtils != null) {
			mHttpUtils.configRetryTimes(defaultRetryTimes);//设置默认重连次数
			try {
				temp = mHttpUtils.sendSync(method.toHttpMethod(), url, requestParams, JSONObject.class);
			} catch (HttpException e) {
				e.printStackTrace();
			}
		}
		// A null result covers both an HttpException and a null mHttpUtils; both become ERROR_HTTP
		// with the generic HTTP error message.
		if (temp == null) {
			temp = new JSONObject();
			temp.put("status", ErrorCode.ERROR_HTTP);
			temp.put("msg", LanguageManager.get().HTTP_ERROR);
		} 
		MelleRelLog.d(TAG, temp.toString());
		
		org.json.JSONObject	temp1 = null;
		// Converts to org.json through text; if that fails the fallback below builds a fresh error
		// object, so the method always returns a non-null object.
		try {
				temp1 = new org.json.JSONObject(temp.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		if (temp1 == null) {
			try {
				temp1 = new org.json.JSONObject();
				temp1.put("status", ErrorCode.ERROR_HTTP);
				temp1.put("msg", LanguageManager.get().HTTP_ERROR);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return temp1;
	}
	
	public org.json.JSONObject sendSync(MelleRelHttpMethod method, String []url,Map<String, String> querys) {
		return sendSync(method, url,null, querys);
	}

	/**
	 * Same flow as the single-address sendSync, but url[0] is sent first with every address
	 * registered for retries, and the retry count is the array length minus one.
	 */
	public org.json.JSONObject sendSync(MelleRelHttpMethod method, String []url, Map<String, String> headers,Map<String, String> querys) {
		querys = querys == null ? new HashMap<String, String>() : new HashMap<String, String>(querys);
		querys.put("data", Base64.encode(MelleRelManager.getInstance().getDeviceData().getBytes()));
		final RequestParams requestParams = new RequestParams();
		generateParams(requestParams, method, headers, querys,url);
		String urlFirst = "";//第一个地址
		if (url!=null&&url.length>0&&url[0]!=null) {
			urlFirst = url[0];
		}
		JSONObject temp = null;
		MelleRelLog.d(TAG, "url=" + urlFirst + " temp:" + requestParams.toString());
		if (mHttpUtils != null) {
			try {
				mHttpUtils.configRetryTimes(url.length-1);
				temp = mHttpUtils.sendSync(method.toHttpMethod(), urlFirst, requestParams, JSONObject.class);
			} catch (HttpException e) {
				e.printStackTrace();
			}
		}
		if (temp == null) {
			temp = new JSONObject();
			temp.put("status", ErrorCode.ERROR_HTTP);
			temp.put("msg", LanguageManager.get().HTTP_ERROR);
		} 
		MelleRelLog.d(TAG, temp.toString());

		org.json.JSONObject	temp1 = null;
		try {
				temp1 = new org.json.JSONObject(temp.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		if (temp1 == null) {
			try {
				temp1 = new org.json.JSONObject();
				temp1.put("status", ErrorCode.ERROR_HTTP);
				temp1.put("msg", LanguageManager.get().HTTP_ERROR);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return temp1;
	}
}
