/*
 * Single-choice distance filter with four fixed rows. Row i pairs DISTANCE_VALUES[i] in meters
 * with DISTANCE_TEXTS[i] as its label. setChoice maps a distance to its row, checks it, scrolls to
 * it and refreshes the title. getChoice maps the checked row back to meters, and both title
 * methods build "距离筛选-label" with the label colored.
 */
package com.lantalio.atom.hotel.filter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.view.HotelLeftCheckedItemView;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.log.QLog;

/**
 * 筛选条件数据适配器
 *
 */
public class LMFilterDistanceAdapter extends QSimpleAdapter<Pair<Integer, String>> {
    /**
     * These two arrays are parallel: row index, value index and label index must stay aligned.
     * Value 0 is the "不限" row.
     */
    public static final int[] DISTANCE_VALUES = {0, 3000, 5000, 10000};
    public static final String[] DISTANCE_TEXTS = {"不限", "3KM内", "5KM内", "10KM内"};
    private final ListView mListView;
    private final CheckedTextView mTitleView;

    public LMFilterDistanceAdapter(Context context, ListView listView, CheckedTextView titleView) {
        super(context);

        this.mListView = listView;
        this.mTitleView = titleView;

        // The loop runs over DISTANCE_VALUES.length, so DISTANCE_TEXTS needs at least that many
        // entries.
        for (int i = 0; i < DISTANCE_VALUES.length; i++) {
            add(new Pair<>(DISTANCE_VALUES[i], DISTANCE_TEXTS[i]));
        }
    }

    protected View newView(Context context, ViewGroup parent) {
        return inflate(R.layout.atom_hotel_filter_single_item, parent);
    }

    @Override
    protected void bindView(View view, Context context, Pair<Integer, String> item, int position) {
        HotelLeftCheckedItemView ilv = (HotelLeftCheckedItemView) view;
        ilv.setContent(item.second);
    }

    public void setChoice(int distance) {
        if (mListView != null) {
            // The row is found by looking up the distance in the value table. For example, 5000
            // gives row 2, which is then checked and scrolled into view.
            mListView.setItemChecked(ArrayUtils.indexOf(DISTANCE_VALUES, distance), true);
            mListView.setSelection(ArrayUtils.indexOf(DISTANCE_VALUES, distance));
        }
        if (mTitleView != null)
            mTitleView.setText(getDistanceTitleString(getChoice()));
    }

    /**
     * Maps the checked row back to its value, for example row 2 gives 5000. Without a list or a
     * checked row it returns 0.
     */
    public int getChoice() {
        return mListView != null && mListView.getCheckedItemPosition() >= 0 ? DISTANCE_VALUES[mListView.getCheckedItemPosition()] : 0;
    }

    /**
     * Builds the title from the current choice. With nothing checked, getChoice gives 0, which
     * maps to row 0 and shows "距离筛选-不限". If the lookup fails, option stays null and only the plain
     * prefix comes back, without a span.
     */
    public CharSequence getDistanceTitleString() {
        String preValue = "距离筛选";
        SpannableStringBuilder ssb = new SpannableStringBuilder(preValue);
        String option = null;
        try {
            option = DISTANCE_TEXTS[ArrayUtils.indexOf(DISTANCE_VALUES, getChoice())];
        } catch (Exception e) {
            QLog.d(e.getMessage());
        }
        if (!TextUtils.isEmpty(option)) {
            ssb.append("-").append(option);
            ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.pub_pat_common_color_black)),
                    preValue.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssb;
    }

    /**
     * Same as the no-argument version, but for a given distance. For example, 10000 maps to index
     * 3 and gives "距离筛选-10KM内", colored from offset 4 to the end.
     */
    public CharSequence getDistanceTitleString(int distance) {
        String preValue = "距离筛选";
        SpannableStringBuilder ssb = new SpannableStringBuilder(preValue);
        String option = null;
        try {
            option = DISTANCE_TEXTS[ArrayUtils.indexOf(DISTANCE_VALUES, distance)];
        } catch (Exception e) {
            QLog.d(e.getMessage());
        }
        if (!TextUtils.isEmpty(option)) {
            ssb.append("-").append(option);
            ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.pub_pat_common_color_black)),
                    preValue.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssb;
    }

}
