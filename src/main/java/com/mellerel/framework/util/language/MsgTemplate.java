/*
 * Holds fixed user-facing texts as public, non-final instance fields, so the texts of each
 * instance can be reassigned at run time.
 */
package com.mellerel.framework.util.language;

/**
 * 框架提示语
 */
public class MsgTemplate
{
	public String URL_TYPE_DIFF = "服务器地址类型与之前设置的不一致，以第一次设置为准";
	public String READ_SPSDK_CONFIG_FAILED = "读取框架配置文件spsdk_config失败";
	public String SHOW_LOGO_END_WITH_LOGO = "闪屏结束";
	public String SHOW_LOGO_END_WITHOUT_LOGO = "没有闪屏图片，闪屏结束";
	public String HTTP_RETURN_NOT_JSON_EMPTY_RESPONE = "服务器返回数据为空";
	public String HTTP_RETURN_NOT_JSON = "服务器返回数据不是json";
	public String HTTP_NOT_INIT = "网络模块没有初始化";
	public String HTTP_ERROR = "网络请求失败";
}
