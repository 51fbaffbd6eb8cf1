/*
 * Multi-select hotel-type filter built on LMFilterMultiBaseAdapter: each row shows the type's name
 * in the multi-item layout. choiceCreator hands the base class an empty HotelType for building the
 * "不限" row and lookup keys, and title() supplies the "酒店类型" prefix.
 */
package com.lantalio.atom.hotel.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.response.LMListResult;
import com.lantalio.atom.hotel.view.HotelLeftCheckedItemView;

import java.util.List;

/**
 * 筛选条件数据适配器
 *
 */
public class LMFilterTypeAdapter extends LMFilterMultiBaseAdapter<LMListResult.HotelType> {

    public LMFilterTypeAdapter(Context context, List<LMListResult.HotelType> objects, ListView listView,
            CheckedTextView titleView) {
        super(context, objects, listView, titleView);
    }

    protected View newView(Context context, ViewGroup parent) {
        return inflate(R.layout.atom_hotel_filter_multi_item, parent);
    }

    @Override
    protected void bindView(View view, Context context, LMListResult.HotelType item, int position) {
        HotelLeftCheckedItemView ilv = (HotelLeftCheckedItemView) view;
        ilv.setContent(getItem(position).name);
    }

    @Override
    protected LMListResult.HotelType choiceCreator() {
        return new LMListResult.HotelType();
    }

    @Override
    String title() {
        return "酒店类型";
    }
}
