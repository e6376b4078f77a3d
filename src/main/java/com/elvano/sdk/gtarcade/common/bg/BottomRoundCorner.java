/*
 * Solid-colour rectangle drawable with rounded bottom corners whose radius is 8/600 of the layout
 * width; for example, a width of 1080 gives 14 after integer division.
 */
package com.elvano.sdk.gtarcade.common.bg;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

public class BottomRoundCorner extends GradientDrawable {
	public BottomRoundCorner(Context context, int color) {
		this.setColor(color);
		this.setShape(RECTANGLE);
		int corner=LayoutUtils.getLayoutWidth(context) * 8 / 600;
		this.setCornerRadii(new float[]{0, 0, 0, 0, corner, corner, corner, corner});
	}

	public BottomRoundCorner(Context context, int color,boolean left) {
		this.setColor(color);
		this.setShape(RECTANGLE);
		int corner=LayoutUtils.getLayoutWidth(context) * 8 / 600;
		// Radii go in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
		// left=true rounds only the bottom-left corner and left=false only the bottom-right.
		this.setCornerRadii(new float[]{0, 0, 0, 0,
				left?0:corner, left?0:corner,
				left?corner:0, left?corner:0});
	}
}
