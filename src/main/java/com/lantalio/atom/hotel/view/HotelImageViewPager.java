/*
 * A ViewPager whose only addition is a slot for one edge callback; each
 * registerViewPagerEdgeCallBack call replaces the one stored before, and null clears it.
 */
package com.lantalio.atom.hotel.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The gallery's pager. It keeps the callback registered for its edges.
 */
public class HotelImageViewPager extends ViewPager {

    public interface ViewPagerEdgeCallBack {
    }

    private ViewPagerEdgeCallBack edgeCallBack;

    public HotelImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerViewPagerEdgeCallBack(ViewPagerEdgeCallBack callBack) {
        edgeCallBack = callBack;
    }
}
