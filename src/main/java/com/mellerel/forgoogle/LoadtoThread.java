/*
 * Runs as a background task that keeps the retry thread going: if YzGooglePayThread is already
 * running, its backoff is reset to three seconds; otherwise the current singleton is started.
 */
package com.mellerel.forgoogle;

import android.os.AsyncTask;

import com.mellerel.framework.util.MelleRelLog;

public class LoadtoThread extends AsyncTask<String, Integer, Void>
{
	protected Void doInBackground(String... params)
	{
			if(YzGooglePayThread.getInstece().isAlive()){
				MelleRelLog.e("supersdkgoogle", "YybPayThread  run !!!!");
					YzGooglePayThread.getInstece().resetMsleep();
			}else{
				MelleRelLog.e("supersdkgoogle", "YybPayThread  start !!!!");
				YzGooglePayThread.getInstece().start();
			}
		return null;
	}
}
