/*
 * Shows one refund item of an order detail, with a radio button that marks it as chosen, an
 * optional description and a collapsible list of RefundTieinView sub-rows. setData builds the
 * sub-rows and sets the initial state. expand and collapse keep the check state and the sub-row
 * visibility in step. getPackOrders turns the checked state into HotelOrderDealParam.PackOrder
 * entries.
 */
package com.lantalio.atom.hotel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.param.HotelOrderDealParam;
import com.lantalio.atom.hotel.model.response.HotelOrderDetailResult;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.qav.uelog.QavOnClickListener;
import com.lantalio.tools.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailRefundItem extends LinearLayout {

    @From(R.id.atom_hotel_refund_tiein_ll)
    private View tieinLayout;
    @From(R.id.atom_hotel_refund_tiein_radio)
    RadioButton radioButton;
    @From(R.id.atom_hotel_refund_tiein_title)
    private TextView titleView;
    @From(R.id.atom_hotel_refund_tiein_desc)
    private TextView descView;
    @From(R.id.atom_hotel_refund_tiein_detail_ll)
    private LinearLayout detailLayout;
    @From(R.id.atom_hotel_refund_tiein_divide)
    private View dividerView;

    /**
     * Recorded by setData; getPackOrders uses it to choose between collecting the sub-rows and
     * returning one placeholder entry.
     */
    private boolean hasSubItems;
    private String extra;

    View.OnClickListener titleClickListener;

    public OrderDetailRefundItem(Context context) {
        super(context);
        init();
    }

    public OrderDetailRefundItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setTitleClickListener(View.OnClickListener l) {
        titleClickListener = l;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.atom_hotel_order_detail_refund_item, this);
        Injector.inject(this);
    }

    public void setData(boolean hasComplexitem, HotelOrderDetailResult.RefundItem data) {

        titleView.setText(data.text);

        if (TextUtils.isEmpty(data.desc)) {
            descView.setVisibility(GONE);
        } else {
            descView.setVisibility(VISIBLE);
            descView.setText(data.desc);
        }

        if(!ArrayUtils.isEmpty(data.subItems)) {

            int len = data.subItems.size();
            for(int i = 0; i < len; i++) {
                // Every row but the last gets a divider: with 3 sub-items, rows 0 and 1 get one
                // and row 2 does not.
                boolean hasDivider = i < (len - 1);
                HotelOrderDetailResult.RefundSubitem item = data.subItems.get(i);

                RefundTieinView itemView = new RefundTieinView(getContext());
                itemView.setData(hasDivider, item);

                detailLayout.addView(itemView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }

        if(hasComplexitem) {
            dividerView.setVisibility(VISIBLE);
        } else {
            dividerView.setVisibility(GONE);
        }

        //单选按钮默认是可以点击的，现在修改为不可点击
        radioButton.setClickable(false);

        //cInitSel：子项随单默认是否选中
        if(data.cInitSel) {
            expand();
        } else {
            collapse();
        }
        //不允许修改随单时，禁止点击整行
        if(data.ifCancel) {
            // When ifCancel is false, the radio is INVISIBLE so it keeps its space, and the row
            // loses its click listener.
            radioButton.setVisibility(View.VISIBLE);
            tieinLayout.setClickable(true);
            // Clicks on the row go to a RefundCheckListener that holds this item.
            QavOnClickListener.setOnClickListener(tieinLayout, new QOnClickListener(new RefundCheckListener(this)));
        } else {
            radioButton.setVisibility(View.INVISIBLE);
            tieinLayout.setClickable(false);
            QavOnClickListener.setOnClickListener(tieinLayout, null);
        }
        extra = data.extra;
        hasSubItems = !ArrayUtils.isEmpty(data.subItems);
    }

    final void expand() {
        radioButton.setChecked(true);
        detailLayout.setVisibility(VISIBLE);
    }

    public final void collapse() {
        radioButton.setChecked(false);
        detailLayout.setVisibility(GONE);
    }

    public final boolean isChecked() {
        return radioButton.isChecked();
    }

    /**
     * Returns null when the radio is unchecked, so callers can tell that case apart from a checked
     * one. When checked and sub-rows exist, each non-null PackOrder from the rows is collected, so
     * two rows with one null give a one-entry list. Otherwise a single entry with amount 0 and the
     * item's extra is returned.
     */
    public final List<HotelOrderDealParam.PackOrder> getPackOrders() {

        HotelOrderDealParam.PackOrder po;
        List<HotelOrderDealParam.PackOrder> ret = null;

        if(radioButton.isChecked()) {

            ret = new ArrayList<>();

            int len = detailLayout.getChildCount();

            if(hasSubItems && len > 0) {
                for (int i = 0; i < len; i++) {
                    // The cast holds because setData adds only RefundTieinView children to
                    // detailLayout.
                    po = ((RefundTieinView) detailLayout.getChildAt(i)).getPackOrder();
                    if (po != null) {
                        ret.add(po);
                    }
                }
            } else {
                po = new HotelOrderDealParam.PackOrder();
                po.amount = 0;
                po.extra = extra;
                ret.add(po);
            }
        }

        return ret;
    }
}
