/*
 * Full-screen popup that lists red packets to choose from. A null first row stands for choosing
 * none and shows the text "选择红包". Picking a row dismisses the popup and sends the row's position
 * to the supplied handler. show dims the host activity window to half opacity and dismiss restores
 * it, so both depend on the activity passed in. Tapping the content area outside the list rows
 * also dismisses.
 */
package com.lantalio.atom.hotel.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.response.RedEnvelopeInfo.Redpacket;
import com.lantalio.atom.hotel.ui.activity.HotelOrderFillActivity;
import com.lantalio.atom.hotel.ui.fragment.HotelOrderRedEnvelopeFragment;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class RedEnvelopWindow extends PopupWindow implements OnItemClickListener {
    private HotelOrderFillActivity activity;
    private Context context;
    private ListView listView;
    private View viewParent;
    private Handler handler;
    private View contentView;

    public RedEnvelopWindow(Context context, final View parent, List<Redpacket> redps, int curReBagID, Handler handler, HotelOrderFillActivity activity) {
        this.context = context;
        this.activity = activity;
        viewParent = parent;
        this.handler = handler;
        // The input is copied so that inserting the null row below never changes the caller's
        // list. redps must not be null, because addAll would throw.
        List<Redpacket> redpackets = new ArrayList<Redpacket>();
        redpackets.addAll(redps);
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.atom_hotel_order_fill_envelop_list, null);
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.atom_hotel_mypopwindow_anim_style);
        update();

        // The content view fills the screen, so taps that list rows don't consume land here and
        // close the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        // The popup covers the whole screen. The list's position within it comes from the inflated
        // layout.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // This must run before the adapter is set, because it assigns listView.
        initView();

        // the first row is the "no red envelope" choice
        redpackets.add(0, null);
        listView.setAdapter(new EnvelopAdapter(context, redpackets));
        listView.setOnItemClickListener(this);
        // curReBagID is taken as a list position that includes the null row, so 0 checks the "no
        // red envelope" row.
        listView.setItemChecked(curReBagID, true);
    }

    /**
     * Builds a HotelFillEnvelopItem for each row and fills it from the Redpacket at that position.
     */
    private class EnvelopAdapter extends QSimpleAdapter<Redpacket> {

        public EnvelopAdapter(Context context, List<Redpacket> objects) {
            super(context, objects);
        }

        @Override
        protected View newView(Context context, ViewGroup parent) {
            HotelFillEnvelopItem txt = new HotelFillEnvelopItem(context);
            return txt;
        }

        @Override
        protected void bindView(View v, final Context context, Redpacket item, int position) {
            HotelFillEnvelopItem txt = (HotelFillEnvelopItem) v;
            // Only the first row is null, and it shows the default label with the envelope area
            // hidden.
            if (item == null) {
                txt.setEnvelopLayoutInvisible();
                txt.setDefaultText("选择红包");
            } else {
                // Each field is written only when it is non-null. Missing name, date, price or
                // total leave those texts as they are.
                if (item.name != null) {
                    txt.setNameText(item.name);
                }
                if (item.toDate != null) {
                    if (item.remark != null) {
                        // The date line is toDate followed by "到期", with the remark in parentheses
                        // when there is one.
                        txt.setDateText(item.toDate + "到期(" + item.remark + ")");
                    } else {
                        txt.setDateText(item.toDate + "到期");
                    }
                }
                if (item.paramValue != null) {
                    txt.setEnablePriceText(item.paramValue);
                }
                if (item.useComment != null) {
                    txt.setEnableDescText(item.useComment);
                } else {
                    txt.setDescTextInvisible();
                }
                if (item.totalValue != null) {
                    // The total is shown with the prefix "共有￥".
                    txt.setTotlePriceText("共有￥" + item.totalValue);
                }
            }
        }

    }

    private void initView() {
        listView = (ListView) contentView.findViewById(R.id.atom_hotel_lvEnvelopes);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing first also restores the window opacity before the handler receives the
        // message.
        RedEnvelopWindow.this.dismiss();

        // Dismisses first, then posts the tapped position as msg.obj. The handler must match on
        // what == RED_ENVELOP_CLICKED, and position 0 means the no-envelope row.
        Message msg = handler.obtainMessage();
        msg.what = HotelOrderRedEnvelopeFragment.RED_ENVELOP_CLICKED;
        // position is boxed to an Integer for msg.obj.
        msg.obj = position;
        handler.sendMessage(msg);
    }

    public void show() {
        // The popup is anchored at the bottom of the parent's window, and because it is
        // MATCH_PARENT it covers the screen.
        showAtLocation(viewParent, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp;
        Window mWindow = activity.getWindow();
        lp = mWindow.getAttributes();
        // This dims the whole activity window to 50% opacity; dismiss sets it back to 1.
        lp.alpha = 0.5f;
        mWindow.setAttributes(lp);
    }

    @Override
    public void dismiss() {
        // The popup closes first, then the activity window returns to full opacity.
        super.dismiss();
        WindowManager.LayoutParams lp;
        Window mWindow = activity.getWindow();
        lp = mWindow.getAttributes();
        lp.alpha = 1f;
        mWindow.setAttributes(lp);
    }
}
