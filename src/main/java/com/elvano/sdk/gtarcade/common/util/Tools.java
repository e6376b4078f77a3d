/*
 * Static helpers used by the SDK. One group signs outgoing requests: completeRequest adds the app
 * id, a millisecond timestamp and the locale language, and then appends an MD5 signature over all
 * body parameters computed by getSign. Others read the app manifest's meta-data, device and system
 * values, string resources looked up by name, and the most recent stored Account's uuid. The input
 * checks validate an InputLayout's text and show a toast naming the first rule that fails.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.view.InputLayout;
import com.elvano.sdk.gtarcade.module.base.Account;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

public final class Tools {

    
    public static void completeRequest(RequestParams params, String appKey) {
        // A null params object is silently left unsigned.
        if (null!=params) {
            params.addBodyParameter("app_id", SdkManager.getInstance().getConfig().getAppId());
            params.addBodyParameter("ts", String.valueOf(System.currentTimeMillis()));
            params.addBodyParameter("language", Locale.getDefault().getLanguage());
            
            // The signature is computed after app_id, ts and language are added, so those three
            // values are covered by it; the sign field itself is added afterwards and is not part
            // of its own input.
            String sign = getSign(params, appKey);
            params.addBodyParameter("sign", sign);
        }
    }
    
    public static void completeRequest(RequestParams params) {
        // Uses the app key from the SDK configuration, so SdkManager must be configured before
        // this overload is called.
        String appKey = SdkManager.getInstance().getConfig().getAppKey();
        completeRequest(params, appKey);
    }
    
    public static String getMetaData(Context ctx, String name) {
        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // Returns the string "0" rather than null for every missing case: no metadata, an
            // absent key, an empty value, or an unknown package.
            if (null==appInfo||null==appInfo.metaData) {
                return "0";
            }
            Object metaData = appInfo.metaData.get(name);
            if(null == metaData|| TextUtils.isEmpty(String.valueOf(metaData))){   
                return "0"; 
            }  
            // Non-string values such as integers are converted with String.valueOf, so a meta-data
            // value of 12 comes back as "12".
            return String.valueOf(metaData);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        return "0";
    }
    
    /* 渠道号从 meta-data "yzsdk_channelid" 获取，没有返回"0" */
    public static String getChannelId(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (null==appInfo||null==appInfo.metaData) {
                return "0";
            }
            // Works like getMetaData with the key fixed to "yzsdk_channelid".
            Object id = appInfo.metaData.get("yzsdk_channelid");
            if(null == id|| TextUtils.isEmpty(String.valueOf(id))){   
                return "0"; 
            }  
            return String.valueOf(id);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        return "0";
    }

    public static String getDeviceId(Context ctx) {
        StringBuilder sb = new StringBuilder();
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the result is "0_0_0"; otherwise it is the device id
        // followed by "_0_0".
        if (telephonyManager == null) {
            sb.append("0_0_0");
            return sb.toString();
        }
        String id = telephonyManager.getDeviceId();
        sb.append(id + "_0_0");
        return sb.toString();
    }
    
    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getAndroidVerion() {
        String release = Build.VERSION.RELEASE;
        // An empty release string falls back to "1.0", giving "Android 1.0".
        if (TextUtils.isEmpty(release))
            release = "1.0";
        return "Android " + release;
    }
    
    public static String getTimeZone() {
        TimeZone timeZone = TimeZone.getDefault();
        if (null==timeZone) {
            return "";
        }
        return timeZone.getID();
    }

    public static int getId(Context ctx, String name, String shortClassName) {
        // Resources.getIdentifier returns 0 when no resource matches, so callers must check for 0.
        return ctx.getResources().getIdentifier(name, shortClassName, ctx.getPackageName());
    }
    
    public static String getString(Context ctx,String name){
        // A name with no matching string resource gives id 0, and getString then throws
        // Resources.NotFoundException.
        return ctx.getResources().getString(getId(ctx, name, "string"));
    }

    /**
     * 获得最近登录账号的UUID
     * @param ctx
     * @return 没有返回"0"
     */
    public static String getUuid(Context ctx) {
    	// Opens the "yz_grarcade.db" database through the application context, so the helper does
    	// not keep the passed context.
    	DbUtils dbUtils = DbUtils.create(ctx.getApplicationContext(), "yz_grarcade.db");
        try {
			// Rows are ordered on login_time and only the first row is read; when there are no
			// rows, or the query throws DbException, the method returns "0".
			Account account = dbUtils.findFirst(Selector.from(Account.class).orderBy("login_time",true));
	        if(null!=account){
	        	return account.getUuid();
	        }
		} catch (DbException e) {
			e.printStackTrace();
		}
        return "0";
    }

    public static void hideKeyboard(Activity a) {
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(null!=imm){
            // Uses the decor view's window token, so it works whichever view currently has focus
            // in the activity.
            imm.hideSoftInputFromWindow(a.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static boolean isAccountLegitimate(InputLayout layout) {
        Context ctx = layout.getContext();
        // The checks run in order and stop at the first failure: empty input, fewer than 5
        // characters, then the email pattern, each with its own toast.
        if (layout.getText().length() <= 0) {
            ToastUtils.show(ctx, getString(ctx,"gta_input_email"));
            return false;
        }
        if (layout.getEditText().length() < 5) {
            ToastUtils.show(ctx, getString(ctx,"gta_invalid_email"));
            return false;
        }
        Pattern p = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher m = p.matcher(layout.getText());
        if (!m.matches()) {
            ToastUtils.show(ctx, getString(ctx,"gta_invalid_email"));
            return false;
        }
        return true;
    }
    
    public static boolean isPswLegitimate(InputLayout layout) {
        Context ctx = layout.getContext();
        if (layout.getText().length() <= 0) {
            ToastUtils.show(ctx,getString(ctx,"gta_input_password"));
            return false;
        }
        // Six characters is the minimum; "abc12" is rejected here, while "abc123" moves on to the
        // character check.
        if (layout.getText().length() < 6) {
            ToastUtils.show(ctx,getString(ctx,"gta_password_not_illegal"));
            return false;
        }
        
        // 密码不能含有空白字符或引号
        if (Pattern.compile("[\\s'\"]").matcher(layout.getText()).find()) {
            ToastUtils.show(ctx,getString(ctx,"gta_password_contains_spaces"));
            return false;
        }
        
        return true;
    }

    public static boolean isPswLegitimateEx(InputLayout layout) {
        Context ctx = layout.getContext();
        // Only checks that the field is not empty; there is no length or character rule as in
        // isPswLegitimate.
        if (layout.getText().length() <= 0) {
            ToastUtils.show(ctx,getString(ctx,"gta_input_password"));
            return false;
        }
        return true;
    }

    public static String getSign(RequestParams params, String appKey) {
        // With no body parameters the signature is an empty string.
        List<NameValuePair> vps = params.getBodyParams();
        if (null != vps && vps.size() > 0) {
            ArrayList<String> dst = new ArrayList<String>();
            for (int i = 0; i < vps.size(); i++) {
                String name = vps.get(i).getName();
                String value = vps.get(i).getValue();
                if (TextUtils.isEmpty(name))
                    continue;
                // Every pair becomes "&name=value", and pairs with an empty name are dropped; a
                // null value is written as the text "null".
                dst.add("&" + name + "=" + value);
            }
            // The whole "&name=value" strings are sorted, so pairs are ordered by name and a
            // repeated name is ordered by its value.
            Collections.sort(dst);
            StringBuffer sb = new StringBuffer();
            for (String s : dst) {
                sb.append(s);
            }
            // 去掉开头的"&"后拼接appKey再取MD5
            String sign = sb.substring(1);
            String resultSign = sign + appKey;
            resultSign = CryptUtils.getMD5(resultSign);
            return resultSign;
        }
        return "";
    }

}
