/*
 * Draws a divider row: a grey line, a text label loaded from resources, and a second line. The two
 * lines share equally whatever width the label leaves.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;

/**
 * 使用其他几种登录方式的分割线
 */
public class LogInWithLineLayout extends LinearLayout {

    private int mLayoutWidth;

    public LogInWithLineLayout(Context context) {
        super(context);
        init(context);
    }

    private View createLine(Context context) {
        View line = new View(context);
        line.setBackgroundColor(0xFFC6C6C6);
        // Line thickness is the width over 600, raised to at least 1 px. At 480 the division gives
        // 0, which becomes 1; at 1200 it gives 2.
        int height = mLayoutWidth / 600;
        height = height >= 1 ? height : 1;
        // Both lines have zero width and weight 1, so they split the leftover space equally.
        line.setLayoutParams(new LayoutParams(0, height, 1));
        return line;
    }

    private TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 32 / 600);
        textView.setTextColor(0xFFABABAB);
        textView.setText(Tools.getString(context, "gta_login_with"));
        int padding = mLayoutWidth * 5 / 600;
        // Side padding of 5/600 keeps the text close to the lines, while 20/600 above and below
        // sets the row's height.
        int paddingVertical = mLayoutWidth * 20 / 600;
        textView.setPadding(padding, paddingVertical, padding, paddingVertical);
        return textView;
    }

    private void init(Context context) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        View startLine = createLine(context);
        TextView textview = createTextView(context);
        View endLine = createLine(context);
        addView(startLine);
        addView(textview);
        addView(endLine);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
