/*
 * Lays out four equal-width login buttons side by side, each with a scaled icon above its label
 * and a transparent background. init reads the layout width once, derives the padding fields from
 * it, then builds the buttons and adds them left to right; every builder relies on those fields
 * being set first. The views are kept in fields so callers can reach them through the public
 * getters, since no click listeners are attached here.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;

import java.io.IOException;

public class OAuthLayout extends LinearLayout {
	private View mFacebookView;
	private View mGoogleView;
	private View mGtarcadeView;
	private int mLayoutWidth;
	/**
	 * Never reassigned, so every button gets zero bottom padding.
	 */
	private int mPaddingBottom = 0;
	/**
	 * Used only as the gap between each button's top icon and its text, not as right padding.
	 */
	private int mPaddingRight;
	private int mPaddingTop;
	/**
	 * Text size on the 600-unit scale: 26 * width / 600, e.g. 31 px when the width is 720.
	 */
	private final int textSize = 26;
	private View mTwitterView;

	public OAuthLayout(Context context) {
		super(context);
		this.init(context);
	}

	private View createFacebookLoginButton(final Context context) {

		Button btnFacebook = new Button(context);
		btnFacebook.setText(Tools.getString(context, "gta_facebook"));
		btnFacebook.setGravity(Gravity.CENTER);
		// Horizontal padding is 0; only the top is scaled, at 10/600 of the width, and the bottom
		// stays mPaddingBottom.
		btnFacebook.setPadding(0, mPaddingTop, 0, mPaddingBottom);
		btnFacebook.setTextSize(TypedValue.COMPLEX_UNIT_PX, (mLayoutWidth
				* textSize / 600));
		btnFacebook.setTextColor(0xff424242);
		try {
			// Puts a selector built from the plain and _press icons in the top slot, each 70/600
			// of the width square (84 px at a width of 720); if either load throws IOException the
			// button keeps only its text and the compound padding is never set.
			btnFacebook.setCompoundDrawablesWithIntrinsicBounds(
					null,
					DrawableUtils.newSelector(DrawableUtils.getDrawable(
							context, "yz_ic_facebook",
							mLayoutWidth * 70 / 600, mLayoutWidth * 70 / 600),
							DrawableUtils.getDrawable(context,
									"yz_ic_facebook_press",
									mLayoutWidth * 70 / 600,
									mLayoutWidth * 70 / 600)), null, null);
			btnFacebook.setCompoundDrawablePadding(mPaddingRight);
		} catch (IOException e) {
			e.printStackTrace();
		}
		RoundCorner shap = new RoundCorner(context, 0xf2eeeeee);
		shap.setStroke(mLayoutWidth / 600, 0xffc6c6c6);
		// A transparent color replaces the default button background, so only the text and icon
		// are drawn.
		btnFacebook.setBackgroundColor(0x00ffffff);

		// Width 0 with weight 1 on all four buttons splits the row into equal shares.
		LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT,
				1.0f);
		btnFacebook.setLayoutParams(params);
		return btnFacebook;
	}

	private View createGtarcadeLoginButton(final Context context) {
		Button btnGtarcade = new Button(context);
		btnGtarcade.setText(Tools.getString(context, "gta_gtarcade"));
		btnGtarcade.setGravity(Gravity.CENTER);
		btnGtarcade.setPadding(0, mPaddingTop, 0, mPaddingBottom);
		btnGtarcade.setTextSize(TypedValue.COMPLEX_UNIT_PX, (mLayoutWidth
				* textSize / 600));
		btnGtarcade.setTextColor(0xff424242);
		try {
			btnGtarcade.setCompoundDrawablesWithIntrinsicBounds(
					null,
					DrawableUtils.newSelector(DrawableUtils.getDrawable(
							context, "yz_ic_gtarcade", mLayoutWidth * 70 / 600,
							mLayoutWidth * 70 / 600), DrawableUtils.getDrawable(
									context, "yz_ic_gtarcade_press",
									mLayoutWidth * 70 / 600,
									mLayoutWidth * 70 / 600)), null, null);
			btnGtarcade.setCompoundDrawablePadding(mPaddingRight);
		} catch (IOException e) {
			e.printStackTrace();
		}
		btnGtarcade.setBackgroundColor(0x00ffffff);
		LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT,
				1.0f);
		btnGtarcade.setLayoutParams(params);
		return btnGtarcade;
	}

	private View getGoogleButton(Context context) {
		Button btnGoogle = new Button(context);
		btnGoogle.setText(Tools.getString(context, "gta_google"));
		btnGoogle.setGravity(Gravity.CENTER);
		btnGoogle.setPadding(0, mPaddingTop, 0, mPaddingBottom);
		btnGoogle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (mLayoutWidth
				* textSize / 600));
		btnGoogle.setTextColor(0xff424242);
		try {
			btnGoogle.setCompoundDrawablesWithIntrinsicBounds(
					null,
					DrawableUtils.newSelector(DrawableUtils.getDrawable(
							context, "yz_ic_google", mLayoutWidth * 70 / 600,
							mLayoutWidth * 70 / 600), DrawableUtils.getDrawable(
									context, "yz_ic_google_press",
									mLayoutWidth * 70 / 600,
									mLayoutWidth * 70 / 600)), null, null);
			btnGoogle.setCompoundDrawablePadding(mPaddingRight);
		} catch (IOException e) {
			e.printStackTrace();
		}
		RoundCorner shap = new RoundCorner(context, 0xf2eeeeee);
		shap.setStroke(mLayoutWidth / 600, 0xffc6c6c6);
		btnGoogle.setBackgroundColor(0x00ffffff);
		LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT,
				1.0f);
		btnGoogle.setLayoutParams(params);
		return btnGoogle;
	}

	private View getTwitterButton(Context context) {
		// Built as a TwitterLoginButton instead of a plain Button, then styled the same way as the
		// other three.
		TwitterLoginButton btnTwitter = new TwitterLoginButton(context);
		btnTwitter.setText(Tools.getString(context, "gta_twitter"));
		btnTwitter.setGravity(Gravity.CENTER);
		btnTwitter.setPadding(0, mPaddingTop, 0, mPaddingBottom);
		btnTwitter.setTextSize(TypedValue.COMPLEX_UNIT_PX, (mLayoutWidth
				* textSize / 600));
		btnTwitter.setTextColor(0xff424242);
		// Only this button sets its typeface explicitly, to Typeface.DEFAULT.
		btnTwitter.setTypeface(Typeface.DEFAULT);
		try {
			btnTwitter.setCompoundDrawablesWithIntrinsicBounds(
					null,
					DrawableUtils.newSelector(DrawableUtils.getDrawable(
							context, "yz_ic_twitter", mLayoutWidth * 70 / 600,
							mLayoutWidth * 70 / 600), DrawableUtils.getDrawable(
									context, "yz_ic_twitter_press",
									mLayoutWidth * 70 / 600,
									mLayoutWidth * 70 / 600)), null, null);
			btnTwitter.setCompoundDrawablePadding(mPaddingRight);
		} catch (IOException e) {
			e.printStackTrace();
		}
		RoundCorner shap = new RoundCorner(context, 0xf2eeeeee);
		shap.setStroke(mLayoutWidth / 600, 0xffc6c6c6);
		btnTwitter.setBackgroundColor(0x00ffffff);

		LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT,
				1.0f);
		btnTwitter.setLayoutParams(params);

		return btnTwitter;
	}

	/**
	 * The width must be read before the paddings and buttons, since every size derives from it;
	 * the add order fixes the left-to-right order gtarcade, Facebook, Google, Twitter.
	 */
	private void init(final Context context) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		mPaddingRight = 16 * mLayoutWidth / 600;
		mPaddingTop = 10 * mLayoutWidth / 600;
		this.setGravity(Gravity.CENTER);
		mGtarcadeView = createGtarcadeLoginButton(context);
		mFacebookView = createFacebookLoginButton(context);
		mGoogleView = getGoogleButton(context);
		mTwitterView = getTwitterButton(context);
		addView(mGtarcadeView);
		addView(mFacebookView);
		addView(mGoogleView);
		addView(mTwitterView);
	}

	/**
	 * Each getter returns the instance built in init, which is non-null once the constructor has
	 * finished.
	 */
	public View getFacebookButton() {
		return mFacebookView;
	}

	public View getGoogleButton() {
		return mGoogleView;
	}

	public View getGtarcadeButton() {
		return mGtarcadeView;
	}

	public View getTwitterButton() {
		return mTwitterView;
	}
}
