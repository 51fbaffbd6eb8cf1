/*
 * Multi-choice adapter for hotel brands; it supplies the brand row layout, the displayed name, a
 * blank brand used by the base class to match choices, and the title prefix.
 */
package com.lantalio.atom.hotel.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.response.HotelListResult;
import com.lantalio.atom.hotel.view.HotelLeftCheckedItemView;

import java.util.ArrayList;

public class HotelFilterBrandAdapter extends HotelFilterMultiBaseAdapter<HotelListResult.HotelBrand> {

    /**
     * Same ListView the base class keeps privately; kept here so this subclass can reach it.
     */
    ListView listView;
    public HotelFilterBrandAdapter(Context context, ArrayList<HotelListResult.HotelBrand> objects, ListView listView, CheckedTextView titleView) {
        super(context, objects, listView, titleView);
        this.listView = listView;
    }

    protected View newView(Context context, ViewGroup parent) {
        return inflate(R.layout.atom_hotel_filter_multi_item, parent);
    }

    @Override
    protected void bindView(View view, Context context, HotelListResult.HotelBrand item, int position) {
        HotelLeftCheckedItemView hlciv = (HotelLeftCheckedItemView) view;
        // Shows the brand name looked up by position.
        hlciv.setContent(getItem(position).name);
    }

    @Override
    protected HotelListResult.HotelBrand choiceCreator() {
        return new HotelListResult.HotelBrand();
    }

    @Override
    String title() {
        return "品牌筛选";
    }
}
