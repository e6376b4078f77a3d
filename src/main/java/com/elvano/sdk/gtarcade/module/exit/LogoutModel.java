/*
 * Shows the logout confirmation inside SdkActivity. It sets an ExitLayout as the content and wires
 * the layout's two buttons: confirm calls LogoutManager.logout with this activity, and cancel
 * finishes the activity.
 */
package com.elvano.sdk.gtarcade.module.exit;

import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.exit.view.ExitLayout;

public class LogoutModel extends BaseModel {

    public LogoutModel(SdkActivity activity, Intent i) {

        ExitLayout layout = new ExitLayout(activity);

        // The listeners read this field when clicked, so it must be set before any click can
        // happen.
        mSdkActivity = activity;
        mSdkActivity.setContentView(layout);

        // Both listener fields are already set here, because Java runs field initializers before
        // the constructor body.
        layout.setLogoutCancelListener(mCancelListener);
        layout.setLogoutDefineListener(mDefineListener);
    }

    ExitLayout.onLogoutDefineListener mDefineListener = new ExitLayout.onLogoutDefineListener() {

                                                          // The one-argument logout is used here, so the
                                                          // result goes to the callback that logout(cxt,
                                                          // callback) stored earlier.
                                                          @Override
                                                          public void onClick() {

                                                              // 注销登录
                                                              LogoutManager.getInstance().logout(
                                                                      mSdkActivity);
                                                          }
                                                      };

    ExitLayout.onLogoutCancelListener mCancelListener = new ExitLayout.onLogoutCancelListener() {

                                                          @Override
                                                          public void onClick() {

                                                              // Cancel closes the screen without any server call
                                                              // and without calling the logout callback.
                                                              mSdkActivity.finish();
                                                          }
                                                      };

}
