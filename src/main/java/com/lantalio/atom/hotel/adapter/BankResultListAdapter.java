/*
 * Shows bank search results as plain text rows, one bank name per row. setData replaces the
 * contents and, for a null or empty list, shows a single placeholder named 暂未收录, which isEnabled
 * then makes unclickable.
 */
package com.lantalio.atom.hotel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lantalio.atom.hotel.model.pay.HotelTTSBankListResult.HotelBankInfo;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;
import com.lantalio.framework.utils.BitmapHelper;

import java.util.ArrayList;
import java.util.List;

public class BankResultListAdapter extends QSimpleAdapter<HotelBankInfo> {
    public void setData(List<HotelBankInfo> data) {
        clear();
        if(data==null){
            data = new ArrayList<HotelBankInfo>();
        }
        // The placeholder is added to the list passed in, so an empty list from the caller is
        // changed as well.
        if(data.size()==0){
            HotelBankInfo bi = new HotelBankInfo();
            bi.name = "暂未收录";
            data.add(bi);
        }
        addAll(data);
    }

    public BankResultListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, ViewGroup parent) {
        // Rows are built in code, not inflated: full width, 18dip black text, vertically centred,
        // with padding taken from BitmapHelper.px(12) and BitmapHelper.px(7).
        TextView txtResult = new TextView(context);
        txtResult.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        txtResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        txtResult.setTextColor(Color.BLACK);
        txtResult.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        txtResult.setPadding(BitmapHelper.px(12), BitmapHelper.px(7), BitmapHelper.px(12), BitmapHelper.px(7));
        return txtResult;
    }

    @Override
    public boolean isEnabled(int position) {
        if(mObjects!=null){
            // Rows are disabled by name match, so any bank whose name equals 暂未收录 is disabled too.
            return !("暂未收录".equals(mObjects.get(position).name));
        }
        return super.isEnabled(position);
    }
    
    @Override
    protected void bindView(View view, Context context, HotelBankInfo item, int position) {
        ((TextView)view).setText(item.name);
    }
}
