package com.lantalio.atom.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Star rating of a comment.
 */
public class RankView extends RatingBar {

    public RankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With true the stars only show the rating and ignore touches. */
    public void setInvalidTouch(boolean invalidTouch) {
        setIsIndicator(invalidTouch);
    }
}
