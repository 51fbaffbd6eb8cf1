/*
 * Multi-select brand filter built on LMFilterMultiBaseAdapter: rows use the multi-item layout and
 * show each brand's name. choiceCreator supplies an empty HotelBrand that the base class uses to
 * build the "不限" row and the lookup keys, and title() supplies the "品牌筛选" prefix for the title
 * view.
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

import java.util.ArrayList;

/**
 * 筛选条件数据适配器
 *
 */
public class LMFilterBrandAdapter extends LMFilterMultiBaseAdapter<LMListResult.HotelBrand> {

    public LMFilterBrandAdapter(Context context, ArrayList<LMListResult.HotelBrand> objects, ListView listView,
            CheckedTextView titleView) {
        super(context, objects, listView, titleView);
    }

    protected View newView(Context context, ViewGroup parent) {
        return inflate(R.layout.atom_hotel_filter_multi_item, parent);
    }

    @Override
    protected void bindView(View view, Context context, LMListResult.HotelBrand item, int position) {
        HotelLeftCheckedItemView ilv = (HotelLeftCheckedItemView) view;
        ilv.setContent(getItem(position).name);
    }

    @Override
    protected LMListResult.HotelBrand choiceCreator() {
        return new LMListResult.HotelBrand();
    }

    @Override
    String title() {
        return "品牌筛选";
    }
}
