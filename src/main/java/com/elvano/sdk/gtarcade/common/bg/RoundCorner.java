/*
 * Filled rectangle drawable whose corner radius scales with the layout width: width * 8 / 600,
 * e.g. 12 px at 900.
 */
package com.elvano.sdk.gtarcade.common.bg;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

public class RoundCorner extends GradientDrawable {
	public RoundCorner(Context context, int color) {
		this.setColor(color);
		this.setShape(RECTANGLE);
		this.setCornerRadius(LayoutUtils.getLayoutWidth(context) * 8 / 600);
	}
}
