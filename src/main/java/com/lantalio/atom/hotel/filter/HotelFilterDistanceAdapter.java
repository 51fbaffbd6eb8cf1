/*
 * Adapter for the single-choice distance filter, showing each option's value text. The checked row
 * lives in the supplied ListView. getChoice converts that row's key to an int, and the title
 * combines a fixed prefix with the checked value. Lookups are wrapped in exception handlers, so a
 * missing list or no selection yields defaults rather than errors.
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
import com.lantalio.tools.log.QLog;

import java.util.ArrayList;

public class HotelFilterDistanceAdapter extends QSimpleAdapter<HotelListResult.Option> {

    private final ListView mListView;
    private final CheckedTextView mTitleView;

    public HotelFilterDistanceAdapter(Context context, ArrayList<HotelListResult.Option> objects, ListView list, CheckedTextView titleView) {
        super(context, objects);
        this.mListView = list;
        this.mTitleView = titleView;
    }

    protected View newView(Context context, ViewGroup parent) {
        return inflate(R.layout.atom_hotel_filter_single_item, parent);
    }

    @Override
    protected void bindView(View view, Context context, HotelListResult.Option item, int position) {
        HotelLeftCheckedItemView hlciv = (HotelLeftCheckedItemView) view;
        // Shows the option's value text, while getChoice uses its key.
        hlciv.setContent(item.value);
    }

    /**
     * Checks row 0 as the default and refreshes the title; any exception is logged and not
     * rethrown.
     */
    public void resetChoice() {
    	try {
    		if (mListView != null) { 
    			mListView.setItemChecked(0, true); 
    			mListView.setSelection(0); 
    		}
    		if (mTitleView != null) { 
    			mTitleView.setText(getDistanceTitleString()); 
    		}
    	} catch (Exception e) {
    		QLog.e(getClass().getSimpleName(), "", e);
    	}    
    }
    
    /**
     * 返回选中项的key，无法解析时返回0
     */
    public int getChoice() {
    	int choice = 0;
    	try {
    		// Any exception here, including a null list or a non-numeric key, leaves the result at
    		// 0.
    		choice = Integer.parseInt(getItem(mListView.getCheckedItemPosition()).key);
    	} catch (Exception e) {}
        return choice;
    }

    /**
     * Same layout as the area title: prefix, then "-" and the value coloured black from the prefix
     * length to the end.
     */
    public CharSequence getDistanceTitleString() {
    	String preValue = "距离筛选";
        SpannableStringBuilder ssb = new SpannableStringBuilder(preValue);
        String distanceText = null;
        try {
        	// If the list is null or nothing is checked, this throws and distanceText stays null, so only
        	// the prefix is shown.
        	distanceText = getItem(mListView.getCheckedItemPosition()).value;
        } catch (Exception e) { QLog.d(e.getMessage()); }
        if (!TextUtils.isEmpty(distanceText)) {
            ssb.append("-").append(distanceText);
            ssb.setSpan(new ForegroundColorSpan(getContext().getResources()
                    .getColor(R.color.pub_pat_common_color_black)),
                    preValue.length(),
                    ssb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }
}
