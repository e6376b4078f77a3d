package com.elvano.sdk.gtarcade.module.login;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.module.login.view.LoginToastLayout;

/**
 * Shows a text banner in its own window for 2000 ms, sized from the 600-unit layout width.
 */
public class LoginToastPopup {

	public void show(Context context, String text) {
		int layoutWidth = LayoutUtils.getLayoutWidth(context);
		final LoginToastLayout layout = new LoginToastLayout(context);
		layout.setText(text);
		final WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// TYPE_APPLICATION is a window of the calling activity (context must be one), so it needs
		// no overlay permission.
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// With layoutWidth 600 the banner is 718 x 104 px, 20 px below the top, so it is wider
		// than the layout width.
		params.width = layoutWidth * 718 / 600;
		params.height = layoutWidth * 104 / 600;
		params.y = layoutWidth * 20 / 600;
		params.gravity = Gravity.TOP;
		params.format = PixelFormat.RGBA_8888;
		wm.addView(layout, params);
		// new Handler() binds to the calling thread's Looper, so show must run on a Looper thread
		// such as the main thread.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// The activity's window may be gone already, and its banner with it.
				if (layout.isAttachedToWindow()) {
					wm.removeView(layout);
				}
			}
		}, 2000);
	}

}
