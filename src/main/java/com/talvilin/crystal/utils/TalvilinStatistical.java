/*
 * Takes game events sent as semicolon-separated text and forwards some of them to AppsFlyer,
 * Google AdWords conversion tracking and a Facebook event logger, keeping the latest account,
 * server and role details in one shared instance. onCreate starts AppsFlyer, InMobi and Tapjoy and
 * reports a launch conversion, while the other lifecycle hooks only log. statistical reads the
 * leading type code on the caller's thread, then queues the rest on one background worker, where a
 * switch on that code checks the field count, copies fields into the stored details and fires the
 * matching tracking events. A Logout message empties the stored details through clear.
 */
package com.talvilin.crystal.utils;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.inmobi.commons.InMobi;
import com.talvilin.crystal.configuration.TalviLinConfig;
import com.talvilin.crystal.en.supersdl.TalviLinActivity;
import com.talvilin.crystal.facebook.TalvilinFacebookAD;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;

import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TalvilinStatistical {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static TalvilinStatistical instance = null;
	/**
	 * One thread runs every queued message, so events are handled in order and never overlap each
	 * other.
	 */
	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
	
	//常量数据
	public final byte  Statistical_LaunchGame = 0;
	/**
	 * Type codes matched against the first field of a message; being final bytes set from
	 * constants, they serve as switch case labels, and any other code falls through the switch
	 * with nothing done.
	 */
	public final byte  Statistical_AssetsDowload = 1;
	public final byte  Statistical_AssetsAnalytical = 2;
	public final byte  Statistical_LoginScreen = 3;
	public final byte  Statistical_EnterGame = 4;
	public final byte  Statistical_CreationRoleScreen = 5;
	public final byte  Statistical_NoviceLevelStart = 6;
	public final byte  Statistical_NoviceLevelEnd = 7;
	public final byte  Statistical_EnterMainLevel = 8;
	public final byte  Statistical_RoleLevelUp = 9;
	public final byte  Statistical_PrepaidScreen = 10;
	public final byte  Statistical_PaySucceed = 11;
	public final byte  Statistical_Logout = 12;
	
	
	public final byte  Statistical_GetLoginReward = 13;//领取登录奖励
	public final byte  Statistical_GetPurchaseReward = 14;//领取充值奖励
	public final byte  Statistical_LoginSucceed = 15;  //登入成功
	public final byte  Statistical_CreationRoleSucceed = 16;  //创建新手完成
	
	
	
	
	
	//环境数据
	private String m_GameAccount;
	/**
	 * Details from the latest accepted message, all empty strings until a message fills them and
	 * again after clear.
	 */
	private String m_GamePlatoremID;
	private String m_GameServerID;
	private String m_GameServerName;
	private String m_GameRoleID;
	private String m_GameRoleName;
	private String m_GameRoleLevel;
	private String m_GamePartName;
	private String m_GameBalance;
	private String m_GameVip;
	private boolean m_isRegisterRole;

	
	/**
	 * Starts with every detail empty, so reads before any message see "" rather than null.
	 */
	private TalvilinStatistical(){
		m_GameAccount = "";
		m_GamePlatoremID = "";
		m_GameServerID = "";
		m_GameServerName = "";
		m_GameRoleID = "";
		m_GameRoleName = "";
		m_GameRoleLevel = "";
		m_GamePartName = "";
		m_GameBalance = "";
		m_GameVip = "";
		m_isRegisterRole = false;
		clear();
	}
	
	/**
	 * Lazily builds the single instance; every caller shares the same stored details.
	 */
	public static TalvilinStatistical getInstance(){
		if(instance == null){
			instance = new TalvilinStatistical();
		}
		return instance;
	}
	
	/**
	 * Resets all ten string details to empty; used by the constructor and by the Logout message.
	 */
	public void clear(){
		m_GameAccount = "";
		m_GamePlatoremID = "";
		m_GameServerID = "";
		m_GameServerName = "";
		m_GameRoleID = "";
		m_GameRoleName = "";
		m_GameRoleLevel = "";
		m_GamePartName = "";
		m_GameBalance = "";
		m_GameVip = "";
	}
	
	
	
	/** statistical Function **/
	public void onCreate(Bundle savedInstanceState){

		//AppsFlyer
		AppsFlyerLib.setDeviceTrackingDisabled(false);
		// AppsFlyer options and key are set before sendTracking, which reports the launch with the
		// main activity.
		AppsFlyerLib.setUseHTTPFalback(false);
		AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_KEY");
		AppsFlyerLib.sendTracking(TalviLinActivity.getInstance());
		// Queues type 0 (LaunchGame), which is logged but has no tracking action in the switch.
		statistical("0");
		//Inmobi
		InMobi.initialize(TalviLinActivity.getInstance(), "YOUR_INMOBI_APP_ID");
		//Tapjoy
		Hashtable<String, String> connectFlags = new Hashtable<String, String>(); 
		// The Tapjoy connect request is made with logging turned on.
		connectFlags.put("enable_logging", "true"); 
		// Both connection callbacks are empty, so success or failure of the Tapjoy connection
		// changes nothing here.
		TapjoyConnect.requestTapjoyConnect(TalviLinActivity.getInstance(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY", connectFlags, new TapjoyConnectNotifier(){
			@Override
			public void connectFail() {
			}

			@Override
			public void connectSuccess() {
			}
		});
		
		
		// Reports the launch conversion with a value of "0.00", using the application context.
		AdWordsConversionReporter.reportWithConversionId(TalviLinActivity.getInstance().getApplicationContext().getApplicationContext(),
		                                    "YOUR_ADWORDS_CONVERSION_ID", 
		                                    "YOUR_ADWORDS_LABEL_LAUNCH", 
		                                    "0.00", 
		                                    true);
		
		
	}
	/**
	 * These lifecycle hooks only write a log line and keep no state.
	 */
	public void onDestroy(){
		TalviLinUtils.getInstance().printf("TalvilinStatistical  onDestroy");
	}
	public void onPause(){
		TalviLinUtils.getInstance().printf("TalvilinStatistical  onPause");
	}
	public void onRestart(){
		TalviLinUtils.getInstance().printf("TalvilinStatistical  onRestart");
	}
	public void onResume(){
		TalviLinUtils.getInstance().printf("TalvilinStatistical  onResume");
	}
	public void onStart(){
		TalviLinUtils.getInstance().printf("TalvilinStatistical  onStart");
	}
	public void onStop(){
		TalviLinUtils.getInstance().printf("TalvilinStatistical  onStop");
	}
	
	/** msg = statistical Type;param1;param2;...;... **/
	public void statistical(String msg){
		// Null or empty input is logged and dropped before anything is queued.
		if(msg == null || msg.length() < 1){
			TalviLinUtils.getInstance().DebugErrorLog("TalvilinStatistical statistical(msg) msg is null");
			return;
		}
		TalviLinUtils.getInstance().printf("TalvilinStatistical statisticalMSG = " +msg);
		
		String[] statisticalArray;
		// One trailing ';' ends the message, as in the formats below; the limit -1 keeps empty
		// fields, so "4;...;0;;" gives 10 parts with an empty VIP.
		statisticalArray = (msg.endsWith(";") ? msg.substring(0, msg.length() - 1) : msg).split(";", -1);
		// The type is parsed on the caller's thread, so a non-numeric first field such as "x;1"
		// throws NumberFormatException there and nothing is queued.
		final int statisticalType = Integer.parseInt(statisticalArray[0]);
		// Messages are handled off the caller's thread, one at a time in the order they were sent.
		WORKER.execute(new Runnable(){
			// Runs later on the worker thread; the stored details are only written here and by
			// clear.
			public void run(){
				switch(statisticalType){
				//--------------- LaunchGame ---------------
				case Statistical_LaunchGame:{
					//Buffer[?][?]格式为: statisticalType; 
					//----------------------------------------
					break;
				}
				//--------------- AssetsDowload ---------------
				case Statistical_AssetsDowload:{
					//Buffer[?][?]格式为: statisticalType; 
					//----------------------------------------
					break;
				}
				//--------------- AssetsAnalytical ---------------
				case Statistical_AssetsAnalytical:{
					//Buffer[?][?]格式为: statisticalType; 
					//----------------------------------------
					break;
				}
				//--------------- LoginScreen ---------------
				case Statistical_LoginScreen:{
					//Buffer[?][?]格式为: statisticalType; 
					//----------------------------------------
					break;
				}
				//--------------- EnterGame ---------------
				case Statistical_EnterGame:{
					//Buffer[?][?]格式为: statisticalType;gameAccount;gameServerID;gameServerName;gameRoleID;gameRoleName;gameRoleLevel;partName;balance;vip;
					//----------------------------------------
					if(statisticalArray.length  != 10){
						// A wrong field count is logged and the stored details are left unchanged.
						TalviLinUtils.getInstance().DebugErrorLog("TalvilinStatistical statistical(msg) Statistical_EnterGame msg length != 10");
						break;
					}
					// For "4;acc;s1;North;r9;Ann;12;p;100;0" the ten parts fill account acc,
					// server s1, role r9 at level 12, balance 100 and VIP 0.
					m_GameAccount = statisticalArray[1];
					m_GameServerID = statisticalArray[2];
					m_GameServerName = statisticalArray[3];
					m_GameRoleID = statisticalArray[4];
					m_GameRoleName = statisticalArray[5];
					m_GameRoleLevel = statisticalArray[6];
					m_GamePartName = statisticalArray[7];
					m_GameBalance = statisticalArray[8];
					m_GameVip = statisticalArray[9];
					break;
				}
				//--------------- CreationRoleScreen ---------------
				case Statistical_CreationRoleScreen:{
					//Buffer[?][?]格式为: statisticalType;gameAccount;gameServerID;gameServerName;
					//----------------------------------------
					if(statisticalArray.length  != 4){
						// Needs exactly four parts, such as "5;acc;s1;North".
						TalviLinUtils.getInstance().DebugErrorLog("TalvilinStatistical statistical(msg) Statistical_CreationRoleScreen msg length != 4");
						break;
					}
					m_GameAccount = statisticalArray[1];
					m_GameServerID = statisticalArray[2];
					m_GameServerName = statisticalArray[3];
					break;
				}
				//--------------- NoviceLevelStart ---------------
				case Statistical_NoviceLevelStart:{
					//Buffer[?][?]格式为: statisticalType;gameAccount;gameServerID;gameServerName;gameRoleID;gameRoleName;
					//----------------------------------------
					if(statisticalArray.length  != 6){
						TalviLinUtils.getInstance().DebugErrorLog("TalvilinStatistical statistical(msg) Statistical_NoviceLevelStart msg length != 6");
						break;
					}
					// Stores the role identity, then reports a "createrole" event to AppsFlyer
					// with TalviLinConfig.Game_MelleRelUserID and a create-role conversion to
					// AdWords.
					m_GameAccount = statisticalArray[1];
					m_GameServerID = statisticalArray[2];
					m_GameServerName = statisticalArray[3];
					m_GameRoleID = statisticalArray[4];
					m_GameRoleName = statisticalArray[5];
					
					//AppsFlyer
					AppsFlyerLib.sendTrackingWithEvent(TalviLinActivity.getInstance(),
							"createrole",
							TalviLinConfig.Game_MelleRelUserID);
					
					///////////////////////////////////////////////////////////////////////////////
					//--------------- Google AppROI ---------------
					AdWordsConversionReporter.reportWithConversionId(TalviLinActivity.getInstance().getApplicationContext(),
		                    "YOUR_ADWORDS_CONVERSION_ID", 
		                    "YOUR_ADWORDS_LABEL_CREATEROLE", 
		                    "0.00", 
		                    true);
					break;
				}
				//--------------- NoviceLevelEnd ---------------
				case Statistical_NoviceLevelEnd:{
					//Buffer[?][?]格式为: statisticalType;gameAccount;gameServerID;gameServerName;gameRoleID;gameRoleName;
					//----------------------------------------
					if(statisticalArray.length  != 6){
						// Same six-part layout as NoviceLevelStart, but it only updates the stored
						// details and sends no events.
						TalviLinUtils.getInstance().DebugErrorLog("TalvilinStatistical statistical(msg) Statistical_NoviceLevelEnd msg length != 6");
						break;
					}
					m_GameAccount = statisticalArray[1];
					m_GameServerID = statisticalArray[2];
					m_GameServerName = statisticalArray[3];
					m_GameRoleID = statisticalArray[4];
					m_GameRoleName = statisticalArray[5];
					break;
				}
				//--------------- EnterMainLevel ---------------
				case Statistical_EnterMainLevel:{
					//Buffer[?][?]格式为: statisticalType; 
					//----------------------------------------
					
					
					
					break;
				}
				//--------------- RoleLevelUp ---------------
				case Statistical_RoleLevelUp:{
					//Buffer[?][?]格式为: statisticalType;gameAccount;gameServerID;gameServerName;gameRoleID;gameRoleName;gameRoleLevel;
					//----------------------------------------
					if(statisticalArray.length  != 7){
						// Needs exactly seven parts, ending with the new level as text.
						TalviLinUtils.getInstance().DebugErrorLog("TalvilinStatistical statistical(msg) Statistical_RoleLevelUp msg length != 7");
						break;
					}
					m_GameAccount = statisticalArray[1];
					m_GameServerID = statisticalArray[2];
					m_GameServerName = statisticalArray[3];
					m_GameRoleID = statisticalArray[4];
					m_GameRoleName = statisticalArray[5];
					// The level string is sent as the AppsFlyer "levelup" value and then compared
					// as text, so "8" matches but "08" does not.
					m_GameRoleLevel = statisticalArray[6];
					
					//AppsFlyer
					AppsFlyerLib.sendTrackingWithEvent(TalviLinActivity.getInstance(),
							"levelup",
							m_GameRoleLevel);
					
					
					///////////////////////////////////////////////////////////////////////////////
					//--------------- Google AppROI ---------------
					if (m_GameRoleLevel.equals("8"))
					{
						// The AdWords level conversion is reported only when the level is exactly
						// "8".
						AdWordsConversionReporter.reportWithConversionId(TalviLinActivity.getInstance().getApplicationContext(),
			                    "YOUR_ADWORDS_CONVERSION_ID", 
			                    "YOUR_ADWORDS_LABEL_LEVEL8", 
			                    "0.00", 
			                    true);
					}
					
					//--------------- Google AppROI ---------------
					
					///////////////////////////////////////////////////////////////////////////////
					//--------------- Facebook---------------
					if (m_GameRoleLevel.equals("35"))
					{
						// Facebook gets a named event only at levels "35" and "45"; other levels
						// send nothing there.
						TalvilinFacebookAD.getInstance().getLogger().logEvent("level35");
					}
					if (m_GameRoleLevel.equals("45"))
					{
						TalvilinFacebookAD.getInstance().getLogger().logEvent("level45");
					}
					break;
				}
				//--------------- PrepaidScreen ---------------
				case Statistical_PrepaidScreen:{
					//Buffer[?][?]格式为: statisticalType; 
					//----------------------------------------
					break;
				}
				//--------------- PaySucceed ---------------
				case Statistical_PaySucceed:{
					//Buffer[?][?]格式为: statisticalType;
					//----------------------------------------
					break;
				}
				//--------------- Logout ---------------
				case Statistical_Logout:{
					//Buffer[?][?]格式为: statisticalType; 
					//----------------------------------------
					clear();
					// Logout empties all stored details, so later messages start from blank
					// fields.
					break;
				}
				
				//--------------- Statistical_GetLoginReward ---------------
				case Statistical_GetLoginReward:{
						//Buffer[?][?]格式为: statisticalType; 
						//----------------------------------------
						//--------------- Facebook---------------
						TalvilinFacebookAD.getInstance().getLogger().logEvent("GetSevenDayloginReward");
						// Sends a fixed Facebook event; any extra fields in the message are
						// ignored.
						break;
					}
				//--------------- Statistical_GetPurchaseReward ---------------
				case Statistical_GetPurchaseReward:{
						//Buffer[?][?]格式为: statisticalType; 
						//----------------------------------------
						//--------------- Facebook---------------
						TalvilinFacebookAD.getInstance().getLogger().logEvent("GetPurchaseAtFirstTimeReward");
						break;
					}
				//--------------- Statistical_LoginSucceed ---------------
				case Statistical_LoginSucceed:{
						//Buffer[?][?]格式为: statisticalType;gameAccount;gamePlatformID;gameServerID;
						//----------------------------------------
						if(statisticalArray.length  < 4){
							// At least four parts are accepted, so "15;acc;plat;s1" passes and any
							// further fields are ignored.
							TalviLinUtils.getInstance().DebugErrorLog("TalvilinStatistical statistical(msg) Statistical_LoginSucceed msg length != 5");
							break;
						}
						m_GameAccount = statisticalArray[1];
						m_GamePlatoremID = statisticalArray[2];
						m_GameServerID = statisticalArray[3];
						// A login message carries no server name, so the old one is emptied rather
						// than kept from an earlier server.
						m_GameServerName = "";
						
						
						//AppsFlyer
						AppsFlyerLib.sendTrackingWithEvent(TalviLinActivity.getInstance(),
								"Login",
								"");

						
						
						///////////////////////////////////////////////////////////////////////////////
						//--------------- Google AppROI ---------------
						AdWordsConversionReporter.reportWithConversionId(TalviLinActivity.getInstance().getApplicationContext(),
			                    "YOUR_ADWORDS_CONVERSION_ID", 
			                    "YOUR_ADWORDS_LABEL_LOGIN", 
			                    "0.00", 
			                    true);
						//--------------- Google AppROI ---------------
						break;
					}
				
				}
			}
		});
	}
}
