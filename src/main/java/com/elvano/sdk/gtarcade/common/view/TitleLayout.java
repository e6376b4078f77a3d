/*
 * Builds a title bar with a back icon at the left, a centred orange title and a close icon at the
 * right, all scaled from a 600-unit design width. The back icon starts visible and calls the
 * hosting Activity's onBackPressed; the close icon starts hidden and finishes the activity only
 * when the context is an SdkActivity. Setters let callers toggle either icon, replace the back
 * handler and change the title text and colour.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

public class TitleLayout extends RelativeLayout {
	private View mCloseView;
	/**
	 * Default back action; when the view's context is not an Activity, the click is ignored.
	 */
	private OnClickListener mDefaultBackPressed = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Context context = TitleLayout.this.getContext();
			if (context instanceof Activity) {
				((Activity) context).onBackPressed();
			}
		}
	};
	private ImageView mImageView;
	private int mLayoutWidth;
	private TextView mTextView;
	/**
	 * Holds the title text size in px, 40/600 of the layout width, not a width.
	 */
	private int mTextWidth;

	public TitleLayout(Context context) {
		super(context);
		init(context);
	}

	private View createCloseCloseView(final Context context) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				94 * mLayoutWidth / 600, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ImageView imgView = new ImageView(context);
		imgView.setScaleType(ScaleType.FIT_CENTER);
		imgView.setAdjustViewBounds(true);
		imgView.setImageDrawable(DrawableUtils.getDrawable(context,
				"yz_ic_web_close"));
		imgView.setPadding(54 * mLayoutWidth / 600, 35 * mLayoutWidth / 600, 0,
				35 * mLayoutWidth / 600);
		imgView.setLayoutParams(params);
		// Hidden until setEnableClose(true) is called.
		imgView.setVisibility(View.GONE);

		imgView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any host context that is not an SdkActivity makes the close icon do nothing.
				if (context instanceof SdkActivity) {
					((Activity) context).finish();
				}
			}
		});
		return imgView;
	}

	private ImageView createImageView(Context context) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				94 * mLayoutWidth / 600, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		ImageView imgView = new ImageView(context);
		imgView.setScaleType(ScaleType.FIT_CENTER);
		imgView.setAdjustViewBounds(true);
		imgView.setImageDrawable(DrawableUtils.getDrawable(context,
				"yz_ic_title_back"));
		imgView.setPadding(0, 35 * mLayoutWidth / 600, 54 * mLayoutWidth / 600,
				35 * mLayoutWidth / 600);
		imgView.setLayoutParams(params);
		return imgView;
	}

	private TextView createTextView(Context context) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(0xffff6815);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextWidth);
		textView.setLayoutParams(params);
		return textView;
	}

	private void init(Context context) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		// Must be set before createTextView, which reads it for the text size.
		mTextWidth = 40 * mLayoutWidth / 600;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 110 * mLayoutWidth / 600);
		mImageView = createImageView(context);
		// setOnBackPressed replaces this default, and the last listener set is the one that runs.
		mImageView.setOnClickListener(mDefaultBackPressed);
		mTextView = createTextView(context);
		mCloseView = createCloseCloseView(context);
		addView(mImageView);
		addView(mTextView);
		addView(mCloseView);
		this.setLayoutParams(params);
	}

	public void setEnableBack(boolean isEnable) {
		mImageView.setVisibility(isEnable ? VISIBLE : GONE);
	}

	public void setEnableClose(boolean isEnable) {
		mCloseView.setVisibility(isEnable ? VISIBLE : GONE);

	}

	public void setOnBackPressed(OnClickListener listener) {
		mImageView.setOnClickListener(listener);
	}

	public void setText(String title) {
		mTextView.setText(title);
	}

	public void setTextColor(int color) {
		mTextView.setTextColor(color);
	}
}
