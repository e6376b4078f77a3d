package com.mellerel.framework;

/**
 * 框架返回码
 */
public class ErrorCode
{
	/** 成功 */
	public static final int SUCCESS = 1;
	/** 登录模块初始化失败（没有可用的登录模块） */
	public static final int LOGIN_SDK_INIT_FAILED = -3002;
	/** 没有可用的充值模块 */
	public static final int ERROR_PAY_INIT_FAILED = -3005;
	/** 登录和充值模块都初始化失败 */
	public static final int ERROR_PLATFORM_INIT_FAILED = -3009;
	/** 读取框架配置文件失败 */
	public static final int READ_MELLEREL_PLATFORM_CONFIG_FAILED = -3010;
	/** 平台没有实现该接口 */
	public static final int ABSTRACT_METHOD_ERROR = -3012;
	/** 网络请求失败 */
	public static final int ERROR_HTTP = -3101;
	/** 服务器返回的不是json */
	public static final int ERROR_HTTP_JSON = -3102;
	/** http模块没有初始化 */
	public static final int ERROR_NOT_INIT_HTTP = -3103;
	/** 订单号返回数据解析失败 */
	public static final int GET_ORDER_ID_JSON_ERROR = -3104;
	/** 登录验证返回数据解析失败 */
	public static final int LOGIN_VERIFY_JSON_ERROR = -3105;
}
