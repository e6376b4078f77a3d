/*
 * Connects the framework's MelleRelPlatformTemplate calls to the external SdkManager account SDK
 * and to the YzGooglePayowned purchase service. init stores the activity, reads app id, key and
 * orientation from SdkConfig, initializes SdkManager on the UI thread and binds the purchase
 * service. The login methods run an account or guest login, pack uuid, token, device id and guest
 * flag into JSON, turn it into a token string through MelleRelComImpl, and report to
 * CallBackListenerManager; the Mode2 variants first verify that token. pay chains init, login and
 * an order-id request according to the isinit and islogin flags. getInstance must run first
 * because it fills the static config fields, and act_ must be set by init, setActivity or pay
 * before any SDK call.
 */
package com.mellerel.forgta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.forgoogle.YzGooglePayowned;
import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.platform.IGetOrderIdCallBack;
import com.mellerel.framework.platform.IVerifyCallBack;
import com.mellerel.framework.platform.MelleRelComImpl;
import com.mellerel.framework.platform.MelleRelPlatformManager;
import com.mellerel.framework.platform.MelleRelPlatformTemplate;
import com.mellerel.framework.util.DeviceUtil;
import com.mellerel.framework.util.MelleRelLog;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.AccountLinkCallback;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.callback.GuestUpgradeCallback;
import com.elvano.sdk.gtarcade.callback.InitCallback;
import com.elvano.sdk.gtarcade.callback.LinkStatusCallback;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.module.exit.LogoutCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class GtaMellerelImpl extends MelleRelPlatformTemplate {
	private static final String TAG = "GTAMelleRelImpl";
	private static GtaMellerelImpl Impl = null;
	private Activity act_;
	/**
	 * Key of this adapter's section in SdkConfig, from which appid, appkey, orientation, sdk_id
	 * and channelid are read.
	 */
	private String jarname = "com.mellerel.forgta.GtaMellerelImpl";
	/**
	 * FLAG_INIT and FLAG_LOGIN share the value 1; the switches in init, login and pay compare
	 * statuses only against these constants.
	 */
	private final int FLAG_INIT = 1;
	private final int FLAG_LOGIN = 1;
	private final int FLAG_FAIL = -1;
	String osdk_conf_id;
	String payment_sdk_id;
	/**
	 * Set only by the SDK init completion; pay reads it to decide whether to run localInit first.
	 */
	private boolean isinit = false;
	/**
	 * Set on a successful login and cleared only on a successful logout.
	 */
	private boolean islogin = false;
	private boolean isguest = false;
	/**
	 * Set to 1 by login and fastLogin and to 2 by loginMode2 and fastLoginMode2.
	 */
	private int loginMode = 0;
	GameConfig gameConfig;
	/**
	 * Account type from the last successful login; it stays -1 until then, so getfbid answers "-1"
	 * before any login.
	 */
	private int mAuthLogin = -1; //登录账号类型。

	/**
	 * User id from the last successful login, returned by getfbid for account type 2.
	 */
	private String mUserid="";

	static CallBackListenerManager _callBackListenerManager = null;
	private static PlatformConfig _platformConfig = null;
	private static SdkConfig _sdkConfig = null;

	public interface LocalInitCallBack {
		void OnFinished(int status);
	}

	public interface LocalLoginCallBack {
		void onFinished(String result, int errCode, String username);
	}

	public interface LocalGuestUpgradeCallBack {

		public void onFinished(int status);

	}

	/**
	 * Each call refreshes the three static framework singletons, so any method reading
	 * _platformConfig, _sdkConfig or _callBackListenerManager throws NullPointerException unless
	 * getInstance ran at least once.
	 */
	public static GtaMellerelImpl getInstance() {
		if (Impl == null) {
			Impl = new GtaMellerelImpl();
		}
		_callBackListenerManager = CallBackListenerManager.getInstance();
		_platformConfig = PlatformConfig.getInstance();
		_sdkConfig = SdkConfig.getInstance();
		return Impl;
	}

	/**
	 * Config is read on the calling thread, but GameConfig is built and SdkManager initialized on
	 * the UI thread; callBack fires only from the SDK's InitCallback, while the purchase-service
	 * binding below runs right after posting and does not wait for init.
	 */
	private void localInit(final LocalInitCallBack callBack) {
		MelleRelLog.e(TAG, "localInit  on !!!!");
		osdk_conf_id = _platformConfig.getData("osdk_conf_id", "");
		payment_sdk_id = _sdkConfig.getMapByName(jarname).get("sdk_id");
		final String appKey = _sdkConfig.getMapByName(jarname).get("appkey");
		final String appid = _sdkConfig.getMapByName(jarname).get("appid");
		final String orientation = _sdkConfig.getMapByName(jarname).get("orientation");
		
		act_.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				gameConfig = new GameConfig();
				gameConfig.setAppId(appid);
				gameConfig.setAppKey(appKey);
				// Integer.valueOf throws NumberFormatException inside the UI runnable if
				// orientation is missing or non-numeric; "1" becomes 1.
				gameConfig.setOrientation(Integer.valueOf(orientation));
				// Completion of a guest upgrade, started through upGradeGuest, is reported to the
				// framework as success.
				gameConfig.setGuestUpgradeCallback(new GuestUpgradeCallback() {
					public void onCompleted() {
						CallBackListenerManager.getInstance()
							.callUpGradeGuestResult("GuestUpgrade Success", ErrorCode.SUCCESS);
					}
				});
				SdkManager.getInstance().init(act_, gameConfig, new InitCallback() {
					@Override
					public void onCompleted() {
						MelleRelLog.e(TAG, "init  onCompleted!!!!!!!");
						// isinit is set before the callback so that a pay call arriving afterwards
						// skips the init branch.
						isinit = true;
						callBack.OnFinished(FLAG_INIT);
					}
				});
			}
		});

        // Throwable is caught so that a missing purchase class or a failed bind is only logged and
        // init still completes.
        try 
        {
            MelleRelLog.e(TAG, "YzGooglePayThread" + "  in");
        	YzGooglePayowned.getInstece().setContext(act_);
            YzGooglePayowned.getInstece().getbindService(act_);
        }
        catch (Throwable t)
        {
        	MelleRelLog.e(TAG, "YzGooglePayowned  Exception"+t.getMessage());
        }
	}

	/**
	 * On failure the SDK error message is passed back as the result with FLAG_FAIL; on success the
	 * JSON built from the auth info is wrapped by generateTokenEx and passed back with FLAG_LOGIN
	 * and the uuid.
	 */
	private void localLogin(GameData gameData, final LocalLoginCallBack callback) {
		SdkManager.getInstance().login(act_, new LoginCallback() {

			@Override
			public void onFailed(int errorCode, String errorMessage) {
				callback.onFinished(errorMessage, FLAG_FAIL, "");
			}

			@Override
			public void onSuccess(AuthInfo authInfo) {
				mAuthLogin	=		authInfo.getAccountType();
				String uuid = authInfo.getUuid();
				String token = authInfo.getToken();
				mUserid= authInfo.getUserId();


				// Account type 0 is treated as guest; for example type 2 gives isguest false and
				// also makes getfbid return mUserid.
				isguest = authInfo.getAccountType() == 0;

				String jsonStr = assembleLoginPlatformParam(uuid, token, isguest);
				String loginJsonStr = MelleRelComImpl.generateTokenEx(jsonStr);
				islogin = true;
				callback.onFinished(loginJsonStr, FLAG_LOGIN, uuid);

			}
		});
	}

	/**
	 * Same flow as localLogin but uses the SDK guest login and wraps the JSON with generateToken
	 * instead of generateTokenEx.
	 */
	private void localfastLogin(GameData gameData,
			final LocalLoginCallBack callback) {

		MelleRelLog.e(TAG, "fastLogin");
		SdkManager.getInstance().guestLogin(act_, new LoginCallback() {

			@Override
			public void onFailed(int errorCode, String errorMessage) {
				callback.onFinished(errorMessage, FLAG_FAIL, "");
			}

			@Override
			public void onSuccess(AuthInfo authInfo) {

				mAuthLogin	=		authInfo.getAccountType();
				String uuid = authInfo.getUuid();
				String token = authInfo.getToken();
				mUserid= authInfo.getUserId();

				isguest = authInfo.getAccountType() == 0;
				String jsonStr = assembleLoginPlatformParam(uuid, token, isguest);
				String loginJsonStr = MelleRelComImpl.generateToken(jsonStr);

				islogin = true;
				callback.onFinished(loginJsonStr, FLAG_LOGIN, uuid);
			}
		});
	}

	/**
	 * Collects account, server and role from gameData with a timestamp, device id and sdk id and
	 * asks MelleRelComImpl for an order id; success goes to callGetOrderIdSuccessResult with that
	 * id, any other status goes to callPayResult with the backend status.
	 */
	private void localPay(int money, String productId, String productName,
			String productDesc, String pointRate, String pointName,
			String orderTitle, String customData, int channelId, final GameData gameData) {


		String usrId = gameData.getAccountId();

		String serverId = gameData.getServerId();

		String roleId = gameData.getRoleId();
		// Integer division yields whole seconds, sent as a string; 12345678 ms becomes "12345".
		long tm = System.currentTimeMillis() / 1000L;

		String deviceID = DeviceUtil.getDeviceID(act_);
		String paymentSdkId = _sdkConfig.getSdkIdByName(jarname);
		String channelID = _sdkConfig.getMapByName(jarname).get("channelid");

		MelleRelComImpl.getOrderId(money, usrId, paymentSdkId, serverId,
				channelId, deviceID, productId, productName, roleId, tm + "",
				customData, new IGetOrderIdCallBack() {

					@Override
					public void callBack(int status, String result,
							String orderId) {

						if (status == ErrorCode.SUCCESS) {
							_callBackListenerManager
									.callGetOrderIdSuccessResult(result, ErrorCode.SUCCESS,
											orderId);
							MelleRelLog.e(TAG, "pay orderid = = " + orderId);

						} else {
							_callBackListenerManager.callPayResult(result,
									status);
						}
					}
				});
	}

	public void applicationOnCreate(Context context) {

	}

	public void attachBaseContext(Context context) {

	}

	/**
	 * Posts the version-check result (success, code 102) to the UI thread; init calls it right
	 * after reporting init success.
	 */
	public void checkVersion() {
		MelleRelLog.e(TAG, "checkVersion");

		act_.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				_callBackListenerManager.callCheckVersionResult("", ErrorCode.SUCCESS, 102);
			}
		});
	}

	public void closeFloatWindow() {
		MelleRelLog.e(TAG, "closeFloatWindow");
	}
	
	

	public void enterCustomerService(GameData gameData) {
		MelleRelLog.e(TAG, "enterCustomerService");

		// Role and server names are copied into gameConfig before opening support, so this
		// requires localInit's UI runnable to have created gameConfig.
		gameConfig.setRoleName(gameData.getRoleName());
		gameConfig.setServerName(gameData.getServerName());
		SdkManager.getInstance().support(act_);
		
	}

	@Override
	public void enterPlatformCenter(GameData gameData) {

	}

	/**
	 * Reports the exit result with code 105 immediately, without calling the SDK.
	 */
	public void exit(GameData gameData) {
		MelleRelLog.e(TAG, "exit");
		_callBackListenerManager.callExitGameResult("", 105);
	}

	/**
	 * Guest login reported straight to the framework; any failure maps to -3007.
	 */
	public void fastLogin(GameData gameData) {
		loginMode = 1;
		localfastLogin(gameData, new LocalLoginCallBack() {

			@Override
			public void onFinished(String result, int status, String username) {

				switch (status) {
				case FLAG_LOGIN:

					_callBackListenerManager.callLoginResult(result, ErrorCode.SUCCESS);
					break;

				default:
					_callBackListenerManager.callLoginResult(result, -3007);
					break;
				}

			}
		});

	}

	/**
	 * After a guest login the token is checked with loginVerify before reporting: a verify failure
	 * gives -3001 and a failed guest login gives -3007.
	 */
	public void fastLoginMode2(GameData gameData) {
		loginMode = 2;
		localfastLogin(gameData, new LocalLoginCallBack() {
			@Override
			public void onFinished(final String result, int status, String username) {
				
				switch (status) {
				case FLAG_LOGIN:
					MelleRelComImpl.loginVerify("", result,new IVerifyCallBack() {
							
							@Override
							public void callBack(int status, String verifyResult) 
							{
								MelleRelLog.e("", "json result :status="+status+", result="+verifyResult);
								if(status!=ErrorCode.SUCCESS)
								{
									CallBackListenerManager.getInstance()
											.callLoginResult(verifyResult,-3001);
								} else {
									CallBackListenerManager.getInstance().callLoginResult(verifyResult, ErrorCode.SUCCESS);
								}
							};
						});
					break;
				default:
					_callBackListenerManager.callLoginResult(result, -3007);
					break;
				}
				
			}
		});
	}

	/**
	 * Fixed logout type 115 returned to the framework.
	 */
	public int getLogoutType() {
		return 115;
	}

	/**
	 * The capability queries below return fixed answers: customer service and fast login are
	 * offered, float window, forum and platform center are not.
	 */
	public boolean hasCustomerService() {
		MelleRelLog.e(TAG, "hasCustomerService");
		return true;
	}

	public boolean hasFastLogin() {
		MelleRelLog.e(TAG, "GTA hasFastLogin");
		return true;
	}

	public boolean hasFloatWindow() {
		MelleRelLog.e(TAG, "hasFloatWindow");
		return false;
	}

	public boolean hasForum() {
		MelleRelLog.e(TAG, "hasForum");
		return false;
	}

	public boolean hasPlatformCenter() {
		MelleRelLog.e(TAG, "hasPlatformCenter");
		return false;
	}

	/**
	 * Stores the activity, then starts localInit; on FLAG_INIT the init result is reported before
	 * checkVersion, so the framework sees init success ahead of the version result.
	 */
	public void init(Activity activity) {
		act_ = activity;
		localInit(new LocalInitCallBack() {
			@Override
			public void OnFinished(int status) {

				switch (status) {
				case FLAG_INIT:
					_callBackListenerManager.callPlatformInitResult("", ErrorCode.SUCCESS);
					MelleRelLog.e(TAG, "call gta init OnFinished SUCCESS!");
					checkVersion();
					break;
				default:
					MelleRelLog.e(TAG, "call gta init  INIT_FAILED!!!");
					_callBackListenerManager.callPlatformInitResult("", -3006);
					break;
				}

			}
		});

		MelleRelLog.e(TAG, "call gta init!!!!!!!");
	}

	/**
	 * Boxed guest flag from the last login; false before any login.
	 */
	public Boolean isGuest() {
		return isguest;
	}

	/**
	 * Account login reported directly; any failure maps to -3001.
	 */
	public void login(GameData gameData) {
		loginMode = 1;
		localLogin(gameData, new LocalLoginCallBack() {
			@Override
			public void onFinished(String result, int status, String username) {
				switch (status) {
				case FLAG_LOGIN:

					_callBackListenerManager.callLoginResult(result, ErrorCode.SUCCESS);
					break;

				default:
					_callBackListenerManager.callLoginResult(result, -3001);
					break;
				}
			}
		});

	}

	/**
	 * Same verify step as fastLoginMode2 but starting from the account login, with -3001 for both
	 * login and verify failures.
	 */
	public void loginMode2(GameData gameData) {
		loginMode = 2;
		localLogin(gameData, new LocalLoginCallBack() {
			@Override
			public void onFinished(final String result, int status, String username) {
				
				switch (status) {
				case FLAG_LOGIN:
					MelleRelComImpl.loginVerify("", result,new IVerifyCallBack() {
							
							@Override
							public void callBack(int status, String verifyResult) 
							{
								MelleRelLog.e("", "json result :status="+status+", result="+verifyResult);
								if(status!=ErrorCode.SUCCESS)
								{
									CallBackListenerManager.getInstance()
											.callLoginResult(verifyResult,-3001);
								} else {
									CallBackListenerManager.getInstance().callLoginResult(verifyResult, ErrorCode.SUCCESS);
								}
							};
						});
					break;
				default:
					_callBackListenerManager.callLoginResult(result, -3001);
					break;
				}
				
			}
		});
	}

	public void logout(GameData gameData) {
		MelleRelLog.e(TAG, "logout");
		// islogin is cleared only on success; a failed logout reports -3008 in both code positions
		// and leaves the login state as it was.
		SdkManager.getInstance().logout(act_, new LogoutCallback() {
			@Override
			public void onFailed(int errorCode, String errorMessage) {
				_callBackListenerManager.callLogoutResult("", -3008, -3008);
			}

			@Override
			public void onSuccess() {
				_callBackListenerManager.callLogoutResult("", ErrorCode.SUCCESS, 108);
				islogin = false;
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent,
			GameData gameData) {

	}

	public void onConfigurationChanged(Configuration configuration) {

	}

	public void onCreatRole(GameData gameData) {
		MelleRelLog.e(TAG, "onCreatRole");
	}

	/**
	 * Unbinds only when the purchase service is bound; every error is swallowed so teardown
	 * continues.
	 */
	public void onDestroy() {
		MelleRelLog.e(TAG, "onDestroy");
		try 
		{
			if(YzGooglePayowned.getInstece().getmService()!=null)
				act_.unbindService(YzGooglePayowned.getInstece().getmServiceConn());
		}
		catch(Throwable t)
		{
			
		}

	}

	/**
	 * When the purchase service is bound, passes account, server, role and device id to
	 * ownedItems; errors are only logged.
	 */
	public void onEnterGame(GameData gameData) {
		MelleRelLog.e(TAG, "onEnterGame");
		
	       try 
	       {
	            MelleRelLog.e(TAG, "YzGooglePayThread" + "  in");

	            YzGooglePayowned.getInstece().setContext(act_);
	            if(YzGooglePayowned.getInstece().getmService()!=null)
	               YzGooglePayowned.getInstece().ownedItems(gameData.getAccountId(), gameData.getServerId(), "", "0", DeviceUtil.getDeviceID(act_), gameData.getRoleId(), "", "", "1");
	        }
	        catch (Throwable t)
	        {
	        	MelleRelLog.e(TAG, "YzGooglePayThread" + "  Exception" + t.getMessage());
	        }

	}

	public void onEnterLoginView() {

	}

	public void onExitGame(GameData gameData) {
		MelleRelLog.e(TAG, "onExitGame");
	}

	public void onGameCheckVersionBegin() {

	}

	public void onGameCheckVersionEnd(boolean success) {

	}

	public void onGameInitEnd() {

	}

	public void onLevelUp(GameData gameData) {
		MelleRelLog.e(TAG, "onLevelUp");
	}

	public void onNewIntent(Intent intent) {

	}

	public void onOpenMainPage(GameData gameData) {

	}

	public void onPauseGame(GameData gameData) {
		MelleRelLog.e(TAG, "onPauseGame");

	}

	public void onResumeGame(GameData gameData) {
		MelleRelLog.e(TAG, "onResumeGame");
	}

	public void onSaveInstanceState(Bundle bundle) {

	}

	public void onStartGame(GameData gameData) {

	}

	public void onStopGame(GameData gameData) {

	}

	public void openFloatWindow(int x, int y, GameData gameData) {
		MelleRelLog.e(TAG, "openFloatWindow");
	}

	public void openForum(GameData gameData) {
		MelleRelLog.e(TAG, "openForum");
	}

	/**
	 * Three paths: without init it sets act_, runs localInit, then localLogin, then localPay
	 * (login failure -3003, init failure -3004); initialized but logged out it logs in then pays
	 * (-3011 on failure); otherwise it pays directly.
	 */
	public void pay(final int amount, final String productId,
			final String productName, final String productDesc,
			final String pointRate, final String pointName,
			final String orderTitle, final String customData, final int channelId,
			final GameData gameData) {
		MelleRelLog.e(TAG, "pay begin");
		if (!isinit) {

			// act_ is taken from MelleRelPlatformManager because pay can run before init or
			// setActivity has stored an activity.
			act_ = MelleRelPlatformManager.getInstance().getActivity();
			// This path does not report a platform init result or run checkVersion, unlike init.
			localInit(new LocalInitCallBack() {
				@Override
				public void OnFinished(int status) {
					switch (status) {
					case FLAG_INIT:
						// 开始登录
						localLogin(gameData, new LocalLoginCallBack() {
							@Override
							public void onFinished(String result, int errCode,
									String username) {

								switch (errCode) {
								case FLAG_LOGIN:
									localPay(amount, productId, productName,
											productDesc, pointRate,
											pointName, orderTitle, customData, channelId,
											gameData);
									break;

								default:
									_callBackListenerManager.callPayResult(
											"pay in login error", -3003);
									break;
								}

							}
						});

						break;

					default:
						_callBackListenerManager.callPayResult(
								"pay in login error", -3004);
						break;
					}

				}
			});
		} else
		// 如果没登陆,未登录那么进行登录。
		if (!islogin) {
			localLogin(gameData, new LocalLoginCallBack() {
				@Override
				public void onFinished(String result, int errCode,
						String username) {
					switch (errCode) {
					case FLAG_LOGIN:
						localPay(amount, productId, productName, productDesc,
								pointRate, pointName, orderTitle, customData, channelId,
								gameData);
						break;

					default:
						_callBackListenerManager.callPayResult(
								"pay in login error", -3011);
						break;
					}

				}
			});

		} else
		// 已经登陆情况下，支付。
		if (isinit && islogin) {
			// Reached only when both flags are set, since the two branches above cover the other
			// cases.
			localPay(amount, productId, productName, productDesc, pointRate,
					pointName, orderTitle, customData, channelId, gameData);
		}
	}

	/**
	 * Replaces the activity used by every later SDK call, bind and UI post.
	 */
	public void setActivity(Activity activity) {
		MelleRelLog.e(TAG, "setActivity");
		act_ = activity;
	}

	public void upGradeGuest() {
		// The outcome arrives through the GuestUpgradeCallback registered in localInit, not
		// through this call.
		SdkManager.getInstance().guestUpgrade(act_);
	}

	/**
	 * Dispatches on functionName: accountLink, queryLinkStatus and getfbid each answer through
	 * callOtherFunctionResult; any other name gets no callback.
	 */
	@Override
	public void callOtherFunction(final String functionName, final String functionParam) {
		// 绑定第三方账号, 关联功能接入 调用SdkManager.getInstance().accountLink(...)
		if (functionName.equals("accountLink")) {
			MelleRelLog.e(TAG, "in the :" + functionName);
			// The first parse only validates: "abc" reports an error with -3006 and returns, while
			// "3" passes 3 to accountLink.
			try{
				Integer.parseInt(functionParam);
			}catch(Exception e){
				CallBackListenerManager.getInstance().callOtherFunctionResult(functionName,
						"error:"+e.getMessage(), -3006);
				return;
			}
			SdkManager.getInstance().accountLink(act_, Integer.parseInt(functionParam), new AccountLinkCallback() {
				@Override
				public void onFailed(int errorCode, String eorrMsg) {
					CallBackListenerManager.getInstance().callOtherFunctionResult(functionName,
							"error：" + errorCode+":"+eorrMsg, -3006);
				}
				@Override
				public void onSuccess() {
					CallBackListenerManager.getInstance().callOtherFunctionResult(functionName,
							functionParam, ErrorCode.SUCCESS);
				}
				});
		}// 关联状态查询 调用SdkManager.getInstance().queryLinkStatus(...)
		else if (functionName.equals("queryLinkStatus")) {

			// "true" queries with the activity, any other value, including empty, uses the
			// application context; a null functionParam throws NullPointerException here.
			Context context = functionParam.equals("true") ? act_ : act_.getApplicationContext();
			MelleRelLog.e(TAG, "in the :" + functionName);
			SdkManager.getInstance().queryLinkStatus(context,new LinkStatusCallback (){
				@Override
				public void onFailed(int errorCode, String errorMessage) {
					CallBackListenerManager.getInstance().callOtherFunctionResult(functionName,
							"error：" + errorCode+":"+errorMessage, -3006);
				}
				@Override
				public void onSuccess(String result) {
					CallBackListenerManager.getInstance().callOtherFunctionResult(functionName,
							result, ErrorCode.SUCCESS);
				}
				});
		}
		else if(functionName.equals("getfbid"))
		{
			// 账号类型 2 为 fb 登陆

			MelleRelLog.e(TAG, "in the :" + functionName);
			// Only account type 2 returns the stored user id with success; every other type,
			// including -1 before login, returns "-1" with status -1.
			if( mAuthLogin == 2 )
			{
				CallBackListenerManager.getInstance().callOtherFunctionResult(functionName,
						mUserid, ErrorCode.SUCCESS);
			}else{
				CallBackListenerManager.getInstance().callOtherFunctionResult(functionName,
						"-1", -1);
			}


		}
	}

	/**
	 * 组装登录时传递的参数
	 */
	public String assembleLoginPlatformParam(String account,String token,boolean isGuest) {
		// Null token or account become empty strings; ("u1", null, true) yields token "", account
		// "u1", the device id and isguest true. On JSONException the object built so far is still
		// returned.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("token", token == null ? "" : token);
			jsonObj.put("account", account == null ? "" : account);
			jsonObj.put("deviceId", DeviceUtil.getDeviceID(act_));
			jsonObj.put("isguest", isGuest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MelleRelLog.e("ComSdkUtil", jsonObj.toString());
		return jsonObj.toString();
	}
}
