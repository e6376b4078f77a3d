/*
 * One row of the saved-account drop-down, with the username on the left and a clear icon pinned
 * right. Sizes scale with LayoutUtils.getLayoutWidth against a 600-unit design width. The delete
 * listener is stored as well as attached, so an adapter can fetch it back from a recycled row and
 * rebind it.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

public class AccountItemLayout extends RelativeLayout {
	/**
	 * View id given to the clear icon, so the text view can be placed LEFT_OF it in this
	 * RelativeLayout.
	 */
	private final int ID_IMAGE = 1;
	private TextView mTextView;
	private ImageView mDeleteImage;
	private View.OnClickListener mDeleteClickListener;
	private int mLayoutWidth;

	public AccountItemLayout(Context context) {
		super(context);
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		mDeleteImage = createDeleteImage(context);
		mTextView = createTextView(context);
		addView(mDeleteImage);
		addView(mTextView);
		// For example, a layout width of 600 gives a minimum row height of 94 px, and 1200 gives
		// 188.
		setMinimumHeight(mLayoutWidth * 94 / 600);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	private ImageView createDeleteImage(Context context) {
		// For example, a width of 1200 gives a 110 px square icon with a 30 px right margin and 20
		// px padding.
		LayoutParams params = new LayoutParams(mLayoutWidth * 55 / 600,
				mLayoutWidth * 55 / 600);
		params.rightMargin = mLayoutWidth * 15 / 600;
		params.addRule(ALIGN_PARENT_RIGHT);

		int padding = mLayoutWidth * 10 / 600;
		ImageView imageView = new ImageView(context);
		imageView.setId(ID_IMAGE);
		imageView.setPadding(padding, padding, padding, padding);
		imageView.setImageDrawable(DrawableUtils.getDrawable(context,
				"yz_ic_clear"));
		imageView.setLayoutParams(params);
		return imageView;
	}

	private TextView createTextView(Context context) {
		TextView textView = new TextView(context);
		textView.setSingleLine(true);
		textView.setTextColor(0xff464646);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mLayoutWidth * 35 / 600);

		int padding = mLayoutWidth * 25 / 600;
		textView.setPadding(padding, 0, padding, 0);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The text fills all the space left of the icon and stays on one line, so long usernames
		// do not run under it.
		params.addRule(LEFT_OF, ID_IMAGE);
		textView.setLayoutParams(params);
		return textView;
	}

	public void setText(String accountInfo) {
		mTextView.setText(accountInfo);
	}

	public View.OnClickListener getOnDeleteClickListener() {
		return mDeleteClickListener;
	}

	/**
	 * Keeps the listener as well as attaching it, so getOnDeleteClickListener returns this same
	 * object.
	 */
	public void onDeleteClickListener(View.OnClickListener deleteClickListener) {
		mDeleteClickListener = deleteClickListener;
		mDeleteImage.setOnClickListener(deleteClickListener);
	}
}
