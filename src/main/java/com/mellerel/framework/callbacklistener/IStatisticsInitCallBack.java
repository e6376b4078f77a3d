/*
 * Statistics module init outcome as a result string and return code.
 */
package com.mellerel.framework.callbacklistener;

/**
 * 数据统计初始化回调
 */
public interface IStatisticsInitCallBack
{
	void onFinished(String result, int ret);
}
