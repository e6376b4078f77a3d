/*
 * Confirmation dialog built on ExitLayout that reuses its logout cancel and confirm listeners:
 * cancel only dismisses, while confirm dismisses and then finishes the SdkActivity. The setters
 * pass the button labels, title and note text on to the layout.
 */
package com.elvano.sdk.gtarcade.module.web;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.module.exit.view.ExitLayout;

/**
 * 关闭网页前的确认框：左键取消，右键确认并关闭页面
 */
public class PayExitDialog extends Dialog {

    private ExitLayout mLayout;

    public PayExitDialog(final SdkActivity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means no default dialog frame shows around the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mLayout = new ExitLayout(activity);
        mLayout.setLogoutCancelListener(new ExitLayout.onLogoutCancelListener() {
            @Override
            public void onClick() {
                dismiss();
            }
        });
        mLayout.setLogoutDefineListener(new ExitLayout.onLogoutDefineListener() {
            @Override
            public void onClick() {
                // Dismissing before finish keeps the dialog from staying attached to a finishing
                // activity, which would leak its window.
                dismiss();
                activity.finish();
            }
        });
        setContentView(mLayout);
    }

    public void setButtonText(String left, String right) {
        mLayout.setButtonText(left, right);
    }

    /**
     * This overloads Dialog.setTitle(CharSequence) rather than overriding it: a String argument
     * picks this method and puts the text in the layout, while a CharSequence argument goes to the
     * window title, which FEATURE_NO_TITLE hides.
     */
    public void setTitle(String title) {
        mLayout.setTitle(title);
    }

    public void setNote(String note) {
        mLayout.setTip(note);
    }
}
