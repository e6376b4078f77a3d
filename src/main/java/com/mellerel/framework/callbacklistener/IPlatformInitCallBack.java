/*
 * Separate callbacks for init completion and for the version check, which adds a type.
 */
package com.mellerel.framework.callbacklistener;

/**
 * 平台初始化和检查更新回调
 */
public interface IPlatformInitCallBack
{
	void OnInitedCallback(int ret, String result);

	void OnCheckVersionCallback(int ret, String result, int type);
}
