/*
 * Stand-in for the APICloud-style engine's call context: the JSON a JS page passed to a
 * jsmethod_ call, and the way back to that page. Results go to the Callback of whoever created
 * the context (the host runner or a test).
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {
    public interface Callback {
        void onSuccess(JSONObject result, boolean delete);
    }

    private final JSONObject params;
    private final Context context;
    private final Callback callback;

    public UZModuleContext(JSONObject params, Context context, Callback callback) {
        this.params = params;
        this.context = context;
        this.callback = callback;
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public JSONArray optJSONArray(String name) {
        return params.optJSONArray(name);
    }

    public JSONObject optJSONObject(String name) {
        return params.optJSONObject(name);
    }

    public JSONObject asJSONObject() {
        return params;
    }

    public Context getContext() {
        return context;
    }

    public void success(JSONObject result) {
        success(result, true);
    }

    public void success(JSONObject result, boolean delete) {
        callback.onSuccess(result, delete);
    }
}
