/*
 * Runs one Google Play in-app purchase in a short-lived activity and reports the outcome through
 * CallBackListenerManager.callPayResult. onCreate starts a five-second countdown, asks the billing
 * service held by YzGooglePayowned for a buy intent, and launches it with request code 1001. The
 * result comes back in onActivityResult, which on success registers the purchase through
 * ownedItems and reports a JSON receipt with code 1. The field code is shared state: it starts at
 * -1, and onResume and onDestroy only report when they still find it at -1.
 */
package com.mellerel.forgoogle;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.util.MelleRelLog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class YzGooglePlayActivity extends Activity {
	/**
	 * Holds the last instance to run onCreate; PayActivityExit finishes it, so calling that before
	 * any onCreate dereferences null.
	 */
	private static  YzGooglePlayActivity  act = null;
	/**
	 * False until the first onResume, so any later onResume means the user came back from the
	 * purchase screen.
	 */
	private boolean isExist=false;
	private Timer timer=null;
	private String mess=null;
	/**
	 * -1 means no outcome has been recorded yet; each reporting path overwrites it, so onResume
	 * and onDestroy don't report a second time.
	 */
	private int code = -1;
	public  static void PayActivityExit(){
		act.finish();
	}
	
	/**
	 * Fetches details for the fixed product IDs premiumUpgrade and gas through getSkuDetails with
	 * API version 3 and type inapp, and logs each productId and price when RESPONSE_CODE is 0; any
	 * exception, including a JSON parse failure, is swallowed and nothing is returned.
	 */
	private void querYing(){
		try {
			ArrayList<String> skuList = new ArrayList<String>() ;
			skuList.add("premiumUpgrade");
			skuList.add("gas");
			Bundle querySkus = new Bundle();
			querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
			Bundle skuDetails = YzGooglePayowned.getInstece().getmService().getSkuDetails(3, this.getPackageName(), "inapp", querySkus);
			
			int response = skuDetails.getInt("RESPONSE_CODE");
			if (response == 0) {
			   ArrayList<String> mThisSku = skuDetails.getStringArrayList("DETAILS_LIST");
			   String mPremiumUpgradePrice = null;
			   String mGasPrice = null;
			   // Each DETAILS_LIST entry is a JSON string; a later entry with the same productId
			   // overwrites the earlier price.
			   for (String thisResponse : mThisSku) { 
				   JSONObject object = new JSONObject(thisResponse);
				   String sku = object.getString("productId");
				   String price = object.getString("price");
				   if (sku.equals("premiumUpgrade")) mPremiumUpgradePrice = price; 
				   else if (sku.equals("gas")) mGasPrice = price; 
				   MelleRelLog.e("YzGooglePlayActivity", "productId = "+sku+",price = "+price +",mPremiumUpgradePrice = "+mPremiumUpgradePrice+",mGasPrice = "+mGasPrice);
				}
			
			}
			
		} catch (Exception e) {
		}
	}
	
	
	private void setMyTimer(){
		/**定时器,请求回调超时,通知开发者**/
		timer = new Timer();
		TimerTask task = null;
		 task = new TimerTask() {
			 // The countdown starts at 5, and the task first runs after 1000 ms and then every
			 // 1000 ms, so time hits 0 on the fifth run, about 5 seconds after onCreate.
			 int time=5;
			@Override
			public void run() {
   				time--;
				MelleRelLog.e("result", "time==>"+time);	
				if(time==0){
					// Cancelling stops further runs so the timeout is reported once; this task
					// runs on the Timer's own thread, not the main thread.
					timer.cancel();
					 mess="请求超时！";
					 code=-3110;
					CallBackListenerManager.getInstance().callPayResult(mess,code );
					YzGooglePlayActivity.this.finish();
   				}
			}
		};
		timer.schedule(task, 1000, 1000); 

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent paramIntent)
	{  
		if (paramIntent == null) {//取消支付时data为null
			// An empty Intent lets the getStringExtra calls below return null instead of throwing.
			paramIntent = new Intent();
		}
		MelleRelLog.e("YzGooglePlayActivity", "onActivityResult("+requestCode+","+resultCode+","+getPackageName()
			+",INAPP_DATA_SIGNATURE = "+paramIntent.getStringExtra("INAPP_DATA_SIGNATURE")
			+" ,INAPP_PURCHASE_DATA =  "+paramIntent.getStringExtra("INAPP_PURCHASE_DATA"));
	  if (requestCode == 1001) {
	    int responseCode =paramIntent.getIntExtra("RESPONSE_CODE", 0);
	    String purchaseData  =paramIntent.getStringExtra("INAPP_PURCHASE_DATA");
	    String dataSignature =paramIntent.getStringExtra("INAPP_DATA_SIGNATURE");
	    if(resultCode == -1){//resultCode 等于-1说明购买完成
	    	try{
	    		// new JSONObject throws on null or malformed purchaseData, which lands in the
	    		// catch and reports -3111.
	    		JSONObject object = new JSONObject(purchaseData);
	    		String developerPayload = object.getString("developerPayload");
	    		String purchaseToken = object.getString("purchaseToken");
	    		String productId = object.getString("productId");
	    		// Passes the purchase context read from the launch intent to ownedItems;
	    		// channel_id is read as an int extra defaulting to 0 and converted to text.
	    		YzGooglePayowned.getInstece().ownedItems(getIntent().getStringExtra("user_id"), 
	    				getIntent().getStringExtra("server_id"),
	    				String.valueOf(getIntent().getIntExtra("channel_id", 0)),
	    				getIntent().getStringExtra("amount"),
	    				getIntent().getStringExtra("device_id"),
	    				getIntent().getStringExtra("game_role_id"),
	    				getIntent().getStringExtra("product_name"),
	    				getIntent().getStringExtra("custom_data"),
						"0"); 						//is_sandbox 0 表示正式环境 1 表示沙盒
	    		mess=("支付完毕：开始查询orderId = "+developerPayload);
	    		code = 1;
	    	
	    		// The listener payload carries the raw INAPP_PURCHASE_DATA as receipt, and as
	    		// orderid the developerPayload that onCreate supplied from the orderid extra.
	    		JSONObject jsonobj=new JSONObject();
		    	jsonobj.put("productid",productId);
		    	jsonobj.put("receipt",purchaseData);
		        jsonobj.put("priceunit",2);
	    		jsonobj.put("orderid", developerPayload);
	    		jsonobj.put("amount", getIntent().getStringExtra("amount"));
	    		CallBackListenerManager.getInstance().callPayResult(jsonobj.toString(), 1);
	    		MelleRelLog.e("YzGooglePlayActivity", "RESULT_OKYou have bought the payload = "+developerPayload);
	    	}catch (Exception e){
	    		mess=("Exception ="+e.getMessage());
	    		code = -3111;
	    		MelleRelLog.e("YzGooglePlayActivity", "ExceptionFailed to parse purchase data.");
	    		CallBackListenerManager.getInstance().callPayResult(mess, code);
	    		e.printStackTrace();
	    	}
	      this.finish();
	    }
	  }
	  // A result with another request code or a resultCode other than -1 also ends here without
	  // setting code, so the onResume that follows reports a cancel with -3109.
	  this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Started before the buy flow; onPause cancels it once the purchase screen covers this
		// activity, so the timeout only fires if that screen never appears.
		setMyTimer();//开始计时
		act = this;
		try {
			String productId = getIntent().getStringExtra("productId");
			String developerPayload = getIntent().getStringExtra("orderid");  //自定义orderid
			MelleRelLog.e("YzGooglePlayActivity", "productId = "+productId+", developerPayload = "+developerPayload);
			// The orderid extra travels as developerPayload and comes back inside the purchase
			// data read in onActivityResult.
			Bundle buyIntentBundle = YzGooglePayowned.getInstece().getmService().getBuyIntent(3, 
	          this.getPackageName(), productId, "inapp", developerPayload);
		    PendingIntent pendingIntent = (PendingIntent)buyIntentBundle.getParcelable("BUY_INTENT");
		    // Request code 1001 must match the check in onActivityResult.
		    startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, Integer.valueOf(0).intValue(),Integer.valueOf(0).intValue());
		
		} catch (Exception e) {
			// Any failure, such as a missing BUY_INTENT leaving pendingIntent null, stops the
			// countdown and reports -3111 before finishing.
			timer.cancel();
			mess=("Exception ="+e.getMessage());
			code = -3111;
			CallBackListenerManager.getInstance().callPayResult(mess, code);
			e.printStackTrace();
			this.finish();
		} 
		
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MelleRelLog.e("result", "onDestroy");
		if(code == -1){//code仍为-1说明还没有回调结果
			// Example: the activity is destroyed while still waiting, so code goes from -1 to
			// -3109, and mess may still be null here.
			code = -3109;
		    CallBackListenerManager.getInstance().callPayResult(mess, code);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MelleRelLog.e("result", "onPause");
		// The timer is never rescheduled, so after the first pause no timeout can fire.
		timer.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MelleRelLog.e("result", "onResume");
		// The first resume follows onCreate; a second one with code still -1 means the purchase
		// screen closed with no result recorded.
		if(!isExist){
			isExist=true;
		}else if(code == -1){
			mess="点击返回，取消支付";
			code=-3109;
			CallBackListenerManager.getInstance().callPayResult(mess,code );
			this.finish();
		}
			
	}
	
	
}
