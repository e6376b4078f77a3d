/*
 * Screen where the guest picks an account to link to. The Gtarcade button swaps to the account
 * form; Facebook, Google and Twitter sign in through their managers and all end in one callback,
 * which passes the user to UpgradeManager.oAuthUpgrade. Activity results go to all three managers,
 * since any of them may have started a sign-in.
 */
package com.elvano.sdk.gtarcade.module.account;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.common.oauth.twitter.TwitterManager;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.account.view.UpgradeTipLayout;

public class UpgradeTipModel extends BaseModel {

	private TwitterManager mTwitterManager;

	public UpgradeTipModel(SdkActivity sdkActivity, Intent intent) {
		this.mSdkActivity = sdkActivity;
		mTwitterManager = TwitterManager.getInstance(mSdkActivity);
		// Stays 0 when the screen is opened by guestUpgrade, which sets no link type; the layout
		// decides what that shows.
		int linkType = intent.getIntExtra("link_type",	0);
		UpgradeTipLayout layout = new UpgradeTipLayout(mSdkActivity,linkType);
		layout.setGtarcadeUpgradeListener(mGtarcadeClickListener);
		layout.setFacebookUpgradeListener(mFacebookClickListener);
		layout.setGoogleUpgradeListener(mGoogleClickListener);
		mSdkActivity.setContentView(layout);
		// Twitter is wired by handing its button to the manager rather than by a click listener,
		// so this needs the layout built first.
		mTwitterManager.login(mSdkActivity, layout.getTwitterButton(),mLoginCallback);
	}

	private View.OnClickListener mGtarcadeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			UpgradeManager.getInstance().gtarcadeUpgradeUi(mSdkActivity,false);
			// The form is opened without a close button, so its back model still points at this
			// tip screen, which is why this screen can finish now.
			mSdkActivity.finish();
		}
	};

	private View.OnClickListener mFacebookClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			FacebookManager.getInstance().login(mSdkActivity, mLoginCallback);
		}
	};

	private View.OnClickListener mGoogleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			GooglePlusManager.getInstance().login(mSdkActivity, mLoginCallback);
		}
	};

	private LoginThirdCallback mLoginCallback = new LoginThirdCallback() {

		@Override
		public void onSuccess(OAuthUser oAuthUser) {
			UpgradeManager.getInstance().oAuthUpgrade(mSdkActivity,oAuthUser);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		FacebookManager.getInstance().onActivityResult(mSdkActivity,requestCode, resultCode, data);
		mTwitterManager.onActivityResult(requestCode, resultCode, data);
		GooglePlusManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Twitter is the only manager kept in a field, and the only one released here.
		mTwitterManager.onDestroy();
	}


}
