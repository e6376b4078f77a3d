/*
 * Adds a border that is layout width / 600 pixels wide but never under 1 pixel, so any width below
 * 1200 gives a 1 px border.
 */
package com.elvano.sdk.gtarcade.common.bg;

import android.content.Context;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/**
 * 输入框的灰色圆角背景
 */
public class GrayRoundCorner extends RoundCorner {
	public GrayRoundCorner(Context context) {
		super(context, 0xFFF7F7F7);
		this.setStroke(Math.max(1, LayoutUtils.getLayoutWidth(context) / 600), 0xFFC6C6C6);
	}
}
