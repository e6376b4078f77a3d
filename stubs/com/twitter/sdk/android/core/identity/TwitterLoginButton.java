// Stand-in for Twitter Kit's TwitterLoginButton: a click signs in the account handed to TwitterCore.setAccount.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {
    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    /** The login completes on the click here, so no result is waited for. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Answers at once from the account set on TwitterCore, with no sign-in screen. Twitter Kit
     * instead starts an authorization flow that finishes through onActivityResult.
     */
    private void signIn() {
        if (callback == null) {
            return;
        }
        TwitterSession session = TwitterCore.getAccount();
        if (session == null) {
            callback.failure(new TwitterException("Authorization failed, request was canceled"));
        } else {
            callback.success(new Result<TwitterSession>(session));
        }
    }
}
