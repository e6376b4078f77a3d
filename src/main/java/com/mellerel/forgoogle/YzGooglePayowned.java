/*
 * Holds one shared binding to the Play Store in-app billing service and turns purchases it still
 * reports as owned into payloads for YzPayLoad. getbindService starts the binding, and the
 * connection callbacks set or clear mService; until it is set, getmService returns null.
 * ownedItems queries owned in-app items and pairs each purchase's JSON with its signature. It then
 * passes an intent carrying them and the payment details to YzPayLoad.LoadMessage. setContext must
 * supply the activity first, because ownedItems reads its package name.
 */
package com.mellerel.forgoogle;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.util.MelleRelLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class YzGooglePayowned {

	private static YzGooglePayowned mPayowned = null;
	/**
	 * Static activity set by setContext; ownedItems uses its package name and passes it to
	 * YzPayLoad.
	 */
	private static Activity act;
	String osdk_conf_id,payment_sdk_id;
	/**
	 * Billing service stub, null until onServiceConnected runs and null again after a disconnect.
	 */
	IInAppBillingService mService;
	ServiceConnection mServiceConn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {

			mService = null;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
		}
	};

	public void getbindService(Activity acting) {
		MelleRelLog.e("YzGooglePlayActivity", "getbindService ivending");
		// Read at bind time and later copied into every intent that ownedItems builds.
		osdk_conf_id = PlatformConfig.getInstance().getData("osdk_conf_id", "");
		payment_sdk_id = (String) SdkConfig.getInstance().getMapByName(GooglePayMellerelImpl.jarname).get("sdk_id");
		
		 Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		    intent.setPackage("com.android.vending");
		    // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if needed; the stub
		    // arrives later through mServiceConn.
		    acting.bindService(intent, (ServiceConnection)mServiceConn, 1);
		    MelleRelLog.e("YzGooglePlayActivity", "getbindService getApplicationContext");
	}
	private YzGooglePayowned() {
	}

	public static YzGooglePayowned getInstece() {
		if (mPayowned == null) {
			mPayowned = new YzGooglePayowned();
		}
		return mPayowned;
	}

	public IInAppBillingService getmService() {
		return mService;
	}
	public ServiceConnection getmServiceConn() {
		return mServiceConn;
	}
	public void ownedItems(String user_id,String server_id,String channel_id,String amount,String device_id,String game_role_id,
			String product_name,String custom_data,String islose ) {
		MelleRelLog.e("YzGooglePlayActivity", "ownedItems");
		Bundle ownedItems;
		try {
			// Uses API version 3, in-app items and a null continuation token, so only the first
			// page of owned purchases is read.
			ownedItems = mService.getPurchases(3, act.getPackageName(), "inapp", null);
			int response = ownedItems.getInt("RESPONSE_CODE");
			// Response code 0 means success; any other code skips re-sending.
			if (response == 0) {

				// ownedSkus gets the purchase JSON strings and purchaseDataList the matching
				// signatures, and both are read in step by index.
				ArrayList<String> ownedSkus = ownedItems
						.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> purchaseDataList = ownedItems
						.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

				MelleRelLog.e("YzGooglePlayActivity", "ownedItems ownedItems = "
						+ ownedItems.toString());
				for (int i = 0; i < ownedSkus.size(); ++i) {
					try {
						String skuDetails = ownedSkus.get(i);
						String signature = purchaseDataList.get(i);
						JSONObject json = new JSONObject(skuDetails);
						// The developer payload is used as both order_id and transaction_id below.
						String orderId = json.getString("developerPayload");
						String purchaseToken = json.getString("purchaseToken");
						String productId = json.getString("productId");
						
						Intent intent_pay1 = new Intent(
								"com.elvano.MelleRel.forgoogleplay.YzGooglePayServer");
						intent_pay1.putExtra("dataSignature",
								signature);
						intent_pay1.putExtra("purchaseData",
								skuDetails);
						intent_pay1.putExtra("purchaseToken",
								purchaseToken);
						intent_pay1.putExtra("product_id", productId);
						intent_pay1.putExtra("order_id", orderId);
						intent_pay1.putExtra("transaction_id", orderId);
						intent_pay1.putExtra("islose", islose);
						
						intent_pay1.putExtra("user_id", user_id);
						intent_pay1.putExtra("server_id", server_id);
						intent_pay1.putExtra("channel_id", channel_id);
						intent_pay1.putExtra("amount", amount);
						intent_pay1.putExtra("device_id",device_id);
						intent_pay1.putExtra("game_role_id", game_role_id);
						intent_pay1.putExtra("product_name",product_name);
						intent_pay1.putExtra("custom_data", custom_data);
						intent_pay1.putExtra("osdk_conf_id", osdk_conf_id);
						intent_pay1.putExtra("payment_sdk_id", payment_sdk_id);
						
						MelleRelLog.e("YzGooglePlayActivity", "ownedItems :payload = "+orderId);
						YzPayLoad.getInstece().LoadMessage(act, intent_pay1);
					} catch (Exception e) {
						MelleRelLog.e("YzGooglePlayActivity", "ownedItems Exception "+e.getMessage());
						continue;
					}

				}
			}
		} catch (RemoteException e) {
			// A failed billing call is only logged, and nothing is re-sent.
			MelleRelLog.e("YzGooglePlayActivity",
					"ownedItems RemoteException "+e.getMessage());
			e.printStackTrace();
		}

	
	}
	public void setContext(Activity activity)
	{
		act = activity;
	}
}
