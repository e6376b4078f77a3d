/*
 * Background thread that re-submits stored Google Play purchases to the order server until
 * YzPayLoad's preference store is empty. Each round it sleeps with a growing delay and POSTs every
 * stored entry. When the server answers status 1, it consumes the purchase through the billing
 * service and deletes the entry. Failed order ids and their codes are collected each round and
 * sent to the stat log. setContext must be called before start, because the loop reads the static
 * context.
 */
package com.mellerel.forgoogle;

import android.content.Context;
import android.os.RemoteException;

import com.mellerel.framework.IHttpRequestJsonCallBack;
import com.mellerel.framework.MelleRelHttpApi;
import com.mellerel.framework.MelleRelUrlManager;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.framework.util.MelleRelStatLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YzGooglePayThread extends Thread{
	static final int MIN_SLEEP_SECONDS = 3;
	private static YzGooglePayThread mPayThread = null;
	/**
	 * Seconds to wait before the next round; it grows by 3 up to 180, and resetMsleep puts it back
	 * to 3.
	 */
	private int msleep = MIN_SLEEP_SECONDS;
	private static Context mcontext ;
	/**
	 * Per-round map from order id to failure code: the server status, -1000 when the reply could
	 * not be read, or -1002 when consuming threw.
	 */
	private Map<String, Integer> logcatMap;
	/**
	 * Request parameters of the entry being sent, parsed from its stored value; the callbacks read
	 * order_id from it.
	 */
	private Map<String, String> loginParam;

	public static YzGooglePayThread getInstece(){
		if(mPayThread == null){
			mPayThread = new YzGooglePayThread();
		}
		return mPayThread;
	}

	private void setlog(String loadtype , String contentString)
	{
		MelleRelStatLog.log(MelleRelStatLog.StatType.ERROR,
				"GoogleErrorPayLog", loadtype,
				contentString);
	
	}
	private YzGooglePayThread(){
	}

	public void resetMsleep(){
		msleep = MIN_SLEEP_SECONDS;
	}
	public void run()
	{
		MelleRelLog.e("supersdkgoogle", "pay http run");
		try
		{
			while (!YzPayLoad.getInstece().hasPreferencesEmpty(mcontext))
			{

				// Back off between rounds, up to three minutes
				if (msleep != 0) {
					YzGooglePayThread.sleep(msleep * 1000);
				}
				// Worked delays are 3, 6, 9 ... seconds. At 177 one more step gives 180; after
				// that the test 180 < 180 fails and the delay stays at 180.
				if (msleep < 3 * 60) {
					msleep += MIN_SLEEP_SECONDS;
				}
				// Keys are purchase tokens and values are stored payloads; the map is re-read each
				// round, so entries deleted after consumption drop out.
				final Map<String, ?> sharedSharedPreferences = mcontext.getSharedPreferences(YzPayLoad.PREFERENCES_NAME,
						0).getAll();

				logcatMap = new HashMap<String, Integer>();

				for (final Map.Entry<String, ?> stringMap:sharedSharedPreferences.entrySet() ){
					final String purchaseToken = (String) stringMap.getKey();
					String valuestring = (String) stringMap.getValue();
					loginParam = YzPayLoad.getInstece().getData(valuestring);
					// A single order URL is preferred; when getOrderUrl returns null, the request
					// goes to the list from getOrderUrls instead.
					String[] paymentUrls = MelleRelUrlManager.getInstance().getOrderUrls();
					String paymentUrl = MelleRelUrlManager.getInstance().getOrderUrl();
					if(paymentUrl != null){
						MelleRelLog.e("supersdkgoogle", "pay http run with url");
						MelleRelHttpApi melleRelHttpApi = new MelleRelHttpApi();
						melleRelHttpApi.send(MelleRelHttpApi.MelleRelHttpMethod.POST, paymentUrl, loginParam, new IHttpRequestJsonCallBack() {
							@Override
							public void callBack(JSONObject json_all) {
								boolean returnFlag = false;
								String msg ="";
								int status =-1;
								int recallid = 0;
								try {
									msg = json_all.getString("msg");
									status = json_all.getInt("status");

									// The server status doubles as the failure code; a reply
									// without msg or status leaves status at -1 and records -1000.
									recallid = status;
								} catch (Exception e) {
									recallid =-1000;
									e.printStackTrace();

								}

								if(status == 1){
									returnFlag = true;
									MelleRelLog.e("YzGooglePlayActivity","pay deletePayLoad goin ");
									try {
										// Consumes with billing API version 3 before the local
										// entry is deleted, so a failed consume keeps the entry
										// for the next round and records -1002.
										YzGooglePayowned.getInstece().getmService().consumePurchase(3, mcontext.getPackageName(), purchaseToken);

										YzPayLoad.getInstece().deletePayLoad(mcontext.getApplicationContext(), purchaseToken);
									} catch (RemoteException e) {
										e.printStackTrace();
										returnFlag = false;
										recallid = -1002;
									}									
								}else{
									MelleRelLog.e("YzGooglePlayActivity","json result error:status=" + status + ", msg=" + msg);
								}
								if(!returnFlag)
								{
									logcatMap.put(loginParam.get("order_id"), recallid);
								}

							}});
					}else{
						MelleRelLog.e("supersdkgoogle", "pay http run with urls");
						MelleRelHttpApi melleRelHttpApi = new MelleRelHttpApi();
						// Same handling as the single-URL branch, only sent to the URL list.
						melleRelHttpApi.send(MelleRelHttpApi.MelleRelHttpMethod.POST, paymentUrls, loginParam, new IHttpRequestJsonCallBack() {
							@Override
							public void callBack(JSONObject json_all) {
								boolean returnFlag = false;
								String msg ="";
								int status =-1;
								int recallid = 0;
								try {
									msg = json_all.getString("msg");
									status = json_all.getInt("status");
									
									recallid=status;

								} catch (Exception e) {
									recallid =-1000;
									e.printStackTrace();

								}

								if(status == 1){

									returnFlag = true;
									MelleRelLog.e("YzGooglePlayActivity","pay deletePayLoad goin ");
									try {
										YzGooglePayowned.getInstece().getmService().consumePurchase(3, mcontext.getPackageName(), purchaseToken);
										YzPayLoad.getInstece().deletePayLoad(mcontext.getApplicationContext(), purchaseToken);
									} catch (RemoteException e) {
										recallid = -1002;
										e.printStackTrace();
										returnFlag = false;
									}									
								}
								else{
									MelleRelLog.e("YzGooglePlayActivity","json result error:status=" + status + ", msg=" + msg);
								}
								if(!returnFlag)
								{
									logcatMap.put(loginParam.get("order_id"), recallid);
								}
							}});
					}
				}
				// Reports the failures collected into logcatMap for this round.
				setlog("error", logcatMap.toString());
			}
		
		}
		catch (Exception e3)
		{
			// Any exception, including an interrupted sleep, ends the loop; stored entries stay
			// for the next start.
			MelleRelLog.e("supersdkgoogle", "pay http Exception"+e3.getMessage());
			e3.printStackTrace();
		}
		
		MelleRelLog.e("YzGooglePlayActivity","pay http run over");
		// Clears the singleton so getInstece builds a fresh thread next time, because a Thread
		// that has finished cannot be started again.
		mPayThread = null;
		return ;
	}

	public void setContext(Context context)
	{
		mcontext = context;
	}

}
