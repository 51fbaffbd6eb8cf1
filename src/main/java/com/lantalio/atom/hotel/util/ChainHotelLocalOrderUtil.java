/*
 * Keeps a local list of chain hotel order submissions in preferences as a single JSON array stored
 * under one key. Every operation reads the whole list with getList, changes it in memory, and
 * writes the whole array back when something changed. Entries are matched by otaOrderNum, and each
 * match affects only the first entry with that number.
 */
package com.lantalio.atom.hotel.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lantalio.atom.hotel.model.param.HotelChainOrderSubmitParam;
import com.lantalio.patch.util.DataUtils;
import com.lantalio.tools.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class ChainHotelLocalOrderUtil {

    /**
     * Preference key that holds the JSON array of every stored order.
     */
    private static final String key = "hotel_chain_local_order";

    /**
     * A null param is ignored; otherwise the list grows by one and is written back in full.
     */
    public static void add(HotelChainOrderSubmitParam param) {
        if (param == null)
            return;
        List<HotelChainOrderSubmitParam> list = getList();
        list.add(param);
        String json = JSON.toJSONString(list);
        DataUtils.putPreferences(key, json);
    }

    public static List<String> getListAsString() {
        List<HotelChainOrderSubmitParam> list = getList();
        // Returns null, not an empty list, when nothing is stored.
        List<String> jsonList = null;
        if (!ArrayUtils.isEmpty(list)) {
            jsonList = new ArrayList<>(list.size());
            for (HotelChainOrderSubmitParam orderSubmitParam : list) {
                jsonList.add(JSON.toJSONString(orderSubmitParam));
            }
        }
        return jsonList;
    }

    /**
     * Returns a new empty list when nothing is stored, so callers can add to it without a null
     * check.
     */
    public static List<HotelChainOrderSubmitParam> getList() {
        String json = DataUtils.getPreferences(key, "");
        List<HotelChainOrderSubmitParam> list;
        if (!TextUtils.isEmpty(json)) {
            list = JSON.parseArray(json, HotelChainOrderSubmitParam.class);
        } else {
            list = new ArrayList<>(0);
        }
        return list;
    }

    /**
     * For each number only the first matching entry is removed. The break leaves the inner loop
     * right after the removal, so the loop never goes on over the list it just changed.
     */
    public static void remove(List<String> outOrders) {
        if (ArrayUtils.isEmpty(outOrders)) {
            return;
        }
        List<HotelChainOrderSubmitParam> list = getList();
        if (ArrayUtils.isEmpty(list)) {
            return;
        }
        boolean anyRemoved = false;
        for (int i = 0; i < outOrders.size(); i++) {
            for (HotelChainOrderSubmitParam orderSubmitParam : list) {
                if (orderSubmitParam.otaOrderNum.equals(outOrders.get(i))) {
                    list.remove(orderSubmitParam);
                    anyRemoved = true;
                    break;
                }
            }
        }
        // Preferences are written once, and only when at least one entry was removed.
        if (anyRemoved) {
            String json = JSON.toJSONString(list);
            DataUtils.putPreferences(key, json);
        }
    }

    public static void remove(String outOrder) {
        if (TextUtils.isEmpty(outOrder)) {
            return;
        }
        List<HotelChainOrderSubmitParam> list = getList();
        if (ArrayUtils.isEmpty(list)) {
            return;
        }
        // Removes the first match, saves, and returns at once, so the loop never continues after
        // the list changes.
        for (HotelChainOrderSubmitParam orderSubmitParam : list) {
            if (orderSubmitParam.otaOrderNum.equals(outOrder)) {
                list.remove(orderSubmitParam);
                String json = JSON.toJSONString(list);
                DataUtils.putPreferences(key, json);
                return;
            }
        }
    }

    /**
     * Returns the first order whose otaOrderNum equals the given number. An empty argument, an
     * empty store or no match gives null.
     */
    public static HotelChainOrderSubmitParam getByOtaNum(String otaNum) {
        if (TextUtils.isEmpty(otaNum)) {
            return null;
        }
        HotelChainOrderSubmitParam chainOrder = null;
        List<HotelChainOrderSubmitParam> list = getList();
        if (ArrayUtils.isEmpty(list)) {
            return null;
        }
        for (HotelChainOrderSubmitParam order : list) {
            if (order.otaOrderNum.equals(otaNum)) {
                chainOrder = order;
                break;
            }
        }
        return chainOrder;
    }
}
