// Stand-in for the Facebook SDK 3.x Request: answers "me", "/me/friends" and "/me/invitable_friends" from the signed-in account.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final String graphPath;
    private final Callback callback;

    private Request(Session session, String graphPath, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "me", new Callback() {
            @Override
            public void onCompleted(Response response) {
                if (callback != null) {
                    callback.onCompleted((GraphUser) response.getGraphObject(), response);
                }
            }
        });
    }

    public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
        return new Request(session, graphPath, callback);
    }

    /**
     * Each request here runs and calls back on its own, where the SDK sends them together as one
     * batch.
     */
    public static void executeBatchAsync(Request... requests) {
        for (Request request : requests) {
            request.executeAsync();
        }
    }

    public Session getSession() {
        return session;
    }

    /** The answers here always carry every field the account has (id, name, picture). */
    public void setParameters(Bundle parameters) {
    }

    /** Answers on the main thread, as the SDK's callbacks come. */
    public void executeAsync() {
        Session.post(new Runnable() {
            @Override
            public void run() {
                Response response = answer();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private Response answer() {
        if (session == null || !session.isOpened()) {
            return new Response(this, null, new FacebookException("Session is not open"));
        }
        // Only these three paths get an answer in this stub, and any other path gets an error
        // response, where the SDK sends every path to the Graph API.
        String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        try {
            if (path.equals("me")) {
                return new Response(this, new JSONObject().put("id", session.userId).put("name", session.userName), null);
            } else if (path.equals("me/friends") || path.equals("me/invitable_friends")) {
                return new Response(this, new JSONObject().put("data", Session.friends(path.endsWith("invitable_friends"))), null);
            }
        } catch (JSONException e) {
            return new Response(this, null, new FacebookException(e.toString()));
        }
        return new Response(this, null, new FacebookException("Unknown path " + graphPath));
    }
}
