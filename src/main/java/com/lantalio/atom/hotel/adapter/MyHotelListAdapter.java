/*
 * Lists the user's hotels, with each row drawn by a MyHotelListItemView. The rows share a static
 * map of selection flags keyed by position, which is reset on each construction to tcount entries,
 * all false.
 */
package com.lantalio.atom.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.atom.hotel.model.response.HotelListItem;
import com.lantalio.atom.hotel.ui.activity.MyHotelListActivity;
import com.lantalio.atom.hotel.view.MyHotelListItemView;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;

import java.util.HashMap;
import java.util.List;

public class MyHotelListAdapter extends QSimpleAdapter<HotelListItem> {

    public List<HotelListItem> listItems;
    /**
     * Static, so it is shared by every instance, and each new adapter replaces it with a fresh
     * map.
     */
    public static HashMap<Integer, Boolean> isSelected;
    private int type,mod;
    private int position;
    private int tcount;

    public MyHotelListAdapter(Context ctx, List<HotelListItem> objects,int type,int mod,int tcount) {
        super(ctx, objects);
        this.type = type;
        this.mod = mod;
        this.tcount = tcount;
        init();
    }

    @Override
    public long getItemId(int position) {
        // Remembers the position from the most recent getItemId call.
        this.position = position;
        return super.getItemId(position);
    }

    @Override
    public HotelListItem getItem(int i) {
        return (HotelListItem) super.getItem(i);
    }

    @Override
    protected View newView(Context context, ViewGroup viewGroup) {
        return new MyHotelListItemView(context);
    }

    @Override
    protected void bindView(View convertView, Context context, HotelListItem item, int i) {
    	MyHotelListItemView view = (MyHotelListItemView)convertView;
    	// The mode passed to each row comes from the static MyHotelListActivity.mod, not from this
    	// adapter's own mod field.
    	view.setData(item, i,MyHotelListActivity.mod,isSelected);
    }

    private void init() {
        isSelected = new HashMap<Integer, Boolean>();
        for(int i=0;i<tcount;i++){
            isSelected.put(i, false);
        }
    }

}
