/*
 * Small Android helpers: one reports whether the active network is Wi-Fi, and one clears every
 * checked row in a ListView.
 */
package com.lantalio.atom.hotel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

public class HotelUtil {

    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = null;
        // Any exception from the lookup leaves activeNetInfo null, so the method returns false.
        try {
            activeNetInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {

        }
        return activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void uncheckAll(ListView lv) {
        // clearChoices resets the stored choice state. The loop then unchecks positions 0 through
        // getChildCount() minus 1.
        lv.clearChoices();
        for (int i = 0; i < lv.getChildCount(); i++) {
            lv.setItemChecked(i, false);
        }

        // 强制刷新
        lv.setChoiceMode(ListView.CHOICE_MODE_NONE);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }
}
