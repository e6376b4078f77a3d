/*
 * Runs the account registration screen inside SdkActivity; the constructor installs a
 * RegisterLayout and wires its protocol link and register button. A register click first calls
 * RegisterManager.checkAccount, and only when the name is not taken does register post the form. A
 * successful reply passes the same name and the plain password to UiManager.loginRequest. A
 * rejected reply makes the layout show the captcha again and displays the server message.
 */
package com.elvano.sdk.gtarcade.module.register;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.module.register.view.RegisterLayout;

public class RegisterModel extends BaseModel {

	/**
	 * http工具
	 */
	private GtarcadeHttp mHttpUtils;
	private RegisterLayout mLayout;

	/**
	 * 点击了用户协议的监听事件
	 */
	private View.OnClickListener mProtocalListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			InitConfig registerProtocalConfig = SdkConfig.getInstance()
					.getRegisterProtocalConfig();
			// When no protocol config is loaded, the click does nothing.
			if (registerProtocalConfig != null) {
				UiManager.getInstance().loadWeb(mSdkActivity,
						registerProtocalConfig.getValue());
			}
		}
	};

	/**
	 * 点击了注册的监听事件
	 */
	private RegisterLayout.onRegisterListener mRegisterListener = new RegisterLayout.onRegisterListener() {

		@Override
		public void onClick(final String name, final String password, final String captcha, final String captchaKey) {
			RegisterManager.getInstance().checkAccount(mSdkActivity, name, new OnRequestListener<AccountStatus>() {
                @Override
                public void onSuccess(AccountStatus accountStatus) {
                    // A taken name stops the flow with a toast, and no registration request is
                    // sent.
                    if(accountStatus.isExist()){
                        ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gta_account_exist"));
                        return;
                    }
					register(name, password, captcha, captchaKey);
                }
            });

		}

	};

	/**
	 * The Intent is not read. The layout becomes the activity's content right away, so
	 * construction must happen on the UI thread.
	 */
	public RegisterModel(SdkActivity activity,
			Intent intent) {
		this.mSdkActivity = activity;
		mHttpUtils = new GtarcadeHttp();
		mLayout = new RegisterLayout(mSdkActivity);
		mSdkActivity.setContentView(mLayout);
		mLayout.setOnProtocalListener(mProtocalListener);
		mLayout.setOnRegisterListener(mRegisterListener);
	}

	@Override
	protected String getBackModel() {
		// The back target is a class name held as a plain string, so renaming that class does not
		// update it.
		return "com.elvano.sdk.gtarcade.module.login.GtarcadeLoginModel";
	}

	private void register(final String name, final String password, final String captcha, final String captchaKey) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("username", name);
		requestParams.addBodyParameter("password",
				CryptUtils.getMD5(password));
		requestParams.addBodyParameter("type", "2");

		// The captcha and its key are sent only when non-empty, so an attempt without a captcha
		// still posts. After a rejection, the layout shows a captcha for the next attempt.
		if (!TextUtils.isEmpty(captcha)) {
			requestParams.addBodyParameter("captcha", captcha);
		}
        if (!TextUtils.isEmpty(captchaKey)) {
            requestParams.addBodyParameter("captcha_key", captchaKey);
        }
        String channel = SdkManager.getInstance().getConfig().getChannel();
        if (!TextUtils.isEmpty(channel)) {
            requestParams.addBodyParameter("channel_id", channel);
        }
		// 添加device_id
		requestParams
				.addBodyParameter("device_id", Tools.getDeviceId(mSdkActivity));

		// Runs after all body fields, device_id included, have been added.
		Tools.completeRequest(requestParams);

		mHttpUtils.send(HttpRequest.HttpMethod.POST,
				"https://sdk.platform.example/sdk/v4/register", requestParams,
				new ProgressRequestCallback<RegisterResponse>(mSdkActivity,
						Tools.getString(mSdkActivity, "gta_registering")) {
					@Override
					public void onSuccess(RegisterResponse response) {
						super.onSuccess(response);

						if (response == null) {
							ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gta_data_exception"));
						} else if (response.isSuccess()) {
							// A successful registration leads straight into a login with the same
							// credentials.
							UiManager.getInstance().loginRequest(mSdkActivity, name, password);

						} else {
						    // This attempt's captchaKey is passed back to the layout, which
						    // decides how to present the captcha.
						    mLayout.showCaptcha(captchaKey);
							ToastUtils.show(mSdkActivity, response.getDesc());
						}
					}
				});
	}
}
