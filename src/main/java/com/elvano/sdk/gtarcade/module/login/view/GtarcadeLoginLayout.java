/*
 * Scrollable account login form. From top to bottom it holds a title with back enabled, an account
 * field with the saved-account drop-down, a password field, a captcha, sign-up and login buttons,
 * and a bottom row with a guest link and a forgot-password link. Every size is scaled from
 * LayoutUtils.getLayoutWidth against a 600-unit design width. The login button calls
 * onLoginListener with the username, password, captcha code and captcha key only when the captcha
 * is correct, a listener is set and both inputs pass the Tools checks. The constructor builds all
 * views, so the setters work at any time afterwards. showCaptcha shows or refreshes the captcha.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.BtnLayout;
import com.elvano.sdk.gtarcade.common.view.CaptchaLayout;
import com.elvano.sdk.gtarcade.common.view.InputLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;

public class GtarcadeLoginLayout extends ScrollView {

	private InputLayout mLoginLayout;

	private InputLayout mPasswordLayout;

	private CaptchaLayout mCaptchaLayout;

	private BtnLayout mBtnLayout;

	private int mLayoutWidth;

	private onLoginListener mOnLoginListener;

	private TextView mForgetPswText;

	private TextView mGuestLoginText;

	/**
	 * A class with a no-op onClick, not an interface. Callers subclass it and override onClick.
	 */
	public static class onLoginListener {
		public void onClick(String username, String password,
				String captchaCode, String captchaKey) {
			;
		}
	}

	public GtarcadeLoginLayout(Context context) {
		super(context);

		init(context);
	}

	private RelativeLayout createBottomLayout(Context context) {

		RelativeLayout relativeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// For example, a width of 600 gives 20 px of top padding and 30 px of bottom padding.
		relativeLayout.setPadding(0, 20 * mLayoutWidth / 600, 0,
				30 * mLayoutWidth / 600);
		relativeLayout.setLayoutParams(layoutParams);

		// The guest link starts GONE and only setEnableGuest makes it visible.
		mGuestLoginText = createGuestLayout(context);
		mGuestLoginText.setText(Tools.getString(context, "gta_play_as_guest"));

		mForgetPswText = createForgetPswLayout(context);
		mForgetPswText.setText(Tools.getString(context, "gta_forgot_password"));

		relativeLayout.addView(mGuestLoginText);
		relativeLayout.addView(mForgetPswText);

		return relativeLayout;
	}

	private TextView createForgetPswLayout(Context context) {
		TextView textView = new TextView(context);
		textView.setTextColor(0xff414141);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				30 * mLayoutWidth / 600);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The forgot-password text is pinned to the right edge. The guest text has no rule, so it
		// sits at the left.
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		textView.setLayoutParams(lp);
		textView.setPadding(0, 0, 10 * mLayoutWidth / 600, 0);
		return textView;
	}

	private TextView createGuestLayout(Context context) {
		TextView textView = new TextView(context);
		textView.setTextColor(0xff414141);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				30 * mLayoutWidth / 600);
		textView.setPadding(10 * mLayoutWidth / 600, 0, 0,
				0);
		textView.setVisibility(View.GONE);
		return textView;
	}

	private LinearLayout createLinearLayout(Context context) {

		TitleLayout titleLayout = new TitleLayout(context);
		titleLayout.setText(Tools.getString(context, "gta_login_to_gtacade"));
		titleLayout.setEnableBack(true);

		// Uses AccountInputLayout so that the account field offers previously saved accounts.
		mLoginLayout = new AccountInputLayout(context);
		mLoginLayout.setMaxLenght(50);
		mLoginLayout.setText(Tools.getString(context, "gta_account"));
		mLoginLayout.setHint(Tools.getString(context, "gta_email"));

		mPasswordLayout = new InputLayout(context);
		mPasswordLayout.setText(Tools.getString(context, "gta_password"));
		mPasswordLayout.setHint(Tools.getString(context, "gta_password"));
		mPasswordLayout.setPassword(true);

		mCaptchaLayout = new CaptchaLayout(context);
		// The captcha field accepts numeric input only.
		mCaptchaLayout.setInputType(InputType.TYPE_CLASS_NUMBER);

		mBtnLayout = new BtnLayout(context);
		mBtnLayout.setLeftText(Tools.getString(context, "gta_sign_up"));
		mBtnLayout.setRightText(Tools.getString(context, "gta_login"));
		mBtnLayout.setRightButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each check gates the next. If any one fails, nothing is sent. The input checks
				// run only once a listener is set.
				if (mCaptchaLayout.isCorrect()) {
					if (mOnLoginListener != null) {
						if (inputLegitimate()) {
							mOnLoginListener.onClick(mLoginLayout.getText(),
								mPasswordLayout.getText(),
								mCaptchaLayout.getText(),
								mCaptchaLayout.getCaptchaKey());
						}
					}
				}

			}
		});

		RelativeLayout relativeLayout = createBottomLayout(context);

		// The order of addView below sets the top-to-bottom order of the form.
		LinearLayout linearLayout = createParentLayout(context);
		linearLayout.addView(titleLayout);
		linearLayout.addView(mLoginLayout);
		linearLayout.addView(mPasswordLayout);
		linearLayout.addView(mCaptchaLayout);
		linearLayout.addView(mBtnLayout);
		linearLayout.addView(relativeLayout);
		return linearLayout;
	}

	private LinearLayout createParentLayout(Context context) {

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundDrawable(new RoundCorner(context, 0xf2eeeeee));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(30 * mLayoutWidth / 600, 0,
				30 * mLayoutWidth / 600, 0);
		// The card is as wide as the layout width, with side margins and inner padding of 20 and
		// 30 units. For example, a width of 600 gives margins of 20 px and padding of 30 px.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				mLayoutWidth, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = 20 * mLayoutWidth / 600;
		layoutParams.rightMargin = 20 * mLayoutWidth / 600;
		linearLayout.setLayoutParams(layoutParams);
		return linearLayout;
	}

	private void init(Context context) {

		// Must be set before createLinearLayout, because every create method scales its sizes by
		// it.
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		LinearLayout linearLayout = createLinearLayout(context);
		addView(linearLayout);
	}

	private boolean inputLegitimate() {
		// The account check runs first, and && skips the password check when it fails.
		return Tools.isAccountLegitimate(mLoginLayout)
				&& Tools.isPswLegitimateEx(mPasswordLayout);
	}

	public void setEnableGuest(boolean enable) {
		mGuestLoginText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setForgetPswListener(OnClickListener forgetPswListener) {
		mForgetPswText.setOnClickListener(forgetPswListener);
	}

	public void setGuestLoginListener(OnClickListener guestLoginListener) {
		mGuestLoginText.setOnClickListener(guestLoginListener);
	}

	public void setOnLoginListener(onLoginListener onLoginListener) {
		mOnLoginListener = onLoginListener;
	}

	public void setOnRegisterListener(OnClickListener registerListener) {
		mBtnLayout.setLeftButtonListener(registerListener);
	}

	public void setUsername(String username) {
		mLoginLayout.setEditText(username);
	}

	/**
	 * The first call shows the captcha from the given path. While it is shown, later calls refresh
	 * it instead, and captchaPath is then unused. isShown is also false when an ancestor is
	 * hidden.
	 */
	public void showCaptcha(String captchaPath) {
		if (!mCaptchaLayout.isShown()) {
			mCaptchaLayout.show(captchaPath);
		} else {
			mCaptchaLayout.refresh();
		}
	}
}
