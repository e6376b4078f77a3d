/*
 * Static helpers that gather device, app and network details for each stored log record and tell
 * whether a network is up. Most read Android system services, manifest meta-data or Build fields.
 * When a source is missing they fall back to fixed strings such as "0", "other", "-1" or "1.0".
 * getDeviceCookie keeps its value in default SharedPreferences, and getConfigId reads an asset
 * file through readXML.
 */
package com.elvano.sdk.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

public final class Tools {

    /**
     * 返回android系统版本
     * 
     * @return
     */
    public static String getAndroidVerion() {
        String version = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(version)) {
            version = "1.0";
        }
        // No space is inserted: a release of "9" gives "Android9".
        return "Android" + version;
    }

    /**
     * 获取手机型号
     * 
     * @return
     */
    public static String getBrand() {
        return Build.MODEL;
    }

    /**
     * Reads the yzsdk_channelid meta-data from the manifest, and String.valueOf turns non-string
     * values into text. A missing or empty value, or a failed lookup, gives "0".
     */
    public static String getChannelId(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                Object id = appInfo.metaData.get("yzsdk_channelid");
                if (id != null) {
                    String chanelId = String.valueOf(id);
                    if (!TextUtils.isEmpty(chanelId)) {
                        return chanelId;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "0";
    }

    public static String getConfigId(Context context) {
        String assetName = "spsdk_config";
        Map<String, String> map = readXML(context, assetName);
        // Returns null when the asset or the key is missing, because readXML then returns a map
        // without that key. saveLog puts "-1" in its place.
        String osConfigId = map.get("osdk_conf_id");
        return osConfigId;
    }

    /**
     * Generated once and stored under device_cookie, so the value stays the same until app data is
     * cleared. Each of the 8 characters first picks upper or lower case at random, then adds a
     * random offset of 0-25: base 'a' plus 3 gives 'd'.
     */
    public static String getDeviceCookie(Context context) {
        String value = "";
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        value = preferences.getString("device_cookie", "");
        if (TextUtils.isEmpty(value)) {
            Random random = new Random();
            char[] array = new char[8];
            for (int i = 0; i < array.length; i++) {
                int index = random.nextInt(2);
                int mBase = 'A';
                if (index % 2 == 0) {
                    mBase = 'A';
                } else {
                    mBase = 'a';
                }
                array[i] = (char) (mBase + random.nextInt(26));
            }
            value = String.valueOf(array);
            preferences.edit().putString("device_cookie", value).commit();
        }
        return value;
    }

    /**
     * Builds three parts joined by underscores: the telephony device id, ANDROID_ID, and a fixed
     * "0". Each empty part becomes "0", and with no telephony service the whole result is "0_0_0".
     */
    public static String getDeviceId(Context context) {
        String devideid = "0_0_0";
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return devideid;
        }
        StringBuffer buffer = new StringBuffer();
        // 获取手机的id
        String deviceNumber = telephonyManager.getDeviceId();
        buffer.append(TextUtils.isEmpty(deviceNumber) ? "0" : deviceNumber).append("_");

        // 获取android_id
        String androidid = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        buffer.append(TextUtils.isEmpty(androidid) ? "0" : androidid).append(
                "_");

        // 第三段固定为0
        String mYzuDeviceid = "0";
        buffer.append(mYzuDeviceid);
        devideid = buffer.toString();
        return devideid;
    }

    /**
     * 手机用户名
     * 
     * @return
     */
    public static String getDeviceUser(Context context) {
        return Build.USER;
    }

    /**
     * These labels are sent as net_op. An empty subscriber id, or one with no listed prefix, gives
     * "other".
     */
    private static final String CHINA_TELECOM = "chinaTelecom";

    private static final String CHINA_TIETONG = "chinaTietong";

    private static final String CHINA_UNICOM = "chinaUnicom";

    private static final String CMCC = "chinaMobile";

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取手机运营商名称
     * 
     * @param context
     * @return
     */
    public static String getNetOperator(Context context) {

        String operator = "other";
        TelephonyManager telManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telManager == null) {
            return operator;
        }
        // The label depends only on which prefix the subscriber id starts with. Supporting another
        // operator means adding its prefixes here.
        String operatorId = telManager.getSubscriberId();
        if (TextUtils.isEmpty(operatorId)) {
            operator = "other";
        } else if (operatorId.startsWith("46000")
                || operatorId.startsWith("46002")
                || operatorId.startsWith("46007")) {
            operator = CMCC;
        } else if (operatorId.startsWith("46001")
                || operatorId.startsWith("46006")) {
            operator = CHINA_UNICOM;
        } else if (operatorId.startsWith("46003")
                || operatorId.startsWith("46005")) {
            operator = CHINA_TELECOM;
        } else if (operatorId.startsWith("46020")) {
            operator = CHINA_TIETONG;
        } else {
            operator = "other";
        }
        return operator;
    }

    /**
     * 获取当前网络类型
     * 
     * @param context
     *            当前上下文
     * @return 返回当前网络类型
     */
    public static String getNetworkType(Context context) {
        String result;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            result = "network unknown";
        } else {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                result = "network unavailable";
            } else {
                int type = networkInfo.getType();
                if (ConnectivityManager.TYPE_WIFI == type) {
                    result = networkInfo.getTypeName();
                } else {
                    result = networkInfo.getExtraInfo();
                }
            }
        }
        return result;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 手机号码不读取，固定返回-1
     * 
     * @param context
     * @return
     */
    public static String getPhoneNumber(Context context) {
        return "-1";
    }

    /**
     * Returns an empty string when the package lookup fails; versionName itself can also be null.
     */
    public static String getVersionName(Context context) {
        String name = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo myinfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            if (myinfo != null) {
                name = myinfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Returns false only when the manager reports no connected active network. A missing manager
     * or any exception returns true, so allowSend goes on to the quota check.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                return info != null && info.isConnected();
            }
        } catch (Exception e) {
            // 出错时按有网络处理
        }
        return true;
    }

    /**
     * Reads the asset line by line and parses each line as a separate XML document. Every start
     * tag's name and text go into one map, so a later tag with the same name overwrites an earlier
     * one. A line that is not well-formed throws, which stops reading but keeps the pairs already
     * collected. A missing asset returns an empty map.
     */
    public static Map<String, String> readXML(Context context, String name) {
        InputStream inputStream;
        Map<String, String> map = new HashMap<String, String>();
        try {
            inputStream = context.getAssets().open(name);
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    inputStream, "UTF-8"));
            String strLine = br.readLine();
            // 每一行单独作为XML解析
            while (strLine != null) {
                InputStream mInputStream = new ByteArrayInputStream(strLine
                        .getBytes("UTF-8"));
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(mInputStream, "UTF-8");
                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                    case XmlPullParser.START_TAG:
                        String key = parser.getName();
                        // nextText moves the parser to the matching end tag, so the next() below
                        // continues after this element.
                        String value = parser.nextText();
                        map.put(key, value);
                        break;
                    default:
                        break;
                    }
                    event = parser.next();

                }
                strLine = br.readLine();
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
