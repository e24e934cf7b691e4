/*
 * Wraps an org.json JSONArray, either parsed from text or handed over by HqJSONObject, and returns
 * its elements as HqJSONObject wrappers. getHqJSONObject throws JSONException when the index is
 * out of range or the element is not an object.
 */
package com.calravia.www.kuangjia.tools;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * JSONArray 包装
 */
public class HqJSONArray {

    private final JSONArray json;

    public HqJSONArray(String content) throws JSONException {
        json = new JSONArray(content);
    }

    HqJSONArray(JSONArray json) {
        this.json = json;
    }

    public int length() {
        return json.length();
    }

    public HqJSONObject getHqJSONObject(int index) throws JSONException {
        return new HqJSONObject(json.getJSONObject(index));
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
