// Stand-in for the Facebook SDK 3.x WebDialog: a plain dialog whose OK completes the request with its values and whose cancel cancels it.
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog extends AlertDialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private final Session session;
    private OnCompleteListener listener;

    WebDialog(Context context, Session session, String action, final Bundle values) {
        super(context);
        this.session = session;
        setTitle(values.getString("title", action));
        setMessage(values.getString("message", ""));
        setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK gives back a copy of the request's own parameters, where the SDK gives the
                // dialog's result, such as a post or request id.
                report(new Bundle(values), null);
            }
        });
        setButton(BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A cancel gives a plain FacebookException here, not the SDK's
                // FacebookOperationCanceledException, so a check for that class never matches.
                report(null, new FacebookException("User canceled the dialog"));
            }
        });
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    /** Without an open session the request fails at once and no dialog is shown. */
    @Override
    public void show() {
        if (session == null || !session.isOpened()) {
            report(null, new FacebookException("Attempted to use a Session that was not open"));
        } else {
            super.show();
        }
    }

    private void report(Bundle values, FacebookException error) {
        if (listener != null) {
            listener.onComplete(values, error);
        }
    }

    public static class BuilderBase {
        private final Context context;
        private final Session session;
        private final String action;
        final Bundle values;
        OnCompleteListener listener;

        BuilderBase(Context context, Session session, String action, Bundle parameters) {
            this.context = context;
            this.session = session;
            this.action = action;
            this.values = parameters == null ? new Bundle() : new Bundle(parameters);
        }

        public WebDialog build() {
            WebDialog dialog = new WebDialog(context, session, action, values);
            dialog.setOnCompleteListener(listener);
            return dialog;
        }
    }

    public static class FeedDialogBuilder extends BuilderBase {
        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            super(context, session, "feed", parameters);
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public static class RequestsDialogBuilder extends BuilderBase {
        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            super(context, session, "apprequests", parameters);
        }

        public RequestsDialogBuilder setTitle(String title) {
            values.putString("title", title);
            return this;
        }

        public RequestsDialogBuilder setData(String data) {
            values.putString("data", data);
            return this;
        }

        public RequestsDialogBuilder setMessage(String message) {
            values.putString("message", message);
            return this;
        }

        public RequestsDialogBuilder setTo(String to) {
            values.putString("to", to);
            return this;
        }
    }
}
