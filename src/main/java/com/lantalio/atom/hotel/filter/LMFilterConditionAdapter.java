/*
 * Multi-select facility and service filter built on LMFilterMultiBaseAdapter: each row shows the
 * condition's nameCn in the multi-item layout. choiceCreator gives the base class an empty
 * HotelCondition for building the "不限" row and lookup keys, and title() supplies the "设施服务"
 * prefix.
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
public class LMFilterConditionAdapter extends LMFilterMultiBaseAdapter<LMListResult.HotelCondition> {

    public LMFilterConditionAdapter(Context context, List<LMListResult.HotelCondition> objects, ListView listView,
            CheckedTextView titleView) {
        super(context, objects, listView, titleView);
    }

    protected View newView(Context context, ViewGroup parent) {
        return inflate(R.layout.atom_hotel_filter_multi_item, parent);
    }

    @Override
    protected void bindView(View view, Context context, LMListResult.HotelCondition item, int position) {
        HotelLeftCheckedItemView ilv = (HotelLeftCheckedItemView) view;
        // Shows nameCn, not name, unlike the brand and type adapters.
        ilv.setContent(getItem(position).nameCn);
    }

    @Override
    protected LMListResult.HotelCondition choiceCreator() {
        return new LMListResult.HotelCondition();
    }

    @Override
    String title() {
        return "设施服务";
    }
}
