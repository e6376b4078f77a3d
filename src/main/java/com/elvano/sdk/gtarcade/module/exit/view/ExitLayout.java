/*
 * Builds the logout confirmation view in code: a scroll view holding one white, rounded, vertical
 * panel with a title, a tip line and a LogoutBottom button bar. The panel width and the text sizes
 * come from the LayoutUtils width, which is read once in init. The right (OK) and left (Cancel)
 * buttons forward clicks to the define and cancel listeners that the owner sets after
 * construction; until then a click does nothing. setOnLeftButtonClickListener and
 * setOnRightButtonClickListener replace that forwarding.
 */
package com.elvano.sdk.gtarcade.module.exit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;

/**
 * ExitLayout: 注销、退出 布局
 */
public class ExitLayout extends ScrollView {

    private TitleLayout    mTitleLayout;

    /**
     * Every pixel size in this view is derived from this value; if it is 0, the panel and the text
     * collapse to 0.
     */
    private int            mLayoutWidth;

    private onLogoutDefineListener mDefineListener;

    private onLogoutCancelListener mCancelListener;

    private LogoutBottom   mBottom;

    private TextView       mTipText;

    /**
     * These are plain classes with an empty onClick, so the owner subclasses them and overrides
     * onClick; the default does nothing.
     */
    public static class onLogoutCancelListener {

        public void onClick() {}
    };

    public static class onLogoutDefineListener {

        public void onClick() {}
    };

    public ExitLayout(Context cxt) {

        super(cxt);

        // init runs after super so the width is known before any child is built.
        init(cxt);
    }

    private View createLinearLayout(Context cxt) {

        mTitleLayout = new TitleLayout(cxt);
        mTitleLayout.setEnableBack(false);
        mTitleLayout.setText(Tools.getString(cxt, "gta_logout"));
        mTitleLayout.setTextColor(Color.BLACK);

        mTipText = createTextView(cxt);
        mTipText.setText(Tools.getString(cxt, "gta_sure_to_logout"));

        mBottom = new LogoutBottom(cxt);
        mBottom.setRightText(Tools.getString(cxt, "gta_ok"));
        mBottom.setLeftText(Tools.getString(cxt, "gta_cancel"));
        // The field is read at click time, so a listener set after construction is still used; a
        // null field makes the click a no-op.
        mBottom.setRightButtonListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (null != mDefineListener) {

                    mDefineListener.onClick();
                }
            }
        });
        mBottom.setLeftButtonListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (null != mCancelListener) {

                    mCancelListener.onClick();
                }
            }
        });

        // The children are added in the order title, tip, buttons, which is their top-to-bottom
        // order in the panel.
        LinearLayout linearLayout = createParentLayout(cxt);
        linearLayout.addView(mTitleLayout);
        linearLayout.addView(mTipText);
        linearLayout.addView(mBottom);

        return linearLayout;
    }

    private LinearLayout createParentLayout(Context cxt) {

        LinearLayout l = new LinearLayout(cxt);
        l.setBackgroundDrawable(new RoundCorner(cxt, Color.WHITE));
        l.setOrientation(LinearLayout.VERTICAL);
        // The panel is exactly mLayoutWidth wide and is centred in the scroll view.
        LayoutParams lp = new LayoutParams(mLayoutWidth, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        l.setLayoutParams(lp);

        return l;
    }

    private TextView createTextView(Context cxt) {

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        TextView textview = new TextView(cxt);
        textview.setGravity(Gravity.CENTER);
        textview.setTextColor(Color.parseColor("#1B1B1B"));
        // The text size and the bottom padding are both 30/600 of the width; a width of 720 gives
        // 36 px for each.
        int valueTip = (30 * mLayoutWidth) / 600;
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTip);
        textview.setLayoutParams(lp);
        int padding = (30 * mLayoutWidth) / 600;
        textview.setPadding(0, 0, 0, padding);

        return textview;
    }

    private void init(Context cxt) {

        // The width must be read before createLinearLayout, because every size computed there
        // depends on it.
        mLayoutWidth = LayoutUtils.getLayoutWidth(cxt);

        View view = createLinearLayout(cxt);
        addView(view);
    }

    public void setButtonText(String leftText, String rightText) {

        mBottom.setLeftText(leftText);
        mBottom.setRightText(rightText);
    }

    public void setLogoutCancelListener(onLogoutCancelListener l) {

        mCancelListener = l;
    }

    public void setLogoutDefineListener(onLogoutDefineListener l) {

        mDefineListener = l;
    }

    /**
     * This replaces the forwarding handler, so the cancel listener is no longer called afterwards.
     */
    public void setOnLeftButtonClickListener(OnClickListener listener) {

        LogUtils.e("listener");
        mBottom.setLeftButtonListener(listener);
    }

    /**
     * This replaces the forwarding handler, so the define listener is no longer called afterwards.
     */
    public void setOnRightButtonClickListener(OnClickListener listener) {

        mBottom.setRightButtonListener(listener);
    }

    public void setTip(String tip) {

        mTipText.setText(tip);
    }

    public void setTitle(String text) {

        mTitleLayout.setText(text);
    }

}
