/*
 * Builds the scrollable login screen: a rounded vertical panel holding a title with no back
 * action, a guest button, an account-login button, a LogInWithLineLayout row and a row of
 * third-party sign-in buttons. Every size is a fraction of the width from
 * LayoutUtils.getLayoutWidth, which init reads once before any child is built. Callers attach
 * behaviour only through the setter methods, which pass listeners to the buttons made here or to
 * the OAuthLayout's own buttons.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.LogInWithLineLayout;
import com.elvano.sdk.gtarcade.common.view.LoginButton;
import com.elvano.sdk.gtarcade.common.view.OAuthLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;

/**
 * 登录界面
 */
public class LoginLayout extends ScrollView {
	/**
	 * Reference width for every size in this layout. Each builder reads it, so it must be set
	 * before createLinearLayout runs, or all margins and padding come out as zero.
	 */
	private int mLayoutWidth;

	private LoginButton mGtarcadeLoginButton;
	private LoginButton mGuestLoginButton;

	private OAuthLayout mOAuthLayout;

	public LoginLayout(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 渐托登录按钮
	 * 
	 * @param context
	 * @return
	 */
	private LoginButton createGtarcadeLoginButton(Context context) {
		LoginButton button = new LoginButton(context);
		button.setText(Tools.getString(context, "gta_login_with_gtacade"));
		button.setBackgroundColor(0xffffbc31, 0xffffa72b);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Spacing above the button is 20/600 of the width, using integer division: a 600 px width
		// gives 20 px, and a 500 px width gives 10000/600 = 16 px.
		layoutParams.topMargin = mLayoutWidth * 20 / 600;
		button.setLayoutParams(layoutParams);

		return button;
	}

	/**
	 * 游客登录按钮
	 * 
	 * @param context
	 * @return
	 */
	private LoginButton createGuestLoginButton(Context context) {
		LoginButton button = new LoginButton(context);
		button.setText(Tools.getString(context, "gta_play_as_guest_no_arrow"));
		button.setBackgroundColor(0xffff7d12, 0xffff680f);

		button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		return button;
	}

	/**
	 * 创建LinearLayout
	 * 
	 * @param context
	 * @return
	 */
	private LinearLayout createLinearLayout(Context context) {
		TitleLayout titleLayout = new TitleLayout(context);
		titleLayout.setText(Tools.getString(context,"gta_welcome"));
		titleLayout.setEnableBack(false);

		mGuestLoginButton = createGuestLoginButton(context);
		mGtarcadeLoginButton = createGtarcadeLoginButton(context);
		LogInWithLineLayout lineLayout = new LogInWithLineLayout(context);

		mOAuthLayout = new OAuthLayout(context);
		// The OAuthLayout's getGtarcadeButton view is hidden with GONE, so it takes no space and
		// mGtarcadeLoginButton stays the only control of that name on this screen.
		mOAuthLayout.getGtarcadeButton().setVisibility(View.GONE);

		LinearLayout parentLayout = createParentLayout(context);
		// Children stack top to bottom in the order they are added: title, guest button,
		// account-login button, line layout, then the third-party row.
		parentLayout.addView(titleLayout);
		parentLayout.addView(mGuestLoginButton);
		parentLayout.addView(mGtarcadeLoginButton);
		parentLayout.addView(lineLayout);
		parentLayout.addView(mOAuthLayout);

		return parentLayout;

	}

	/**
	 * 创建父容器
	 * 
	 * @param context
	 * @return
	 */
	private LinearLayout createParentLayout(Context context) {
		LinearLayout parentLayout = new LinearLayout(context);

		parentLayout.setBackgroundDrawable(new RoundCorner(context, 0xf2eeeeee));
		parentLayout.setOrientation(LinearLayout.VERTICAL);

		// Padding is 30/600 of the width on the left, right and bottom, with none on top.
		int padding = mLayoutWidth * 30 / 600;
		parentLayout.setPadding(padding, 0, padding, padding);

		// FrameLayout params are used because the parent is a ScrollView, which is a FrameLayout
		// subclass. The panel width is fixed to the reference width, with 20/600 margins on each
		// side.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mLayoutWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = mLayoutWidth * 20 / 600;
		params.rightMargin = mLayoutWidth * 20 / 600;
		parentLayout.setLayoutParams(params);
		return parentLayout;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void init(Context context) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		// A ScrollView accepts only one direct child, so all content lives in the single panel
		// added here.
		addView(createLinearLayout(context));
	}

	public View getFacebookButton() {
		return mOAuthLayout.getFacebookButton();
	}
	
	public View getTwitterButton(){
		return mOAuthLayout.getTwitterButton();
	}

	/**
	 * The listener setters forward to buttons created during construction. Each call replaces any
	 * listener set before it.
	 */
	public void setFacebookClickListener(View.OnClickListener l) {
		mOAuthLayout.getFacebookButton().setOnClickListener(l);
	}

	public void setGoogleClickListener(View.OnClickListener l) {
		mOAuthLayout.getGoogleButton().setOnClickListener(l);
	}

	public void setGtarcadeClickListener(View.OnClickListener l) {
		mGtarcadeLoginButton.setOnClickListener(l);
	}

	public void setGuestClickListener(View.OnClickListener l){
		mGuestLoginButton.setOnClickListener(l);
	}

	public void setTwitterClickListener(View.OnClickListener l){
		mOAuthLayout.getTwitterButton().setOnClickListener(l);
	}
}
