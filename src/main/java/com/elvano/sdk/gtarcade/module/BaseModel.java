/*
 * Base for screens hosted by SdkActivity. The lifecycle hooks are empty defaults for subclasses to
 * override, and onBackPressed can reopen SdkActivity on another model.
 */
package com.elvano.sdk.gtarcade.module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvano.sdk.gtarcade.SdkActivity;

public class BaseModel {
	/**
	 * Never assigned in this class. It must be set before onBackPressed runs with a non-empty back
	 * model, because it serves as the Intent context and starts the activity.
	 */
	protected SdkActivity mSdkActivity;

	protected Intent getBackData() {
		return null;
	}

	protected String getBackModel() {
		return "";
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Returns false in every case, even after starting the back model. getBackData is called
	 * twice, so an override should return the same data on both calls.
	 */
	public boolean onBackPressed() {
		String backModel = getBackModel();
		if (!TextUtils.isEmpty(backModel)) {
			Intent intent = new Intent(mSdkActivity, SdkActivity.class);
			intent.putExtra("model", backModel);
			if (getBackData() != null) {
				intent.putExtras(getBackData());
			}
			mSdkActivity.startActivity(intent);
		}
		return false;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onDestroy() {

	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onStart() {

	}

	public void onStop() {

	}

}
