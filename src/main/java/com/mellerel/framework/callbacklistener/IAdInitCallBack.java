/*
 * Ad module init outcome as a result string and return code.
 */
package com.mellerel.framework.callbacklistener;

/**
 * 广告初始化回调
 */
public interface IAdInitCallBack
{
	void onFinished(String result, int ret);
}
