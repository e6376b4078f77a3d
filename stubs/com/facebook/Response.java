// Stand-in for the Facebook SDK 3.x Response: the graph answer or the error of one Request.
package com.facebook;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONObject;

public class Response {
    private final Request request;
    private final GraphObject graphObject;
    private final FacebookException error;

    Response(Request request, JSONObject json, FacebookException error) {
        this.request = request;
        this.graphObject = json == null ? null : new Graph(json);
        this.error = error;
    }

    public Request getRequest() {
        return request;
    }

    public FacebookException getError() {
        return error;
    }

    public GraphObject getGraphObject() {
        return graphObject;
    }

    @Override
    public String toString() {
        return "{Response: graphObject: " + (graphObject == null ? null : graphObject.getInnerJSONObject())
                + ", error: " + error + "}";
    }

    /**
     * In this stub every answer is a GraphUser, whatever was asked, and it reads only id and name
     * from the JSON.
     */
    static final class Graph implements GraphUser {
        private final JSONObject json;

        Graph(JSONObject json) {
            this.json = json;
        }

        @Override
        public JSONObject getInnerJSONObject() {
            return json;
        }

        @Override
        public String getId() {
            return json.optString("id", null);
        }

        @Override
        public String getName() {
            return json.optString("name", null);
        }
    }
}
