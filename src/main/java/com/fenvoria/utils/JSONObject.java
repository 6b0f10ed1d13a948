/*
 * An org.json object whose put logs a JSONException instead of throwing and returns this subtype,
 * so calls can chain. The int overload boxes the value and goes through the same guarded put.
 */
package com.fenvoria.utils;

import com.fenvoria.exception.CrashUtils;

import org.json.JSONException;

/**
 * 不抛出异常的 JSONObject
 */
public class JSONObject extends org.json.JSONObject {

    @Override
    public JSONObject put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            CrashUtils.printThrowableInfo(e);
        }
        return this;
    }

    @Override
    public JSONObject put(String name, int value) {
        return put(name, (Object) value);
    }
}
