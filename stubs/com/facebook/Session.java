// Stand-in for the Facebook SDK 3.x Session: signs in the account handed to setAccount, or fails the login when none is set.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession;
    private static String accountId, accountName, accountToken;
    private static JSONArray accountFriends, accountInvitableFriends;

    /**
     * Hands in the account that a login signs in: user id, name, access token and the two friends lists
     * (graph user objects with id, name and picture; null for none). A null user id means no account:
     * logins then fail as a cancelled login does.
     */
    public static synchronized void setAccount(String userId, String name, String token, JSONArray friends,
            JSONArray invitableFriends) {
        accountId = userId;
        accountName = name;
        accountToken = token;
        accountFriends = friends;
        accountInvitableFriends = invitableFriends;
    }

    static synchronized JSONArray friends(boolean invitable) {
        JSONArray list = invitable ? accountInvitableFriends : accountFriends;
        return list == null ? new JSONArray() : list;
    }

    /** Callbacks, as the SDK does, run on the main thread. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private volatile SessionState state = SessionState.CREATED;
    private String accessToken;
    String userId, userName;
    final List<StatusCallback> callbacks = new CopyOnWriteArrayList<StatusCallback>();

    private Session(Context context) {
    }

    public static synchronized Session getActiveSession() {
        return activeSession;
    }

    public static synchronized void setActiveSession(Session session) {
        activeSession = session;
    }

    /**
     * In this stub allowLoginUI and the permissions are ignored and the handed-in account signs in
     * either way, where the SDK with allowLoginUI false opens only from a cached token.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        return openActiveSession(activity, allowLoginUI, null, callback);
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions,
            StatusCallback callback) {
        Session session = new Session(activity);
        setActiveSession(session);
        session.openForRead(new OpenRequest(activity).setPermissions(permissions).setCallback(callback));
        return session;
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void openForRead(OpenRequest request) {
        if (request.callback != null) {
            callbacks.add(request.callback);
        }
        synchronized (Session.class) {
            userId = accountId;
            userName = accountName;
            accessToken = accountId == null ? null : accountToken;
        }
        // The state goes straight from CREATED to OPENED or CLOSED_LOGIN_FAILED, without the SDK's
        // OPENING step; the field changes at once, while the callbacks come later on the main
        // thread.
        if (userId != null) {
            setState(SessionState.OPENED, null);
        } else {
            setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("Log in attempt aborted: no account"));
        }
    }

    public void closeAndClearTokenInformation() {
        accessToken = null;
        userId = null;
        userName = null;
        setState(SessionState.CLOSED, null);
    }

    /** The login completes without an activity here, so no result is waited for. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void setState(final SessionState newState, final Exception exception) {
        state = newState;
        for (final StatusCallback callback : callbacks) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.call(Session.this, newState, exception);
                }
            });
        }
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The application id is ignored here, where the SDK uses it for the session.
         */
        public Builder setApplicationId(String applicationId) {
            return this;
        }

        public Session build() {
            return new Session(context);
        }
    }

    public static final class OpenRequest {
        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setDefaultAudience(SessionDefaultAudience audience) {
            return this;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }

        public OpenRequest setLoginBehavior(SessionLoginBehavior behavior) {
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
