/*
 * Builds a small banner with an icon on the left and one line of text beside it. setText fills the
 * text from the localized gta_login_toast format string.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;

import java.io.IOException;

/*
 * 自动登录的提示界面
 */
public class LoginToastLayout extends RelativeLayout {

	private int mLayoutWidth;
	private Context mContext;

	private TextView desc;

	public LoginToastLayout(Context context) {
		super(context);
		this.mContext = context;

		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		setBackground(new RoundCorner(mContext, 0xbbffffff));
		mLayoutWidth = LayoutUtils.getLayoutWidth(mContext);

		ImageView img = new ImageView(mContext);
		try {
			// The icon is drawn as a square 40/600 of the reference width. If loading throws
			// IOException, the trace is printed and the image stays empty, but the rest of the
			// banner is still built.
			img.setImageDrawable(DrawableUtils.getDrawable(mContext,
					"yz_ic_horn", mLayoutWidth * 40 / 600,
					mLayoutWidth * 40 / 600));
		} catch (IOException e) {
			e.printStackTrace();
		}

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_VERTICAL);
		lp.setMargins(mLayoutWidth * 60 / 600, 0, 0, 0);

		addView(img, lp);

		desc = new TextView(mContext);
		desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30
				/ 600);
		desc.setTextColor(0xff303032);

		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_VERTICAL);
		// The text starts 130/600 from the left, which clears the icon's 60/600 margin plus its
		// 40/600 width. It keeps 60/600 clear on the right.
		lp.setMargins(mLayoutWidth * 130 / 600, 0, mLayoutWidth * 60 / 600, 0);

		addView(desc, lp);

		setBackgroundColor(0xbbffffff);
	}

	public void setText(String username) {
		// String.format receives a single argument, so a resource string with two placeholders
		// would throw at runtime.
		desc.setText(String.format(Tools.getString(mContext, "gta_login_toast"), username));
	}
}
