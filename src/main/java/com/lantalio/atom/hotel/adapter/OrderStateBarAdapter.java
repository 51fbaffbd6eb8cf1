/*
 * Supplies a step-progress bar with its labels, the current step and one item view per step. Each
 * item's image background is chosen by the step's place in the bar (first, middle or last) and its
 * place relative to the current step (before it, at it or after it).
 */
package com.lantalio.atom.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.util.OrderStateBarItemType;
import com.lantalio.atom.hotel.view.StateBarAdapter;

import java.util.List;

public class OrderStateBarAdapter implements StateBarAdapter {
	
	private List<String> hotelOrderStates;
	
	private int currentStateIndex;
	
	private Context context;

	public OrderStateBarAdapter(Context context, List<String> hotelOrderStates,
			int currentStateIndex) {
		this.context = context;
		this.hotelOrderStates = hotelOrderStates;
		this.currentStateIndex = currentStateIndex;
	}
	
	@Override
	public List<String> getStates() {
		return hotelOrderStates;
	}

	@Override
	public int getCurrentStateIndex() {
		return currentStateIndex;
	}
	
	@Override
	public int getStatesLength() {
		return hotelOrderStates.size();
	}

	/**
	 * Inflates a new item view with no parent on each call, then sets its background and its label
	 * from the state list at itemIndex.
	 */
	@Override
	public View getStateItemView(int itemIndex, int currentIndex,
			int itemsCount) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
        View itemView = inflater.inflate(R.layout.atom_hotel_orderstatebar_item, null);
        ImageView itemImageView = (ImageView) itemView.findViewById(R.id.atom_hotel_orderstatebar_item_imageview);
        TextView itemTextView = (TextView) itemView.findViewById(R.id.atom_hotel_orderstatebar_item_textview);
        setItemImageViewBackground(itemImageView, itemIndex, currentIndex, itemsCount);
        itemTextView.setText(hotelOrderStates.get(itemIndex));
		return itemView;
	}

	/**
	 * The first-item check runs before the last-item check, so a bar with a single state uses the
	 * FIRST types. For example, with 4 states and current index 1, the types are FIRST_PREVIOUS,
	 * MIDDLE_CURRENT, MIDDLE_FUTURE and LAST_FUTURE.
	 */
	public void setItemImageViewBackground(ImageView itemImageView, int itemIndex, int currentIndex, int itemsCount) {
		if(isFirstItem(itemIndex)) {
        	if(isPreviousItem(itemIndex, currentIndex)) {
        		setItemImageViewBackground(itemImageView, OrderStateBarItemType.FIRST_PREVIOUS);
        	}else if(isCurrentItem(itemIndex, currentIndex)) {
        		setItemImageViewBackground(itemImageView, OrderStateBarItemType.FIRST_CURRENT);
        	}else if(isFutureItem(itemIndex, currentIndex)) {
        		setItemImageViewBackground(itemImageView, OrderStateBarItemType.FIRST_FUTURE);
        	}
        } else if(isLastItem(itemIndex, itemsCount)) {
        	if(isPreviousItem(itemIndex, currentIndex)) {
        		setItemImageViewBackground(itemImageView, OrderStateBarItemType.LAST_PREVIOUS);
        	}else if(isCurrentItem(itemIndex, currentIndex)) {
        		setItemImageViewBackground(itemImageView, OrderStateBarItemType.LAST_CURRENT);
        	}else if(isFutureItem(itemIndex, currentIndex)){
        		setItemImageViewBackground(itemImageView, OrderStateBarItemType.LAST_FUTURE);
        	}
        } else {
        	if(isPreviousItem(itemIndex, currentIndex)) {
        		setItemImageViewBackground(itemImageView, OrderStateBarItemType.MIDDLE_PREVIOUS);
        	}else if(isCurrentItem(itemIndex, currentIndex)) {
        		setItemImageViewBackground(itemImageView, OrderStateBarItemType.MIDDLE_CURRENT);
        	}else if(isFutureItem(itemIndex, currentIndex)){
        		setItemImageViewBackground(itemImageView, OrderStateBarItemType.MIDDLE_FUTURE);
        	}
        }
	}
	
	private void setItemImageViewBackground(ImageView itemImageView, OrderStateBarItemType itemType) {
		itemImageView.setBackgroundResource(itemType.getBackgroundId());
	}

	private boolean isFutureItem(int itemIndex, int currentIndex) {
		return itemIndex > currentIndex;
	}

	private boolean isCurrentItem(int itemIndex, int currentIndex) {
		return itemIndex == currentIndex;
	}

	private boolean isPreviousItem(int itemIndex, int currentIndex) {
		return itemIndex < currentIndex;
	}

	private boolean isLastItem(int itemIndex, int itemsCount) {
		return itemIndex == itemsCount - 1;
	}

	private boolean isFirstItem(int itemIndex) {
		return itemIndex == 0;
	}

	
}
