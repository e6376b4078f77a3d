/*
 * Stores a Google Play purchase record in SharedPreferences, keyed by its purchase token.
 * LoadMessage reads the purchase and order fields from an Intent, wraps the purchase data and
 * signature into an encoded receipt, flattens everything with simpleMapToJsonStr, and hands the
 * result to putPayLoadShared. After each store, putPayLoadShared gives the context to
 * YzGooglePayThread and starts a LoadtoThread task. hasPreferencesEmpty and deletePayLoad let
 * callers check for and drop stored entries, and getData parses the text that simpleMapToJsonStr
 * writes back into a map. One lazily created instance is shared through getInstece.
 */
package com.mellerel.forgoogle;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mellerel.framework.platform.MelleRelPlatformManager;
import com.mellerel.framework.util.StringUtil;
import com.mellerel.framework.util.MelleRelLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YzPayLoad {
	private static YzPayLoad myzLoad = null;
	/**
	 * Evaluated once when the class loads, so MelleRelPlatformManager must already hold an
	 * activity; every method here uses this one preferences file.
	 */
	public static final String PREFERENCES_NAME = "YzGooglePayServer_"+"com.MelleRel.googleplay"
		                                      +MelleRelPlatformManager.getInstance().getActivity().getPackageName();
	
	private YzPayLoad() {
		
		 
	}
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static YzPayLoad getInstece(){
  		if(myzLoad == null){
  			myzLoad = new YzPayLoad();
  		}
  		return myzLoad;
  	}
	
	/**
	 * Extras are read by fixed key names; a missing extra becomes null and is later written as the
	 * text null by String.valueOf in simpleMapToJsonStr.
	 */
	public   void LoadMessage(Context context,Intent intent) {
		
 		String dataSignature = intent.getStringExtra("dataSignature");					//1.dataSignature签名
		String purchaseData = intent.getStringExtra("purchaseData");					//2.purchaseData交易密文
		String purchaseToken = intent.getStringExtra("purchaseToken");					//3.purchaseToken
		
		String islose = intent.getStringExtra("islose");								//4.	is_lose:0 正常丢单   1重复丢单
		String orderId = intent.getStringExtra("order_id");								//5.	order_id: 外部orderId
		String userId = intent.getStringExtra("user_id");								//6.	user_id: 外部userId
		String osdkConfId = intent.getStringExtra("osdk_conf_id");						//7.	osdk_conf_id:   应用在osdk ID
		String payment_sdk_id = intent.getStringExtra("payment_sdk_id");				//8.	payment_sdk_id:    支付插件SDK ID
		String serverId = intent.getStringExtra("server_id");							//9.	server_id: 游戏服ID
		String channelId = intent.getStringExtra("channel_id");							//10.	channel_id: 上一级渠道id
		String amount = intent.getStringExtra("amount");								//11.	amount: 单位为分的支付金额
		String device_id = intent.getStringExtra("device_id");							//12.device_id: 设备id
		String product_id = intent.getStringExtra("product_id");						//13.	product_id: 支付商品编号
		String product_name = intent.getStringExtra("product_name");					//14.	product_name: 支付商品名称
		String game_role_id = intent.getStringExtra("game_role_id");					//15.	game_role_id: 游戏玩家ID
		String transaction_id = intent.getStringExtra("transaction_id");				//16.	transaction_id: google 平台外部交易号
		String custom_data = intent.getStringExtra("custom_data");						//17.	custom_data: 自定义数据
		
		String loginParam = "";
		try {
			MelleRelLog.e("YzGooglePlayActivity", "dataSignature "+" to loginParam ");
			JSONObject josArray = new JSONObject();
			josArray.put("data", purchaseData);
			josArray.put("sign", dataSignature);
			MelleRelLog.e("YzGooglePlayActivity", "josArray "+" to loginParam ");
			// The receipt is the JSON object with data and sign passed through
			// StringUtil.toBase64fromString, so the signature travels together with the purchase
			// data.
			String receipt = StringUtil.toBase64fromString(josArray.toString());
			MelleRelLog.e("YzGooglePlayActivity", "receipt "+" to loginParam ");
			Map<String,String> map = new HashMap<String,String>(); 
			map.put("is_lose", islose);        			 		// is_lose: 是否重复丢单
			map.put("order_id", orderId);  						// order_id: 外部orderId
			map.put("user_id", userId);   						// user_id: 外部userId
			map.put("osdk_conf_id", osdkConfId);  				// osdk_conf_id:   应用在osdk ID
			map.put("payment_sdk_id", payment_sdk_id); 			// payment_sdk_id:    支付插件SDK ID
			map.put("server_id", serverId); 					// server_id: 游戏服ID
			map.put("channel_id", channelId);  					// channel_id: 上一级渠道id
			map.put("amount", amount);  						// amount: 单位为分的支付金额
			map.put("device_id", device_id);  					// device_id: 设备id
			// version and is_sandbox are fixed here rather than taken from the intent.
			map.put("version", "1.0"); 							// version: SDK版本号
			map.put("product_id", product_id);  				// product_id: 支付商品编号
			map.put("product_name", product_name); 				// product_name: 支付商品名称
			map.put("game_role_id", game_role_id); 				// game_role_id: 游戏玩家ID
			map.put("transaction_id", transaction_id);			// transaction_id: google 平台外部交易号
			map.put("is_sandbox", "0"); 						// 是否沙盒支付， 0 正常支付， 1 为沙盒支付
			map.put("custom_data", custom_data);
			map.put("receipt", receipt); 						// receipt: 交易票据
			loginParam = simpleMapToJsonStr(map) ;
		} catch (Exception e) {
			e.printStackTrace();
		}

		MelleRelLog.e("YzGooglePlayActivity", new StringBuilder("loginParam ===========   ").append(loginParam).toString());
		putPayLoadShared(context.getApplicationContext(),dataSignature,loginParam,purchaseToken);
	}
	
	
	/**
	 * True only when the file holds no entries at all, meaning no stored purchase remains.
	 */
	public boolean hasPreferencesEmpty(Context context){
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		return preferences.getAll().isEmpty();
	}
	
	public void deletePayLoad(Context context,String key){
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key);
		// commit writes synchronously, so a following hasPreferencesEmpty already sees the
		// removal.
		editor.commit();
	}
	
	
	
	/**
	 * Reverses simpleMapToJsonStr. It drops the first and last character, splits entries on
	 * quote-comma-quote and each entry on quote-colon-quote, then turns backslash-backslash and
	 * backslash-quote back into single characters. Example: a stored value x\"y reads back as x"y.
	 * An entry with no separator maps its whole text to an empty value.
	 */
	public Map  getData(String value) {
		String inner = value.substring(1, value.length()-1);
		String data = "\\\",\\\"";
		String[] date = inner.split(data);
		Map map = new HashMap();
		for (int i = 0; i < date.length; i++) {
			String acc = "\\\":\\\"";
			String[] name = date[i].split(acc);
			String nameValue = "";
			String nanme = name[0];
			if(name.length>1){
				nameValue = name[1].replaceAll("\\\\([\\\\\"])", "$1");
			}
			map.put(nanme, nameValue);
		}
		return map; 
	}
	
	public void putPayLoadShared(Context context,String data,String sign,String token) {
		
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The key is the third argument, the purchase token from LoadMessage, and the value is the
		// second, loginParam; storing the same token again replaces the earlier entry.
		editor.putString(token,sign);
		editor.commit();
		YzGooglePayThread.getInstece().setContext(context);
		// Runs after commit, so the new entry is already written before the task starts.
		new LoadtoThread().execute(new String[0]);
		MelleRelLog.e("YzGooglePlayActivity", "putPayLoadShared over");
	}
	
	
	public String simpleMapToJsonStr(Map<String, String> simpleMap)
	  { 
		// A null or empty map yields the four-letter text null, not an object.
		if (simpleMap == null || simpleMap.isEmpty())
			return "null";
		String jsonStr = "{";
		for (Object key : simpleMap.keySet())
		{
			//值中的 \ 和 " 转义，getData 再还原
			jsonStr +=  "\"" + key + "\":\"" + String.valueOf(simpleMap.get(key)).replace("\\", "\\\\").replace("\"", "\\\"") + "\",";
		}
		// HashMap iteration order is unspecified, so key order varies. Example: one entry a=1
		// builds {"a":"1", and after trimming and appending it becomes "a":"1}, the shape getData
		// expects.
		jsonStr = jsonStr.substring(1, jsonStr.length() - 2);//去掉开头的 { 和末尾的 ",
		return jsonStr + "}";
	}
	
	
}
