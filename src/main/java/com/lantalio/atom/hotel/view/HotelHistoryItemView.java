/*
 * Binds one HotelListItem to a history-list row: the background follows the read state, the first
 * promotion becomes a label, and the price is shown with its currency sign and digits at different
 * sizes. setData can be called again on the same view, so each block sets the view state in both
 * of its branches.
 */
package com.lantalio.atom.hotel.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.response.HotelDetailResult.Promotion;
import com.lantalio.atom.hotel.model.response.HotelListItem;
import com.lantalio.atom.hotel.util.LabelUtils;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.ViewUtils;

import java.text.DecimalFormat;

public class HotelHistoryItemView extends LinearLayout {

    @From(R.id.atom_hotel_image_hotel)
    private SimpleDraweeView imageView;
    @From(R.id.atom_hotel_tx_hotel_title)
    private TextView titleView;
    @From(R.id.atom_hotel_tx_hotel_DC)
    private TextView dangciView;
    @From(R.id.atom_hotel_tx_rank)
    private TextView rankView;
    @From(R.id.atom_hotel_llServiceContainer)
    private LinearLayout serviceContainer;
    @From(R.id.atom_hotel_tx_activity)
    private LinearLayout activityContainer;
    @From(R.id.atom_hotel_tx_distance)
    private TextView distanceView;
    @From(R.id.atom_hotel_tx_price)
    private TextView priceView;
    @From(R.id.atom_hotel_up)
    private TextView upView;

    public HotelHistoryItemView(Context context) {
        super(context);
        // The layout is inflated into this view before Injector.inject, so the @From ids resolve
        // against its children.
        inflate(context, R.layout.atom_hotel_history_item_list, this);
        Injector.inject(this);
    }

    public void setData(final HotelListItem param) {

        // Read rows get a flat colour and unread ones the selector drawable; both branches set a
        // background, so a reused view never keeps the old one.
        if (param.isRead) {
            setBackgroundColor(getResources().getColor(R.color.atom_hotel_haved_read));
        } else {
            setBackgroundResource(R.drawable.atom_hotel_list_item_selector);
        }

        //图片信息
        imageView.setImageUrl(param.imageid);
        //标题
        ViewUtils.setOrHide(titleView, param.name);
        //评分
        StringBuilder scoreStr = new StringBuilder();
        // With no score an empty string is passed on; a score of "4.6" shows as "4.6分".
        if(!TextUtils.isEmpty(param.score)) {
            scoreStr.append(param.score).append("分");
        }
        ViewUtils.setOrGone(rankView, scoreStr.toString());
        //档次
        ViewUtils.setOrGone(dangciView, param.dangciText);
        //服务标签
        LabelUtils.showServiceLabels(getContext(), dangciView, activityContainer, serviceContainer, param);
        //活动标签
        if (!ArrayUtils.isEmpty(param.activity)) {
            // Only the first promotion is shown. This block runs after showServiceLabels, so its
            // visibility setting on activityContainer is the one that remains.
            activityContainer.setVisibility(VISIBLE);
            // Earlier children are removed so that repeated setData calls do not stack labels.
            activityContainer.removeAllViews();
            Promotion temp = param.activity[0];
            LabelUtils.addLabelView(getContext(), activityContainer,temp.bgColor, temp.label, temp.fontColor, 5, 11.0F);
        } else {
            activityContainer.setVisibility(GONE);
        }
        //距离
        ViewUtils.setOrGone(distanceView, param.locationInfo);

        //价格
        switch (param.status) {
            // Status 1 and 2 show fixed texts and hide upView; any other status shows the price.
            case 1:
                priceView.setText(getContext().getString(R.string.atom_hotel_no_price));
                upView.setVisibility(GONE);
                break;
            case 2:
                priceView.setText(getContext().getString(R.string.atom_hotel_no_book));
                upView.setVisibility(GONE);
                break;
            default:
                // DecimalFormat("0") drops decimals with half-even rounding: sign "¥" with price
                // 358.6 gives "¥359", and 358.5 gives "¥358". The sign starts the string, so the
                // 10 dp span covers the sign and the 20 dp span covers the digits.
                String priceText = param.currencySign + new DecimalFormat("0").format(param.price);
                SpannableString ss = new SpannableString(priceText);
                ss.setSpan(new AbsoluteSizeSpan(10, true),
                        priceText.indexOf(param.currencySign),
                        priceText.indexOf(param.currencySign) + param.currencySign.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(20, true),
                        priceText.indexOf(param.currencySign) + param.currencySign.length(),
                        priceText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceView.setText(ss);
                upView.setVisibility(VISIBLE);
                break;
        }
    }
}
