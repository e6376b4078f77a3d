/*
 * Renders a single-line text field on a grey rounded background, with a clear icon that shows only
 * while there is text. The layout registers itself as the field's TextWatcher and focus listener.
 * onTextChanged shows or hides the icon as text comes and goes, and onFocusChange hides it when a
 * non-empty field loses focus. Tapping the icon empties the field, which hides the icon again.
 * Sizes come from the layout width scaled against 600; the constructor computes them before the
 * overridable init builds the children.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.GrayRoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/**
 * 输入框
 */
public class InputLayout extends LinearLayout implements TextWatcher, View.OnFocusChangeListener {
    /**
     * Protected so that subclasses can reach the field and the scaled sizes.
     */
    protected EditText mEditText;
    private TextView mTextView;
    private ImageView mDeleteImage;

    protected int mLayoutWidth;
    protected int mIconWidth;
    /**
     * Text size in pixels for the field and the label: 35/600 of the width, or 63 px at 1080.
     */
    private int mTextWidth;

    public InputLayout(Context context) {
        this(context, -1);
    }

    public InputLayout(Context context, int topMargin) {
        super(context);
        // These sizes must be set before init runs, because init and the create methods read them.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        mTextWidth = mLayoutWidth * 35 / 600;
        mIconWidth = mLayoutWidth * 55 / 600;
        // Any negative top margin becomes 20/600 of the width, including the -1 passed by the
        // one-argument constructor.
        if (topMargin < 0) {
            topMargin = mLayoutWidth * 20 / 600;
        }
        init(context, topMargin);
    }

    private EditText createEditText(Context context) {
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        EditText editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Caps input at 20 characters. setMaxLenght replaces this whole filter array instead of
        // adding to it.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        int padding = mLayoutWidth * 25 / 600;
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setPadding(padding, padding, 0, padding);
        editText.setSingleLine();
        editText.setTextColor(0xFF1B1B1B);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextWidth);
        editText.setLayoutParams(params);
        // The layout itself listens for text and focus changes and uses them to drive the clear
        // icon.
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setHintTextColor(0xFFABABAB);

        // Reads mDeleteImage, so init must create the image before the edit text. The new field is
        // empty, so the icon starts GONE.
        mDeleteImage.setVisibility(editText.length() > 0 ? View.VISIBLE : GONE);
        return editText;
    }

    private ImageView createImageView(Context context) {
        LayoutParams params = new LayoutParams(mIconWidth,
                mIconWidth);
        params.rightMargin = mLayoutWidth * 15 / 600;

        ImageView image = new ImageView(context);
        image.setScaleType(ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);
        image.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_clear"));
        image.setLayoutParams(params);

        int padding = mLayoutWidth * 10 / 600;
        image.setPadding(padding, padding, padding, padding);
        image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Editable editable = mEditText.getEditableText();
                // Clearing the Editable fires onTextChanged with an empty sequence, and that hides
                // this icon.
                editable.clear();
            }
        });
        return image;
    }

    private TextView createTextView(Context context) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.leftMargin = mLayoutWidth * 25 / 600;
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFF464646);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextWidth);
        textView.setLayoutParams(params);
        return textView;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Returns the field's current contents as a String; an empty field gives an empty string.
     */
    public String getText() {
        return mEditText.getText().toString();
    }

    /**
     * Protected and called from the constructor, so an override in a subclass runs before that
     * subclass's own field initialisers.
     */
    protected void init(Context context, int topMargin) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mLayoutWidth * 94 / 600);
        params.topMargin = topMargin;
        setLayoutParams(params);

        GrayRoundCorner drawable = new GrayRoundCorner(context);
        setBackgroundDrawable(drawable);
        mTextView = createTextView(context);
        // The order matters: the clear icon must exist before createEditText sets its visibility.
        mDeleteImage = createImageView(context);
        mEditText = createEditText(context);
        addView(mEditText);
        addView(mDeleteImage);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // With empty text, onTextChanged has already made the icon GONE, so focus changes only
        // matter when there is text to clear.
        if (mEditText.length() > 0) {
            mDeleteImage.setVisibility(hasFocus ? VISIBLE : GONE);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the icon for any non-empty text, such as after one typed character, and hides it
        // when the text is null or empty.
        mDeleteImage.setVisibility(s == null || s.length() <= 0 ? GONE : VISIBLE);
    }

    public void setEditText(String text) {
        mEditText.setText(text);
    }

    public void setHint(String text) {
        mEditText.setHint(text);
    }

    public void setInputType(int type) {
        mEditText.setInputType(type);
    }

    public void setMaxLenght(int maxlength) {
        // Replaces every existing filter, so the default 20-character cap no longer applies.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxlength)};
        mEditText.setFilters(filters);
    }

    /**
     * 显示还是隐藏密码
     *
     * @param visible
     */
    public void setPassword(boolean visible) {
        mEditText.setTransformationMethod(visible ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod
                .getInstance());
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setTextSize(int size) {
        // The size is in raw pixels to match the scaled sizes used elsewhere; CaptchaLayout passes
        // 30/600 of the width.
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
