/*
 * Lists red packets, one row each with an icon, a name, a use date, status text in its own color,
 * a price and an optional rule line. newView inflates the row once and keeps its child views in a
 * ViewHolder stored as the view's tag. bindView reads that holder back to fill the row without
 * looking the views up again.
 */
package com.lantalio.atom.hotel.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.response.HotelRedpacketResult;
import com.lantalio.atom.hotel.util.ImageLoader;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;
import com.lantalio.patch.util.BusinessUtils;
import com.lantalio.tools.ViewUtils;

import java.util.List;

public class HotelRedPacketListAdapter extends QSimpleAdapter<HotelRedpacketResult.HotelRedpacketInfo> {

    public HotelRedPacketListAdapter(Context context, List<HotelRedpacketResult.HotelRedpacketInfo> objects) {
        super(context, objects);
    }

    @Override
    protected View newView(Context context, ViewGroup parent) {
        View view = inflate(R.layout.atom_hotel_redpacket_list_item, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.ivRedpacket = (ImageView) view.findViewById(R.id.atom_hotel_iv_redpacket_img);//红包图标
        viewHolder.tvRedPacketName = (TextView) view.findViewById(R.id.atom_hotel_tv_redpacket_name);//红包名字
        viewHolder.tvRedPacketTime = (TextView) view.findViewById(R.id.atom_hotel_tv_redpacket_time);//红包时间
        viewHolder.tvRedPacketHint = (TextView) view.findViewById(R.id.atom_hotel_tv_redpacket_hint);//红包提示
        viewHolder.tvRedPacketPrice = (TextView) view.findViewById(R.id.atom_hotel_tv_redpacket_price);//红包价格
        viewHolder.tvRedPacketRole = (TextView) view.findViewById(R.id.atom_hotel_tv_redpacket_role);//红包规则
        viewHolder.dlvShort = view.findViewById(R.id.atom_hotel_dlv_short);//dlv_short
        viewHolder.dlvLong = view.findViewById(R.id.atom_hotel_dlv_long);//dlv_long
        // bindView casts this tag back to the ViewHolder, so it must be set on every created row.
        view.setTag(viewHolder);
        return view;
    }

    @Override
    protected void bindView(View view, Context context, HotelRedpacketResult.HotelRedpacketInfo item, int position) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // The load is started without checking the URL. The given drawable is passed as the
        // placeholder.
        ImageLoader.getInstance().loadImage(item.iconUrl,viewHolder.ivRedpacket,R.drawable.atom_hotel_order_hotel);
        ViewUtils.setOrGone(viewHolder.tvRedPacketName,item.name);
        ViewUtils.setOrGone(viewHolder.tvRedPacketTime, item.useDate);
        ViewUtils.setOrGone(viewHolder.tvRedPacketHint, item.statusDesc);
        // statusColor is used directly as a color int.
        viewHolder.tvRedPacketHint.setTextColor(item.statusColor);
        // The price text is the yuan sign followed by the formatted price. The span shrinks only
        // the first character, the sign, to 60% of the text size.
        StringBuilder price = new StringBuilder().append("¥").append(BusinessUtils.formatDoublePrice(item.price));
        SpannableString builder = new SpannableString(price.toString());
        builder.setSpan( new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tvRedPacketPrice.setText(builder);
        // An empty or null subtitle hides the rule line. Otherwise the line is shown with the new
        // text, so a recycled row does not keep an old subtitle.
        if (TextUtils.isEmpty(item.subTitle)){
            viewHolder.tvRedPacketRole.setVisibility(View.GONE);
        }else {
            viewHolder.tvRedPacketRole.setVisibility(View.VISIBLE);
            viewHolder.tvRedPacketRole.setText(item.subTitle);
        }

        // The last row shows the dlvLong view and hides dlvShort, and every other row does the
        // reverse. For example, with 5 packets only position 4 gets dlvLong.
        if (position==mObjects.size()-1){
            viewHolder.dlvLong.setVisibility(View.VISIBLE);
            viewHolder.dlvShort.setVisibility(View.GONE);
        }else {
            viewHolder.dlvLong.setVisibility(View.GONE);
            viewHolder.dlvShort.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the row's child views, found once in newView.
     */
    static class ViewHolder {
        ImageView ivRedpacket;
        TextView tvRedPacketName;
        TextView tvRedPacketTime;
        TextView tvRedPacketHint;
        TextView tvRedPacketPrice;
        TextView tvRedPacketRole;
        View dlvShort;
        View dlvLong;
    }
}
