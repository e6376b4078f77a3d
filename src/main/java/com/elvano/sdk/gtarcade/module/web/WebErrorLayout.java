/*
 * Centred, full-size text view shown when a page fails to load. Its font scales as width * 30 /
 * 600, e.g. 45 px at 900. setRefreshListener only sets the click listener, so a tap anywhere on
 * the view calls it.
 */
package com.elvano.sdk.gtarcade.module.web;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;

/**
 * 网页加载失败时显示，点击重新加载
 */
public class WebErrorLayout extends TextView {

    public WebErrorLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        setTextColor(0xFF414141);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.getLayoutWidth(context) * 30 / 600);
        setText(Tools.getString(context, "gta_network_error"));
    }

    public void setRefreshListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
