// Stand-in for the in-house framework's size helper (not the real framework).
package com.lantalio.framework.utils;

import android.content.res.Resources;

public class BitmapHelper {
    public static int dip2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
