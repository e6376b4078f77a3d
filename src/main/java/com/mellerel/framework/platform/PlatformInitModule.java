/*
 * Reads the local platform config file at startup and spreads its contents into the shared config
 * singletons, then starts the platform manager. The file must hold JSON with a "data" object
 * containing a login SDK object, a payment SDK array and a game id; each is parsed in its own try
 * block, so a missing part is logged and skipped. Login settings are applied before payment
 * settings, so ext values present in payment entries override those from the login entry. The last
 * step calls either init with the stored activity or attachBaseContext, so setActivity must run
 * before init(ctx, false).
 */
package com.mellerel.framework.platform;

import android.app.Activity;
import android.content.Context;

import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.data.LoginSdk;
import com.mellerel.framework.data.PaySdk;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.util.FileUtil;
import com.mellerel.framework.util.StringUtil;
import com.mellerel.framework.util.MelleRelLog;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformInitModule {

    /**
     * Short class name used as the log tag.
     */
    private static String sLogTag = PlatformInitModule.class.getSimpleName();

    /**
     * Activity handed to the platform manager's init; it is null until setActivity is called.
     */
    private static Activity mActivity = null;

    /**
     * 从本地获取配置文件,并为变量赋值
     * @param isAttachBaseContext
     * false 时调用 platform 的 init
     * true 时调用 platform 的 attachBaseContext
     */
    private static void getOSConfigFromFile(String fileName ,boolean isAttachBaseContext) {

        // Each stage catches its own exception, so a bad or incomplete file never stops the final
        // platform init or attachBaseContext call.
        MelleRelLog.d(sLogTag, "getOSConfigFromFile");
        JSONObject data = null;
        JSONObject loginSdk = null;
        JSONArray paySdk = null;
        MelleRelLog.d(sLogTag, "getOSConfigFromFile: readFileToString");

        // 第一个参数是上下文，第二个参数是配置文件名
        String result = FileUtil.readFileToString(MelleRelManager.getInstance().getContext(),fileName);

        MelleRelLog.d(sLogTag, "getOSConfigFromFile: readFileToString before decode, result="
                + result);
        MelleRelLog.d(sLogTag, "getOSConfigFromFile: readFileToString after decode result="
                + result);
        MelleRelLog.d(sLogTag, "getOSConfigFromFile: 开始解析json数据，获取data");
        try {
            JSONObject jsonObj = new JSONObject(result);
            MelleRelLog.d(sLogTag, "getOSConfigFromFile: json result : jsonObj="
                    + jsonObj.toString());
            // If the file text is not valid JSON or has no "data", data stays null.
            data = jsonObj.getJSONObject("data");
            MelleRelLog.d(sLogTag, "getOSConfigFromFile: json result :data=" + data.toString());
            MelleRelLog.d(sLogTag, "getOSConfigFromFile: 解析json数据成功，获取到data");

        } catch (Exception e) {
            MelleRelLog.d(sLogTag, "getOSConfigFromFile: 解析json数据失败");
            e.printStackTrace();
        }

        // With data null, the lookups below throw a NullPointerException that their catch blocks
        // absorb, leaving loginSdk and paySdk null.
        try {
            MelleRelLog.d(sLogTag, "getOSConfigFromFile: 开始解析data，获取登录数据");
            loginSdk = data.getJSONObject(MelleRelPublicVariables.LOGIN_SDK_NAME);
            MelleRelLog.d(sLogTag, "getOSConfigFromFile: json result :loginSdk="
                    + loginSdk.toString());
            MelleRelLog.d(sLogTag, "getOSConfigFromFile: 解析data，获取登录数据成功");

        } catch (Exception e) {
            MelleRelLog
                    .d(sLogTag, "getOSConfigFromFile: json result :loginSdk=null data里面没有loginSDK参数");
            e.printStackTrace();
        }

        try {
            MelleRelLog.d(sLogTag, "getOSConfigFromFile: 开始解析data，获取支付数据");
            paySdk = data.getJSONArray(MelleRelPublicVariables.PAYMENT_SDK_NAME);
            MelleRelLog.d(sLogTag, "getOSConfigFromFile: json result :paySdk=" + paySdk.toString());
            MelleRelLog.d(sLogTag, "getOSConfigFromFile: 解析data，获取支付数据成功");

        } catch (Exception e) {
            MelleRelLog
                    .d(sLogTag, "getOSConfigFromFile: json result :paySdk=null data里面没有paySdk参数");
            e.printStackTrace();
        }
        MelleRelLog.d(sLogTag, "getOSConfigFromFile: 开始设置登录参数");
        // Login data must be applied before payment data because both write the same ext keys into
        // PlatformConfig and the later write wins.
        setLoginSdkData(loginSdk);
        MelleRelLog.d(sLogTag, "getOSConfigFromFile: 开始设置支付参数");
        setPaySdkData(paySdk);
        // A missing game id is ignored silently and no value is set for it.
        try {
            // 游戏ID
            PlatformConfig.getInstance().setData(MelleRelPublicVariables.GAME_ID,
                    data.getString(MelleRelPublicVariables.GAME_ID));
        } catch (Exception e) {

        }
        MelleRelLog.d(sLogTag, "getOSConfigFromFile: 开始初始化platform");
        // false runs the normal init with mActivity; true runs attachBaseContext with the
        // manager's context and does not use the activity.
        if (false == isAttachBaseContext) {
            MelleRelPlatformManager.getInstance().init(mActivity);
        }else{
            MelleRelPlatformManager.getInstance().attachBaseContext(MelleRelManager.getInstance().getContext());
        }
    }


    /**
     * 读取本地配置并初始化platform
     */
    public static void init(Context ctx,boolean isAttachBaseContext) {
        // 获取servicedebugmode参数
        MelleRelLog.d(sLogTag, "init: 获取servicedebugmode参数");
        // The debug flag counts only when the stored value is exactly "true"; here it is only
        // logged and does not change what is loaded.
        Boolean isDebugMode = PlatformConfig.getInstance()
                .getData(MelleRelPublicVariables.SERVICE_DEBUG_MODE, "false")
                .equals("true");
        MelleRelLog.d(sLogTag, "init serviceDebugMode= " + isDebugMode);
        MelleRelLog.d(sLogTag, "init: 从本地读取参数,调用getOSConfigFromFile");
        // The file name is fixed by OS_CONFIG; ctx is not passed on, and the file is read with the
        // manager's context instead.
        getOSConfigFromFile(MelleRelPublicVariables.OS_CONFIG, isAttachBaseContext);
    }


    /**
     * Must be called before init(ctx, false), otherwise the platform manager is initialised with a
     * null activity.
     */
    public static void setActivity(Activity mActivity) {
        MelleRelLog.d(sLogTag, "setActivity");
        PlatformInitModule.mActivity = mActivity;
    }


    /**
     * 处理配置文件中关于登录相关的数据
     *
     * @param loginSdk
     */
    private static void setLoginSdkData(JSONObject loginSdk) {
        MelleRelLog.d(sLogTag, "setLoginSdkData");
        // A null object is only logged, so LoginSdk, SdkConfig and the ext keys keep whatever
        // values they held before.
        if (loginSdk == null) {
            MelleRelLog.d(sLogTag, "setLoginSdkData: loginSdk == null");
        } else {
            try {

                // 转化为map
                MelleRelLog.d(sLogTag, "setLoginSdkData: loginSdk,json转换成map");
                // The same map feeds both LoginSdk and SdkConfig, so the two hold the same login
                // settings.
                Map<String, String> map = StringUtil.jsonToMap(loginSdk);
                // 设置登录相关参数数据
                LoginSdk.getInstance().setMap(map);
                // 同步设置sdkid 登录使用参数
                MelleRelLog.d(sLogTag, "setSdkConfigData : setLoginSdkData=" + loginSdk.toString());
                // SdkConfig stores the settings under the entry's SDK_ID value; an entry without
                // that key is stored under null.
                SdkConfig.getInstance().setMap(map, map.get(MelleRelPublicVariables.SDK_ID));
                MelleRelLog.d(sLogTag, "setLoginSdkData: 设置登录参数成功");

                MelleRelLog.d(sLogTag, "setLoginSdkData: platform里面传入自定义参数");
                // 传入登录相关的自定义参数
                String tmpString = LoginSdk.getInstance().getData(MelleRelPublicVariables.EXT, "");
                PlatformConfig.getInstance().setData(MelleRelPublicVariables.EXT, tmpString);
                tmpString = LoginSdk.getInstance().getData(MelleRelPublicVariables.EXT2, "");
                PlatformConfig.getInstance().setData(MelleRelPublicVariables.EXT2, tmpString);
                tmpString = LoginSdk.getInstance().getData(MelleRelPublicVariables.EXT3, "");
                PlatformConfig.getInstance().setData(MelleRelPublicVariables.EXT3, tmpString);
                tmpString = LoginSdk.getInstance().getData(MelleRelPublicVariables.EXT4, "");
                PlatformConfig.getInstance().setData(MelleRelPublicVariables.EXT4, tmpString);
            } catch (Exception e) {
                MelleRelLog.d(sLogTag, "setLoginSdkData: 设置登录参数失败");
                e.printStackTrace();
            }
        }
    }


    /**
     * 处理配置文件中关于支付相关的数据
     *
     * @param paySdk
     */
    private static void setPaySdkData(JSONArray paySdk) {
        MelleRelLog.d(sLogTag, "setPaySdkData");
        if (paySdk == null) {
            MelleRelLog.d(sLogTag, "setPaySdkData: paySdkArray == null");
        } else {

            MelleRelLog.d(sLogTag, "setPaySdkData: 开始循环设置PaySdk");
            // Each entry is handled in its own try, so one malformed entry is logged and skipped
            // while the rest are still applied.
            for (int i = 0, count = paySdk.length(); i < count; i++) {
                try {
                    JSONObject paySdkEntry = paySdk.getJSONObject(i);
                    MelleRelLog.d(sLogTag, "setPaySdkData : paySdk="+paySdkEntry.toString());
                    // 转成map
                    Map<String, String> map = StringUtil.jsonToMap(paySdkEntry);
                    // 设置支付相关的数据
                    PaySdk.getInstance().setMap(map, map.get(MelleRelPublicVariables.SDK_ID));
                    // 同步设置SDKconfig
                    MelleRelLog.d(sLogTag, "setPaySdkData : SdkConfigData="+paySdkEntry.toString());
                    // Each entry is registered in both PaySdk and SdkConfig under its own SDK_ID,
                    // so entries that share an id replace each other.
                    SdkConfig.getInstance().setMap(map, map.get(MelleRelPublicVariables.SDK_ID));
                    MelleRelLog.d(sLogTag, "setPaySdkData: 第" + (i) + "次设置成功");

                    MelleRelLog.d(sLogTag, "setPaySdkData: platform里面传入自定义参数");
                    // Unlike the login path, ext values are copied only when the entry has them,
                    // so with several payment entries the last one carrying a key decides its
                    // value.
                    if (map.containsKey(MelleRelPublicVariables.EXT)) {
                        String tmpString = map.get(MelleRelPublicVariables.EXT);
                        PlatformConfig.getInstance().setData(MelleRelPublicVariables.EXT,
                                tmpString);
                    }

                    if (map.containsKey(MelleRelPublicVariables.EXT2)) {
                        String tmpString = map.get(MelleRelPublicVariables.EXT2);
                        PlatformConfig.getInstance().setData(MelleRelPublicVariables.EXT2,
                                tmpString);
                    }

                    if (map.containsKey(MelleRelPublicVariables.EXT3)) {
                        String tmpString = map.get(MelleRelPublicVariables.EXT3);
                        PlatformConfig.getInstance().setData(MelleRelPublicVariables.EXT3,
                                tmpString);
                    }

                    if (map.containsKey(MelleRelPublicVariables.EXT4)) {
                        String tmpString = map.get(MelleRelPublicVariables.EXT4);
                        PlatformConfig.getInstance().setData(MelleRelPublicVariables.EXT4,
                                tmpString);
                    }
                } catch (JSONException e1) {
                    MelleRelLog.d(sLogTag, "setPaySdkData: 第" + (i) + "次循环设置出JSONException错");
                    e1.printStackTrace();
                } catch (Exception e) {
                    MelleRelLog.d(sLogTag, "setPaySdkData: 第" + (i) + "次循环设置出Exception错");
                    e.printStackTrace();
                }
            }
        }
    }
}
