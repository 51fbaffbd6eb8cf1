/*
 * Shows hotel orders from one of two lists, locally stored orders or network orders, and draws
 * each row with a HotelOrderListItemView. Local orders win whenever that list is set. Network
 * orders show only while the local list is null, and with neither list set the list is empty.
 */
package com.lantalio.atom.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lantalio.atom.hotel.model.response.HotelLocalOrdersItem;
import com.lantalio.atom.hotel.model.response.HotelOrderListItem;
import com.lantalio.atom.hotel.view.HotelOrderListItemView;

import java.util.ArrayList;

public class HotelOrderListAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<HotelOrderListItem> hotelOrders;
    private ArrayList<HotelLocalOrdersItem> localOrderInfos;

    public HotelOrderListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // For example, a local list of 3 orders together with a network list of 10 gives a count
        // of 3.
        return localOrderInfos != null ? localOrderInfos.size() : (hotelOrders != null ? hotelOrders.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return localOrderInfos != null ? localOrderInfos.get(position) : (hotelOrders != null ? hotelOrders.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotelOrderListItemView itemView;
        // A recycled row is reused only if it is an order item view. Otherwise a new one is built.
        if (convertView != null && convertView instanceof HotelOrderListItemView) {
            itemView = (HotelOrderListItemView) convertView;
        } else {
            itemView = new HotelOrderListItemView(context);
        }
        if (localOrderInfos != null) {
            itemView.setData(localOrderInfos.get(position));
        } else if (hotelOrders != null) {
            itemView.setData(hotelOrders.get(position));
        }
        return itemView;
    }

    /**
     * Only the reference is stored, so the list redraws after the caller calls
     * notifyDataSetChanged. Passing null makes network orders show again.
     */
    public void setLocalOrdersData(ArrayList<HotelLocalOrdersItem> localOrderInfos) {
        this.localOrderInfos = localOrderInfos;
    }

    public void setNetworkOrdersData(ArrayList<HotelOrderListItem> hotelOrders) {
        this.hotelOrders = hotelOrders;
    }
}
