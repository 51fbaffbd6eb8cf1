// Stand-in for the in-house framework's screen state switch (not the real framework).
package com.lantalio.patch.util;

import android.content.Context;
import android.view.View;

public class BusinessStateHelper {
    private final View[] views;

    /** The views for the states 1 content, 2 failure text, 3 network failure, 4 other; any may be null. */
    public BusinessStateHelper(Context host, View content, View loading, View netFailed, View failedText, View other) {
        views = new View[]{null, content, failedText, netFailed, other, loading};
    }

    /** Shows the view of this state (5 is loading) and hides the others. */
    public void setViewShown(int state) {
        for (int i = 1; i < views.length; i++) {
            if (views[i] != null) {
                views[i].setVisibility(i == state ? View.VISIBLE : View.GONE);
            }
        }
    }
}
