// Stand-in for the in-house framework's title bar button (not the real framework).
package com.lantalio.patch.view;

import android.content.Context;
import android.widget.FrameLayout;

public class TitleBarItem extends FrameLayout {
    public TitleBarItem(Context context) {
        super(context);
    }
}
