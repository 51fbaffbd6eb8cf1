/*
 * Turns a list of hotel types into rows of a multi-choice filter: each row is inflated from one
 * layout and shows the type's name, while the base adapter gets the list view, title view, a
 * blank-choice factory and a fixed title.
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

public class HotelFilterTypeAdapter extends HotelFilterMultiBaseAdapter<HotelListResult.HotelType> {
    ListView listView;

    public HotelFilterTypeAdapter(Context context, List<HotelListResult.HotelType> objects,
        ListView listView, CheckedTextView titleView) {
        super(context, objects, listView, titleView);
        this.listView = listView;
    }

    protected View newView(Context context, ViewGroup parent) {
        return inflate(R.layout.atom_hotel_filter_multi_item, parent);
    }

    @Override
    protected void bindView(View view, Context context,
        HotelListResult.HotelType item, int position) {
        // This cast works only while newView's layout has a HotelLeftCheckedItemView as its root;
        // another root would throw ClassCastException here.
        HotelLeftCheckedItemView leftCheckedItemView = (HotelLeftCheckedItemView) view;
        leftCheckedItemView.setContent(getItem(position).name);
    }

    @Override
    protected HotelListResult.HotelType choiceCreator() {
        // Gives the base adapter a new HotelType with default field values each time it is called.
        return new HotelListResult.HotelType();
    }

    @Override
    String title() {
        // A fixed title string that the base adapter reads through this method.
        return "酒店类型";
    }
}
