/*
 * Reports the outcome of an exit request as text and code.
 */
package com.mellerel.framework.callbacklistener;

/**
 * 退出游戏回调
 */
public interface IExitCallBack
{
	void onFinished(String result, int ret);
}
