/*
 * Builds a waiting indicator: a spinning loading icon followed by a text line, centred on a
 * translucent black rounded background. init reads the layout width and creates the animated image
 * and the label with its default loading string. It then sizes and pads the container. setText
 * later changes the message.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.anim.LoadingAnimation;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;

/**
 * 弹出等待框
 */
public class LoadingLayout extends LinearLayout {

    /**
     * Layout width in pixels; every size below is a fraction of it over 600.
     */
    private int mLayoutwidth;
    private TextView mText;

    public LoadingLayout(Context context) {
        super(context);
        init(context);
    }

    private ImageView createLoadingImage(Context context) {
        ImageView imageview = new ImageView(context);
        imageview.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_loading"));
        // The animation is set on the image here, before the image is added to this layout.
        imageview.startAnimation(new LoadingAnimation(context));
        LayoutParams layoutParams = new LayoutParams(mLayoutwidth * 30 / 600, mLayoutwidth * 30 / 600);
        layoutParams.rightMargin = mLayoutwidth * 20 / 600;
        imageview.setLayoutParams(layoutParams);
        return imageview;
    }

    private TextView createTitleView(Context context) {
        TextView textview = new TextView(context);
        textview.setTextColor(Color.WHITE);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutwidth * 28 / 600);
        return textview;
    }

    public void init(Context context) {
        mLayoutwidth = LayoutUtils.getLayoutWidth(context);
        ImageView imageView = createLoadingImage(context);
        mText = createTitleView(context);
        mText.setText(Tools.getString(context, "gta_loading"));
        setBackgroundDrawable(new RoundCorner(context, 0xb3000000));
        // The width wraps the icon and text, and the height is fixed at 94/600 of the width, or
        // 169 px at 1080.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, mLayoutwidth * 94 / 600));
        int padding = mLayoutwidth * 30 / 600;
        // Padding of 30/600 on every side inside the fixed height leaves the content a band of 169
        // - 2 * 54 = 61 px at width 1080.
        setPadding(padding, padding, padding, padding);
        addView(imageView);
        addView(mText);
        setGravity(Gravity.CENTER);
    }

    public void setText(String text) {
        mText.setText(text);
    }
}
