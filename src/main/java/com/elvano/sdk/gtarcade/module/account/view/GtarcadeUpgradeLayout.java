/*
 * Builds a scrollable sign-up card with a title, an email-type account field, a password field, an
 * agreement checkbox and one sign-up button. The constructor reads the layout width first.
 * createLinearLayout then builds every child and keeps the interactive ones in fields, which the
 * public setters use later. A button click checks the agreement box, then validates account and
 * password, and only then hands both strings to the onUpdataListener. Every size scales with the
 * layout width.
 */
package com.elvano.sdk.gtarcade.module.account.view;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.BtnLayout;
import com.elvano.sdk.gtarcade.common.view.CheckBoxLayout;
import com.elvano.sdk.gtarcade.common.view.InputLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;

public class GtarcadeUpgradeLayout extends ScrollView {
    private TitleLayout mTitleLayout;
    private InputLayout mAccountLayout;
    private InputLayout mPasswordLayout;
    private CheckBoxLayout mProtocalLayout;
    private BtnLayout mBtnLayout;
    /**
     * Layout width from LayoutUtils, read in init before any child is built; every padding and
     * margin here is that width times a number over 600.
     */
    private int mLayoutWidth;

    /**
     * Wraps the agreement checkbox in a full-width horizontal row and keeps the checkbox in
     * mProtocalLayout for the text listener and the click check.
     */
    private LinearLayout createBoxs(Context context) {
        LinearLayout ly = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mProtocalLayout = new CheckBoxLayout(context);
        mProtocalLayout.setText(Tools.getString(context, "gta_agree_to_use"));
        mProtocalLayout.setTextColor(0xFF09A5FF);
        ly.addView(mProtocalLayout);
        ly.setLayoutParams(params);
        return ly;
    }

    private BtnLayout createBtnLayout(Context context) {
        BtnLayout btnLayout = new BtnLayout(context, 0);
        btnLayout.setVisible(true, false);
        btnLayout.setLeftText(Tools.getString(context, "gta_sign_up"));
        return btnLayout;
    }

    private LinearLayout createLinearLayout(Context context) {
        TitleLayout layout = new TitleLayout(context);
        layout.setText(Tools.getString(context, "gta_join_gtarcade"));
        layout.setEnableBack(true);
        mTitleLayout = layout;
        mAccountLayout = new InputLayout(context);
        // The account input is capped at 50 characters and uses the email keyboard type set below.
        mAccountLayout.setMaxLenght(50);

        mAccountLayout.setText(Tools.getString(context, "gta_account"));
        mAccountLayout.setHint(Tools.getString(context, "gta_email"));
        mAccountLayout.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mPasswordLayout = new InputLayout(context);
        mPasswordLayout.setText(Tools.getString(context, "gta_password"));
        mPasswordLayout.setHint(Tools.getString(context, "gta_password"));
        mPasswordLayout.setPassword(true);
        // Children are added top to bottom in the vertical parent: title, account, password,
        // checkbox row, then the sign-up button.
        LinearLayout boxLayout = createBoxs(context);
        mBtnLayout = createBtnLayout(context);
        LinearLayout ll = createParentLayout(context);
        ll.addView(mTitleLayout);
        ll.addView(mAccountLayout);
        ll.addView(mPasswordLayout);
        ll.addView(boxLayout);
        ll.addView(mBtnLayout);
        return ll;
    }

    private LinearLayout createParentLayout(Context context) {
        LinearLayout ll = new LinearLayout(context);
        ll.setBackgroundDrawable(new RoundCorner(context, 0xF2EEEEEE));
        ll.setOrientation(LinearLayout.VERTICAL);
        // The code multiplies before dividing to keep precision in integer math: at width 500,
        // padding is 15000 / 600 = 25 and each side margin is 10000 / 600 = 16 (16.67 truncated).
        int padding = 30 * mLayoutWidth / 600;
        ll.setPadding(padding, 0, padding, padding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mLayoutWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 20 * mLayoutWidth / 600;
        params.rightMargin = 20 * mLayoutWidth / 600;
        ll.setLayoutParams(params);
        return ll;
    }

    public GtarcadeUpgradeLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        LinearLayout ly = createLinearLayout(context);
        addView(ly);
    }

    public void setOnProtocalListener(View.OnClickListener listener) {
        mProtocalLayout.setOnTextClickListener(listener);
    }

    /**
     * Only the left button of BtnLayout is wired here. With the box unchecked, a toast is shown
     * and nothing else happens. Otherwise the account is validated first, the password check runs
     * only if the account passes, and the listener, if not null, gets the current text of both
     * fields.
     */
    public void setonUpdataListener(final onUpdataListener listener) {
        mBtnLayout.setLeftButtonListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!mProtocalLayout.isChecked()) {
                    ToastUtils.show(getContext(), Tools.getString(getContext(), "gta_agreen_protocal"));
                } else if (Tools.isAccountLegitimate(mAccountLayout) && Tools.isPswLegitimate(mPasswordLayout) && listener != null) {
                    listener.onClick(mAccountLayout.getText(), mPasswordLayout.getText());
                }
            }
        });
    }

    /**
     * Meant for use after construction, since createLinearLayout turns back on; this turns back
     * off and turns close on instead.
     */
    public void showClose() {
        this.mTitleLayout.setEnableBack(false);
        this.mTitleLayout.setEnableClose(true);
    }

    /**
     * Receives the account and password text only after the agreement check and both validations
     * pass.
     */
    public interface onUpdataListener {
        void onClick(String account, String password);
    }
}
