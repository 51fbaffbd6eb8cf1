/*
 * Wraps another list adapter and inserts one recommendation row at index themeInfo.pos when the
 * result carries theme info. Without theme info, every call passes straight through. Rows before
 * pos map to the same wrapped index, and the row at pos is the single recommend view. Rows after
 * pos map to their index minus one.
 */
package com.lantalio.atom.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.lantalio.atom.hotel.model.response.HotelListResult;
import com.lantalio.atom.hotel.view.HotelListRecommendView;
import com.lantalio.framework.adapterwrapper.AdapterWrapper;

public class HotelListRecommendAdapterWrapper extends AdapterWrapper {
    private HotelListRecommendView recommendItemView;
    private HotelListResult.ThemeInfo themeInfo;

    public HotelListRecommendAdapterWrapper(Context context, ListAdapter wrapped, HotelListResult result) {
        super(wrapped);
        // Without theme info, themeInfo stays null and the wrapper adds no row.
        if(result != null && result.data != null && result.data.themeInfo != null) {
            this.themeInfo = result.data.themeInfo;
            this.recommendItemView = new HotelListRecommendView(context, themeInfo);
            // The insert index is capped at tcount, plus one when hotKeyword is present. For
            // example, tcount 10 with a hot keyword caps a pos of 15 to 11. The cap is written
            // into the result's own themeInfo object.
            int count = result.data.tcount;
            if(result.data.hotKeyword != null) {
                count++;
            }
            if(themeInfo != null && themeInfo.pos > count) {
                themeInfo.pos = count;
            }
        }
    }

    @Override
    public int getCount() {
        return themeInfo != null ? super.getCount() + 1 : super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For example, with pos 3, rows 0 to 2 show wrapped rows 0 to 2, row 3 shows the recommend
        // view, and row 4 shows wrapped row 3. The same recommend view instance is returned every
        // time, and convertView is not used for it.
        return themeInfo != null ? (position > themeInfo.pos ? super.getView(position - 1, convertView, parent) : (position < themeInfo.pos ? super.getView(position, convertView, parent) : recommendItemView)) : super.getView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // Counts one extra type for the inserted row.
        return themeInfo != null ? super.getViewTypeCount() + 1 : super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is Adapter.IGNORE_ITEM_VIEW_TYPE, so the list does not recycle the recommend view.
        return themeInfo != null && position == themeInfo.pos ? -1 : super.getItemViewType(position);
    }

    @Override
    public Object getItem(int position) {
        // At pos, returns the theme info itself rather than a wrapped item.
        return themeInfo != null ? (position > themeInfo.pos ? super.getItem(position - 1) : (position < themeInfo.pos ? super.getItem(position) : themeInfo)) : super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The inserted row gets id -1.
        return themeInfo != null ? (position > themeInfo.pos ? super.getItemId(position - 1) : (position < themeInfo.pos ? super.getItemId(position) : -1)) : super.getItemId(position);
    }
}
