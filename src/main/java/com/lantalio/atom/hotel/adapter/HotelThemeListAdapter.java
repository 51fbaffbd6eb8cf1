/*
 * Binds hotel entries to list rows. Each row shows a picture, name, one-line text, location, price
 * and score line, plus three tappable controls for want, stayed and book. newView inflates the row
 * and tags each child id once. bindView fetches those views by id and rewrites every field on each
 * call, so recycled rows carry nothing over. All three controls share the one click listener from
 * the constructor and carry the row position as their view tag, which lets that listener tell
 * which hotel was tapped. setMaxDisplayNum caps the counts shown on the want and stayed controls.
 */
package com.lantalio.atom.hotel.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.response.HotelThemeListResult;
import com.lantalio.atom.hotel.util.ImageLoader;
import com.lantalio.atom.hotel.view.HotelLeftCheckedButton;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;
import com.lantalio.tools.ViewUtils;

import java.util.List;

public class HotelThemeListAdapter extends QSimpleAdapter<HotelThemeListResult.HotelInfo> {
    /**
     * Shared handler for the want, stayed and book controls. It stays null when the adapter is
     * built with the context-only constructor.
     */
    private View.OnClickListener hotelThemeListener;
    /**
     * The largest count shown as is. Any larger count is shown as this number followed by a plus
     * sign.
     */
    private int maxDisplayNum = 9999;

    public HotelThemeListAdapter(Context context) {
        super(context);
    }

    public HotelThemeListAdapter(Context context, List<HotelThemeListResult.HotelInfo> objects, View.OnClickListener hotelThemeListener) {
        super(context, objects);
        this.hotelThemeListener = hotelThemeListener;
    }

    public HotelThemeListAdapter(Context context, HotelThemeListResult.HotelInfo[] objects, View.OnClickListener hotelThemeListener) {
        super(context, objects);
        this.hotelThemeListener = hotelThemeListener;
    }

    public HotelThemeListAdapter(Context context, HotelThemeListResult.HotelInfo[] objects, View.OnClickListener hotelThemeListener, boolean oneOnly) {
        super(context, objects, oneOnly);
        this.hotelThemeListener = hotelThemeListener;
    }

    public void setMaxDisplayNum(int maxDisplayNum) {
        this.maxDisplayNum = maxDisplayNum;
    }

    @Override
    public HotelThemeListResult.HotelInfo getItem(int position) {
        return (HotelThemeListResult.HotelInfo) super.getItem(position);
    }

    /**
     * Assigns the list straight to mObjects and sends no change notification here.
     */
    public void setIntertData(List<HotelThemeListResult.HotelInfo> objects) {
        mObjects = objects;
    }

    @Override
    protected void bindView(View view, Context context, HotelThemeListResult.HotelInfo info, int pos) {
        if (info != null) {
            ImageView imgHotelList = (ImageView) getViewFromTag(view, R.id.atom_hotel_img_hotel_list);
            // An empty address shows the placeholder, so a reused row drops the earlier picture.
            ImageLoader.getInstance().loadImage(info.imgurl, imgHotelList, R.drawable.atom_hotel_push_placeholder_big);
            TextView hotelLevel = (TextView) getViewFromTag(view, R.id.atom_hotel_txt_hotel_list_level);
            TextView textViewTheme = (TextView) getViewFromTag(view, R.id.atom_hotel_txt_hotel_list_name);
            TextView priceTheme = (TextView) getViewFromTag(view, R.id.atom_hotel_txt_hotel_list_price);
            TextView contentTheme = (TextView) getViewFromTag(view, R.id.atom_hotel_txt_hotel_list_content);
            TextView localTheme = (TextView) getViewFromTag(view, R.id.atom_hotel_txt_hotel_list_local);
            ViewUtils.setOrGone(textViewTheme, info.name);
            ViewUtils.setOrGone(contentTheme, info.oneSentence);
            ViewUtils.setOrGone(localTheme, info.locationInfo);

            HotelLeftCheckedButton buttonWant = (HotelLeftCheckedButton) getViewFromTag(view,
                    R.id.atom_hotel_llt_hotel_list_want);
            buttonWant.setIcon(R.drawable.atom_hotel_item_choose);
            // The position tag is rewritten on every bind, so a recycled row's control reports its
            // current row rather than its old one.
            buttonWant.setTag(pos);
            buttonWant.setOnClickListener(hotelThemeListener);
            // Counts up to the cap show unchanged. With setMaxDisplayNum(99), a count of 99 shows
            // 99 and a count of 150 shows 99+.
            if (info.wantResideCount <= maxDisplayNum) {
                buttonWant.setContent("想住");
                buttonWant.setContentCount("" + info.wantResideCount);
            } else {
                buttonWant.setContent("想住");
                buttonWant.setContentCount(maxDisplayNum + "+");
            }

            HotelLeftCheckedButton buttonStay = (HotelLeftCheckedButton) getViewFromTag(view,
                    R.id.atom_hotel_llt_hotel_list_stay);
            buttonStay.setIcon(R.drawable.atom_hotel_item_stay);
            if (info.resideCount <= maxDisplayNum) {
                buttonStay.setContent("住过");
                buttonStay.setContentCount("" + info.resideCount);
            } else {
                buttonStay.setContent("住过");
                buttonStay.setContentCount(maxDisplayNum + "+");
            }
            // Checked state is set both ways so a recycled row does not keep the previous hotel's
            // marks.
            if (info.wantResideFlag) {
                buttonWant.setChecked(true);
            } else {
                buttonWant.setChecked(false);
            }
            if (info.resideFlag) {
                buttonStay.setChecked(true);
            } else {
                buttonStay.setChecked(false);
            }
            buttonStay.setTag(pos);
            buttonStay.setOnClickListener(hotelThemeListener);
            LinearLayout bookTheme = (LinearLayout) getViewFromTag(view,
                    R.id.atom_hotel_llt_hotel_list_book);
            bookTheme.setTag(pos);
            bookTheme.setOnClickListener(hotelThemeListener);

            // Visibility is restored first because the last branch may have made this view
            // invisible on an earlier bind of the same row.
            priceTheme.setVisibility(View.VISIBLE);
            // Status 1 and status 2 each replace the price with a fixed string resource, and both
            // take precedence over any price value.
            if (info.status == 1) {
                priceTheme.setText(getContext().getString(R.string.atom_hotel_no_price));
            } else if (info.status == 2) {
                priceTheme.setText(getContext().getString(R.string.atom_hotel_no_book));
            } else if (!TextUtils.isEmpty(info.price)) {
                String pddttr = "￥" + info.price + "起";
                Spannable sp = new SpannableString(pddttr);
                // Spans size the text in dp. For price 328 the text has length 5, so the currency
                // sign [0,1) is 18, the digits [1,4) are 30 and the trailing character [4,5) is
                // 18.
                sp.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan(30, true), 1, info.price.length() + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan(18, true), info.price.length() + 1, info.price.length() + 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceTheme.setText(sp);
            } else {
                // INVISIBLE rather than GONE keeps the price view's space in the layout.
                priceTheme.setVisibility(View.INVISIBLE);
            }
            hotelLevel.setVisibility(View.VISIBLE);
            // There are four cases, depending on which of score and dangciText are empty, and the
            // score digits always get the larger size. For score 4.5 the score span covers [0,3)
            // at 25dp and the rest of the text, from 3 to its end, is 18dp.
            if (!TextUtils.isEmpty(info.score) && !TextUtils.isEmpty(info.dangciText)) {
                String lvlttr = info.score + "分" + "[" + info.dangciText + "]";
                Spannable spn = new SpannableString(lvlttr);
                spn.setSpan(new AbsoluteSizeSpan(25, true), 0, info.score.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spn.setSpan(new AbsoluteSizeSpan(18, true), info.score.length(), lvlttr.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                hotelLevel.setText(spn);
            } else if (!TextUtils.isEmpty(info.score) && TextUtils.isEmpty(info.dangciText)) {
                String lvlttr = info.score + "分";
                Spannable spn = new SpannableString(lvlttr);
                spn.setSpan(new AbsoluteSizeSpan(25, true), 0, info.score.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spn.setSpan(new AbsoluteSizeSpan(18, true), info.score.length(), lvlttr.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                hotelLevel.setText(spn);
            } else if (TextUtils.isEmpty(info.score) && !TextUtils.isEmpty(info.dangciText)) {
                // With no score, only the bracketed text is shown, all of it at 18dp.
                String lvlttr = "[" + info.dangciText + "]";
                Spannable spn = new SpannableString(lvlttr);
                spn.setSpan(new AbsoluteSizeSpan(18, true), 0, lvlttr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                hotelLevel.setText(spn);
            } else {
                // With neither value present, the level view is hidden but keeps its space.
                hotelLevel.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected View newView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.atom_hotel_theme_list_item, null);
        // Tags the nine child ids that bindView later fetches with getViewFromTag.
        setIdToTag(view, R.id.atom_hotel_img_hotel_list);
        setIdToTag(view, R.id.atom_hotel_txt_hotel_list_name);
        setIdToTag(view, R.id.atom_hotel_txt_hotel_list_level);
        setIdToTag(view, R.id.atom_hotel_txt_hotel_list_price);
        setIdToTag(view, R.id.atom_hotel_txt_hotel_list_content);
        setIdToTag(view, R.id.atom_hotel_txt_hotel_list_local);
        setIdToTag(view, R.id.atom_hotel_llt_hotel_list_want);
        setIdToTag(view, R.id.atom_hotel_llt_hotel_list_stay);
        setIdToTag(view, R.id.atom_hotel_llt_hotel_list_book);
        return view;
    }
}
