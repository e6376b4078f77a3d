/*
 * Login verification result as a status code plus result text.
 */
package com.mellerel.framework.platform;

/**
 * 登录验证结果回调
 */
public interface IVerifyCallBack
{
	void callBack(int status, String result);
}
