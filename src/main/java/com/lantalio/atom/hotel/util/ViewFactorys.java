/*
 * Static helpers that build small views for detail rows. There are plain gray or black text views,
 * a blank spacer, a two-column horizontal row, and key/value views inflated from layout resources.
 * The inflated key/value views come back as a ViewPair with the inflated container attached as its
 * root. The DP constants are pixel sizes converted once, when the class is initialized, and every
 * helper here reuses them.
 */
package com.lantalio.atom.hotel.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantalio.atom.hotel.R;
import com.lantalio.framework.utils.BitmapHelper;

public class ViewFactorys {
    /**
     * These are computed through BitmapHelper.dip2px during class initialization and are never
     * recalculated afterward.
     */
    public static final int DP3 = BitmapHelper.dip2px(3);
    public static final int DP5 = BitmapHelper.dip2px(5);
    public static final int DP10 = BitmapHelper.dip2px(10);

    public static TextView makeGrayText(Context context) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // ARGB literal: the leading 0xff makes the gray fully opaque.
        tv.setTextColor(0xff7f8081);
        // Line spacing adds 1 extra pixel and multiplies the line height by 1.2.
        tv.setLineSpacing(1, 1.2f);
        // Padding is 10dp on the left and 5dp on top and bottom, with none on the right.
        tv.setPadding(DP10, DP5, 0, DP5);
        return tv;
    }

    public static View makeHotelSpaceViewByZiTian(Context context) {
        View view = new View(context);
        // This is an empty view whose only job is to take up at least 64dp of height.
        view.setMinimumHeight(BitmapHelper.dip2px(64));
        return view;
    }

    public static TextView makeBlackTextView(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(0xff333333);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        return text;
    }


    /**
     * Both children get width 0 with weight 1, so they share the row equally after the right
     * child's 10dp left margin is taken out. For example, a 330px row with a 10px margin leaves
     * 320px, so each child gets 160px. Neither view may already have a parent, or addView throws.
     */
    public static ViewGroup addToTheDeuceRoot(Context context, View left, View right) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams leftParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        leftParam.weight = 1;
        root.addView(left, leftParam);
        LinearLayout.LayoutParams rightParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        rightParam.weight = 1;
        rightParam.leftMargin = DP10;
        root.addView(right, rightParam);
        return root;
    }


    public static ViewPair<TextView, TextView> makeKeyValueTextView(Context context) {
        // The layout is inflated with a null parent, so it is not attached anywhere. The caller
        // must add the returned pair's root to a hierarchy itself.
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.atom_hotel_detail_cloud_text_to_text, null);
        TextView key = (TextView) root.findViewById(R.id.atom_hotel_tv_key);
        TextView value = (TextView) root.findViewById(R.id.atom_hotel_tv_value);
        // first and second are the two text views to fill, and root is the container to add to the
        // screen.
        return new ViewPair<TextView, TextView>(key, value).setRoot(root);
    }

    public static ViewPair<LinearLayout, LinearLayout> makeKeyValueRoot(Context context) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.atom_hotel_detail_cloud_item_multi, null);
        LinearLayout left = (LinearLayout) root.findViewById(R.id.atom_hotel_left_area);
        LinearLayout right = (LinearLayout) root.findViewById(R.id.atom_hotel_right_area);
        return new ViewPair<LinearLayout, LinearLayout>(left, right).setRoot(root);
    }
}
