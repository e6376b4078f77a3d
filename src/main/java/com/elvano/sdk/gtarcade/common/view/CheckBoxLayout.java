/*
 * Pairs a custom-drawn check box with a text label in one vertically centred row, both sized from
 * the scaled layout width. The box starts checked. By default, tapping the label toggles the box,
 * so the label behaves as part of the control until setOnTextClickListener replaces that listener.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

import java.io.IOException;

/**
 * 包含CheckBox和TextView控件
 */
public class CheckBoxLayout extends LinearLayout {

    private int mLayoutWidth;

    private CheckBox mCheckBox;
    private TextView mTextView;

    public CheckBoxLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Default label listener. Flipping the box also fires any listener registered through
     * setOnBoxChangeListener.
     */
    private OnClickListener mDefaultClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mCheckBox.setChecked(!mCheckBox.isChecked());
        }
    };

    private CheckBox createBox(Context context) {
        CheckBox checkBox = new CheckBox(context);
        int width = mLayoutWidth * 35 / 600;
        try {
            // Both state images are drawn as squares of 35/600 of the width. If loading throws
            // IOException, the stack trace is printed and the box keeps its default button
            // drawable.
            checkBox.setButtonDrawable(DrawableUtils.newCheckDrawable(context,
                    "yz_ic_checkbox_checked", "yz_ic_checkbox_unchecked", width, width));
        } catch (IOException e) {
            e.printStackTrace();
        }
        LayoutParams params = new LayoutParams(width, width);
        params.rightMargin = mLayoutWidth * 10 / 600;
        checkBox.setLayoutParams(params);
        checkBox.setPadding(0, 0, 0, 0);
        // Boxes start checked, so a caller that wants an unchecked default must call
        // setChecked(false).
        checkBox.setChecked(true);
        return checkBox;
    }

    private TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(0xFF464646);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 25 / 600);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(mDefaultClickListener);
        return textView;
    }

    private void init(Context context) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        mCheckBox = createBox(context);
        mTextView = createTextView(context);

        addView(mCheckBox);
        addView(mTextView);
        // The row is at least 80/600 of the width tall (144 px at 1080), even when the label is
        // short.
        setMinimumHeight(mLayoutWidth * 80 / 600);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    public void setOnBoxChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mCheckBox.setOnCheckedChangeListener(listener);
    }

    /**
     * Replaces the default toggle listener, so the label stops changing the box unless the new
     * listener does it.
     */
    public void setOnTextClickListener(OnClickListener listener) {
        mTextView.setOnClickListener(listener);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }
}
