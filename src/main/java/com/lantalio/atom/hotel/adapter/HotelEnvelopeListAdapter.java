/*
 * Binds red-envelope rows: the amount prefixed with "￥", the expiry date, the name and an optional
 * remark line.
 */
package com.lantalio.atom.hotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.response.HotelEnvelopeListResult;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;

import java.util.List;

public class HotelEnvelopeListAdapter extends QSimpleAdapter<HotelEnvelopeListResult.RedEnvelope>{
    public HotelEnvelopeListAdapter(Context context, List<HotelEnvelopeListResult.RedEnvelope> list) {
        super(context, list);
    }

    protected View newView(Context context, ViewGroup parent) {
        View view = inflate(R.layout.atom_hotel_envelope_list_item, parent);
        setIdToTag(view, R.id.atom_hotel_tv_value);
        setIdToTag(view, R.id.atom_hotel_tv_toDate);
        setIdToTag(view, R.id.atom_hotel_tv_remark);
        setIdToTag(view, R.id.atom_hotel_tv_name);
        return view;
    }

    @Override
    protected void bindView(View view, Context context, HotelEnvelopeListResult.RedEnvelope item, final int pos) {
        TextView tv_value = (TextView)getViewFromTag(view, R.id.atom_hotel_tv_value);
        TextView tv_toDate = (TextView)getViewFromTag(view, R.id.atom_hotel_tv_toDate);
        TextView tv_name = (TextView)getViewFromTag(view, R.id.atom_hotel_tv_name);
        TextView tv_remark = (TextView)getViewFromTag(view, R.id.atom_hotel_tv_remark);
        // The amount is concatenated as-is, so a `paramValue` of 20 displays as "￥20".
        tv_value.setText("￥" + item.paramValue);
        tv_toDate.setText(item.toDate);
        tv_name.setText(item.name);
        // Setting visibility in both branches makes a row bound again show or hide the remark
        // based only on the current item. An empty or null remark removes the line from the
        // layout.
        if (TextUtils.isEmpty(item.userRemark)) {
            tv_remark.setVisibility(View.GONE);
        } else {
            tv_remark.setVisibility(View.VISIBLE);
            tv_remark.setText(item.userRemark);
        }

    }
}
