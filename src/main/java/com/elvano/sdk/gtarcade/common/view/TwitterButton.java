/*
 * Styles a TwitterLoginButton as a sign-in row: a caller-named icon at the left, the label, and a
 * right arrow, with sizes scaled from a 600-unit design width over a rounded background selector.
 * All styling happens once, in init, called from the constructor.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;

import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

import java.io.IOException;

public class TwitterButton extends TwitterLoginButton {
	private int mLayoutWidth;

	public TwitterButton(Context context, String icon, String text) {
		super(context);
		init(context, icon, text);
	}

	private void init(Context context, String icon, String text) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		setText(text);
		setTextColor(0xff414141);
		// 31/600 of the width, the same label size as OAuthButton; 37 px at a width of 720.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 31 / 600);
		setTypeface(Typeface.DEFAULT);
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		setPadding(25 * mLayoutWidth / 600, 25 * mLayoutWidth / 600,
				25 * mLayoutWidth / 600, 25 * mLayoutWidth / 600);
		// Both drawables load inside one try, so an IOException from either leaves the button with
		// no icon, no arrow and no drawable padding.
		try {
			setCompoundDrawablesWithIntrinsicBounds(
					DrawableUtils.getDrawable(context, icon,
							mLayoutWidth * 40 / 600, mLayoutWidth * 40 / 600),
					null,
					DrawableUtils.getDrawable(context, "yz_ic_arrow_right",
							mLayoutWidth * 15 / 600, mLayoutWidth * 30 / 600),
					null);
			setCompoundDrawablePadding(25 * mLayoutWidth / 600);
		} catch (IOException e) {
			e.printStackTrace();
		}
		RoundCorner shap = new RoundCorner(context, 0xf2eeeeee);
		shap.setStroke(mLayoutWidth / 600, 0xffc6c6c6);
		setBackgroundDrawable(DrawableUtils.newSelector(shap,
				new RoundCorner(context, 0xbf434343)));
	}

}
