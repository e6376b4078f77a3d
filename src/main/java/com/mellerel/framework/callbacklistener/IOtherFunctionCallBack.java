/*
 * Carries functionName back, so one listener can handle replies for several functions.
 */
package com.mellerel.framework.callbacklistener;

/**
 * 通用扩展接口回调
 */
public interface IOtherFunctionCallBack
{
	void onFinished(String functionName, int ret, String result);
}
