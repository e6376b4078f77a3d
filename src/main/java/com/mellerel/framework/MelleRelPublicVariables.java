/*
 * Framework-wide constants plus a few mutable statics. The constants cover server type codes with
 * their timeouts, key names for the OS and spsdk config files, and statistics event names. The
 * mutable fields SP_URL_TYPE, IS_SP_URL_TYPE_SETTED, IS_FOREIGN and httpTimeOut are plain,
 * unsynchronized statics shared by every module. They start at the China settings: type 1 with a
 * 10 000 ms timeout.
 */
package com.mellerel.framework;

/**
 * 框架公共变量：服务器类型、超时、配置键名、统计事件名
 */
public class MelleRelPublicVariables
{
	/** 服务器地址类型 */
	public static final int SP_URL_TYPE_CHINA = 1;
	/**
	 * Server type codes run 1 to 5, so a stored type is always one of these integers.
	 */
	public static final int SP_URL_TYPE_FOREIGN = 2;
	public static final int SP_URL_TYPE_FOREIGN_TW = 3;
	public static final int SP_URL_TYPE_FOREIGN_UK = 4;
	public static final int SP_URL_TYPE_TEST = 5;

	/** http超时（毫秒） */
	public static final int HTTP_TIME_OUT_CHINA = 10 * 1000;
	/**
	 * Foreign servers get double the China timeout: 20 * 1000 = 20 000 ms against 10 000 ms.
	 */
	public static final int HTTP_TIME_OUT_FOREIGN = 20 * 1000;
	/**
	 * Test uses the same 10 000 ms as China.
	 */
	public static final int HTTP_TIME_OUT_TEST = 10 * 1000;

	/** 当前服务器地址类型，由第一次setSPUrlType决定 */
	public static int SP_URL_TYPE = SP_URL_TYPE_CHINA;
	/**
	 * Starts false while SP_URL_TYPE still holds its initial China value.
	 */
	public static boolean IS_SP_URL_TYPE_SETTED = false;
	/**
	 * MelleRelStatisticsManager.initStatisticsModule reads this when it initialises the stat log,
	 * so it must be set before that call to take effect.
	 */
	public static boolean IS_FOREIGN = false;
	/**
	 * Starts equal to HTTP_TIME_OUT_CHINA to match the default SP_URL_TYPE; it is not updated by
	 * anything in this class.
	 */
	public static int httpTimeOut = HTTP_TIME_OUT_CHINA;

	/** assets中的OS配置文件名 */
	public static final String OS_CONFIG = "mellerel_os_config";
	/** OS配置文件中的键名 */
	public static final String LOGIN_SDK_NAME = "login_sdk";
	/**
	 * Key names used to read values out of each sdk's config map.
	 */
	public static final String PAYMENT_SDK_NAME = "payment_sdk";
	public static final String GAME_ID = "game_id";
	public static final String SDK_ID = "sdk_id";
	/**
	 * SdkConfig.getSdkIdByName matches a module class name against the value stored under this
	 * key.
	 */
	public static final String JAR_NAME = "jar_name";
	public static final String DISPLAY_NAME = "display_name";
	public static final String EXT = "ext";
	public static final String EXT2 = "ext2";
	public static final String EXT3 = "ext3";
	public static final String EXT4 = "ext4";
	public static final String SERVICE_DEBUG_MODE = "service_debug_mode";

	/** spsdk_config中的配置id */
	public static final String OSDK_CONFIG_ID = "osdk_conf_id";
	/** 配置id缺失时token里使用的默认值 */
	public static final String FRAMEWORK_OSDK_CONFIG_ID = "0";

	/** 登录token加密用的RSA公钥（X.509，Base64） */
	public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAu1sOzhJjkG8V0jZoQVT5AHVvgRoZjKN5nIRUA4hFBHG3I5tvRuUy36QGuIO1VIRPjCF3m5VGgGTS2trDKeYE1yqBYW8eyP8utlua+g+6EzFXNoPt6sW+zFRLOJBGmpfy0/qH34TEC5hJ43L805z4DMnhHeGXaZA8eYwS3WTBuF7RiYUKgaczXUIw9EjGAU1TqwDhy+D5dse8IqMdthl9kvUBW2GDvljYYr5CEmJP2OS+AmD6FrJ6ONGa6wDG2lIVuJnbrNWOYGwSbxLIrqwsljD6MAGWX0FbZ7VmUVaDovQNFpMFOzkPTrybX72u2ckLAhvvCDuUSFXHueUs9j2TWwIDAQAB";

	/** 统计日志中描述和详情的键 */
	public static final String STAT_EVENT_DESC = "desc";
	/**
	 * STAT_EVENT_DESC and STAT_EVENT_DETAIL are keys inside an event's parameters, not event
	 * names.
	 */
	public static final String STAT_EVENT_DETAIL = "detail";

	/** 统计事件名 */
	public static final String STAT_EVENT_OPEN_GAME = "open_game";
	/**
	 * The event names below follow the game's flow: platform init, login, role progress, the
	 * game's own version check, then payment.
	 */
	public static final String STAT_EVENT_PLATFORM_INIT_END = "platform_init_end";
	public static final String STAT_EVENT_PLATFORM_INIT_FAILED = "platform_init_failed";
	public static final String STAT_EVENT_PLATFORM_CHECK_VERSION_END = "platform_check_version_end";
	public static final String STAT_EVENT_LOGIN_BEGIN = "login_begin";
	public static final String STAT_EVENT_LOGIN_MODE2_BEGIN = "login_mode2_begin";
	public static final String STAT_EVENT_LOGIN_VERIFY_BEGIN = "login_verify_begin";
	public static final String STAT_EVENT_LOGIN_END = "login_end";
	public static final String STAT_EVENT_LOGIN_FAILED = "login_failed";
	public static final String STAT_EVENT_LOGIN_MODE2_FAILED = "login_mode2_failed";
	public static final String STAT_EVENT_OPEN_LOGIN = "open_login";
	public static final String STAT_EVENT_OPEN_MAINVIEW = "open_mainview";
	public static final String STAT_EVENT_CREATE_ROLE = "create_role";
	public static final String STAT_EVENT_ENTER_GAME = "enter_game";
	public static final String STAT_EVENT_LEVEL_UP = "level_up";
	public static final String STAT_EVENT_GAME_INIT_END = "game_init_end";
	public static final String STAT_EVENT_GAME_CHECK_VERSION_BEGIN = "game_check_version_begin";
	public static final String STAT_EVENT_GAME_CHECK_VERSION_END_SUCCESS = "game_check_version_end_success";
	public static final String STAT_EVENT_GAME_CHECK_VERSION_END_FAILED = "game_check_version_end_failed";
	public static final String STAT_EVENT_OPEN_PAY = "open_pay";
	public static final String STAT_EVENT_PAY_END = "pay_end";
}
