/*
 * Shows city suggestion results as plain text rows. When there are no results, a single "无结果" row
 * is shown instead, and isEnabled makes that row impossible to select.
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

import com.lantalio.atom.hotel.R;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;
import com.lantalio.framework.suggestion.SimpleCity;
import com.lantalio.framework.suggestion.SuggestListItem;
import com.lantalio.framework.utils.BitmapHelper;

import java.util.ArrayList;
import java.util.List;

public class ResultListAdapter extends QSimpleAdapter<SuggestListItem<SimpleCity>> {

    /**
     * Clears the current items first. A null list becomes empty, and an empty list gets the
     * placeholder item with null data; a non-null empty list passed in receives the placeholder
     * itself.
     */
    public void setData(List<SuggestListItem<SimpleCity>> simpleCityList) {
        clear();
        if (simpleCityList == null) {
            simpleCityList = new ArrayList<>();
        }
        if (simpleCityList.size() == 0) {
            simpleCityList.add(new SuggestListItem<SimpleCity>("无结果", null));
        }
        addAll(simpleCityList);
    }

    @Override
    public boolean isEnabled(int i) {
        // The placeholder is recognized by its describe text, so a real item with that same text
        // would also be disabled.
        return mObjects != null ? !("无结果".equals(mObjects.get(i).describe)) : super.isEnabled(i);
    }

    public ResultListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected View newView(Context context, ViewGroup viewGroup) {

        // Each row is a TextView built in code: full width, 18dip black text, vertically centered
        // on the left, with 12/7 padding.
        TextView txtResult = new TextView(context);
        txtResult.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        txtResult.setBackgroundResource(R.drawable.pub_pat_round_body_bg);
        txtResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        txtResult.setTextColor(Color.BLACK);
        txtResult.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        txtResult.setPadding(BitmapHelper.px(12f), BitmapHelper.px(7f), BitmapHelper.px(12f), BitmapHelper.px(7f));
        return txtResult;
    }

    @Override
    protected void bindView(View view, Context context, SuggestListItem<SimpleCity> simpleCitySuggestListItem, int i) {
        TextView txtResultView = (TextView) view;
        txtResultView.setText(simpleCitySuggestListItem.describe);
    }
}
