/*
 * Form for upgrading to a Gtarcade account with a name and password. The protocol link opens the
 * register protocol page in a web view, but only when the config has one. Submitting first asks
 * RegisterManager whether the name is taken, and only a free name is handed to
 * UpgradeManager.gtarcadeRequest. The "show_close" extra decides between a close button and going
 * back to the tip screen.
 */
package com.elvano.sdk.gtarcade.module.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.account.view.GtarcadeUpgradeLayout;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.module.register.AccountStatus;
import com.elvano.sdk.gtarcade.module.register.RegisterManager;

public class UpgradeAccountModel extends BaseModel {

	private GtarcadeUpgradeLayout mLayout;
	/**
	 * Model that back navigation returns to. It is emptied when the form was opened with a close
	 * button, which is what accountLink asks for; from the tip screen it stays pointing back at
	 * the tip screen.
	 */
	private String mBackModel = "com.elvano.sdk.gtarcade.module.account.UpgradeTipModel";

	public UpgradeAccountModel(SdkActivity sdkActivity, Intent intent) {
		this.mSdkActivity = sdkActivity;
		mLayout = new GtarcadeUpgradeLayout(mSdkActivity);
		mSdkActivity.setContentView(mLayout);
		mLayout.setOnProtocalListener(mProtocalListener);
		mLayout.setonUpdataListener(mUpdataListener);

		boolean showClose = intent.getBooleanExtra("show_close", false);
		if (showClose) {
			mLayout.showClose();
			mBackModel = "";
		}
	}

	private View.OnClickListener mProtocalListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			InitConfig protocalConfig = SdkConfig.getInstance()
					.getRegisterProtocalConfig();
			if (protocalConfig != null) {
				UiManager.getInstance().loadWeb(mSdkActivity,
						protocalConfig.getValue());
			}
		}
	};

	private GtarcadeUpgradeLayout.onUpdataListener mUpdataListener = new GtarcadeUpgradeLayout.onUpdataListener() {
		@Override
		public void onClick(final String name, final String password) {
			final Activity activity = mSdkActivity;
			RegisterManager.getInstance().checkAccount(mSdkActivity, name,new OnRequestListener<AccountStatus>() {
				@Override
				public void onSuccess(AccountStatus data) {
						// A taken name only shows a toast and sends nothing, so the user can try
						// another name on the same form.
						if (!data.isExist()) {
							// Type "2" is passed through unchanged into the request. Because this
							// activity is the context, gtarcadeRequest finishes it after a
							// successful upgrade.
							UpgradeManager.getInstance().gtarcadeRequest(activity, name, password,"2");
						}else{
							ToastUtils.show(mSdkActivity,Tools.getString(activity, "gta_account_exist"));
						}
				}
			});

		}
	};

	@Override
	protected String getBackModel() {
		return mBackModel ;
	}
}
