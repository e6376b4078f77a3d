// Stand-in for Google Play services' PlusClient: connects as the account handed to setAccount, or fails to connect when none is set.
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.model.people.Person;

public class PlusClient implements GooglePlayServicesClient {
    public interface OnAccessRevokedListener {
        void onAccessRevoked(ConnectionResult status);
    }

    private static String accountName, accountPersonId, accountDisplayName, accountToken;

    /**
     * Hands in the account that a connect signs in: account name (e-mail), Plus person id, display name
     * and the OAuth token GoogleAuthUtil.getToken gives for it. A null account name means no account:
     * connects then fail with SIGN_IN_REQUIRED.
     */
    public static synchronized void setAccount(String name, String personId, String displayName, String token) {
        accountName = name;
        accountPersonId = personId;
        accountDisplayName = displayName;
        accountToken = token;
    }

    /** The token of the handed-in account, or null when that account is not the one handed in. */
    public static synchronized String getToken(String name) {
        return name != null && name.equals(accountName) ? accountToken : null;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener connectionFailedListener;
    private volatile boolean connecting;
    private volatile String connectedAccount;
    private volatile Person person;

    private PlusClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        this.connectionCallbacks = callbacks;
        this.connectionFailedListener = failedListener;
    }

    /** Connects on the main thread, as the services report their callbacks. */
    public void connect() {
        connecting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                connecting = false;
                synchronized (PlusClient.class) {
                    if (accountName != null) {
                        final String id = accountPersonId;
                        final String displayName = accountDisplayName;
                        person = new Person() {
                            @Override
                            public String getDisplayName() {
                                return displayName;
                            }

                            @Override
                            public String getId() {
                                return id;
                            }
                        };
                        connectedAccount = accountName;
                    }
                }
                if (connectedAccount != null) {
                    connectionCallbacks.onConnected(null);
                } else {
                    // This failure carries no resolution, so the app cannot open an account picker
                    // from it as it can with the services.
                    connectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
                }
            }
        });
    }

    public boolean isConnected() {
        return connectedAccount != null;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void disconnect() {
        connectedAccount = null;
        person = null;
    }

    /** Every connect here takes the handed-in account, so no default account is kept to clear. */
    public void clearDefaultAccount() {
    }

    /**
     * Only disconnects this client: the token handed to setAccount stays valid for
     * GoogleAuthUtil.getToken, where the services revoke it on the server.
     */
    public void revokeAccessAndDisconnect(final OnAccessRevokedListener listener) {
        disconnect();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAccessRevoked(new ConnectionResult(ConnectionResult.SUCCESS));
            }
        });
    }

    public String getAccountName() {
        return connectedAccount;
    }

    public Person getCurrentPerson() {
        return person;
    }

    public static class Builder {
        private final ConnectionCallbacks callbacks;
        private final OnConnectionFailedListener failedListener;

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            this.callbacks = callbacks;
            this.failedListener = failedListener;
        }

        /**
         * The actions are ignored here.
         */
        public Builder setActions(String... actions) {
            return this;
        }

        public PlusClient build() {
            return new PlusClient(callbacks, failedListener);
        }
    }
}
