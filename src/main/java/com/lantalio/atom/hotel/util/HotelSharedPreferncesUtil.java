/*
 * Keeps one lazily created Storage and exposes static typed helpers that use keys exactly as
 * given, with no prefix. The first getInstance call runs the constructor. If the stored
 * destination type is the near-POI type, the constructor resets keyword, price range and level to
 * defaults, then always stores the city type. getHotelSearchHistory rebuilds a HotelListParam from
 * the saved search keys, falling back to the DEFAULT_ values, and adds user fields when the user
 * is validated. clearHotelSearchHistory removes those search keys so the next rebuild returns
 * defaults.
 */
package com.lantalio.atom.hotel.util;

import android.content.Context;

import com.lantalio.atom.hotel.model.param.HotelListParam;
import com.lantalio.core.basectx.application.QApplication;
import com.lantalio.patch.util.UCUtils;
import com.lantalio.storage.Storage;

import java.io.Serializable;

/**
 * 酒店公用的共享数据
 *
 */
public class HotelSharedPreferncesUtil {
    /**
     * Declared volatile for the double-checked creation in getInstance.
     */
    private static volatile HotelSharedPreferncesUtil instance = null;
    private Storage storage;
    /**
     * Keys are stored raw. HotelDataUtils entries carry their own prefix, so the two classes' keys
     * do not collide.
     */
    public static final String TAG_HOTEL_DESTINATION_TYPE = "hotel_destination_type";
    public static final String TAG_HOTEL_CITY_NAME = "HotelListParam.city";
    public static final String TAG_HOTEL_CITY_URL = "HotelListParam.cityUrl";
    public static final String TAG_HOTEL_FROM_DATE = "HotelListParam.fromDate";
    public static final String TAG_HOURROM_FROM_DATE = "hourRoomListParam.fromDate";
    public static final String TAG_HOTEL_TO_DATE = "HotelListParam.toDate";
    public static final String TAG_HOTEL_PRICE_MIN = "HotelListParam.price.min";
    public static final String TAG_HOTEL_PRICE_MAX = "HotelListParam.price.max";
    public static final String TAG_HOTEL_LEVEL = "HotelListParam.level";
    public static final String TAG_HOTEL_KEYWORD = "HotelListParam.keyword";
    public static final String TAG_HOTEL_HOT_BUSSINESS_URL = "HotelHotBusinessParam.cityUrl";
    public static final String TAG_HOTEL_HOT_BUSSINESS_TYPE = "HotelHotBusinessParam.themeType";

    public static final String TAG_MY_HOTEL_SEE = "tag_my_hotel_see";

    public static final String HOTEL_DESTINATION_TYPE_CITY = "hotel_destination_type_city";// 城市
    public static final String HOTEL_DESTINATION_TYPE_POI_NEAR = "hotel_destination_type_poi_near";// POI附近

    /**
     * These defaults serve both the constructor's reset and the fallbacks in
     * getHotelSearchHistory, so a reset value reads back as "no filter".
     */
    public static final String DEFAULT_HOTEL_KEYWORD = "";// 默认没有关键词
    public static final int DEFAULT_HOTEL_PRICE_MIN = 0;// 默认没有最小价格
    public static final int DEFAULT_HOTEL_PRICE_MAX = 0;// 默认没有最大价格
    public static final String DEFAULT_HOTEL_LEVEL = "0";// 默认没有星级
    public static final String DEFAULT_HOTEL_CITY_URL = "beijing_city";// 默认城市
    public static final String DEFAULT_HOTEL_CITY_NAME = "北京";// 默认城市

    private HotelSharedPreferncesUtil(Context context) {
        storage = Storage.newStorage(context);

        // 当检查出缓存是附近以后，把部分搜索条件重置为默认值。
        String type = storage.getString(TAG_HOTEL_DESTINATION_TYPE,
                HOTEL_DESTINATION_TYPE_CITY);

        // For example, a stored near-POI type sets keyword to "", minimum and maximum price to 0
        // and level to "0". City and dates are left as they were.
        if (HOTEL_DESTINATION_TYPE_POI_NEAR.equals(type)) {
            // 把一些需要重置的值重置为默认值
            storage.putString(TAG_HOTEL_KEYWORD, DEFAULT_HOTEL_KEYWORD);
            storage.putInt(TAG_HOTEL_PRICE_MIN, DEFAULT_HOTEL_PRICE_MIN);
            storage.putInt(TAG_HOTEL_PRICE_MAX, DEFAULT_HOTEL_PRICE_MAX);
            storage.putString(TAG_HOTEL_LEVEL, DEFAULT_HOTEL_LEVEL);
        }

        // Always written, so the reset runs at most once for a saved near-POI state. The
        // constructor itself runs once, because instance is assigned only in getInstance.
        storage.putString(TAG_HOTEL_DESTINATION_TYPE,
                HOTEL_DESTINATION_TYPE_CITY);
    }

    public static HotelSharedPreferncesUtil getInstance() {
        if (instance == null) {
            synchronized (HotelSharedPreferncesUtil.class) {
                if (instance == null) {
                    instance = new HotelSharedPreferncesUtil(
                            QApplication.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * None of these helpers checks for null. Keys and values go to Storage unchanged.
     */
    public static void putPreferences(String key, String values) {
        getInstance().storage.putString(key, values);
    }

    public static void removePreferences(String key) {
        getInstance().storage.remove(key);
    }

    public static void putPreferences(String key, boolean values) {
        getInstance().storage.putBoolean(key, values);
    }

    public static void putPreferences(String key, int values) {
        getInstance().storage.putInt(key, values);
    }

    public static void putPreferences(String key, long values) {
        getInstance().storage.putLong(key, values);
    }

    public static void putPreferences(String key, float values) {
        getInstance().storage.putFloat(key, values);
    }

    /**
     * Serializable values use differently named methods (putSerializable and getSerializable)
     * rather than getPreferences overloads.
     */
    public static void putSerializable(String key, Serializable values) {
        getInstance().storage.putSerializable(key, values);
    }

    public static boolean getPreferences(String key, boolean defaultValues) {
        return getInstance().storage.getBoolean(key, defaultValues);
    }

    public static int getPreferences(String key, int defaultValues) {
        return getInstance().storage.getInt(key, defaultValues);
    }

    public static String getPreferences(String key, String defaultValues) {
        return getInstance().storage.getString(key, defaultValues);
    }

    public static long getPreferences(String key, long defaultValues) {
        return getInstance().storage.getLong(key, defaultValues);
    }

    public static float getPreferences(String key, float defaultValues) {
        return getInstance().storage.getFloat(key, defaultValues);
    }

    public static Serializable getSerializable(String key,
            Serializable defaultValues) {
        return getInstance().storage.getSerializable(key, defaultValues);
    }

    /**
     * Returns whatever Storage yields when the key is missing, since no default is given.
     */
    public static Serializable getSerializable(String key) {
        return getInstance().storage.getSerializable(key);
    }

    /**
     * 根据本地存储的搜索条件拼接列表参数
     */
    public static HotelListParam getHotelSearchHistory() {
        HotelListParam param = new HotelListParam();
        param.city = getPreferences(TAG_HOTEL_CITY_NAME, DEFAULT_HOTEL_CITY_NAME);
        param.cityUrl = getPreferences(TAG_HOTEL_CITY_URL, DEFAULT_HOTEL_CITY_URL);
        // A null literal cannot match the primitive overloads, so the String overload is chosen.
        // With no saved dates, fromDate and toDate are null and callers must handle that.
        param.fromDate = getPreferences(TAG_HOTEL_FROM_DATE, null);
        param.toDate = getPreferences(TAG_HOTEL_TO_DATE, null);
        param.minPrice = getPreferences(TAG_HOTEL_PRICE_MIN, DEFAULT_HOTEL_PRICE_MIN);
        param.maxPrice = getPreferences(TAG_HOTEL_PRICE_MAX, DEFAULT_HOTEL_PRICE_MAX);
        param.level = getPreferences(TAG_HOTEL_LEVEL, DEFAULT_HOTEL_LEVEL);
        param.q = getPreferences(TAG_HOTEL_KEYWORD, DEFAULT_HOTEL_KEYWORD);

        // User fields are filled only for a validated user. Otherwise they keep HotelListParam's
        // values.
        if (UCUtils.getInstance().userValidate()) {
            param.userName = UCUtils.getInstance().getUsername();
            param.uuid = UCUtils.getInstance().getUuid();
            param.userId = UCUtils.getInstance().getUserid();
        }
        return param;
    }

    /**
     * 移除之前酒店搜索的条件，和搜索条件无关的比如预订数据等不需要清除
     */
    public static void clearHotelSearchHistory(){
        // Removes exactly the keys that getHotelSearchHistory reads, plus the destination type.
        // The hour-room date, hot-business keys and TAG_MY_HOTEL_SEE are kept.
        removePreferences(TAG_HOTEL_KEYWORD);
        removePreferences(TAG_HOTEL_PRICE_MIN);
        removePreferences(TAG_HOTEL_PRICE_MAX);
        removePreferences(TAG_HOTEL_LEVEL);
        removePreferences(TAG_HOTEL_DESTINATION_TYPE);
        removePreferences(TAG_HOTEL_CITY_URL);
        removePreferences(TAG_HOTEL_CITY_NAME);
        removePreferences(TAG_HOTEL_FROM_DATE);
        removePreferences(TAG_HOTEL_TO_DATE);
    }
}
