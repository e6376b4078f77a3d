/*
 * Adapts the framework's platform template to Google Play purchases. Login, logout, exit, init and
 * the version check answer the framework's callback manager at once with fixed codes, and most
 * lifecycle and feature hooks only log or do nothing. Payment runs through pay, which captures the
 * current activity, and then localPay. localPay re-sends purchases the billing service still holds
 * (or first requests the billing binding), asks the framework for a server order id, and on
 * success opens YzGooglePlayActivity with the order details. getInstance fills in the static
 * config and callback references that the other methods read.
 */
package com.mellerel.forgoogle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.platform.IGetOrderIdCallBack;
import com.mellerel.framework.platform.MelleRelComImpl;
import com.mellerel.framework.platform.MelleRelPlatformManager;
import com.mellerel.framework.platform.MelleRelPlatformTemplate;
import com.mellerel.framework.util.DeviceUtil;
import com.mellerel.framework.util.MelleRelLog;


public class GooglePayMellerelImpl extends MelleRelPlatformTemplate {
	/**
	 * Fully qualified class name used as the key for this plug-in's entry in SdkConfig, both here
	 * and in YzGooglePayowned.getbindService.
	 */
	public static String jarname = "com.mellerel.forgoogle.GooglePayMellerelImpl";



	/**
	 * These static references are re-fetched on every getInstance call. logout, exit, init,
	 * checkVersion and localPay dereference them, so those methods rely on getInstance having been
	 * called first.
	 */
	static CallBackListenerManager _callBackListenerManager = null;
	private static PlatformConfig _platformConfig = null;
	private static SdkConfig _sdkConfig = null;
	/**
	 * Activity used to build payment intents and read the device id; it is set by setActivity, by
	 * init and on each pay call.
	 */
	private Activity act_;
	private static final String TAG = "GooglePlayMelleRelImpl";
	private static GooglePayMellerelImpl Impl = null;
	/**
	 * Lazily creates the single instance, then re-fetches the three framework singletons on every
	 * call, not only the first.
	 */
	public static GooglePayMellerelImpl getInstance() {
		if (Impl == null) {
			Impl = new GooglePayMellerelImpl();
		}
		_callBackListenerManager = CallBackListenerManager.getInstance();
		_platformConfig = PlatformConfig.getInstance();
		_sdkConfig = SdkConfig.getInstance();
		return Impl;
	}

	/**
	 * Config ids filled in by localPay and copied into both payment intents and the order-id
	 * callback.
	 */
	String osdk_conf_id,payment_sdk_id;
	@Override
	public void pay(final int amount, final String productId, final String productName, String productDesc, String callBackUrl,String callBackInfo, String serverId, String gameOrderId, int channelId, GameData gameData) {
		MelleRelLog.e(TAG, "pay begin");

		// Takes the platform manager's current activity on each payment, so intents start from the
		// activity in front rather than one stored at init.
		act_ = MelleRelPlatformManager.getInstance().getActivity();


		localPay(amount, productId, productName, productDesc, callBackUrl, callBackInfo, serverId, gameOrderId, channelId, gameData);
	}


	public interface LocalInitCallBack
	{
		void OnFinished(int ret);
	}

	public interface LocalLoginCallBack
	{
		void onFinished(String user,int ret);
	}

	public interface LocalGuestUpgradeCallBack
	{
		void onFinished(int ret);
	}

	@Override
	public boolean hasForum()
	{
		MelleRelLog.e(TAG, "hasForum");
		return false;
	}

	@Override
	public boolean hasPlatformCenter()
	{
		MelleRelLog.e(TAG, "hasPlatformCenter");
		return false;
	}

	@Override
	public boolean hasCustomerService()
	{
		MelleRelLog.e(TAG, "hasCustomerService");
		return false;
	}

	@Override
	public boolean hasFastLogin()
	{
		MelleRelLog.e(TAG, "hasFastLogin");
		return false;
	}

	@Override
	public boolean hasFloatWindow()
	{
		MelleRelLog.e(TAG, "hasFloatWindow");
		return false;
	}

	@Override
	public void loginMode2(GameData gameData) {

		// Reports success to the framework straight away with an empty user string and code 1; no
		// account sign-in happens here.
		CallBackListenerManager.getInstance().callLoginResult("",  1);
	}

	@Override
	public void login(GameData gameData) {
		
		// Same immediate success report as loginMode2.
		CallBackListenerManager.getInstance().callLoginResult("", 1);
	}

	@Override
	public Boolean isGuest()
	{
		return false;
	}

	@Override
	public void upGradeGuest()
	{
	}

	@Override
	public void fastLogin(GameData gameData) {
	}

	@Override
	public void logout(GameData gameData) {
		// Reports logout with an empty message, code 1 and the fixed value 109, without contacting
		// any service.
		_callBackListenerManager.callLogoutResult("", 1, 109);
	}

	@Override
	public void exit(GameData gameData) {
		MelleRelLog.e(TAG, "exit");

		// Reports exit to the game at once with the fixed value 105.
		_callBackListenerManager.callExitGameResult("", 105);
	}

	@Override
	public void openForum(GameData gameData)  {
		MelleRelLog.e(TAG, "openForum");
	}

	@Override
	public void openFloatWindow(int gravity, int padding, GameData gameData) {
		MelleRelLog.e(TAG, "openFloatWindow");

	}

	@Override
	public void closeFloatWindow() {
		MelleRelLog.e(TAG, "closeFloatWindow");
	}

	@Override
	public void enterCustomerService(GameData gameData) {
		MelleRelLog.e(TAG, "enterCustomerService");
	}

	@Override
	public int getLogoutType() {
		// Fixed logout type 113 handed to the framework.
		return 113;
	}

	@Override
	public void setActivity(Activity act) {
		MelleRelLog.e(TAG, "setActivity");
		this.act_ = act;
	}

		@Override
		public void init(Activity act) {
			this.act_ = act;
	
			MelleRelLog.e(TAG, "call loginSdkManager init");
	
	
			// Both reports run on the UI thread with the init result first, so the framework sees
			// the platform initialised before checkVersion sends its result.
			act.runOnUiThread(new Runnable() {
				public void run() {
						_callBackListenerManager.callPlatformInitResult("",1);
						checkVersion();
				}
			});
	
		}

	@Override
	public void checkVersion() {
		// Always answers success with the fixed value 102; no version lookup is made.
		_callBackListenerManager.callCheckVersionResult("", 1, 102);
	}

	@Override
	public void callOtherFunction(String functionName, String jsonObject) {
	}

	@Override
	public void enterPlatformCenter(GameData gameData) {

	}

	@Override
	public void fastLoginMode2(GameData gameData) {
	}

	@Override
	public void onEnterLoginView()
	{
	}

	@Override
	public void onGameCheckVersionBegin()
	{
	}

	@Override
	public void onGameCheckVersionEnd(boolean succ)
	{
	}

	@Override
	public void onGameInitEnd()
	{
	}



	@Override
	public void onEnterGame(GameData gameData) {
		MelleRelLog.e(TAG, "onEnterGame");

	}

	@Override
	public void onLevelUp(GameData gameData) {
		MelleRelLog.e(TAG, "onLevelUp");

	}

	@Override
	public void onCreatRole(GameData gameData) {
		MelleRelLog.e(TAG, "onCreatRole");

	}

	@Override
	public void onExitGame(GameData gameData) {
		MelleRelLog.e(TAG, "onExitGame");

	}

	@Override
	public void onOpenMainPage(GameData gameData) {

	}

	@Override
	public void onPauseGame(GameData gameData) {
		MelleRelLog.e(TAG, "onPauseGame");
	}

	@Override
	public void onResumeGame(GameData gameData) {
		MelleRelLog.e(TAG, "onResumeGame");
	}

	@Override
	public void onStartGame(GameData gameData) {

	}

	@Override
	public void onStopGame(GameData gameData) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data,GameData gameData) {
	}

	/**
	 * Re-sends owned purchases, requests an order id, and on success opens the purchase activity
	 * with all payment extras.
	 */
	private void localPay(int amount, String productId, String productName, String productDesc, String callBackUrl, String callBackInfo, String serverId, final String gameOrderId, final int channelId, final GameData gameData)
	{
		// Stored in instance fields so the order-id callback below can copy the same values.
		osdk_conf_id = _platformConfig.getData("osdk_conf_id", "");
		payment_sdk_id = (String) _sdkConfig.getMapByName(jarname).get("sdk_id");
		
		final String user_id = gameData.getAccountId();
		final String server_id = gameData.getServerId();
		final String game_role_id = gameData.getRoleId();
		// Order time in whole seconds: for example, 12,345 ms becomes 12, which is sent as text to
		// getOrderId.
		long order_time = System.currentTimeMillis()/1000;
		final String device_id = DeviceUtil.getDeviceID(act_);
		final String osdk_plug_id = _sdkConfig.getSdkIdByName(jarname);
		// YzGooglePayowned.ownedItems reads the package name from this activity, so it must be set
		// before the ownedItems call below.
		YzGooglePayowned.getInstece().setContext(act_);
		Intent intent_pay = new Intent(act_, YzGooglePlayActivity.class);
		
		intent_pay.putExtra("productId", productId);
		intent_pay.putExtra("user_id", user_id);
		intent_pay.putExtra("osdk_conf_id", osdk_conf_id);
		intent_pay.putExtra("payment_sdk_id", payment_sdk_id);
		intent_pay.putExtra("server_id", server_id);
		intent_pay.putExtra("channel_id", channelId);
		intent_pay.putExtra("amount", String.valueOf(amount));
		intent_pay.putExtra("device_id",device_id);
		intent_pay.putExtra("product_name",productName);
		intent_pay.putExtra("game_role_id", game_role_id);
		intent_pay.putExtra("custom_data", callBackInfo);

		// Resend purchases still owned from earlier payments, or bind the billing service first
		if (YzGooglePayowned.getInstece().getmService() != null) {

			// islose is passed as "0" for purchases re-sent during a normal payment.
			YzGooglePayowned.getInstece().ownedItems(user_id, server_id, channelId+"", amount+"", device_id, game_role_id, productName, callBackInfo,"0");
		} else {

			// Without a billing service, the binding is only requested here. Owned purchases are
			// re-sent on a later payment, once onServiceConnected has set mService.
			YzGooglePayowned.getInstece().getbindService(act_);
		}
		// Asks the framework for a server order id; the callback receives a return code, a
		// description and the id.
		MelleRelComImpl.getOrderId(amount, user_id, osdk_plug_id, server_id, channelId, device_id, productId, productName, game_role_id, order_time+"", callBackInfo, new IGetOrderIdCallBack() {

			@Override
			public void callBack(int returncode, String desc, String orderid) {
				// Code 1 means an order id was issued. The game is told, and the purchase activity
				// is opened with the payment extras plus orderid.
				if(returncode == 1){				
					_callBackListenerManager.callGetOrderIdSuccessResult(desc, 1, orderid);
					MelleRelLog.e(TAG, "pay orderid = "+" = "+orderid);
					Intent intent_pay1 = new Intent(act_, YzGooglePlayActivity.class);
					intent_pay1.putExtra("productId", productId);
					intent_pay1.putExtra("orderid", orderid);
					intent_pay1.putExtra("user_id", user_id);
					intent_pay1.putExtra("osdk_conf_id", osdk_conf_id);
					intent_pay1.putExtra("payment_sdk_id", payment_sdk_id);
					intent_pay1.putExtra("server_id", server_id);
					intent_pay1.putExtra("channel_id", channelId);
					intent_pay1.putExtra("amount", String.valueOf(amount));
					intent_pay1.putExtra("device_id",device_id);
					intent_pay1.putExtra("product_name",productName);
					intent_pay1.putExtra("game_role_id", game_role_id);
					intent_pay1.putExtra("custom_data", callBackInfo);
					MelleRelLog.e(TAG, "pay payin = "+" = "+intent_pay1);
					act_.startActivity(intent_pay1);
				}else{
					// Any other code ends the payment here and passes the framework's description
					// and code straight to the pay result.
					_callBackListenerManager.callPayResult(desc, returncode);
				}
			}
		});		

	}

	@Override
	public void attachBaseContext(Context arg0) {
		
	}

	@Override
	public void applicationOnCreate(Context context) {
		
	}

	@Override
	public void onRestartGame() {
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		
	}

	@Override
	public void onDestroy() {
		MelleRelLog.e(TAG, "onDestroy");
		
	}

}
