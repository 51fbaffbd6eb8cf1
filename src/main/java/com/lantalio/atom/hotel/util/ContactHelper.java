/*
 * Reads a picked contact's name and phone number through the contacts API that matches the
 * platform level. The static block chooses the ContactsContract helper from Eclair on, the older
 * Contacts helper from Cupcake on, and below that a helper whose two methods return null.
 * getIntent supplies the pick intent, and getContactInfo reads the row that comes back.
 */
package com.lantalio.atom.hotel.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

public class ContactHelper {
    interface IHelper {
        String[] getContactInfo(Context context, Cursor cursor);

        Intent getIntent();
    }

    /**
     * Chosen once when the class loads.
     */
    static IHelper IMPL;

    static {
        final int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.ECLAIR) {
            IMPL = new ContactHelperSdk5();
        } else if (sdkVersion >= Build.VERSION_CODES.CUPCAKE) {
            IMPL = new ContactHelperSdk3();
        } else {
            IMPL = new ContactHelper.IHelper() {
                @Override
                public String[] getContactInfo(Context context, Cursor cursor) {
                    return null;
                }

                @Override
                public Intent getIntent() {
                    return null;
                }
            };
        }
    }

    /**
     * Result is {number, name}, or null on the lowest level.
     */
    public static String[] getContactInfo(Context context, Cursor cursor) {
        return IMPL.getContactInfo(context, cursor);
    }

    public static Intent getIntent() {
        return IMPL.getIntent();
    }
}
