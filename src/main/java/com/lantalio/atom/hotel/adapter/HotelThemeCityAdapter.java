/*
 * Binds theme cities to rows that each show one city name, and marks as checked the row whose name
 * equals the city name given at construction. newView inflates a row and tags its single text
 * view. bindView then fetches that view by id on every bind, including reused rows, and sets its
 * text, visibility and checked state.
 */
package com.lantalio.atom.hotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.response.HotelThemeCityResult;
import com.lantalio.atom.hotel.view.HotelLeftCheckedItemView;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;

import java.util.List;

public class HotelThemeCityAdapter extends QSimpleAdapter<HotelThemeCityResult.ThemeCity> {
    /**
     * The city name to mark as checked. The context-only constructor leaves it null, and then no
     * row is checked.
     */
    private String cityNamestr;

    public HotelThemeCityAdapter(Context context, List<HotelThemeCityResult.ThemeCity> objects, String cityNamestr) {
        super(context, objects);
        this.cityNamestr = cityNamestr;
    }

    public HotelThemeCityAdapter(Context context, HotelThemeCityResult.ThemeCity[] objects, String cityNamestr, boolean oneOnly) {
        super(context, objects, oneOnly);
        this.cityNamestr = cityNamestr;
    }

    public HotelThemeCityAdapter(Context context, HotelThemeCityResult.ThemeCity[] objects, String cityNamestr) {
        super(context, objects);
        this.cityNamestr = cityNamestr;
    }

    @Override
    public HotelThemeCityResult.ThemeCity getItem(int position) {
        // Casts the superclass result to the element type, so callers get a ThemeCity without
        // casting.
        return (HotelThemeCityResult.ThemeCity) super.getItem(position);
    }

    public HotelThemeCityAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(View view, Context context, HotelThemeCityResult.ThemeCity info, int pos) {
        if (info != null) {
            HotelLeftCheckedItemView textViewTheme = (HotelLeftCheckedItemView) getViewFromTag(view,
                    R.id.atom_hotel_txt_theme_city);
            // An empty name hides the view instead of showing a blank entry.
            if (!TextUtils.isEmpty(info.cityName)) {
                textViewTheme.setContent(info.cityName);
                textViewTheme.setVisibility(View.VISIBLE);
            } else {
                textViewTheme.setVisibility(View.GONE);
            }
            // Both branches set the checked state, so a reused row never keeps the mark from its
            // previous city. An empty selected name matches nothing.
            if (!TextUtils.isEmpty(cityNamestr) && cityNamestr.equals(info.cityName)) {
                textViewTheme.setChecked(true);
            } else {
                textViewTheme.setChecked(false);
            }
        }
    }

    @Override
    protected View newView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.atom_hotel_theme_city_item, null);
        view.setBackgroundResource(R.drawable.atom_hotel_list_item_selector);
        // Tags the one id that bindView later fetches with getViewFromTag.
        setIdToTag(view, R.id.atom_hotel_txt_theme_city);
        return view;
    }
}
