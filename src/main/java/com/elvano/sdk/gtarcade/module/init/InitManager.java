/*
 * Fetches the SDK's remote configuration at startup and hands it to SdkConfig, with fallbacks for
 * when the request fails or is rejected. init stores the caller's context and posts the config
 * request. Whichever callback fires, the response or a fallback goes through loadConfig, and the
 * result is cached in preferences under gtarcade_config. Then isInited becomes true and the
 * InitCallback is told. getContext and showLoginToast use the context that init stores, so init
 * must run before either.
 */
package com.elvano.sdk.gtarcade.module.init;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.callback.InitCallback;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.base.response.ConfigResponse;
import com.elvano.sdk.gtarcade.module.login.LoginToastPopup;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public final class InitManager {

    /**
     * Set only by init, so it stays null until then.
     */
    private Context mContext;
    private static InitManager sInitManager;
    private GtarcadeHttp mHttpUtils = new GtarcadeHttp();
    /**
     * Set from the HTTP callback once config loading finishes, whether the request succeeded or
     * failed; nothing here sets it back to false.
     */
    private boolean isInited;

    private InitManager() {
    }

    /**
     * initCallback is used without a null check in both outcomes, so callers must pass one.
     */
    private void getConfig(final Context context, final InitCallback initCallback) {
        RequestParams requestParams = new RequestParams();
        Tools.completeRequest(requestParams);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/sdk/v4/config", requestParams,
                new ProgressRequestCallback<ConfigResponse>(context) {

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        super.onFailure(exception, msg);
                        // Passing null sends loadConfig down its fallback path, so a network
                        // failure still ends with some configuration parsed.
                        loadConfig(null);
                        isInited = true;
                        initCallback.onCompleted();
                    }

                    private String getFromAsset() {
                        // Stays empty if the asset is missing or unreadable, and the later parse
                        // then works on empty text.
                        String result = "";
                        try {
                            InputStream in = context.getResources().getAssets().open("yz_default_config");
                            int lenght = in.available();
                            byte[] buffer = new byte[lenght];
                            in.read(buffer);
                            result = EncodingUtils.getString(buffer, "UTF-8");
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return result;
                    }

                    private void loadConfig(ConfigResponse result) {
                        // Fall back to the cached config, then to the bundled asset
                        if (result == null || !result.isSuccess()) {
                            String json = PreferenceTools.getString(context,
                                    "gtarcade_config");
                            // An empty cache falls through to the asset. For example, on a first
                            // run with no network nothing is cached yet, so the bundled file is
                            // parsed.
                            json = TextUtils.isEmpty(json) ? getFromAsset() : json;
                            result = JsonUtils.parseObject(json, ConfigResponse.class);

                        }
                        // Whatever ended up in result is written back to the cache, so a fresh
                        // successful response replaces the previous cache for the next offline
                        // start.
                        PreferenceTools.saveString(context, "gtarcade_config",
                                JsonUtils.toJSONString(result));
                        // Only a successful response, fresh or from a fallback, reaches SdkConfig;
                        // a failed parse leaves SdkConfig untouched.
                        if (result != null && result.isSuccess()) {
                            SdkConfig.getInstance().parse(result);
                        }
                    }

                    @Override
                    public void onSuccess(ConfigResponse data) {
                        super.onSuccess(data);
                        loadConfig(data);
                        isInited = true;
                        initCallback.onCompleted();
                    }

                });

    }

    /**
     * Lazy singleton, synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized InitManager getInstance() {
        if (sInitManager == null) {
            sInitManager = new InitManager();
        }
        return sInitManager;
    }

    public Context getContext() {
        return mContext;
    }

    public void init(Context context, InitCallback initCallback) {
        mContext = context;
        getConfig(context, initCallback);
    }

    public boolean isInited() {
        return isInited;
    }

    /**
     * Uses the context stored by init, so calling this before init passes null to the popup.
     */
    public void showLoginToast(String username) {
        LoginToastPopup loginToastPopup = new LoginToastPopup();
        loginToastPopup.show(mContext, username);
    }
}
