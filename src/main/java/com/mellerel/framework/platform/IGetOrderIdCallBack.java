/*
 * Reports order id creation as status, result text and the id.
 */
package com.mellerel.framework.platform;

/**
 * 获取订单号结果回调
 */
public interface IGetOrderIdCallBack
{
	void callBack(int status, String result, String orderId);
}
