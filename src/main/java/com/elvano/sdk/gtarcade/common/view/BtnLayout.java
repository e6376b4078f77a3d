/*
 * Builds a horizontal bar of two equal-width buttons whose sizes, margins and text size are scaled
 * from LayoutUtils.getLayoutWidth against a 600-unit design width. Every constructor ends in init.
 * init reads the width once, sets the bar's own layout params, and creates the left and right
 * buttons with their two-colour rounded backgrounds. Callers then set text, click listeners and
 * visibility through the public setters, which pass each call straight to one of the two buttons.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/**
 * 包含左右按钮控件
 */
public class BtnLayout extends LinearLayout {

    /**
     * Width in pixels from LayoutUtils, read once in init. Every size here is mLayoutWidth * n /
     * 600 with integer division, so at 1080 the bar height 94 becomes 169 and the gap 20 becomes
     * 36.
     */
    private int mLayoutWidth;

    private Button mLeftButton;
    private Button mRightButton;

    public BtnLayout(Context context) {
        // A topMargin of -1 makes init use the scaled default margin; the bottom margin defaults
        // to 0.
        this(context, -1);
    }

    public BtnLayout(Context context, int topMargin) {
        this(context, topMargin, 0);
    }

    public BtnLayout(Context context, int topMargin, int bottomMargin) {
        super(context);
        init(context, topMargin, bottomMargin);
    }

    private Button createButton(Context context, Drawable drawable, int leftMargin) {
        Button button = new Button(context);
        button.setTextColor(Color.WHITE);
        // Text size is in raw pixels, so it follows the scaled layout and not the user's font
        // scale; at width 1080 it is 1080 * 38 / 600 = 68 px.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 38 / 600);
        button.setBackgroundDrawable(drawable);
        button.setGravity(Gravity.CENTER);
        int padding = mLayoutWidth * 20 / 600;
        button.setPadding(0, padding, 0, padding);
        // Zero width with weight 1 makes the visible buttons share the row equally once the right
        // button's left margin is taken out.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        params.leftMargin = leftMargin;
        button.setLayoutParams(params);
        return button;
    }

    private void init(Context context, int topMargin, int bottomMargin) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        // Any negative value, not only -1, falls back to the default gap of 20/600 of the width.
        if (topMargin < 0) {
            topMargin = mLayoutWidth * 20 / 600;
        }

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mLayoutWidth * 94 / 600);
        params.topMargin = topMargin;
        params.bottomMargin = bottomMargin;
        setLayoutParams(params);

        // The left button gets no left margin and the right one gets 20/600 of the width, which
        // makes the gap between them.
        mLeftButton = createButton(context, DrawableUtils.newSelector(
                new RoundCorner(context, 0xFFFFBC31), new RoundCorner(context, 0xFFFFA72B)), 0);
        mRightButton = createButton(context, DrawableUtils.newSelector(
                new RoundCorner(context, 0xFFFF7D12), new RoundCorner(context, 0xFFFF680F)),
                mLayoutWidth * 20 / 600);

        addView(mLeftButton);
        addView(mRightButton);
    }

    /**
     * 设置左边按钮点击事件
     *
     * @param listener
     */
    public void setLeftButtonListener(View.OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
    }

    /**
     * 设置左边按钮背景图片
     *
     * @param drawable
     */
    public void setLeftDrawable(Drawable drawable) {
        mLeftButton.setBackgroundDrawable(drawable);
    }

    /**
     * 设置左边按钮文字
     *
     * @param text
     */
    public void setLeftText(String text) {
        mLeftButton.setText(text);
    }

    /**
     * 设置右边按钮点击事件
     *
     * @param listener
     */
    public void setRightButtonListener(View.OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }

    /**
     * 设置右边按钮文字
     *
     * @param text
     */
    public void setRightText(String text) {
        mRightButton.setText(text);
    }

    /**
     * GONE rather than INVISIBLE frees the hidden button's space, so through its weight the
     * remaining button takes the whole row.
     */
    public void setVisible(boolean left, boolean right) {
        mLeftButton.setVisibility(left ? VISIBLE : GONE);
        mRightButton.setVisibility(right ? VISIBLE : GONE);
    }
}
