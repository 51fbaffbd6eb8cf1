/*
 * Fallback for releases before Honeycomb, where no animation is applied at all.
 */
package com.lantalio.atom.hotel.util;

import android.view.View;
import android.widget.LinearLayout;

public class AnimatorHelperSdk1 implements AnimatorHelper.IHelper {
    public AnimatorHelperSdk1() {
    }

    @Override
    public void setHeaderVisibleAndGoneAnimation(View header, LinearLayout comment) {

    }
}
