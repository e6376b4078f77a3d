/*
 * Drives the login screen for account name and password. It builds a GtarcadeLoginLayout as the
 * SdkActivity's content and wires the layout's buttons to LoginManager, UiManager and SdkConfig.
 * Login attempts go to LoginManager.loginRequest with mLoginErrorListener, and the returned error
 * code decides whether the layout shows a captcha, using the captcha key remembered from the
 * attempt. On creation the username field is prefilled from the stored platform account that is
 * picked first by login_time.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.module.login.view.GtarcadeLoginLayout;

public class GtarcadeLoginModel extends BaseModel {

    private GtarcadeLoginLayout mLayout;
    /**
     * Last non-empty captcha key sent with a login. It starts empty and is not cleared when a
     * later attempt carries no key, so a captcha reshown after an excess-login error keeps the
     * earlier key.
     */
    private String mCaptchaKey = "";

    private View.OnClickListener mRegisterListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The register screen is opened from the application context because this activity
            // finishes right after.
            UiManager.getInstance().register(mSdkActivity.getApplicationContext());
            mSdkActivity.finish();
        }
    };

    private GtarcadeLoginLayout.onLoginListener mLoginListener = new GtarcadeLoginLayout.onLoginListener() {

        @Override
        public void onClick(String username, String password, String captcha, String captchaKey) {
            if (!TextUtils.isEmpty(captchaKey)) {
                mCaptchaKey = captchaKey;
            }

            LoginManager.getInstance().loginRequest(mSdkActivity,
                    username, password, captcha, captchaKey,
                    mLoginErrorListener);
        }
    };

    /**
     * Only STATUS_EXCESS_LOGIN is handled here; other codes rely on the toast LoginManager already
     * shows. The msg argument is not read.
     */
    private onLoginErrorListener mLoginErrorListener = new onLoginErrorListener() {

        @Override
        public void onError(int code, String msg) {
            if (code == BaseResponse.STATUS_EXCESS_LOGIN) {
                mLayout.showCaptcha(mCaptchaKey);
            }
        }
    };

    private View.OnClickListener mGuestLoginListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A null callback makes guestLogin keep whatever LoginCallback LoginManager already
            // holds from an earlier call.
            LoginManager.getInstance().guestLogin(mSdkActivity, null);
        }
    };

    private View.OnClickListener mForgetPswListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            InitConfig config = SdkConfig.getInstance().getForgetPswConfig();
            // Without a forgot-password config in SdkConfig, the button does nothing.
            if (config != null) {
                UiManager.getInstance().loadWeb(mSdkActivity, config.getValue());
            }
        }
    };


    public GtarcadeLoginModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        mLayout = new GtarcadeLoginLayout(mSdkActivity);
        mSdkActivity.setContentView(mLayout);
        mLayout.setOnRegisterListener(mRegisterListener);
        mLayout.setOnLoginListener(mLoginListener);
        mLayout.setForgetPswListener(mForgetPswListener);
        mLayout.setGuestLoginListener(mGuestLoginListener);

        // Used only for the prefill: a database failure is printed, and the form starts with an
        // empty username.
        try {
            DbUtils dbUtils = DbUtils.create(mSdkActivity, "yz_grarcade.db");
            Account account = dbUtils.findFirst(Selector.from(Account.class)
                    .where("type", "=", AuthInfo.TYPE_GTARCADE)
                    .orderBy("login_time", true));
            if (account != null) {
                String username = account.getUsername();
                if (!TextUtils.isEmpty(username)) {
                    mLayout.setUsername(username);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getBackModel() {
        // Returns the LoginModel class name, the same kind of value LoginManager puts in the model
        // extra of its Intents.
        return "com.elvano.sdk.gtarcade.module.login.LoginModel";
    }

}
