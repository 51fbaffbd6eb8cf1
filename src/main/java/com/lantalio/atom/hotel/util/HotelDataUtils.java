/*
 * Keeps one lazily created Storage, built from the application context, and exposes static typed
 * put, get and remove helpers on it. Every helper prepends CORP_SHARE_PREFIX to the caller's key,
 * so hotel entries sit in their own key space and callers pass only the bare key. Bitmaps go
 * through DataUtils under the same prefix. A value must be read with the same bare key and a
 * matching type overload as it was written.
 */
package com.lantalio.atom.hotel.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.lantalio.core.basectx.application.QApplication;
import com.lantalio.patch.util.DataUtils;
import com.lantalio.storage.Storage;

import java.io.Serializable;

/**
 * 共享数据<br>
 * Preferences
 */
public final class HotelDataUtils {
    /**
     * Set once by getInstance, and every static helper reaches storage through it.
     */
    private static HotelDataUtils instance = null;
    private Storage storage;
    public static final String TAG_MY_HOTEL_SEE = "MyHotelListParam.hotels";

    /** 全局统一使用该前缀 */
    private static final String CORP_SHARE_PREFIX = "crop_hotel_share_";

    private HotelDataUtils(Context mContext) {
        storage = Storage.newStorage(mContext);
    }

    /**
     * The first null check skips locking after creation. The second check, inside the lock, stops
     * two threads that both saw null from each building an instance.
     */
    public static HotelDataUtils getInstance() {
        if (instance == null) {
            synchronized (HotelDataUtils.class) {
                if (instance == null) {
                    // Uses the application-wide context, so no caller has to supply one.
                    instance = new HotelDataUtils(QApplication.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * A null key is ignored. Otherwise key "x" removes the stored entry "crop_hotel_share_x".
     */
    public static void removePreferences(String key) {
        if (key != null) {
            getInstance().storage.remove(CORP_SHARE_PREFIX + key);
        }
    }

    /**
     * If either the key or the value is null, nothing is written, and an existing entry is not
     * cleared. Use removePreferences to delete.
     */
    public static void putPreferences(String key, String values) {
        if (key != null && values != null) {
            getInstance().storage.putString(CORP_SHARE_PREFIX + key, values);
        }
    }

    /**
     * Unlike the String overload, this one and the other primitive and Serializable overloads do
     * not check the key. A null key concatenates to the prefix followed by "null".
     */
    public static void putPreferences(String key, boolean values) {
        getInstance().storage.putBoolean(CORP_SHARE_PREFIX + key, values);
    }

    public static void putPreferences(String key, int values) {
        getInstance().storage.putInt(CORP_SHARE_PREFIX + key, values);
    }

    public static void putPreferences(String key, long values) {
        getInstance().storage.putLong(CORP_SHARE_PREFIX + key, values);
    }

    public static void putPreferences(String key, float values) {
        getInstance().storage.putFloat(CORP_SHARE_PREFIX + key, values);
    }

    public static void putPreferences(String key, Serializable values) {
        getInstance().storage.putSerializable(CORP_SHARE_PREFIX + key, values);
    }

    public static boolean getPreferences(String key, boolean defaultValues) {
        return getInstance().storage.getBoolean(CORP_SHARE_PREFIX + key, defaultValues);
    }

    public static int getPreferences(String key, int defaultValues) {
        return getInstance().storage.getInt(CORP_SHARE_PREFIX + key, defaultValues);
    }

    public static String getPreferences(String key, String defaultValues) {
        return getInstance().storage.getString(CORP_SHARE_PREFIX + key, defaultValues);
    }

    public static long getPreferences(String key, long defaultValues) {
        return getInstance().storage.getLong(CORP_SHARE_PREFIX + key, defaultValues);
    }

    public static float getPreferences(String key, float defaultValues) {
        return getInstance().storage.getFloat(CORP_SHARE_PREFIX + key, defaultValues);
    }

    /**
     * This is an unchecked cast. If the stored object is not a T, the ClassCastException surfaces
     * where the caller assigns the result.
     */
    public static <T extends Serializable> T getPreferences(String key, T defaultValues) {
        return (T) getInstance().storage.getSerializable(CORP_SHARE_PREFIX + key, defaultValues);
    }

    /**
     * A null key returns null without calling DataUtils. putResource does not check its key.
     */
    public static Bitmap getResource(String key) {
        return key == null ? null : DataUtils.getInstance().getResource(CORP_SHARE_PREFIX + key);
    }

    public static void putResource(String key, Bitmap bm) {
        DataUtils.getInstance().putResource(CORP_SHARE_PREFIX + key, bm);
    }
}
