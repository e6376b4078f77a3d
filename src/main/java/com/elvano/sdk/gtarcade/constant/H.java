/*
 * Builds each server endpoint by appending a path name to a fixed base. Every public endpoint uses
 * the HTTPS base.
 */
package com.elvano.sdk.gtarcade.constant;

public final class H {

	private static final String HTTP = "http://sdk.gamehost.example/sdk/v4/";
	private static final String HTTPS = "https://sdk.gamehost.example/sdk/v4/";

	/**
	 * Each endpoint is a compile-time constant, so classes compiled against it inline the value.
	 * Changing the base or a path therefore needs those classes recompiled too.
	 */
	public static final String REGISTER = HTTPS + "register";
	public static final String LOGIN = HTTPS + "login";
	public static final String OTHER_AUTH = HTTPS + "otherAuth";
	public static final String GET_MOBILE_USER = HTTPS + "getMobileUser";
	public static final String BIND = HTTPS + "bindMobile";
	public static final String LOGOUT = HTTPS + "logout";
	public static final String INIT = HTTPS + "config";
	public static final String VERIFY = HTTPS + "verify";
	public static final String SEND_CODE = HTTPS + "sendCode";
	public static final String CHECK_CODE = HTTPS + "checkCode";
	public static final String SHOW_CAPTCHA = HTTPS + "showCaptcha";
	public static final String CHECK_VERSION = HTTPS + "checkVersion";
	public static final String REFRESH_CAPTCHA = HTTPS + "refreshCaptcha";
	public static final String CHECK_ACCOUNT = HTTPS + "checkAccount";
	public static final String SET_NEW_PASSWORD = HTTPS + "setNewPassword";
	public static final String GET_ALL_USER_TYPE = HTTPS + "getAllUserType";

	/**
	 * The guest endpoints share the same HTTPS base and follow the same pattern as the ones above.
	 */
	public static final String GUEST_LOGIN = HTTPS + "tLogin";
	public static final String GUEST_UPDATE = HTTPS + "changeAccount";
	/**
	 * 官方 / 第三方账号升级
	 */
	public static final String OAUTH_UPGRADE = HTTPS + "otherAccountUpgrade";
}
