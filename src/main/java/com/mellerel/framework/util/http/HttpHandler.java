/*
 * Adds nothing to the base handler; it only re-exposes that type here.
 */
package com.mellerel.framework.util.http;

public class HttpHandler<T> extends com.elvano.android.framework.http.HttpHandler<T>
{
}
