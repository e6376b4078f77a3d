/*
 * Provides a login button with white text and vertical padding scaled from the layout width. Its
 * background comes from setBackgroundColor, which builds a selector from a normal and a pressed
 * rounded colour.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/**
 * 包含背景颜色Drawable（包括按下状态）的登录界面按钮
 */
public class LoginButton extends Button {

    private int mLayoutWidth;

    public LoginButton(Context context) {
        this(context, 0);
    }

    public LoginButton(Context context, int color) {
        super(context);
        init(context, color);
    }

    private void init(Context context, int color) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        setTextColor(Color.WHITE);
        // Text is 31/600 of the width in pixels (55 px at 1080). Only vertical padding is set, so
        // the horizontal size depends on the layout params the caller supplies.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 31 / 600);
        setGravity(Gravity.CENTER);
        int padding = mLayoutWidth * 25 / 600;
        setPadding(0, padding, 0, padding);
    }

    /**
     * 设置按钮背景颜色
     *
     * @param nrColor 按钮一般状态下的颜色
     * @param prColor 点击按钮时的颜色
     */
    public void setBackgroundColor(int nrColor, int prColor) {
        // Each call builds new RoundCorner drawables and replaces the whole background.
        RoundCorner normal = new RoundCorner(getContext(), nrColor);
        RoundCorner press = new RoundCorner(getContext(), prColor);
        Drawable selector = DrawableUtils.newSelector(normal, press);
        setBackgroundDrawable(selector);
    }
}
