/*
 * Builds a rounded vertical card with three parts: the account name, a row with a spinning loading
 * icon and the gta_logging label, and a full-width switch-account strip at the bottom. Sizes come
 * from LayoutUtils.getLayoutWidth scaled against 600, so init must read that width before calling
 * any builder. Callers set the displayed name with setText and react to the strip through
 * setSwitchClickListener.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.anim.LoadingAnimation;
import com.elvano.sdk.gtarcade.common.bg.BottomRoundCorner;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;

/**
 * 登录验证界面
 */
public class VerifyLayout extends LinearLayout {

	/**
	 * The account name is shown on a single line, and a name too long for the width is cut with an
	 * ellipsis at the end.
	 */
	private TextView mAccountText;
	private int mLayoutWidth;
	private View mSwitchView;

	public VerifyLayout(Context context) {
		super(context);
		init(context);

	}

	/**
	 * 创建账号的LinearLayout
	 * 
	 * @param context
	 * @return
	 */
	private LinearLayout createAccountLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		mAccountText = new TextView(context);
		mAccountText
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 34 / 600);
		mAccountText.setTextColor(0xfff66815);
		mAccountText.setSingleLine(true);
		mAccountText.setEllipsize(TextUtils.TruncateAt.END);
		linearLayout.addView(mAccountText);

		return linearLayout;
	}

	/**
	 * 创建LoadingLayout
	 * 
	 * @param context
	 * @return
	 */
	private LinearLayout createLoadLayout(Context context) {
		// LoadingLayout
		LinearLayout loadingLayout = new LinearLayout(context);
		loadingLayout.setGravity(Gravity.CENTER);
		loadingLayout.addView(createLoadingImage(context));
		loadingLayout.addView(createTitleView(context));
		return loadingLayout;
	}

	/**
	 * LoadingImage
	 * 
	 * @param context
	 * @return
	 */
	private ImageView createLoadingImage(Context context) {
		// LoadingImage
		ImageView loadingImg = new ImageView(context);
		loadingImg.setImageDrawable(DrawableUtils.getDrawable(context,
				"yz_ic_loading"));
		// The rotation starts as soon as the image is created, and nothing in this layout ever
		// stops it.
		loadingImg.startAnimation(new LoadingAnimation(context));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				mLayoutWidth * 30 / 600, mLayoutWidth * 30 / 600);
		params.rightMargin = mLayoutWidth * 20 / 600;
		loadingImg.setLayoutParams(params);

		return loadingImg;

	}

	/**
	 * 创建切换账号按钮
	 * 
	 * @param context
	 * @return
	 */
	private View createSwitchLayout(Context context) {
		TextView switchTextView = new TextView(context);
		switchTextView.setTextColor(0xff414141);
		switchTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		switchTextView.setPadding(0, 0, mLayoutWidth * 20 / 600, 0);
		switchTextView.setText(Tools.getString(context, "gta_switch_account"));
		switchTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30
				/ 600);

		switchTextView.setBackgroundDrawable(new BottomRoundCorner(context,
				0xffd4d2d2));

		// The strip spans the card's full width, has a fixed height of 70/600 of the reference
		// width, and sits 45/600 below the loading row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				mLayoutWidth * 70 / 600);
		params.topMargin = mLayoutWidth * 45 / 600;

		switchTextView.setLayoutParams(params);

		return switchTextView;
	}

	/**
	 * 创建上方提示信息
	 * 
	 * @param context
	 * @return
	 */
	private TextView createTitleView(Context context) {
		TextView titleTextView = new TextView(context);
		titleTextView.setTextColor(0xff414141);
		titleTextView.setText(Tools.getString(context, "gta_logging"));
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 34
				/ 600);

		return titleTextView;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void init(Context context) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);

		LinearLayout accountLayout = createAccountLayout(context);

		LinearLayout loadingLayout = createLoadLayout(context);
		// Adds 10/600 of the width above the loading row to separate it from the account name.
		loadingLayout.setPadding(0, mLayoutWidth * 10 / 600, 0, 0);

		mSwitchView = createSwitchLayout(context);

		addView(accountLayout);
		addView(loadingLayout);
		addView(mSwitchView);

		// Orientation and gravity are set after the children are added. LinearLayout applies them
		// at the next layout pass, so this order has no effect on the result.
		setOrientation(LinearLayout.VERTICAL);
		int padding = mLayoutWidth * 40 / 600;
		setPadding(0, padding, 0, padding);
		setBackgroundDrawable(new RoundCorner(context, 0xf2eeeeee));
		setGravity(Gravity.CENTER_HORIZONTAL);

		// Keeps the card at least as wide as the reference width, even when the name and label are
		// short.
		setMinimumWidth(mLayoutWidth);

	}

	public void setSwitchClickListener(View.OnClickListener l) {
		// The strip is a plain TextView. Setting a click listener also makes it clickable, which
		// is what lets it respond to taps.
		mSwitchView.setOnClickListener(l);
	}

	public void setText(String username) {
		mAccountText.setText(username);
	}

}
