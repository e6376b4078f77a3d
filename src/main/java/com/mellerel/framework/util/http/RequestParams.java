/*
 * Adds nothing to the base RequestParams; the retry test calls addRetryUrl on this type.
 */
package com.mellerel.framework.util.http;

public class RequestParams extends com.elvano.android.framework.http.RequestParams
{
}
