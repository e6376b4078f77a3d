/*
 * Builds a link-style button: a left icon chosen by the caller, the label, and a right arrow, over
 * a rounded background with separate normal and pressed colours. Every size is scaled from the
 * layout width against 600.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

import java.io.IOException;

/**
 * 超链接按钮
 *
 */
public class LinkToButton extends Button {

    private int mLayoutWidth;

    public LinkToButton(Context context, String left, String text) {
        super(context);
        init(context, left, text);
    }

    private void init(Context context, String left, String text) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        setText(text);
        setTextColor(0xFF414141);
        // Text size is 31/600 of the width in raw pixels, for example 1080 * 31 / 600 = 55 px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 31 / 600);
        setTypeface(Typeface.DEFAULT);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        int padding = mLayoutWidth * 25 / 600;

        setPadding(padding, padding, padding, padding);
        // Both icons are loaded before either is applied. If either load throws IOException, no
        // compound drawables are set and the button shows only its text.
        try {
            int leftSize = mLayoutWidth * 40 / 600;
            // The left icon is looked up by the name passed in left and drawn as a 40/600-width
            // square; the arrow is 15 by 30 in the same units.
            Drawable leftDrawable = DrawableUtils.getDrawable(context, left,
                    leftSize, leftSize);
            Drawable rightDrawable = DrawableUtils.getDrawable(context,
                    "yz_ic_arrow_right", mLayoutWidth * 15 / 600,
                    mLayoutWidth * 30 / 600);
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null,
                    rightDrawable, null);
            setCompoundDrawablePadding(mLayoutWidth * 25 / 600);
        } catch (IOException e) {
            e.printStackTrace();
        }
        RoundCorner normal = new RoundCorner(context, 0xF2EEEEEE);
        // Stroke width is mLayoutWidth / 600 with integer division, so it is 0 below 600 px and 1
        // at 1080.
        normal.setStroke(mLayoutWidth / 600, 0xFFC6C6C6);
        RoundCorner press = new RoundCorner(context, 0xBF434343);
        Drawable selector = DrawableUtils.newSelector(normal, press);
        setBackgroundDrawable(selector);
    }

}
