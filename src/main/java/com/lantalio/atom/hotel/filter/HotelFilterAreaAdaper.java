/*
 * Adapter for the single-choice business-area filter list, rendering each option's name. The
 * checked row is owned by the supplied ListView. getChoice reads that row back, and the title view
 * shows the fixed prefix plus the chosen name. resetChoice checks the first row and refreshes the
 * title, so callers use it to restore the default state.
 */
package com.lantalio.atom.hotel.filter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.response.HotelListResult;
import com.lantalio.atom.hotel.view.HotelLeftCheckedItemView;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;

import java.util.ArrayList;

public class HotelFilterAreaAdaper extends QSimpleAdapter<HotelListResult.Option> {

    private final ListView mListView;
    private final CheckedTextView mTitleView;

    public HotelFilterAreaAdaper(Context context, ArrayList<HotelListResult.Option> objects, ListView listView, CheckedTextView titleView) {
        super(context, objects);
        this.mListView = listView;
        this.mTitleView = titleView;
    }

    protected View newView(Context context, ViewGroup parent) {
        // Single-choice row layout; bindView below casts its root to HotelLeftCheckedItemView.
        return inflate(R.layout.atom_hotel_filter_single_item, parent);
    }

    @Override
    protected void bindView(View view, Context context, HotelListResult.Option item, int position) {
        HotelLeftCheckedItemView hlciv = (HotelLeftCheckedItemView) view;
        hlciv.setContent(item.name);
    }

    /**
     * Row 0 is treated as the default option; the title is recomputed afterwards so it reflects
     * that row.
     */
    public void resetChoice() {
        if (mListView != null) {
            mListView.setItemChecked(0, true);
            mListView.setSelection(0);
        }
        if (mTitleView != null) {
            mTitleView.setText(getAreaTitleString());
        }
    }

    /**
     * Returns null when no list was supplied or no row is checked.
     */
    public HotelListResult.Option getChoice(){
    	HotelListResult.Option ret = null;
        if (mListView != null) {
        	int pos = mListView.getCheckedItemPosition();
        	if(pos != ListView.INVALID_POSITION){
        		ret = getItem(pos);
        	}
        }
        return ret;
    }
    
    
    public CharSequence getAreaTitleString() {
        HotelListResult.Option choice = getChoice();
        return getAreaTitleString(choice == null ? null : choice.name);
    }

    /**
     * A null or empty name gives the bare prefix. Otherwise the result is prefix + "-" + name, and
     * the span from the prefix length to the end colours the dash and the name black.
     */
    public CharSequence getAreaTitleString(String bastr) {
        String preValue = "商圈筛选";
        SpannableStringBuilder ssb = new SpannableStringBuilder(preValue);
        if (!TextUtils.isEmpty(bastr)) {
            ssb.append("-").append(bastr);
            ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.pub_pat_common_color_black)), preValue.length(),
                    ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }
}
