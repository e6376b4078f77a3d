package com.mellerel.framework.util.http.client;

/**
 * HttpMethod 即 com.elvano.android.framework.http.client.HttpRequest.HttpMethod
 */
public class HttpRequest extends com.elvano.android.framework.http.client.HttpRequest
{
}
