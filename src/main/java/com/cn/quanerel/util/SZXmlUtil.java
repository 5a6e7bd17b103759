/*
 * Opens one private SharedPreferences file by name through the SZManager context, then reads or
 * writes single keys in it. Every write uses apply, which updates memory at once and saves to disk
 * in the background. Reads with nothing stored give null, or false unless another default is
 * passed.
 */
package com.cn.quanerel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cn.quanerel.SZManager;

/**
 * Values kept in the app's SharedPreferences file of the given name.
 */
public class SZXmlUtil {

    /**
     * Protected so subclasses can work on the same file directly.
     */
    protected final SharedPreferences preferences;

    public SZXmlUtil(String fileName) {
        preferences = SZManager.getInstance().getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Null when nothing is stored under the key.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
