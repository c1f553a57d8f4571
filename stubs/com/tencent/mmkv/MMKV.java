/*
 * Stand-in for Tencent's MMKV key-value store: the real one loads an Android-only native library
 * that cannot load on a JVM. Each MMKV id is kept as an Android SharedPreferences file of the same
 * name, written at once (commit) as MMKV writes at once.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class MMKV {

    private static Context context;

    private final String mmapID;
    private final SharedPreferences preferences;

    private MMKV(String mmapID) {
        this.mmapID = mmapID;
        this.preferences = context.getSharedPreferences(mmapID, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the application context for the stores opened later and returns the directory that
     * holds their files.
     */
    public static String initialize(Context context) {
        MMKV.context = context.getApplicationContext();
        return rootDir().getAbsolutePath();
    }

    public static MMKV mmkvWithID(String mmapID) {
        return new MMKV(mmapID);
    }

    private static File rootDir() {
        return new File(context.getDataDir(), "shared_prefs");
    }

    public boolean encode(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, float value) {
        return preferences.edit().putFloat(key, value).commit();
    }

    /**
     * Null when the key is missing.
     */
    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        Object value = preferences.getAll().get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    // Numbers are read whatever width they were written with, as MMKV does: a timestamp stored
    // as int 0 still reads back through decodeLong.
    public int decodeInt(String key, int defaultValue) {
        Object value = preferences.getAll().get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public long decodeLong(String key, long defaultValue) {
        Object value = preferences.getAll().get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public float decodeFloat(String key) {
        Object value = preferences.getAll().get(key);
        return value instanceof Number ? ((Number) value).floatValue() : 0f;
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public String[] allKeys() {
        return preferences.getAll().keySet().toArray(new String[0]);
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }

    public void clear() {
        preferences.edit().clear().commit();
    }

    /**
     * MMKV compacts its file here; a SharedPreferences file is rewritten whole on every commit,
     * so there is nothing left to compact.
     */
    public void trim() {
    }

    /**
     * Bytes of the value stored under the key (UTF-8 for strings), 0 when the key is missing.
     */
    public int getValueSize(String key) {
        return sizeOf(preferences.getAll().get(key));
    }

    /**
     * Bytes the keys and values take, as counted by getValueSize.
     */
    public long actualSize() {
        long size = 0;
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            size += entry.getKey().getBytes(StandardCharsets.UTF_8).length + sizeOf(entry.getValue());
        }
        return size;
    }

    /**
     * Size of the store's file on disk.
     */
    public long totalSize() {
        return new File(rootDir(), mmapID + ".xml").length();
    }

    private static int sizeOf(Object value) {
        if (value instanceof String) {
            return ((String) value).getBytes(StandardCharsets.UTF_8).length;
        }
        if (value instanceof Long) {
            return Long.BYTES;
        }
        if (value instanceof Integer || value instanceof Float) {
            return Integer.BYTES;
        }
        return 0;
    }
}
