/*
 * Shows the screen that confirms a finished upgrade, filled from the "account" and
 * "account_type_name" extras that UpgradeManager puts on the intent. Its finish button closes the
 * activity, and tearing the screen down reports the link to UpgradeManager.
 */
package com.elvano.sdk.gtarcade.module.account;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.account.view.GuestUpgradeSuccessLayout;

public class GuestUpgradeSuccessModel extends BaseModel {

	public GuestUpgradeSuccessModel(SdkActivity sdkActivity, Intent intent) {
		this.mSdkActivity = sdkActivity;

		String account = intent.getStringExtra("account");
		String accountTypeName = intent
				.getStringExtra("account_type_name");

		GuestUpgradeSuccessLayout layout = new GuestUpgradeSuccessLayout(
				mSdkActivity, account, accountTypeName);
		layout.setUpdataFinishListener(listener);
		mSdkActivity.setContentView(layout);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			mSdkActivity.finish();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Fires and clears any AccountLinkCallback stored by accountLink, so that caller is told
		// of success once this screen goes away.
		UpgradeManager.getInstance().notifyLinkSuccess();
	}
}
