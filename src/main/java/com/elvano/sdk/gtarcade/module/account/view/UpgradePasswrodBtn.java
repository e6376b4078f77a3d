/*
 * A full-width row holding one rounded button that fills it, with white text on an orange selector
 * background. Its height, top margin, text size and padding all scale with the layout width.
 */
package com.elvano.sdk.gtarcade.module.account.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

public class UpgradePasswrodBtn extends LinearLayout {
    private Button btn;
    public UpgradePasswrodBtn forgetpasswordBtn;
    private int mLayoutWidth;

    private Button createButton(Context context, Drawable bg, int margin) {
        Button button = new Button(context);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * mLayoutWidth / 600);
        button.setBackgroundDrawable(bg);
        button.setGravity(Gravity.CENTER);
        int padding = 20 * mLayoutWidth / 600;
        button.setPadding(0, padding, 0, padding);
        // Zero width with weight 1 lets the button take the whole row, and the MATCH_PARENT height
        // follows the row height set in init.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        return button;
    }

    public UpgradePasswrodBtn(Context context) {
        super(context);
        init(context, -1);
    }

    private void init(Context context, int margin) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        // A negative margin selects the default of 20 * width / 600; the only constructor passes
        // -1, so the default always applies.
        if (margin < 0) {
            margin = 20 * mLayoutWidth / 600;
        }
        // Row height is 94 * width / 600: 94 px at width 600, and 75 px at width 480 (45120 / 600
        // truncated).
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 94 * mLayoutWidth / 600);
        params.topMargin = margin;
        setLayoutParams(params);
        btn = createButton(context, DrawableUtils.newSelector(new RoundCorner(context, 0xFFFF7D12), new RoundCorner(context, 0xFFFF680F)), margin);
        addView(btn);
    }

    public void setBtnText(String text) {
        btn.setText(text);
    }

    public void setListener(View.OnClickListener listener) {
        btn.setOnClickListener(listener);
    }
}
