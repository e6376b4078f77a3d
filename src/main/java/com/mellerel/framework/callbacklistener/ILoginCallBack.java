/*
 * Receives the login outcome as a result string and return code.
 */
package com.mellerel.framework.callbacklistener;

/**
 * 登录回调
 */
public interface ILoginCallBack
{
	void onFinished(String result, int ret);
}
