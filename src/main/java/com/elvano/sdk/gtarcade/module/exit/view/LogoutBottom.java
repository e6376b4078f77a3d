/*
 * Builds a two-button bar: a 1 px horizontal divider on top, then a row with a left button, a 1 px
 * vertical line and a right button. The bar height, top margin, text size and padding all scale
 * with the LayoutUtils width. Each button gets a selector background from DrawableUtils, built
 * from a white rounded drawable and a grey bottom-rounded drawable. The owner sets the text,
 * listeners and visibility after construction.
 */
package com.elvano.sdk.gtarcade.module.exit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.BottomRoundCorner;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

public class LogoutBottom extends LinearLayout {

    private Button mLeftButton;

    private Button mRightButton;

    private int    mLayoutWidth;

    public LogoutBottom(Context context) {

        super(context);
        setOrientation(VERTICAL);

        // Passing -1 makes init compute the default top margin from the width.
        init(context, -1);
    }

    /**
     * top is in pixels; any negative value falls back to the computed default, and 0 means no
     * margin.
     */
    public LogoutBottom(Context context, int top) {

        super(context);
        setOrientation(VERTICAL);

        init(context, top);
    }

    private Button createButton(Context context, Drawable bg, int color) {

        Button button = new Button(context);
        button.setTextColor(0xFFFF6815);

        // A width of 600 gives 38 px text and 20 px vertical padding; a width of 720 gives 45 px
        // and 24 px.
        int textSize = (38 * mLayoutWidth) / 600;
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        button.setBackgroundDrawable(bg);
        button.setGravity(Gravity.CENTER);
        int padding = (20 * mLayoutWidth) / 600;
        button.setPadding(0, padding, 0, padding);

        // A width of 0 with weight 1 makes the visible buttons share the row equally after the 1
        // px line.
        LayoutParams itemp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);

        button.setLayoutParams(itemp);

        return button;

    }

    private TextView createH(Context context) {

        LayoutParams itemp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);

        TextView h = new TextView(context);
        h.setGravity(Gravity.CENTER);
        h.setBackgroundColor(0xFFB5B3B4);
        h.setLayoutParams(itemp);

        return h;
    }

    private TextView createLine(Context context) {

        LayoutParams itemp = new LayoutParams(1, LayoutParams.MATCH_PARENT);

        TextView line = new TextView(context);
        line.setGravity(Gravity.CENTER);
        line.setBackgroundColor(Color.parseColor("#B5B3B4"));

        line.setLayoutParams(itemp);

        return line;

    }

    private void init(Context context, int top) {

        mLayoutWidth = LayoutUtils.getLayoutWidth(context);

        // 未指定上边距时按布局宽度计算
        int topMargin = top;
        // Only negative values are replaced; for example, a width of 600 gives a 20 px margin.
        if (topMargin < 0) {

            topMargin = (20 * mLayoutWidth) / 600;
        }

        LinearLayout bottomLayout = new LinearLayout(context);
        // The bar is 94/600 of the width tall (94 px at width 600). These params, with the top
        // margin, go on the bar itself; bottomLayout is added without params of its own.
        LayoutParams bottomp = new LayoutParams(LayoutParams.MATCH_PARENT, (94 * mLayoutWidth) / 600);
        bottomp.topMargin = topMargin;
        setLayoutParams(bottomp);

        // The left and right backgrounds differ only in the boolean passed to BottomRoundCorner.
        Drawable leftBg = DrawableUtils.newSelector(new RoundCorner(context, Color.WHITE),
                new BottomRoundCorner(context, 0xFFDEDCDC, true));

        mLeftButton = createButton(context, leftBg, 0);
        Drawable rightBg = DrawableUtils.newSelector(new RoundCorner(context, Color.WHITE),
                new BottomRoundCorner(context, 0xFFDEDCDC, false));

        mRightButton = createButton(context, rightBg, 0);

        TextView line = createLine(context);

        // The add order fixes the row as left button, separator, right button.
        bottomLayout.addView(mLeftButton);
        bottomLayout.addView(line);
        bottomLayout.addView(mRightButton);

        // The divider is added first, so it sits above the button row.
        addView(createH(context));
        addView(bottomLayout);

    }

    public void setLeftButtonListener(OnClickListener listener) {

        mLeftButton.setOnClickListener(listener);
    }

    public void setLeftText(String leftString) {

        mLeftButton.setText(leftString);
    }

    public void setRightButtonListener(OnClickListener listener) {

        mRightButton.setOnClickListener(listener);
    }

    public void setRightText(String rightString) {

        mRightButton.setText(rightString);
    }

    /**
     * GONE rather than INVISIBLE frees the hidden button's space, so the weighted button left
     * visible takes over the freed width.
     */
    public void setVisible(boolean leftVisible, boolean rightVisible) {

        int leftVisibility = leftVisible ? View.VISIBLE : View.GONE;
        mLeftButton.setVisibility(leftVisibility);

        int rightVisibility = rightVisible ? View.VISIBLE : View.GONE;
        mRightButton.setVisibility(rightVisibility);
    }

}
