/*
 * Answers in-app billing calls from one static map of owned purchases shared by every instance,
 * and signs each purchase data string with the per-process key both when it is bought and when it
 * is listed.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Base64;

import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * STAND-IN for the Google Play Store's side of in-app billing (AIDL v3), not the real store. It
 * answers unpaid: no owned purchases, and getBuyIntent gives response code 3 (billing unavailable)
 * and no BUY_INTENT. Only a test's own call (addOwnedPurchase, letNextBuyComplete) gives it an
 * owned purchase or lets one buy complete. A run or test binds it for the action BIND_ACTION.
 * A completed buy's BUY_INTENT carries the store screen's reply (RESPONSE_CODE 0,
 * INAPP_PURCHASE_DATA, INAPP_DATA_SIGNATURE), which the test hands back as the activity result.
 * Purchase data is signed SHA1withRSA with a key made per process.
 */
public class PlayStoreBillingStandIn extends IInAppBillingService.Stub
{
	public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	private static final int OK = 0, BILLING_UNAVAILABLE = 3, ITEM_NOT_OWNED = 8;
	/** purchaseToken -> purchase data JSON of every owned, unconsumed purchase. */
	private static final Map<String, String> owned = new LinkedHashMap<String, String>();
	private static boolean buyAllowed;
	private static PrivateKey signKey;
	private final Context context;

	public PlayStoreBillingStandIn(Context context)
	{
		this.context = context;
	}

	/** Test call: forget all purchases and permissions. */
	public static synchronized void reset()
	{
		owned.clear();
		buyAllowed = false;
	}

	/** Test call: the account owns an unconsumed purchase; returns its purchase data JSON. */
	public static synchronized String addOwnedPurchase(String packageName, String productId, String developerPayload)
	{
		try
		{
			String token = UUID.randomUUID().toString();
			JSONObject p = new JSONObject().put("orderId", "GPA." + token.substring(0, 8)).put("packageName", packageName)
					.put("productId", productId).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
					.put("developerPayload", developerPayload).put("purchaseToken", token);
			owned.put(token, p.toString());
			return p.toString();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Test call: the next buy is paid, as if the user confirmed it on the store's screen. */
	public static synchronized void letNextBuyComplete()
	{
		buyAllowed = true;
	}

	public static synchronized int ownedCount()
	{
		return owned.size();
	}

	private static String sign(String data) throws Exception
	{
		if (signKey == null)
		{
			signKey = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
		}
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initSign(signKey);
		s.update(data.getBytes("UTF-8"));
		return Base64.encodeToString(s.sign(), Base64.NO_WRAP);
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		Bundle b = new Bundle();
		if (!buyAllowed)
		{
			b.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
			return b;
		}
		buyAllowed = false;
		try
		{
			String data = addOwnedPurchase(packageName, sku, developerPayload);
			// The store screen's reply, handed back to the caller's onActivityResult.
			Intent reply = new Intent(BIND_ACTION + ".PURCHASE").putExtra("RESPONSE_CODE", OK)
					.putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", sign(data));
			b.putInt("RESPONSE_CODE", OK);
			b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, reply, PendingIntent.FLAG_IMMUTABLE));
		}
		catch (Exception e)
		{
			b.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
		}
		return b;
	}

	/**
	 * type and continuationToken are ignored, and every matching purchase comes back in one reply;
	 * the Play Store can split a long list and return INAPP_CONTINUATION_TOKEN.
	 */
	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
	{
		ArrayList<String> data = new ArrayList<String>(), signatures = new ArrayList<String>();
		try
		{
			for (String d : owned.values())
			{
				if (new JSONObject(d).getString("packageName").equals(packageName))
				{
					data.add(d);
					signatures.add(sign(d));
				}
			}
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", OK);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return b;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException
	{
		return owned.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
	}

	/**
	 * Always billing unavailable here, with no DETAILS_LIST; the Play Store answers 0 and lists
	 * the requested items' details.
	 */
	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
	{
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
		return b;
	}
}
