/*
 * Binds one HotelHistoryListItem to a list row, with a delete checkbox shown in edit mode. Besides
 * the image, title, score, grade, service labels, distance and price, it shows a comment count,
 * discount and extra price texts, a timed-sale notice that draws the first promotion as an image,
 * bottom labels and a top tip. The top-tip block ends setData by returning from inside its loop,
 * so it must stay last.
 */
package com.lantalio.atom.hotel.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.response.HotelDetailResult.Promotion;
import com.lantalio.atom.hotel.model.response.HotelHistoryListItem;
import com.lantalio.atom.hotel.util.LabelUtils;
import com.lantalio.framework.utils.BitmapHelper;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.patch.view.ConnectorDrawable;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.ViewUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class MyHotelListItemView extends LinearLayout {

    /**
     * Public, unlike the other injected views, so code outside the class can reach the checkbox
     * directly.
     */
    @From(R.id.atom_hotel_cb_del_selector)
    public CheckBox checkBox;
    @From(R.id.atom_hotel_space)
    private View spaceView;
    @From(R.id.atom_hotel_top_desc)
    private TextView topDescView;
    @From(R.id.atom_hotel_tip_layout)
    private RelativeLayout tipLayout;
    @From(R.id.atom_hotel_left_line)
    private View leftLine;
    @From(R.id.atom_hotel_right_line)
    private View rightLine;

    @From(R.id.atom_hotel_image_hotel)
    private SimpleDraweeView imageView;
    @From(R.id.atom_hotel_tx_hotel_title)
    private TextView titleView;
    @From(R.id.atom_hotel_tx_hotel_DC)
    private TextView dangciView;
    @From(R.id.atom_hotel_tx_rank)
    private TextView rankView;
    @From(R.id.atom_hotel_tx_comment_count)
    private TextView commentCountView;
    @From(R.id.atom_hotel_llServiceContainer)
    private LinearLayout serviceContainer;
    @From(R.id.atom_hotel_tx_activity)
    private LinearLayout activityContainer;
    @From(R.id.atom_hotel_tx_distance)
    private TextView distanceView;
    @From(R.id.atom_hotel_tx_price)
    private TextView priceView;
    @From(R.id.atom_hotel_tx_avg_price)
    private TextView avgPriceView;
    @From(R.id.atom_hotel_tx_discount)
    private TextView discountView;
    @From(R.id.atom_hotel_tx_assistant_price)
    private TextView assistantPriceView;
    @From(R.id.atom_hotel_tx_myhotel_lastmin_sale_remind)
    private TextView lastMinSaleRemindView;
    @From(R.id.atom_hotel_tx_activity_lm_remind)
    private TextView activityLmRemindView;
    @From(R.id.atom_hotel_ll_activity_icon)
    private LinearLayout activityIconLayout;
    @From(R.id.atom_hotel_up)
    private TextView upView;
    //底部标签
    @From(R.id.atom_hotel_bottom_label)
    private LinearLayout bottomLabelLayout;

    /**
     * The paint flags are set once here and persist across setData calls: the price is drawn
     * fake-bold and the average price is struck through.
     */
    public MyHotelListItemView(Context context) {
        super(context);
        inflate(context, R.layout.atom_hotel_item_my_hotel_list, this);
        Injector.inject(this);

        priceView.getPaint().setFakeBoldText(true);
        avgPriceView.getPaint().setStrikeThruText(true);
    }

    /**
     * isEdit 0 hides the checkbox. Any other value shows it, and then selectedCheckBox must hold
     * an entry for position, because its Boolean is unboxed into setChecked.
     */
    public void setData(final HotelHistoryListItem param, int position, int isEdit, HashMap<Integer,Boolean> selectedCheckBox) {

        if (isEdit == 0) {
            // 隐藏选择框
            checkBox.setVisibility(View.GONE);
        }else {
            // 显示选择框
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(selectedCheckBox.get(position));
        }

        // Read rows get a flat colour and unread ones the selector drawable; both branches set a
        // background, so a reused row never keeps the old one.
        if (param.isRead) {
            setBackgroundColor(getContext().getResources().getColor(R.color.atom_hotel_haved_read));
        } else {
            setBackgroundResource(R.drawable.atom_hotel_list_item_selector);
        }

        //图片信息
        imageView.setImageUrl(param.imageid);
        //标题
        ViewUtils.setOrHide(titleView, param.name);
        //评分
        StringBuilder scoreStr = new StringBuilder();
        if(!TextUtils.isEmpty(param.score)) {
            scoreStr.append(param.score).append("分");
        }
        ViewUtils.setOrGone(rankView, scoreStr.toString());
        //点评
        StringBuilder comments = new StringBuilder();
        // Examples: score "4.5" with count "120" gives "/120条评论"; no score with count "0" gives
        // "暂无评论"; a score with an empty count gives "/暂无评论".
        boolean hasCommentCount = !TextUtils.isEmpty(param.commentCount) && !"0".equals(param.commentCount);
        if(!TextUtils.isEmpty(param.score)) {
            // 有评分时加分隔符/
            comments.append("/");
        }
        if (hasCommentCount) {
            comments.append(param.commentCount);
            comments.append("条评论");
        }else {
            comments.append("暂无评论");
        }
        commentCountView.setText(comments.toString());
        //档次
        ViewUtils.setOrGone(dangciView, param.dangciText);
        //服务标签
        LabelUtils.showServiceLabels(getContext(), dangciView, activityContainer, serviceContainer, param);
        //距离
        ViewUtils.setOrGone(distanceView, param.locationInfo);
        //价格
        switch (param.status) {
            // Status 1 and 2 show fixed texts and hide upView. Otherwise the rounded price is
            // shown: sign "$" with price 99.4 gives "$99", the sign at 10 dp and the digits at 20
            // dp.
            case 1:
                priceView.setText(getContext().getString(R.string.atom_hotel_no_price));
                upView.setVisibility(GONE);
                break;
            case 2:
                priceView.setText(getContext().getString(R.string.atom_hotel_no_book));
                upView.setVisibility(GONE);
                break;
            default:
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
        //折扣说明
        ViewUtils.setOrGone(discountView, param.discountStr);
        //日均价
        ViewUtils.setOrGone(avgPriceView, param.avgPrice);
        //补贴价
        ViewUtils.setOrGone(assistantPriceView, param.assistantPrice);
        //限时促销，如果有sellTime信息，就显示
        if (!TextUtils.isEmpty(param.sellTime)) {
            // With sellTime set, the icon row is hidden and the sale text is shown. The first
            // promotion, if any, becomes a ConnectorDrawable sized with 11 dp converted to pixels
            // and is drawn to the right of activityLmRemindView.
            activityIconLayout.setVisibility(GONE);// 隐藏标签
            lastMinSaleRemindView.setVisibility(VISIBLE);
            lastMinSaleRemindView.setText(param.sellTime);

            // 组合标签为图片
            if (!ArrayUtils.isEmpty(param.activity)) {
                ArrayList<PromotionLabel> labels = new ArrayList<PromotionLabel>(1);
                Promotion p = param.activity[0];
                labels.add(new PromotionLabel(p.bgColor, p.label, BitmapHelper.dip2px(11f), p.fontColor) );
                ConnectorDrawable drawable = new ConnectorDrawable(labels);
                activityLmRemindView.setVisibility(VISIBLE);
                activityLmRemindView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                // The drawable is cleared as well as hidden, so a reused row does not keep a
                // previous promotion image.
                activityLmRemindView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                activityLmRemindView.setVisibility(GONE);
            }
        } else {
            // 隐藏限时促销按钮
            activityLmRemindView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // Both remind views are hidden; activityIconLayout keeps whatever visibility it
            // already had.
            activityLmRemindView.setVisibility(GONE);
            lastMinSaleRemindView.setVisibility(GONE);
        }

        //底部标签
        if (param.underLabel != null && param.underLabel.size() > 0) {
            bottomLabelLayout.setVisibility(VISIBLE);
            // Old labels are removed before new ones are added, so repeated setData calls do not
            // accumulate rows.
            bottomLabelLayout.removeAllViews();
            for (int i = 0; i < param.underLabel.size(); i++) {
                // Only type 1 entries add a view; the layout is hidden when none was added.
                if (param.underLabel.get(i).type == 1) {
                    // Each label row is inflated with a null parent, so it takes its layout params
                    // from addView.
                    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                            R.layout.atom_hotel_history_label_item, null);
                    TextView text = (TextView) linearLayout.findViewById(R.id.atom_hotel_label_info);
                    text.setText(param.underLabel.get(i).text);
                    bottomLabelLayout.addView(linearLayout);
                }
            }
            if (bottomLabelLayout.getChildCount() == 0) {
                bottomLabelLayout.setVisibility(GONE);
            }
        }else {
            bottomLabelLayout.setVisibility(GONE);
        }

        //顶部提示标签
        if (param.preLabel != null && param.preLabel.size() > 0) {
            // The first entry of type 1, 2 or 3 decides the tip and returns from setData; an entry
            // of any other type hides both views and the scan goes on. For types [4, 2], the first
            // entry hides the spacer and tip, and the second shows the tip with both lines and its
            // text. Type 1 shows only the spacer, and type 3 shows the text without lines.
            for (int i = 0; i < param.preLabel.size(); i++) {
                if (param.preLabel.get(i).type == 1 ) {
                    spaceView.setVisibility(VISIBLE);
                    tipLayout.setVisibility(GONE);
                    // Returning here ends setData, so any step added below this block would be
                    // skipped for such rows.
                    return;
                }else if (param.preLabel.get(i).type == 2) {
                    spaceView.setVisibility(GONE);
                    tipLayout.setVisibility(VISIBLE);
                    leftLine.setVisibility(VISIBLE);
                    rightLine.setVisibility(VISIBLE);
                    topDescView.setText(param.preLabel.get(i).text);
                    return;
                }else if (param.preLabel.get(i).type == 3) {
                    spaceView.setVisibility(GONE);
                    tipLayout.setVisibility(VISIBLE);
                    leftLine.setVisibility(GONE);
                    rightLine.setVisibility(GONE);
                    topDescView.setText(param.preLabel.get(i).text);
                    return;
                }else {
                    spaceView.setVisibility(GONE);
                    tipLayout.setVisibility(GONE);
                }
            }
        }else {
            // A null or empty list hides both the spacer and the tip.
            spaceView.setVisibility(GONE);
            tipLayout.setVisibility(GONE);
        }
    }

}
