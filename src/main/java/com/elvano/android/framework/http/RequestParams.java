/*
 * Collects headers, query-string and body parameters, plus fallback URLs, in lists kept in
 * insertion order. The getters hand out these live lists, not copies. encode turns any pair list
 * into a URL-encoded k=v&k=v string, and toString(separator) joins the query pairs and body pairs
 * into one suffix for a URL.
 */
package com.elvano.android.framework.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<NameValuePair> headers = new ArrayList<NameValuePair>();
    private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
    private final List<String> retryUrls = new ArrayList<String>();

    public void addHeader(String name, String value) {
        headers.add(new BasicNameValuePair(name, value));
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    /** 请求失败时依次改用的地址 */
    public void addRetryUrl(String url) {
        retryUrls.add(url);
    }

    public List<NameValuePair> getHeaders() {
        return headers;
    }

    public List<NameValuePair> getQueryStringParams() {
        return queryStringParams;
    }

    public List<NameValuePair> getBodyParams() {
        return bodyParams;
    }

    public List<String> getRetryUrls() {
        return retryUrls;
    }

    /** k=v&k=v, URL 编码 */
    public static String encode(List<NameValuePair> pairs) {
        StringBuilder sb = new StringBuilder();
        try {
            for (NameValuePair pair : pairs) {
                // An ampersand goes before every pair but the first, so none leads or trails; an
                // empty list gives an empty string.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Names and values are URL-encoded as UTF-8, so a space becomes a plus sign; a
                // null value is written as empty, giving "k=" for ("k", null).
                sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(pair.getValue() == null ? "" : URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime must support UTF-8, so this is reached only if the runtime is
            // broken.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** separator 加上全部参数, 可直接拼到 url 后面 */
    public String toString(String separator) {
        // Query pairs come first, then body pairs, in a new list, so neither field changes.
        // Example: query a=1 and body b=2 with "?" give "?a=1&b=2"; with no pairs only the
        // separator is returned.
        List<NameValuePair> all = new ArrayList<NameValuePair>(queryStringParams);
        all.addAll(bodyParams);
        return separator + encode(all);
    }

    @Override
    public String toString() {
        return toString("?");
    }
}
