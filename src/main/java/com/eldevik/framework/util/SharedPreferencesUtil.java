package com.eldevik.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named SharedPreferences. Every write is applied at once (visible to reads, saved in the
 * background); commit() waits until the writes are on disk.
 */
public class SharedPreferencesUtil {

    private final SharedPreferences sharedPreferences;

    private final SharedPreferences.Editor editor;

    public SharedPreferencesUtil(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public void remove(String key) {
        editor.remove(key).apply();
    }

    public void commit() {
        editor.commit();
    }
}
