/*
 * Outcome of upgrading a guest account, as result text and code.
 */
package com.mellerel.framework.callbacklistener;

/**
 * 游客升级回调
 */
public interface IUpGradeGuestCallBack
{
	void onFinished(String result, int ret);
}
