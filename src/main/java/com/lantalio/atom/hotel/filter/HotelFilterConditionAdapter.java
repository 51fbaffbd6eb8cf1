/*
 * Multi-choice adapter for facility and service conditions; it shows each condition's nameCn and
 * gives the base class a blank condition for matching and the title prefix.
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

import java.util.List;

public class HotelFilterConditionAdapter extends HotelFilterMultiBaseAdapter<HotelListResult.HotelCondition> {

    /**
     * Same ListView the base class keeps privately; kept here so this subclass can reach it.
     */
    ListView listView;
    public HotelFilterConditionAdapter(Context context, List<HotelListResult.HotelCondition> objects, ListView listView, CheckedTextView titleView) {
        super(context, objects, listView, titleView);
        this.listView = listView;
    }

    protected View newView(Context context, ViewGroup parent) {
        return inflate(R.layout.atom_hotel_filter_multi_item, parent);
    }

    @Override
    protected void bindView(View view, Context context, HotelListResult.HotelCondition item, int position) {
        HotelLeftCheckedItemView hlciv = (HotelLeftCheckedItemView) view;
        hlciv.setContent(getItem(position).nameCn);
    }

    @Override
    protected HotelListResult.HotelCondition choiceCreator() {
        return new HotelListResult.HotelCondition();
    }

    @Override
    String title() {
        return "设施服务";
    }
}
