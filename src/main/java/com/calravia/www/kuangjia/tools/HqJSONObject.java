/*
 * Wraps a JSONObject with getters that return the caller's default instead of throwing when a key
 * is missing or holds the wrong type. Nested objects and arrays are returned as wrappers around
 * the same underlying JSON instances. put writes through to the wrapped object and returns this,
 * so calls can be chained.
 */
package com.calravia.www.kuangjia.tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject 包装：取值带默认值，键不存在或类型不符时返回默认值
 */
public class HqJSONObject {

    private final JSONObject json;

    public HqJSONObject() {
        json = new JSONObject();
    }

    public HqJSONObject(String content) throws JSONException {
        json = new JSONObject(content);
    }

    HqJSONObject(JSONObject json) {
        this.json = json;
    }

    public String getString(String key, String def) {
        Object v = json.opt(key);
        // JSON null, objects and arrays give the default. Numbers and booleans are turned into
        // text, so 12 gives "12" and true gives "true".
        if (v == null || v == JSONObject.NULL || v instanceof JSONObject || v instanceof JSONArray) {
            return def;
        }
        return String.valueOf(v);
    }

    public int getInt(String key, int def) {
        return json.optInt(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return json.optBoolean(key, def);
    }

    public HqJSONObject getHqJSONObject(String key, HqJSONObject def) {
        JSONObject o = json.optJSONObject(key);
        return o == null ? def : new HqJSONObject(o);
    }

    public HqJSONArray getHqJSONArray(String key, HqJSONArray def) {
        JSONArray a = json.optJSONArray(key);
        return a == null ? def : new HqJSONArray(a);
    }

    public HqJSONObject put(String key, Object value) throws JSONException {
        json.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
