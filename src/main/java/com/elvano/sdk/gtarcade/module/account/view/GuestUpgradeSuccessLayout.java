/*
 * Shows a success card with a title, a message and an OK button. The message is built from a
 * localized template with the link type and user name, and the name is colored orange. init reads
 * the layout width before createLinearLayout builds the children, since the text size, padding and
 * margins all scale from it. The caller attaches the OK action through setUpdataFinishListener,
 * which reaches the button kept in mFinishBtn.
 */
package com.elvano.sdk.gtarcade.module.account.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;

public class GuestUpgradeSuccessLayout extends ScrollView {
    private UpgradePasswrodBtn mFinishBtn;
    private int mLayoutWidth;

    private LinearLayout createLinearLayout(Context context, String alias, String type) {
        TitleLayout layout = new TitleLayout(context);
        layout.setText(Tools.getString(context, "gta_success"));
        layout.setEnableBack(false);
        TextView textLayout = createTextViewLayout(context, alias, type);
        mFinishBtn = new UpgradePasswrodBtn(context);
        mFinishBtn.setBtnText(Tools.getString(context, "gta_ok"));
        LinearLayout parentLayout = createParentLayout(context);
        parentLayout.addView(layout);
        parentLayout.addView(textLayout);
        parentLayout.addView(mFinishBtn);
        return parentLayout;
    }

    private LinearLayout createParentLayout(Context context) {
        LinearLayout ll = new LinearLayout(context);
        ll.setBackgroundDrawable(new RoundCorner(context, 0xF2EEEEEE));
        ll.setOrientation(LinearLayout.VERTICAL);
        int padding = 30 * mLayoutWidth / 600;
        ll.setPadding(padding, 0, padding, padding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mLayoutWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 20 * mLayoutWidth / 600;
        params.rightMargin = 20 * mLayoutWidth / 600;
        ll.setLayoutParams(params);
        return ll;
    }

    private TextView createTextViewLayout(Context context, String userName, String thirdText) {
        // A null or empty name becomes "" so the format, indexOf and length calls below have a
        // string; indexOf("") then gives 0, so the span is empty.
        if (TextUtils.isEmpty(userName)) {
            userName = "";
        }
        TextView textView = new TextView(context);
        // thirdText is the first format argument and userName the second, so the template's
        // placeholders take them in that order.
        String info = String.format(Tools.getString(context, "gta_link_success"), thirdText, userName);
        Spannable textSpanR = new SpannableString(info);
        textView.setTextColor(0xFF1B1B1B);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * mLayoutWidth / 600);
        // Highlight the user name inside the message
        int start = info.indexOf(userName);
        // For a message "Linked as player1" with the name player1, start is 10 and end is 17, so
        // exactly the name is colored.
        int end = userName.length() + start;
        // INCLUSIVE_EXCLUSIVE means text inserted at the span start would take the color and text
        // inserted at its end would not.
        textSpanR.setSpan(new ForegroundColorSpan(0xFFFF6815), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(textSpanR);
        int padding = 20 * mLayoutWidth / 600;
        // Padding is half of 20 * width / 600 on the left, top and bottom, and none on the right;
        // at width 600 that is 10 px.
        textView.setPadding(padding / 2, padding / 2, 0, padding / 2);
        return textView;
    }

    private void init(Context context, String alias, String type) {
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        LinearLayout ly = createLinearLayout(context, alias, type);
        addView(ly);
    }

    public GuestUpgradeSuccessLayout(Context context, String alias, String type) {
        super(context);
        init(context, alias, type);
    }

    public void setUpdataFinishListener(View.OnClickListener listener) {
        mFinishBtn.setListener(listener);
    }
}
