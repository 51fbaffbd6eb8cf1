/*
 * Lists help entries as question and answer pairs, each row showing the Q and A text of one
 * HelpInfoItem. The list given to the constructor is passed to QSimpleAdapter as its starting
 * contents.
 */
package com.lantalio.atom.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.response.misc.HelpInfoItem;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;

import java.util.ArrayList;

public class HelpInfoListAdapter extends QSimpleAdapter<HelpInfoItem>{

    public HelpInfoListAdapter(Context context, ArrayList<HelpInfoItem> objects) {
        super(context, objects);
    }

    @Override
    protected View newView(Context context, ViewGroup parent) {
        // The two ids registered here with setIdToTag are the ones bindView reads back through
        // getViewFromTag, so both places must name the same ids.
        View v = inflate(R.layout.atom_hotel_help_list_view, parent);
        setIdToTag(v, R.id.atom_hotel_txQ);
        setIdToTag(v, R.id.atom_hotel_txA);
        return v;
    }

    @Override
    protected void bindView(View view, Context context, HelpInfoItem helpItem, int position) {
        TextView txQ = (TextView) getViewFromTag(view, R.id.atom_hotel_txQ);
        TextView txA = (TextView) getViewFromTag(view, R.id.atom_hotel_txA);
        txQ.setText(helpItem.Q);
        txA.setText(helpItem.A);
    }
}
