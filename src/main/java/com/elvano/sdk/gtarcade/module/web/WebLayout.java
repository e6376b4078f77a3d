/*
 * Builds the whole web page screen in code: a title bar, a thin progress bar hidden by default,
 * and a frame in which the WebView and an error view overlap. Every size is layout width * n /
 * 600, so the page scales with the shorter screen side. Callers take the WebView, error view and
 * right image, attach listeners and toggle the visibility of each part; onBackPressed lets the
 * host step back through page history before closing.
 */
package com.elvano.sdk.gtarcade.module.web;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/**
 * 网页页面：标题栏(返回、关闭、标题、右侧按钮)、进度条、WebView 和加载失败页
 */
public class WebLayout extends LinearLayout {

    private int mLayoutWidth;
    private ImageView mBackView;
    private ImageView mCloseView;
    private TextView mTitleView;
    private LinearLayout mRightLayout;
    private TextView mRightText;
    private ImageView mRightImage;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private WebErrorLayout mErrorLayout;

    public WebLayout(Context context) {
        super(context);
        // Must stay before createTitle, which reads this width through createIcon and for its text
        // sizes.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Title bar height is 110/600 of the layout width, e.g. 165 px at 900.
        addView(createTitle(context), new LayoutParams(LayoutParams.MATCH_PARENT, mLayoutWidth * 110 / 600));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Indeterminate, so it animates without showing a percentage; showProgressBar switches it
        // between visible and gone.
        mProgressBar.setIndeterminate(true);
        mProgressBar.setVisibility(GONE);
        // Height is 8/600 of the width, e.g. 12 px at 900.
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, mLayoutWidth * 8 / 600));
        FrameLayout content = new FrameLayout(context);
        mWebView = new WebView(context);
        mErrorLayout = new WebErrorLayout(context);
        // Both children fill the frame, and the error view is added last, so when visible it
        // covers the WebView; it starts gone.
        mErrorLayout.setVisibility(GONE);
        content.addView(mWebView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(mErrorLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A height of 0 with weight 1 gives the content frame all the vertical space left after
        // the title bar and progress bar.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    private ImageView createIcon(Context context, String name) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageDrawable(DrawableUtils.getDrawable(context, name));
        // Padding of 30/600 on each side inside a box 94/600 wide leaves an image area 34/600
        // wide; e.g. at a 600 px layout the box is 94 px with 30 px of padding all round.
        int padding = 30 * mLayoutWidth / 600;
        view.setPadding(padding, padding, padding, padding);
        // LinearLayout params are used because every icon is placed in a LinearLayout parent.
        view.setLayoutParams(new LayoutParams(94 * mLayoutWidth / 600, LayoutParams.MATCH_PARENT));
        return view;
    }

    private View createTitle(Context context) {
        RelativeLayout title = new RelativeLayout(context);
        title.setBackgroundColor(0xFFEEEEEE);

        LinearLayout left = new LinearLayout(context);
        mBackView = createIcon(context, "yz_ic_title_back");
        mCloseView = createIcon(context, "yz_ic_web_close");
        left.addView(mBackView);
        left.addView(mCloseView);
        // Back and close sit side by side, pinned to the left edge and as tall as the bar.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        title.addView(left, lp);

        mTitleView = new TextView(context);
        mTitleView.setTextColor(0xFFFF6815);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * mLayoutWidth / 600);
        mTitleView.setSingleLine(true);
        lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred on the whole bar, whatever number of buttons show on either side.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.addView(mTitleView, lp);

        mRightLayout = new LinearLayout(context);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        mRightText = new TextView(context);
        mRightText.setTextColor(0xFF414141);
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * mLayoutWidth / 600);
        mRightText.setPadding(0, 0, 30 * mLayoutWidth / 600, 0);
        // Text and image both start gone; setRightText and setRightImage decide which one appears.
        mRightText.setVisibility(GONE);
        // Built with the same helper as the left icons, so it has the same size and padding;
        // setRightImage can replace this default drawable.
        mRightImage = createIcon(context, "yz_ic_web_more");
        mRightImage.setVisibility(GONE);
        mRightLayout.addView(mRightText);
        mRightLayout.addView(mRightImage);
        lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Pinned to the right edge. The click listener sits on this whole container, and because
        // its text and image are not clickable, taps on either reach it.
        title.addView(mRightLayout, lp);
        return title;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public WebErrorLayout getErrorLayout() {
        return mErrorLayout;
    }

    public ImageView getRightImageView() {
        return mRightImage;
    }

    /**
     * The argument order is close then back, the same as the show flags of setLeftLayout.
     */
    public void setLeftListener(OnClickListener closeListener, OnClickListener backListener) {
        mCloseView.setOnClickListener(closeListener);
        mBackView.setOnClickListener(backListener);
    }

    public void setRightClickListener(OnClickListener listener) {
        mRightLayout.setOnClickListener(listener);
    }

    /**
     * 返回键：有历史时后退并返回 true，否则返回 false (关闭页面)
     */
    public boolean onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void setLeftLayout(boolean showClose, boolean showBack) {
        // GONE rather than INVISIBLE, so a hidden button takes no space and the other one moves to
        // the left edge.
        mCloseView.setVisibility(showClose ? VISIBLE : GONE);
        mBackView.setVisibility(showBack ? VISIBLE : GONE);
    }

    public void setTitleText(String title) {
        mTitleView.setText(title);
    }

    public void setRightText(String text, boolean visible) {
        mRightText.setText(text);
        mRightText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightImage(Drawable drawable, boolean visible) {
        mRightImage.setImageDrawable(drawable);
        mRightImage.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 右侧按钮区域：是否显示，是否可点击
     */
    public void setRightLayout(boolean visible, boolean clickable) {
        // Uses INVISIBLE, unlike the GONE used elsewhere, so the right area keeps its space and
        // the title stays put. setOnClickListener makes a view clickable again, so for clickable
        // false to hold this must be called after setRightClickListener.
        mRightLayout.setVisibility(visible ? VISIBLE : INVISIBLE);
        mRightLayout.setClickable(clickable);
    }

    public void showProgressBar(boolean show) {
        mProgressBar.setVisibility(show ? VISIBLE : GONE);
    }
}
