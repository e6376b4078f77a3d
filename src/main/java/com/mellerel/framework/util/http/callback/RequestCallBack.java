/*
 * Adapts the base callback's failure signature: the final override rebuilds the error as this
 * package's HttpException with the same code and message, then calls the abstract onFailure that
 * subclasses implement.
 */
package com.mellerel.framework.util.http.callback;

import com.mellerel.framework.util.exception.HttpException;

public abstract class RequestCallBack<T> extends com.elvano.android.framework.http.callback.RequestCallBack<T>
{
	public abstract void onFailure(HttpException error, String msg);

	@Override
	public final void onFailure(com.elvano.android.framework.exception.HttpException error, String msg)
	{
		onFailure(new HttpException(error.getExceptionCode(), error.getMessage()), msg);
	}
}
