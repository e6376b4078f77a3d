// Stand-in for Google Play services' GoogleAuthUtil: gives the token of the account handed to PlusClient.setAccount.
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.plus.PlusClient;

import java.io.IOException;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        // The scope is ignored, and this stub never throws IOException or
        // UserRecoverableAuthException.
        String token = PlusClient.getToken(accountName);
        if (token == null) {
            throw new GoogleAuthException("BadAuthentication");
        }
        return token;
    }
}
