/*
 * Builds a scrollable sign-up form inside one rounded card, holding a title, an account field
 * limited to 50 characters with an email keyboard, a password field, a captcha block, an agreement
 * checkbox and a sign-up button. The constructor measures the width once and builds every child.
 * It keeps the inputs in fields so the public setters and showCaptcha can read them later. A
 * sign-up tap runs the agreement, captcha, account and password checks in turn, and hands the four
 * strings to onRegisterListener only when all of them pass.
 */
package com.elvano.sdk.gtarcade.module.register.view;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.BtnLayout;
import com.elvano.sdk.gtarcade.common.view.CaptchaLayout;
import com.elvano.sdk.gtarcade.common.view.CheckBoxLayout;
import com.elvano.sdk.gtarcade.common.view.InputLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;

public class RegisterLayout extends ScrollView {

    /**
     * Width from LayoutUtils.getLayoutWidth, treated as a 600-unit design width: every padding and
     * margin is scaled as value * width / 600 in integer math.
     */
    private int mLayoutWidth;
    private InputLayout mAccountLayout;
    private InputLayout mPasswordLayout;
    private CheckBoxLayout mProtocalLayout;
    private CaptchaLayout mCaptchaLayout;
    private BtnLayout mBtnLayout;

    public RegisterLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Wraps the agreement checkbox in a full-width row; the checkbox text gets its click listener
     * later through setOnProtocalListener.
     */
    private LinearLayout createBoxs(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mProtocalLayout = new CheckBoxLayout(context);
        mProtocalLayout.setText(Tools.getString(context, "gta_agree_to_use"));
        mProtocalLayout.setTextColor(0xFF09A5FF);
        linearLayout.addView(mProtocalLayout);
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }

    private BtnLayout createBtnLayout(Context context) {
        // The third argument uses the same scale as the card padding, so a width of 900 gives 900
        // * 30 / 600 = 45.
        BtnLayout btnLayout = new BtnLayout(context, 0, mLayoutWidth * 30 / 600);
        btnLayout.setVisible(true, false);
        btnLayout.setLeftText(Tools.getString(context, "gta_sign_up"));
        return btnLayout;
    }

    private LinearLayout createLinearLayout(Context context) {
        TitleLayout titleLayout = new TitleLayout(context);
        titleLayout.setText(Tools.getString(context, "gta_join_gtarcade"));
        mAccountLayout = new InputLayout(context, 0);
        mAccountLayout.setMaxLenght(50);
        mAccountLayout.setText(Tools.getString(context, "gta_account"));
        mAccountLayout.setHint(Tools.getString(context, "gta_email"));
        mAccountLayout.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mPasswordLayout = new InputLayout(context);
        mPasswordLayout.setText(Tools.getString(context, "gta_password"));
        mPasswordLayout.setHint(Tools.getString(context, "gta_password"));
        mPasswordLayout.setPassword(true);
        mCaptchaLayout = new CaptchaLayout(context);
        LinearLayout boxLayout = createBoxs(context);
        mBtnLayout = createBtnLayout(context);
        // Children are added in top-to-bottom display order because the card is a vertical
        // LinearLayout.
        LinearLayout parentLayout = createParentLayout(context);
        parentLayout.addView(titleLayout);
        parentLayout.addView(mAccountLayout);
        parentLayout.addView(mPasswordLayout);
        parentLayout.addView(mCaptchaLayout);
        parentLayout.addView(boxLayout);
        parentLayout.addView(mBtnLayout);
        return parentLayout;
    }

    private LinearLayout createParentLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundDrawable(new RoundCorner(context, 0xF2EEEEEE));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Integer division truncates: a width of 700 gives 21000 / 600 = 35 pixels of side
        // padding, and 14000 / 600 = 23 for each side margin.
        int padding = (mLayoutWidth * 30) / 600;
        linearLayout.setPadding(padding, 0, padding, 0);
        // FrameLayout params are used because the card's parent is this ScrollView, which is a
        // FrameLayout; the card takes exactly mLayoutWidth plus the scaled side margins.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mLayoutWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (mLayoutWidth * 20) / 600;
        layoutParams.rightMargin = (mLayoutWidth * 20) / 600;
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }

    private void init(Context context) {
        // The width must be set before the children are built, since the card padding, margins and
        // button are sized from it.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        addView(createLinearLayout(context));
    }

    /**
     * Only the checkbox text receives this listener; the checked state is read separately when
     * sign-up is tapped.
     */
    public void setOnProtocalListener(OnClickListener onClickListener) {
        mProtocalLayout.setOnTextClickListener(onClickListener);
    }

    /**
     * A null listener leaves the button's current click handler in place. Of these checks, only
     * the agreement check shows a toast here. The remaining checks short-circuit left to right, so
     * the account and password are validated only once the captcha passes, and the listener fires
     * only when all three return true.
     */
    public void setOnRegisterListener(final onRegisterListener onRegisterListener) {
        if (onRegisterListener != null) {
            mBtnLayout.setLeftButtonListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mProtocalLayout.isChecked()) {
                        ToastUtils.show(getContext(), Tools.getString(getContext(), "gta_agreen_protocal"));
                    } else if (mCaptchaLayout.isCorrect() && Tools.isAccountLegitimate(mAccountLayout) && Tools.isPswLegitimate(mPasswordLayout)) {
                        onRegisterListener.onClick(mAccountLayout.getText(), mPasswordLayout.getText(), mCaptchaLayout.getText(), mCaptchaLayout.getCaptchaKey());
                    }
                }
            });
        }
    }

    /**
     * isShown is false while the captcha block or any ancestor is hidden. The first call therefore
     * passes the key to show, and later calls made while the block is visible only refresh it and
     * ignore the new key.
     */
    public void showCaptcha(String captchaKey) {
        if (!mCaptchaLayout.isShown()) {
            mCaptchaLayout.show(captchaKey);
        } else {
            mCaptchaLayout.refresh();
        }
    }

    /**
     * Receives the account, password, captcha answer and captcha key strings exactly as read from
     * the form.
     */
    public interface onRegisterListener {
        void onClick(String account, String password, String captcha, String captchaKey);
    }
}
