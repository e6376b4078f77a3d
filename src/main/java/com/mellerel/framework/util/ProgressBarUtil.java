/*
 * Shows and hides one shared progress dialog that the user cannot cancel. Both calls post their
 * work to the activity's UI thread, so they may be made from any thread, and sDialog is only read
 * or written on that thread.
 */
package com.mellerel.framework.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 网络请求时的模态等待框
 */
public class ProgressBarUtil
{
	private static ProgressDialog sDialog = null;

	public static void showProgressBar(final Activity activity)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// A second show while a dialog is still visible does nothing, so a single hide
				// clears it.
				if (sDialog == null || !sDialog.isShowing())
				{
					sDialog = new ProgressDialog(activity);
					sDialog.setCancelable(false);
					sDialog.show();
				}
			}
		});
	}

	public static void hideProgressBar(Activity activity)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (sDialog != null)
				{
					sDialog.dismiss();
					sDialog = null;
				}
			}
		});
	}
}
