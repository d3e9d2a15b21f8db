package com.beltevo.ers.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON object that the page and the native side hand each other.
 */
public class JsonArgs {

    private JSONObject json = new JSONObject();

    /**
     * Bad JSON leaves the args empty and is logged, since Js_2_Native does not catch.
     */
    public void parse(String jsonStr) {
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            json = new JSONObject();
            JsBridge.logDebug("bad json: " + jsonStr);
        }
    }

    public void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            JsBridge.logDebug("cannot put " + key + ": " + e.getMessage());
        }
    }

    /**
     * Returns null when the key is absent or null.
     */
    public String getString(String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    public int getInt(String key) {
        return json.optInt(key);
    }

    public double getDouble(String key) {
        return json.optDouble(key, 0);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
