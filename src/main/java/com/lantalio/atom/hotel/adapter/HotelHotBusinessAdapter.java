/*
 * Lists hot business areas, one row per area with a photo, a name, a description and
 * recommendation text. newView inflates the row, registers its four children with setIdToTag and
 * sets a selector background. bindView fetches those children by id and fills them from the area.
 * When a listener is given, the photo stores its row position as its tag, so the listener can look
 * up the tapped area through getItem.
 */
package com.lantalio.atom.hotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.response.HotelHotBusinessResult;
import com.lantalio.atom.hotel.util.ImageLoader;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;
import com.lantalio.tools.ViewUtils;

import java.util.List;

public class HotelHotBusinessAdapter extends QSimpleAdapter<HotelHotBusinessResult.HotelHotArea> {
    /**
     * Null with the context-only constructor. In that case photos get no tag and no listener.
     */
    private View.OnClickListener imgOnClickListener;

    public HotelHotBusinessAdapter(Context context, List<HotelHotBusinessResult.HotelHotArea> objects, View.OnClickListener l) {
        super(context, objects);
        imgOnClickListener = l;
    }

    /**
     * ignoreResource is passed through to the superclass unchanged.
     */
    public HotelHotBusinessAdapter(Context context, HotelHotBusinessResult.HotelHotArea[] objects, View.OnClickListener onClickListener, boolean ignoreResource) {
        super(context, objects, ignoreResource);
        imgOnClickListener = onClickListener;
    }

    public HotelHotBusinessAdapter(Context context, HotelHotBusinessResult.HotelHotArea[] objects, View.OnClickListener onClickListener) {
        super(context, objects);
        imgOnClickListener = onClickListener;
    }

    @Override
    public HotelHotBusinessResult.HotelHotArea getItem(int position) {
        // Narrows the superclass result to the area type.
        return (HotelHotBusinessResult.HotelHotArea) super.getItem(position);
    }

    public HotelHotBusinessAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(View view, Context context, HotelHotBusinessResult.HotelHotArea item, int position) {
        // A null area leaves the recycled row's views as they were.
        if (item != null) {
            ImageView businessImg = (ImageView) getViewFromTag(view, R.id.atom_hotel_img_hot_business);
            if (null != imgOnClickListener) {
                // The listener reads this boxed position back from the view to find the area.
                businessImg.setTag(new Integer(position));
                businessImg.setOnClickListener(imgOnClickListener);
            }
            // An empty URL starts no load, so the photo is not replaced.
            if (!TextUtils.isEmpty(item.imgurl)) {
                ImageLoader.getInstance().loadImage(item.imgurl, businessImg, R.drawable.atom_hotel_push_placeholder_big);
            }
            TextView businessName = (TextView) getViewFromTag(view, R.id.atom_hotel_txt_hot_business_name);
            // The name, description and recommendation text each go through setOrGone with their
            // own text.
            ViewUtils.setOrGone(businessName, item.name);

            TextView businessContent = (TextView) getViewFromTag(view, R.id.atom_hotel_txt_hot_business_content);
            ViewUtils.setOrGone(businessContent, item.desc);

            TextView businessRecommend = (TextView) getViewFromTag(view, R.id.atom_hotel_txt_hot_business_recommended);
            ViewUtils.setOrGone(businessRecommend, item.recInfo);
        }
    }

    @Override
    protected View newView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.atom_hotel_hot_business_item, null);
        setIdToTag(view, R.id.atom_hotel_img_hot_business);
        setIdToTag(view, R.id.atom_hotel_txt_hot_business_name);
        setIdToTag(view, R.id.atom_hotel_txt_hot_business_content);
        setIdToTag(view, R.id.atom_hotel_txt_hot_business_recommended);
        // The background is set once when the row is created, not on each bind.
        view.setBackgroundResource(R.drawable.atom_hotel_list_item_selector);
        return view;
    }
}
