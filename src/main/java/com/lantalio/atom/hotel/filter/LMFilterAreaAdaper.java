/*
 * Single-choice adapter for area names, where row 0 holds "不限" and stands for no filter. setChoice
 * checks and scrolls to the row that matches a name, then refreshes the title view. getChoice
 * reads the checked row back from the ListView, and getAreaTitleString builds the "商圈筛选-option"
 * label with the option part colored. getCheckedItemPosition only reports a row in single-choice
 * mode, so the ListView has to be set up that way.
 */
package com.lantalio.atom.hotel.filter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.view.HotelLeftCheckedItemView;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;

import java.util.ArrayList;

/**
 * 筛选条件数据适配器
 */
public class LMFilterAreaAdaper extends QSimpleAdapter<String> {
	private final ListView mListView;
	private final CheckedTextView mTitleView;



	public LMFilterAreaAdaper(Context context, ArrayList<String> objects, ListView listView, CheckedTextView titleView) {
		super(context, objects);
		// Changes the caller's list in place, and only when "不限" is absent, so that row 0 is the
		// no-filter entry that getChoice maps to null.
		if(!objects.contains("不限")) objects.add(0, "不限");
		this.mListView = listView;
		this.mTitleView = titleView;
	}

	protected View newView(Context context, ViewGroup parent) {
		return inflate(R.layout.atom_hotel_filter_single_item, parent);
	}


	protected void bindView(View view, Context context, String item, int position) {
		HotelLeftCheckedItemView ilv = (HotelLeftCheckedItemView) view;
		// Reads the row through getItem(position) rather than the item argument, so the text comes
		// from the adapter's own list.
		ilv.setContent(getItem(position));
	}

	public void setChoice(String name) {
		if (mListView != null) {
			// A null or empty name checks row 0. A name that is not in the list leaves the earlier
			// check as it was.
			if (TextUtils.isEmpty(name)) {
				mListView.setItemChecked(0, true);
				mListView.setSelection(0);
			} else {
				int index = mObjects.indexOf(name);
				if (index != -1) {
					mListView.setItemChecked(index, true);
					mListView.setSelection(index);
				}
			}
		}
		// The title comes from getChoice rather than from the name passed in, so an unknown name
		// shows whatever row is still checked.
		if (mTitleView != null)
			mTitleView.setText(getAreaTitleString(getChoice()));
	}

	public String getChoice() {
		if (mListView == null)
			return null;
		int pos = mListView.getCheckedItemPosition();
		// Row 0, or no checked row, maps to null, so "不限" reads as no filter.
		return pos <= 0 ? null : getItem(pos);
	}

	public CharSequence getAreaTitleString() {
		return getAreaTitleString(getChoice());
	}

	public CharSequence getAreaTitleString(String option) {
		String preValue = "商圈筛选";
		SpannableStringBuilder ssb = new SpannableStringBuilder(preValue);
		// A null or empty option shows "不限 ", with a trailing space. For example, "国贸" gives
		// "商圈筛选-国贸", and the span colors "-国贸", starting at offset 4.
		option = TextUtils.isEmpty(option) ? "不限 " : option;
		ssb.append("-").append(option);
		ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.pub_pat_common_color_black)),
				preValue.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}


}
