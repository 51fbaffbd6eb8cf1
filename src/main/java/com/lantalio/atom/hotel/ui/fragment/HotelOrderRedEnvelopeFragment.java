/*
 * Shows the red envelope (red packet) row on the hotel order form and records the chosen packet in
 * the host activity's booking parameters. onActivityCreated takes preBookResult and bookParam from
 * the HotelOrderFillActivity that hosts it, then initView sets the default choice and the click
 * listeners. Tapping the row opens a RedEnvelopWindow that is given this fragment's handler.
 * Messages with what set to RED_ENVELOP_CLICKED carry a one-based position, where 0 means none,
 * and that position goes through checkRedEnvelope. checkRedEnvelope updates bookParam and the
 * label, then calls activity.onBookInfoChanged. recoverVoiceFillOrderInfo rebuilds the label from
 * an id that is already in bookParam.
 */
package com.lantalio.atom.hotel.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.param.HotelBookParam;
import com.lantalio.atom.hotel.model.response.HotelPreBookResult;
import com.lantalio.atom.hotel.model.response.RedEnvelopeInfo;
import com.lantalio.atom.hotel.ui.activity.HotelOrderFillActivity;
import com.lantalio.atom.hotel.view.RedEnvelopWindow;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.patch.BaseFragment;
import com.lantalio.tools.log.QLog;

public class HotelOrderRedEnvelopeFragment extends BaseFragment {

    private HotelPreBookResult preBookResult;
    /**
     * This is the same object as the activity's bookParam, so every selection written here is seen
     * by the activity.
     */
    public HotelBookParam bookParam;
    private RedEnvelopeInfo redEnvelopeInfo;
    private HotelOrderFillActivity activity;
    @From(R.id.atom_hotel_tv_hotel_order_redenvelope)
    private View redEnvelopeItem;
    @From(R.id.atom_hotel_tv_hotel_order_redenvelope_value)
    private TextView tvRedEnvelopeValue;
    @From(R.id.atom_hotel_tv_hotel_order_redenvelope_explain)
    private TextView tv_hotel_order_redenvelope_explain;
    @From(R.id.atom_hotel_tv_hotel_order_redenvelope_explain_logo)
    private ImageView tv_hotel_order_redenvelope_explain_logo;

    private RedEnvelopWindow redEnvelopWindow;
    /**
     * Last chosen one-based position, with 0 meaning no packet, handed to the window each time it
     * opens.
     */
    private int curPosition;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RED_ENVELOP_CLICKED:
                    // The message object must be an Integer position, or this cast fails.
                    int position = (Integer) msg.obj;
                    curPosition = position;
                    checkRedEnvelope(position);
                    break;
            }
        }
    };

    /**
     * Message code that the handler treats as a packet choice.
     */
    public static final int RED_ENVELOP_CLICKED = 0x1234;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.atom_hotel_order_redenvelope_area, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fragment may only be hosted by HotelOrderFillActivity, and preBookResult.data must
        // be set before this runs.
        activity = (HotelOrderFillActivity) getContext();

        preBookResult = activity.preBookResult;
        bookParam = activity.bookParam;
        redEnvelopeInfo = preBookResult.data.redEnvelopeInfo;
        initView();
    }

    @Override
    public void onClick(View v) {

        if (v.equals(redEnvelopeItem)) {
            // The root view is darkened before the window opens over it.
            activity.genRootView().setBackgroundColor(getResources().getColor(R.color.atom_hotel_color_gray_deep));
            redEnvelopWindow = new RedEnvelopWindow(getContext(),
                    activity.genRootView(), redEnvelopeInfo.redpackets,
                    curPosition, handler, activity);
            redEnvelopWindow.show();
        }

        else if (v.equals(tv_hotel_order_redenvelope_explain_logo)) {

            // With no explanation text, tapping the info logo does nothing.
            if (TextUtils.isEmpty(redEnvelopeInfo.redEnvelopeText)) return;

            showTipText(redEnvelopeInfo.redEnvelopeText);
        }
    }

    private RedEnvelopeInfo.Redpacket selectedRedpacket;

    /**
     * which is one-based: with three packets, 1 to 3 pick indexes 0 to 2, while 0 or any value
     * above 3 clears the choice and resets all four booking fields.
     */
    private void checkRedEnvelope(int which) {
        if (which > redEnvelopeInfo.redpackets.size() || which == 0) {
            selectedRedpacket = null;
            bookParam.usedRedEnvelope = false;
            bookParam.redEvelopParamValue = null;
            bookParam.redEvelopId = 0;
            bookParam.redEvelopExt = null;
            tvRedEnvelopeValue.setText("选择红包");
        } else {
            selectedRedpacket = redEnvelopeInfo.redpackets.get(which - 1);
            bookParam.usedRedEnvelope = true;
            bookParam.redEvelopParamValue = selectedRedpacket.paramValue;
            bookParam.redEvelopId = selectedRedpacket.id;
            bookParam.redEvelopExt = selectedRedpacket.redpacketsExt;
            tvRedEnvelopeValue.setText("￥" + selectedRedpacket.paramValue);
        }

        QLog.i("voicefillorder", "select redEvelop = " + bookParam.usedRedEnvelope);

        // The host is notified after both branches, so it recomputes the order whether a packet
        // was chosen or cleared.
        activity.onBookInfoChanged();
    }

    private void initView() {

        if (redEnvelopeInfo.isSelect) {
            // If isSelect is set the first packet is preselected; with an empty packet list, 1 is
            // above the size 0, so the choice is cleared instead.
            checkRedEnvelope(1);
            curPosition = 1;
        } else {
            checkRedEnvelope(0);
            curPosition = 0;
        }

        redEnvelopeItem.setOnClickListener(new QOnClickListener(this));

        tv_hotel_order_redenvelope_explain.setText(redEnvelopeInfo.redEnvelopeTitle);
        tv_hotel_order_redenvelope_explain_logo.setOnClickListener(new QOnClickListener(this));
    }

    /**
     * An id of 0 means no packet, matching the value checkRedEnvelope writes when it clears a
     * choice.
     */
    public void recoverVoiceFillOrderInfo() {
        if (bookParam.redEvelopId != 0) {
            selectedRedpacket = preBookResult.data.redEnvelopeInfo.getRedpacketById(bookParam.redEvelopId);
            tvRedEnvelopeValue.setText("￥" + selectedRedpacket.paramValue);
        } else {
            selectedRedpacket = null;
            tvRedEnvelopeValue.setText("未使用");
        }
    }
}
