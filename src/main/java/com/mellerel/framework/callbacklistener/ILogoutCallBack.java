/*
 * Same shape as the other callbacks, with an extra integer type argument.
 */
package com.mellerel.framework.callbacklistener;

/**
 * 注销（切换帐号）回调
 */
public interface ILogoutCallBack
{
	void onFinished(String result, int ret, int type);
}
