// Stand-in for the sign-in service (not rebuilt): the signed-in user is whatever is stored in the
// shared preferences "uc_user" (keys "uuid" and "username"); removeCookie signs out.
package com.lantalio.patch.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantalio.core.basectx.application.QApplication;

public class UCUtils {
    public static final String PREFERENCES = "uc_user";
    private static final UCUtils INSTANCE = new UCUtils();

    public static UCUtils getInstance() {
        return INSTANCE;
    }

    private String read(String key) {
        Context context = QApplication.getContext();
        return context == null ? null : preferences(context).getString(key, null);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getUuid() {
        return read("uuid");
    }

    public String getUsername() {
        return read("username");
    }

    public void removeCookie() {
        Context context = QApplication.getContext();
        if (context != null) {
            preferences(context).edit().clear().apply();
        }
    }
}
