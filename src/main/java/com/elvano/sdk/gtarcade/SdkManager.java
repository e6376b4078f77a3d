/*
 * Process-wide singleton front end for the SDK. init stores the GameConfig and starts InitManager.
 * Every other public call first passes isInited, which shows an "uninitialized" toast and does
 * nothing else when init has not run. Calls that pass are delegated to UiManager or
 * UpgradeManager, and several also require a current Account from SdkConfig. support builds a
 * signed parameter string from stored session values and opens it on the support URL.
 */
package com.elvano.sdk.gtarcade;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.callback.AccountLinkCallback;
import com.elvano.sdk.gtarcade.callback.InitCallback;
import com.elvano.sdk.gtarcade.callback.LinkStatusCallback;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.account.UpgradeManager;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.module.exit.LogoutCallback;
import com.elvano.sdk.gtarcade.module.init.InitManager;
import com.elvano.sdk.log.LogCollector;

public final class SdkManager {

  private static SdkManager sSdkManager;
  private GameConfig mGameConfig;

  /**
   * Lazily created under the class lock; error-level logging is switched on once, on first
   * creation.
   */
  public static synchronized SdkManager getInstance() {
    if (sSdkManager == null) {
      sSdkManager = new SdkManager();

      LogUtils.allowE = true;
    }
    return sSdkManager;
  }

  /**
   * Reads mGameConfig, so it relies on init having stored a config.
   */
  private String getParams(Context context, String separator) {
    RequestParams params = new RequestParams();
    // Stored counter plus one is sent; see the save below for how the counter advances.
    int sequence = PreferenceTools.getInt(context, "sequence") + 1;

    params.addBodyParameter("sequence", String.valueOf(sequence));
    params.addBodyParameter("app_id", mGameConfig.getAppId());
    params.addBodyParameter("sessionId",
        PreferenceTools.getString(context, "sessionId"));
    // The ticket is computed when only sequence, app_id and sessionId have been added, signed with
    // the stored sessionKey.
    String sign = Tools.getSign(params,
        PreferenceTools.getString(context, "sessionKey"));
    params.addBodyParameter("ticket", sign);
    params.addBodyParameter("os", Tools.getAndroidVerion());
    params.addBodyParameter("device_name", Tools.getDeviceName());

    String serverName = mGameConfig.getServerName();
    if (!TextUtils.isEmpty(serverName)) {
      params.addBodyParameter("server_name", serverName);
    }

    String roleName = mGameConfig.getRoleName();
    if (!TextUtils.isEmpty(roleName)) {
      params.addBodyParameter("role_name", roleName);
    }

    String time_zone = Tools.getTimeZone();
    if (!TextUtils.isEmpty(time_zone)) {
      params.addBodyParameter("time_zone", time_zone);
    }

    // Stores sequence + 1, not sequence: stored 4 sends 5 and saves 6, so the next call sends 7.
    PreferenceTools.saveInt(context, "sequence", sequence + 1);
    return params.toString(separator);
  }

  /**
   * 初始化<br />
   * 这个是判断init方法是否执行，不是指初始化接口成功
   */
  private boolean isInited(Context context) {
    // Besides the boolean, a false result shows a toast, so gated public methods give the user
    // feedback but never call their callback.
    boolean isInited = InitManager.getInstance().isInited();
    if (!isInited) {
      ToastUtils.show(context, Tools.getString(context, "gta_uninitialized"));
    }
    return isInited;
  }

  /**
   * 账号关联
   * 
   * @param type 1 GTArcade, 2 facebook
   */
  public void accountLink(Context context, int type, AccountLinkCallback callback) {
    if (isInited(context)) {
      // Without a current account, account linking is silently skipped.
      Account account = SdkConfig.getInstance().getAccount();
      if (account != null) {
        UpgradeManager.getInstance().accountLink(context, type, callback);
      }
    }
  }

  public GameConfig getConfig() {
    return mGameConfig;
  }

  /**
   * 游客登录
   */
  public void guestLogin(Context context, LoginCallback callback) {
    if (isInited(context)) {
      UiManager.getInstance().guestLogin(context, callback);
    }
  }

  /**
   * 游客账号升级
   */
  public void guestUpgrade(Context context) {
    Account account = SdkConfig.getInstance().getAccount();
    if (isInited(context)) {
      // Upgrade applies only to guest accounts; a missing or non-guest account does nothing.
      if (account != null && account.isGuest()) {
        UpgradeManager.getInstance().guestUpgrade(context);
      }
    }
  }

  /**
   * 初始化
   */
  public void init(Context context, GameConfig config, InitCallback callback) {
    if (config == null) {
      // A null config shows the same uninitialized toast, leaves any earlier config in place and
      // never calls the callback.
      ToastUtils.show(context, Tools.getString(context, "gta_uninitialized"));
    } else {
      LogCollector.init(context, true);

      // The channel is written into the config before it is stored and InitManager starts, so
      // later readers see it.
      config.setChannel(Tools.getChannelId(context));

      mGameConfig = config;
      InitManager.getInstance().init(context, callback);
    }
  }

  /**
   * 登录SDK
   */
  public void login(Context context, LoginCallback callback) {
    if (isInited(context)) {
      UiManager.getInstance().login(context, callback);
    }
  }

  /**
   * 注销
   */
  public void logout(Context context, LogoutCallback callback) {
    if (isInited(context)) {
      Account account = SdkConfig.getInstance().getAccount();
      if (account != null) {
        UiManager.getInstance().logout(context, callback);
      }
    }
  }

  /**
   * 查询账号关联状态
   */
  public void queryLinkStatus(Context context, LinkStatusCallback callback) {
    if (isInited(context)) {
      UpgradeManager.getInstance().queryLinkStatus(context, callback);
    }
  }

  /**
   * 客服
   */
  public void support(Context context) {
    if (isInited(context)) {
      Account account = SdkConfig.getInstance().getAccount();
      if (account != null) {
        InitConfig supportConfig = SdkConfig.getInstance().getSupportConfig();
        if (supportConfig != null) {
          String url = supportConfig.getValue();
          // The separator depends on whether the URL already has a query: "a/help" gets "?", while
          // "a/help?lang=en" gets "&", so url + params stays well formed.
          String params = getParams(context, url.contains("?") ? "&" : "?");
          // Logged at error level, which getInstance enabled.
          LogUtils.e(url);
          UiManager.getInstance().loadWeb(context, url + params, true);
        }
      }
    }
  }

}
