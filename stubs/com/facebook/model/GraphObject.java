// Stand-in for the Facebook SDK 3.x GraphObject: a Graph API answer backed by its JSON.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
    JSONObject getInnerJSONObject();
}
