// Stand-in for the in-house framework's view helper (not the real framework).
package com.lantalio.tools;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class ViewUtils {
    public static boolean setOrGone(View view, boolean show) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        return show;
    }

    /** Shows non-empty text, else hides the view. */
    public static boolean setOrGone(TextView view, CharSequence text) {
        boolean show = !TextUtils.isEmpty(text);
        if (show) {
            view.setText(text);
        }
        return setOrGone(view, show);
    }
}
