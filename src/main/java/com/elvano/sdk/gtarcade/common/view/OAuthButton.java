/*
 * Builds a horizontal row of icon, label and right arrow over a rounded background selector, with
 * every size a fraction of a 600-unit design width read from LayoutUtils.getLayoutWidth. The
 * constructor runs init, which must set mLayoutWidth and the padding fields first because each
 * create method reads them. Children are added in the order icon, label, arrow, and the label
 * takes all spare width so the arrow ends up at the right end.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

import java.io.IOException;

public class OAuthButton extends LinearLayout {
	private int mLayoutWidth;
	private int mPaddingLeft;
	private int mPaddingRight;
	private int mPaddingTop;

	public OAuthButton(Context context, String icon, String text) {
		super(context);
		this.init(context, icon, text);
	}

	/**
	 * The arrow is a TextView that shows only its background drawable, sized 15 by 30 of 600; at a
	 * width of 1200 that is 30 by 60 px with a 40 px right margin.
	 */
	private View creatArrow(Context context) {
		TextView arrow = new TextView(context);
		LayoutParams layoutParams = new LayoutParams(mLayoutWidth * 15 / 600,
				mLayoutWidth * 30 / 600);
		layoutParams.rightMargin = mLayoutWidth * 20 / 600;
		arrow.setLayoutParams(layoutParams);
		arrow.setBackgroundDrawable(DrawableUtils.getDrawable(context,
				"yz_ic_arrow_right"));
		return arrow;
	}

	private ImageView createImageView(Context context, String resourceName) {
		ImageView view = new ImageView(context);
		int size = 40 * mLayoutWidth / 600;
		// If loading the icon throws IOException, the trace is printed and the ImageView stays
		// empty, so the row still shows its label and arrow.
		try {
			view.setImageDrawable(DrawableUtils.getDrawable(context,
					resourceName, size, size));
		} catch (IOException e) {
			e.printStackTrace();
		}
		view.setPadding(25 * mLayoutWidth / 600, 0, 0, 0);
		return view;
	}

	private TextView createTextView(Context context, String resourceName) {
		TextView view = new TextView(context);
		view.setText(resourceName);
		view.setTextColor(0xff414141);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingTop);
		// Multiplying before dividing keeps integer precision: a width of 500 gives 31*500/600 =
		// 25 px, where 31/600 alone would be 0.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (mLayoutWidth * 31 / 600));
		// Zero width with weight 1 makes the label absorb all leftover horizontal space between
		// icon and arrow.
		LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT,
				1.0f);
		view.setLayoutParams(params);
		return view;
	}

	private void init(Context context, String icon, String text) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		mPaddingLeft = 30 * mLayoutWidth / 600;
		mPaddingRight = 16 * mLayoutWidth / 600;
		mPaddingTop = 25 * mLayoutWidth / 600;
		setGravity(Gravity.CENTER_VERTICAL);
		ImageView imgView = createImageView(context, icon);
		TextView textView = createTextView(context, text);
		addView(imgView);
		addView(textView);
		addView(creatArrow(context));
		RoundCorner shap = new RoundCorner(context, 0xf2eeeeee);
		// Stroke width is one pixel per 600 units of layout width, truncated, so a width of 1200
		// gives 2 px.
		shap.setStroke(mLayoutWidth / 600, 0xffc6c6c6);
		setBackgroundDrawable(DrawableUtils.newSelector(shap,
				new RoundCorner(context, 0xbf434343)));
	}
}
