/*
 * Backs a list of favourite hotels in which rows named "#" act as city dividers. getView shows a
 * divider's cityTag in a city header view. Every other row is shown in a hotel item view whose
 * image Picasso loads from imgUrl. A convertView is reused only when it already has the needed
 * view type.
 */
package com.lantalio.atom.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lantalio.atom.hotel.model.response.FavoriteHotelListResult;
import com.lantalio.atom.hotel.view.FavoriteHotelListCityItemView;
import com.lantalio.atom.hotel.view.FavoriteHotelListItemView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HotelCollectionListAdapter extends BaseAdapter {
	private final Context context;
	private List<FavoriteHotelListResult.HotelCollections> collections;

	/**
	 * 构造
	 */
	public HotelCollectionListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Stores the list as given; nothing here triggers a refresh.
	 */
	public void setData(List<FavoriteHotelListResult.HotelCollections> collections) {
		this.collections = collections;
	}

	public int getCount() {
		// A null or empty list gives 0 rows.
		return collections != null && collections.size() > 0 ? collections.size() : 0;
	}

	public Object getItem(int position) {
		return collections != null && collections.size() > 0 ? collections.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads collections directly, so it is only reached when getCount reported rows.
		if("#".equals(collections.get(position).name)){
			FavoriteHotelListCityItemView cityview ;
			if (convertView != null && convertView instanceof FavoriteHotelListCityItemView) {
				cityview = (FavoriteHotelListCityItemView)convertView;
			}else {
				cityview = new FavoriteHotelListCityItemView(context);
			}
			cityview.setData(collections.get(position).cityTag);
			return cityview;
		}else {
			FavoriteHotelListItemView hotellistitemview ;
			if(convertView != null && convertView instanceof FavoriteHotelListItemView){
				hotellistitemview = (FavoriteHotelListItemView)convertView;
			}else {
				hotellistitemview = new FavoriteHotelListItemView(context);
			}
			hotellistitemview.setData(collections.get(position));
			Picasso.with(context).load(collections.get(position).imgUrl).into(hotellistitemview.hotelimage_im);
			return hotellistitemview;
		}


	}
}
