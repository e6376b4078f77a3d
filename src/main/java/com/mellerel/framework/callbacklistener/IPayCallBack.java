/*
 * Separate callbacks for receiving an order id and for the final payment result.
 */
package com.mellerel.framework.callbacklistener;

/**
 * 支付回调
 */
public interface IPayCallBack
{
	void OnGetOrderIdSuccess(int ret, String result, String orderId);

	void OnFinished(int ret, String result);
}
