/*
 * Passes a numeric code and message unchanged to the base HttpException; RequestCallBack builds
 * these.
 */
package com.mellerel.framework.util.exception;

public class HttpException extends com.elvano.android.framework.exception.HttpException
{
	public HttpException(int exceptionCode, String message)
	{
		super(exceptionCode, message);
	}
}
