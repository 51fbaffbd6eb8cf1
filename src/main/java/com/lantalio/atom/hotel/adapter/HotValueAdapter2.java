/*
 * Lists hot keyword items as single text rows, each showing the item field of one
 * HotelHotKeywordsResult.Item.
 */
package com.lantalio.atom.hotel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.response.HotelHotKeywordsResult;
import com.lantalio.atom.hotel.util.ImageUtils;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;
import com.lantalio.tools.ArrayUtils;

import java.util.List;

public class HotValueAdapter2 extends QSimpleAdapter<HotelHotKeywordsResult.Item> {

    public HotValueAdapter2(Context context) {
        super(context);
    }

    public void setData(List<HotelHotKeywordsResult.Item> data) {
        // Always clears first, so a null or empty list leaves the adapter empty.
        clear();
        if (!ArrayUtils.isEmpty(data)) {
            addAll(data);
        }
    }

    @Override
    protected View newView(Context context, ViewGroup parent) {
        View v = View.inflate(context, R.layout.atom_hotel_keyword_list_item2, null);
        // Each new row gets its own background drawable from ImageUtils.createBGSelector, built
        // from white and 0xFFC7CED4.
        v.setBackgroundDrawable(ImageUtils.createBGSelector(Color.WHITE, 0xFFC7CED4));
        return v;
    }

    @Override
    protected void bindView(View view, Context context, HotelHotKeywordsResult.Item item, int position) {
        TextView txt = (TextView) view.findViewById(R.id.atom_hotel_textview);
        txt.setText(item.item);
    }
}
