/*
 * Sets up the web screen for an SdkActivity: it installs a WebLayout, configures its WebView,
 * attaches a WebClient and loads the "url" intent extra. Two listener objects are shared by the
 * layout and the client; the client replaces their button data for each page, and the layout calls
 * them on taps. Close either finishes the activity or asks for confirmation in a reused dialog,
 * and the right button loads its action URL. Back presses are handed to the layout.
 */
package com.elvano.sdk.gtarcade.module.web;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elvano.android.framework.util.OtherUtils;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.BaseModel;

public class WebModel extends BaseModel {

    private WebLayout mLayout;
    private WebClient mWebClient;
    private PayExitDialog mExitDialog;
    private WebView mWebView;
    /**
     * Single instances: the client writes button data into them for each page and the layout calls
     * them on taps, so both must hold the same objects.
     */
    private OnCloseClickListener mOnCloseClickListener = new OnCloseClickListener();
    private OnRightButtonClickListener mOnRightButtonClickListener = new OnRightButtonClickListener();
    /**
     * Does nothing when the WebView has no history.
     */
    private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
        }
    };

    public WebModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        mLayout = new WebLayout(mSdkActivity);
        mSdkActivity.setContentView(mLayout);
        mWebClient = new WebClient(mSdkActivity, mLayout);
        // The listeners go to the client before loadUrl because its page callbacks use them.
        mWebClient.setOnCloseClickListener(mOnCloseClickListener);
        mWebClient.setOnRightClickListener(mOnRightButtonClickListener);
        mWebView = mLayout.getWebView();
        WebSettings webSettings = mWebView.getSettings();
        // replaceAll takes a regular expression; here every literal "Linux" in the user agent
        // becomes "Android".
        webSettings.setUserAgentString(OtherUtils.getUserAgent(mSdkActivity).replaceAll("Linux", "Android"));
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebViewClient(mWebClient);
        mWebView.loadUrl(intent.getStringExtra("url"));
        mLayout.setLeftListener(mOnCloseClickListener, mOnBackClickListener);
        mLayout.setRightClickListener(mOnRightButtonClickListener);
    }

    private void showDialog(String title, String message) {
        // Created once with cancel and OK labels; later calls only change the title and message
        // before showing it.
        if (mExitDialog == null) {
            mExitDialog = new PayExitDialog(mSdkActivity);
            mExitDialog.setButtonText(Tools.getString(mSdkActivity, "gta_cancel"), Tools.getString(mSdkActivity, "gta_ok"));
        }
        mExitDialog.setTitle(title);
        mExitDialog.setNote(message);
        mExitDialog.show();
    }

    @Override
    public boolean onBackPressed() {
        return mLayout.onBackPressed();
    }

    /**
     * With no left button, or one that does not need confirmation, a tap finishes the activity at
     * once; otherwise the button's close title and message fill the dialog.
     */
    public class OnCloseClickListener implements View.OnClickListener {

        private LeftButton leftButton;

        public OnCloseClickListener() {
        }

        public OnCloseClickListener(LeftButton leftButton) {
            this.leftButton = leftButton;
        }

        public boolean needConfirm() {
            return leftButton != null && leftButton.needConfirm();
        }

        @Override
        public void onClick(View v) {
            if (needConfirm()) {
                showDialog(leftButton.getCloseTitle(), leftButton.getCloseMessage());
            } else {
                mSdkActivity.finish();
            }
        }

        public void setLeftButton(LeftButton leftButton) {
            this.leftButton = leftButton;
        }
    }

    public class OnRightButtonClickListener implements View.OnClickListener {

        private RightButton rightButton;

        public OnRightButtonClickListener() {
        }

        public OnRightButtonClickListener(RightButton rb) {
            rightButton = rb;
        }

        @Override
        public void onClick(View v) {
            // The action loads in the WebView only for a non-local button with a non-empty action.
            // A local-function button, a missing button or an empty action shows the error toast.
            if (rightButton != null && !rightButton.isLocalFunction() && !TextUtils.isEmpty(rightButton.getAction())) {
                mWebView.loadUrl(rightButton.getAction());
            } else {
                ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gta_error"));
            }
        }

        public void setRightButton(RightButton rightButton) {
            this.rightButton = rightButton;
        }
    }
}
