// Stand-in for the in-house framework's click listener (not the real framework).
package com.lantalio.framework.view.listener;

import android.view.View;

public class QOnClickListener implements View.OnClickListener {
    private final View.OnClickListener delegate;

    public QOnClickListener() {
        this(null);
    }

    public QOnClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        if (delegate != null) {
            delegate.onClick(v);
        }
    }
}
