/*
 * Reports that the splash display finished, with result text and code.
 */
package com.mellerel.framework.callbacklistener;

/**
 * 闪屏回调
 */
public interface IShowLogoCallBack
{
	void onFinished(String result, int ret);
}
