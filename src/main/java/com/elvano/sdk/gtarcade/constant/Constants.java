/*
 * Collects shared constants: storage names, keys for values passed between screens, and fully
 * qualified model class names given as the "model" extra when SdkActivity is started.
 */
package com.elvano.sdk.gtarcade.constant;

public final class Constants {

	/**
	 * Names of the database and the three preference files. Storage opened under a changed name no
	 * longer matches what was saved under the old one.
	 */
	public static final String DB_NAME = "yz_grarcade.db";
	public static final String PREFERENCE_NORMAL = "yz_grarcade_normal";
	public static final String PREFERENCE_CONFIG = "yz_grarcade_config";
	public static final String PREFERENCE_IMPORTANT = "yz_grarcade_important";

	public static final int RESULT_TWITTER = 1211;

	/**
	 * Keys for extras carried between screens. KEY_WEB_URL and KEY_DIALOG_STYLE are the extras
	 * UiManager.loadWeb sets, so the receiving side must read the same strings. All values here
	 * are distinct, and they must stay distinct: a second put with the same key in one Intent or
	 * Bundle replaces the first.
	 */
	public static final String KEY_ACCOUNT = "account";
	public static final String KEY_ACCOUNT_TYPE_NAME = "account_type_name";
	public static final String KEY_ACTION = "login_action";
	public static final String KEY_CLASS = "class";
	public static final String KEY_CONFIG = "gtarcade_config";
	public static final String KEY_CONNTROLLER_ID = "conntroller_id";
	public static final String KEY_DIALOG_STYLE = "theme_dialog";
	public static final String KEY_GAME_ID = "gameId";
	public static final String KEY_HTML = "html";
	public static final String KEY_LINK_TYPE = "link_type";
	public static final String KEY_MOBILE = "mobile";
	public static final String KEY_MOBILE_CODE_KEY = "mobile_code_key";
	public static final String KEY_SEND_CODE_TYPE = "type";
	public static final String KEY_SEQUENCE = "sequence";
	public static final String KEY_SESSION_ID = "sessionId";
	public static final String KEY_SESSION_KEY = "sessionKey";
	public static final String KEY_TEXT_BUTTON = "button_text";
	public static final String KEY_TOKEN = "token";
	public static final String KEY_VERIFY_TITLE = "title";
	public static final String KEY_WEB_TITLE = "web_title";
	public static final String KEY_WEB_URL = "url";
	public static final String KEY_SHOW_CLOSE = "show_close";

	/**
	 * Fully qualified class names used as the "model" extra of SdkActivity intents, as
	 * UiManager.loadWeb does with WEB_MODEL and BaseModel.onBackPressed does with getBackModel.
	 * They are plain strings, so renaming or moving one of these classes needs the matching string
	 * changed by hand, with no compile-time check.
	 */
	public static final String BIND_ALREADY_MODEL = "com.elvano.sdk.gtarcade.module.bind.BindAlreadyModel";
	public static final String BIND_SENDCODE_MODEL = "com.elvano.sdk.gtarcade.module.bind.BindSendCodeModel";
	public static final String BULLETIN_MODEL = "com.elvano.sdk.gtarcade.module.login.BulletinModel";
	public static final String GTARCADE_LOGIN_MODEL = "com.elvano.sdk.gtarcade.module.login.GtarcadeLoginModel";
	public static final String PASSWORD_SETTINGS_MODEL = "com.elvano.sdk.gtarcade.module.register.PasswordSettingsModel";
	public static final String LOGIN_MODEL = "com.elvano.sdk.gtarcade.module.login.LoginModel";
	public static final String LOGOUT_MODEL = "com.elvano.sdk.gtarcade.module.exit.LogoutModel";
	public static final String REGISTER_CAPTCHA_MODEL = "com.elvano.sdk.gtarcade.module.register.RegisterCaptchaModel";
	public static final String REGISTER_MODEL = "com.elvano.sdk.gtarcade.module.register.RegisterModel";
	public static final String SENDCODE_MODEL = "com.elvano.sdk.gtarcade.module.base.sendcode.SendCodeModel";
	public static final String VERIFY_MODEL = "com.elvano.sdk.gtarcade.module.login.VerifyModel";
	public static final String WEB_MODEL = "com.elvano.sdk.gtarcade.module.web.WebModel";
	public static final String GUEST_UPGRADE_MODEL = "com.elvano.sdk.gtarcade.module.account.UpgradeAccountModel";
	public static final String GUEUST_UPGRADE_TIPS_MODEL = "com.elvano.sdk.gtarcade.module.account.UpgradeTipModel";
	public static final String GUEST_UPGRADE_SUCCESS = "com.elvano.sdk.gtarcade.module.account.GuestUpgradeSuccessModel";
}
