/*
 * Dialog with no title and a transparent window background, so only the LoadingLayout content
 * shows; setText passes its text on to that layout.
 */
package com.elvano.sdk.gtarcade.common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.elvano.sdk.gtarcade.common.view.LoadingLayout;

/**
 * 等待框，内容为 LoadingLayout
 */
public class LoadingDialog extends Dialog {

    private LoadingLayout mLayout;

    public LoadingDialog(Activity activity) {
        super(activity);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mLayout = new LoadingLayout(activity);
        setContentView(mLayout);
    }

    public void setText(String text) {
        mLayout.setText(text);
    }
}
