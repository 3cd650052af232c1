package com.caltaren.smp.data.mgr;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltaren.smp.SmartKittyApp;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * App-wide key/value store on the SharedPreferences file "smp_storage" of SmartKittyApp.
 * A String is stored as it is, so get(String) gives it back unquoted; any other value is stored
 * as its Gson JSON (an int 5 as "5", so get(String) gives a parseable "5"), and the Class/Type
 * overloads read it back with Gson. Setting null removes the key. A key never set reads null.
 * Safe to call from any thread.
 */
public class StorageMgr {
    public static final String FILE_NAME = "smp_storage";
    private static final Gson gson = new Gson();

    private static SharedPreferences preferences() {
        return SmartKittyApp.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        return preferences().getString(key, null);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, Class<T> clazz) {
        String value = get(key);
        if (value == null) {
            return null;
        }
        if (clazz == String.class) {
            return (T) value;
        }
        return fromJson(key, value, clazz);
    }

    public static <T> T get(String key, Type type) {
        String value = get(key);
        if (value == null) {
            return null;
        }
        if (type == String.class) {
            @SuppressWarnings("unchecked")
            T text = (T) value;
            return text;
        }
        return fromJson(key, value, type);
    }

    public static void set(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            editor.putString(key, gson.toJson(value));
        }
        editor.apply();
    }

    /**
     * A stored value that does not fit the asked type reads as null, as if it had never been set,
     * so callers fall back the same way they do for a missing key.
     */
    private static <T> T fromJson(String key, String value, Type type) {
        try {
            return gson.fromJson(value, type);
        } catch (JsonParseException e) {
            android.util.Log.w("StorageMgr", "value of \"" + key + "\" does not read as " + type, e);
            return null;
        }
    }
}
