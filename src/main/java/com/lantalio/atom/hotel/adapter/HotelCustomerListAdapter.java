/*
 * Shows customers as rows of a checkbox and a name, both taken from each item's fields. It also
 * offers queries over the adapter's item list `mObjects`: items whose `form` is 0, items whose
 * `isChecked` is set, and a count of the checked ones.
 */
package com.lantalio.atom.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.ui.activity.HotelCustomerListActivity.HotelCustmer;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;
import com.lantalio.tools.ArrayUtils;

import java.util.ArrayList;

public class HotelCustomerListAdapter extends QSimpleAdapter<HotelCustmer> {

	public HotelCustomerListAdapter(Context context,ArrayList<HotelCustmer> list) {
		super(context,list);
	}

	protected View newView(Context context, ViewGroup parent) {
		View view = inflate(R.layout.atom_hotel_customer_list_item, parent);
		setIdToTag(view, R.id.atom_hotel_cb);
		setIdToTag(view, R.id.atom_hotel_textView);
		return view;
	}

	@Override
	protected void bindView(View view, Context context,HotelCustmer hotelCustmer, int position) {
		CheckBox cb = (CheckBox)getViewFromTag(view, R.id.atom_hotel_cb);
		cb.setChecked(hotelCustmer.isChecked);
		TextView nameView = (TextView)getViewFromTag(view, R.id.atom_hotel_textView);
		nameView.setText(hotelCustmer.name);
	}

	/**
	 * Returns a new list of the items whose `form` equals 0, in list order. An empty or null item
	 * list gives an empty list.
	 */
	public ArrayList<HotelCustmer> getHistoryCustomers(){
		ArrayList<HotelCustmer> historyCustomers = new ArrayList<HotelCustmer>();
		if (!ArrayUtils.isEmpty(mObjects)) {
			for (HotelCustmer item : mObjects) {
				if (item.form == 0)
					historyCustomers.add(item);
			}
		}
		return historyCustomers;
	}
	
	/**
	 * The result follows each item's `isChecked` field, not the checkbox widgets. An empty item
	 * list yields an empty list.
	 */
	public ArrayList<HotelCustmer> getCheckedCustomers(){
		ArrayList<HotelCustmer> checkedPassengers = new ArrayList<HotelCustmer>();
		if (!ArrayUtils.isEmpty(mObjects)) {
			for (HotelCustmer item : mObjects) {
				if (item.isChecked)
					checkedPassengers.add(item);
			}
		}
		return checkedPassengers;
	}
	
	/**
	 * Counts the same items `getCheckedCustomers` would return. It gives 0 for an empty list.
	 */
	public int getCheckedCustomerCount() {
		int count = 0;
		if (!ArrayUtils.isEmpty(mObjects)) {
			for (HotelCustmer item : mObjects) {
				if (item.isChecked)
					count++;
			}
		}
		return count;
	}

}
