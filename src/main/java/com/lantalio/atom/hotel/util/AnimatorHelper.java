/*
 * Plays the header slide animation only where property animators exist. The static block picks the
 * Honeycomb-and-later implementation or a no-op one once. The public static method forwards to
 * that choice.
 */
package com.lantalio.atom.hotel.util;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

public class AnimatorHelper {

    interface IHelper {
        void setHeaderVisibleAndGoneAnimation(final View header, final LinearLayout comment);
    }

    /**
     * Set once when the class loads and shared by every caller.
     */
    static IHelper IMPL;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            IMPL = new AnimatorHelperSdk11();
        } else {
            IMPL = new AnimatorHelperSdk1();
        }
    }

    public static void setHeaderVisibleAndGoneAnimation(final View header, final LinearLayout comment) {
        IMPL.setHeaderVisibleAndGoneAnimation(header, comment);
    }
}
