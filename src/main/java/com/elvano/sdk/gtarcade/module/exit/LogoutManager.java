/*
 * Signs the user out in two steps. logout(cxt, callback) stores the callback and starts
 * SdkActivity with the LogoutModel class name, and LogoutModel calls logout(cxt) when the user
 * confirms. That call drops the Google and Facebook sign-ins locally, posts the saved sessionId to
 * the server, and on success clears the preferences and the login account. The single shared
 * instance keeps the callback between the two calls. A failed request, or any non-null reply,
 * finishes the context when it is an Activity.
 */
package com.elvano.sdk.gtarcade.module.exit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.Session;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

public final class LogoutManager {

    /**
     * This is created lazily on the first getInstance call and then reused for the life of the
     * process.
     */
    private static LogoutManager sLogoutManager    = null;

    /**
     * The two-argument logout sets this and the request callback reads it. It is never cleared, so
     * a later logout(cxt) reports to the last callback that was stored.
     */
    private LogoutCallback        mLogoutCallback = null;

    private LogoutManager() {}

    /**
     * The method is synchronized so that two threads calling it for the first time still share one
     * instance.
     */
    public static synchronized LogoutManager getInstance() {

        if (null == sLogoutManager) {

            sLogoutManager = new LogoutManager();
        }

        return sLogoutManager;
    }

    /**
     * This only signs out locally. It runs before the server request and whatever that request's
     * outcome is.
     */
    private void logoutOAthAccount() {

        // 注销当前登录的Google账户
        GooglePlusManager.getInstance().logout();

        // 关闭Facebook会话
        Session session = Session.getActiveSession();
        // Only an open session is closed; a null or already closed session is left as it is.
        if (null != session && session.isOpened()) {

            session.closeAndClearTokenInformation();
        }


    }

    /**
     * 注销登录接口
     * 
     * @param cxt
     *            context
     */
    public void logout(final Context cxt) {

        // The id is read here, before PreferenceTools.clear wipes it on a successful logout.
        String sessionId = PreferenceTools.getString(cxt, "sessionId");

        // 清除第三方登录信息
        logoutOAthAccount();

        GtarcadeHttp http = new GtarcadeHttp();

        RequestParams params = new RequestParams();

        // 服务端退出登录
        params.addBodyParameter("sessionId", sessionId);
        // This is called after sessionId is added and before send, so anything it adds goes out in
        // the same body.
        Tools.completeRequest(params);
        http.send(HttpRequest.HttpMethod.POST, "https://sdk.vendor.example/sdk/v4/logout", params,
                new ProgressRequestCallback<BaseResponse>(cxt, Tools.getString(cxt, "gta_loading")) {
                    
                    @Override
                    public void onFailure(HttpException e, String msg) {

                        // The base callback's handling runs first, and the activity is closed
                        // after it.
                        super.onFailure(e, msg);

                        // The callback is not called on a request failure. Nothing is closed when
                        // the context is not an Activity.
                        if (cxt instanceof Activity) {

                            ((Activity)cxt).finish();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse t) {

                        super.onSuccess(t);

                        // A null reply only shows a toast: the callback is not called and the
                        // activity stays open.
                        if (null == t) {

                            String dataError = Tools.getString(cxt, "gta_data_exception");

                            ToastUtils.show(cxt, dataError);
                        } else {

                            // The success path clears all preferences, which includes the
                            // sessionId read above.
                            if (t.isSuccess()) {

                                // 清空配置信息
                                PreferenceTools.clear(cxt);

                                // 清空登录帐号
                                SdkConfig.getInstance().setLoginAccount(null);

                                if (null != mLogoutCallback) {

                                    mLogoutCallback.onSuccess();
                                }
                            } else {

                                // The server's text is shown and then passed on with the code;
                                // status 10 with its desc leads to onFailed(10, desc).
                                ToastUtils.show(cxt, t.getDesc());

                                if (null != mLogoutCallback) {

                                    mLogoutCallback.onFailed(t.getStatus(), t.getDesc());
                                }
                            }

                            // A success and a failure reported by the server both close the
                            // activity.
                            if (cxt instanceof Activity) {

                                ((Activity)cxt).finish();
                            }
                        }
                    }
                });
    }

    /**
     * 注销登录接口
     * 
     * @param cxt
     *            cxt
     * @param callback
     *            回调
     */
    public void logout(final Context cxt, final LogoutCallback callback) {

        // This overwrites any callback stored by an earlier call.
        mLogoutCallback = callback;

        Intent intent = new Intent(cxt, SdkActivity.class);
        // The extra under the key "model" carries LogoutModel's fully qualified class name.
        intent.putExtra("model", LogoutModel.class.getName());
        // CLEAR_TOP reuses an existing SdkActivity in the task and closes the activities above it,
        // instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cxt.startActivity(intent);
    }

}
