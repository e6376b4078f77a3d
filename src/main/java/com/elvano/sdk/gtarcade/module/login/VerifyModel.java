/*
 * Shows a waiting screen with a saved account's username, then starts LoginManager.verify for that
 * account two seconds later. A switch button cancels the pending verify, opens the login UI and
 * finishes this activity. The AtomicBoolean passed to verify starts true and is cleared on switch.
 * Code that holds it can therefore see that the user left.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.login.view.VerifyLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public class VerifyModel extends BaseModel {

	private VerifyLayout mVerifyLayout;
	private AtomicBoolean mAtomicBoolean = new AtomicBoolean();
	private Handler mHandler;
	private Account mAccount;
	/**
	 * Removes the switch listener before verifying, so the user can no longer switch once
	 * verification has started.
	 */
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			mVerifyLayout.setSwitchClickListener(null);
			LoginManager.getInstance().verify(mSdkActivity, mAccount,
					mAtomicBoolean);
		}
	};

	private OnClickListener mSwitchClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clears the shared flag before cancelling the runnable. A verify that is already
			// running therefore sees false.
			mAtomicBoolean.set(false);
			mHandler.removeCallbacks(mRunnable);
			LoginManager.getInstance().loginUi(mSdkActivity);
			mSdkActivity.finish();
		}
	};

	public VerifyModel(SdkActivity activity, Intent intent) {
		mSdkActivity = activity;

		VerifyLayout verifyLayout = new VerifyLayout(activity);
		mSdkActivity.setContentView(verifyLayout);
		verifyLayout.setSwitchClickListener(mSwitchClickListener);
		// The "account" extra must hold a non-null Account. Otherwise getUsername on the next line
		// throws a NullPointerException.
		mAccount = (Account) intent.getSerializableExtra("account");
		verifyLayout.setText(mAccount.getUsername());
		mVerifyLayout = verifyLayout;

		// The flag is set true before the runnable is posted, so verify always receives it already
		// set.
		mAtomicBoolean.set(true);
		mHandler = new Handler();
		mHandler.postDelayed(mRunnable, 2000);
	}

	/**
	 * Returns true for every back press, which leaves the switch button as this screen's own exit.
	 */
	@Override
	public boolean onBackPressed() {
		return true;
	}
}
