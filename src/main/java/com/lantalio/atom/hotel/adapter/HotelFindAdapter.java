/*
 * Renders rows of hotel themes. Each row holds a list of one or two themes and picks a one-photo
 * or two-photo layout from the list size. newView inflates the layout for the view type and
 * registers child ids with setIdToTag. bindView later fetches those same children with
 * getViewFromTag, so every id it reads must have been registered for that view type. Each photo
 * stores its theme object as its tag and shares the listener given to the constructor, and a
 * theme's textPosition decides which of four name tags over its photo shows the theme name.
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
import com.lantalio.atom.hotel.model.response.HotelFindResult;
import com.lantalio.atom.hotel.util.ImageLoader;
import com.lantalio.framework.adapterwrapper.QMultiViewAdapter;
import com.lantalio.tools.ViewUtils;

import java.util.List;

public class HotelFindAdapter extends QMultiViewAdapter<List<HotelFindResult.HotelFindTheme>> {
    /**
     * View type ids. getViewTypeCount returns 2, so these two values cover every type this adapter
     * reports.
     */
    private static final int HOTEL_THEME_TYPE_ONE = 0;//一个主题对应的布局
    private static final int HOTEL_THEME_TYPE_TWO = 1;//两个主题对应的布局
    /**
     * Shared by both photos of a row. It is null when the adapter is built with the context-only
     * constructor.
     */
    private View.OnClickListener findAdapterListener;

    public HotelFindAdapter(Context context, List<List<HotelFindResult.HotelFindTheme>> objects, View.OnClickListener findAdapterListener) {
        super(context, objects);
        this.findAdapterListener=findAdapterListener;
    }

    public HotelFindAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        List<HotelFindResult.HotelFindTheme> hotelFinds =getItem(position);
        // A null or single-theme row uses the one-photo layout, and two or more themes use the
        // two-photo layout. For example, a row of two themes gets type 1. Rows of three or more
        // also get type 1, but bindView does not fill them.
        return (null == hotelFinds || hotelFinds.size() <= 1) ? HOTEL_THEME_TYPE_ONE : HOTEL_THEME_TYPE_TWO;
    }

    @Override
    public List<HotelFindResult.HotelFindTheme> getItem(int position) {
        // Narrows the superclass result to the row's theme list. The cast is unchecked.
        return (List<HotelFindResult.HotelFindTheme>) super.getItem(position);
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two type constants above.
        return 2;
    }

    @Override
    protected void bindView(View view, Context context, List<HotelFindResult.HotelFindTheme> item, int itemViewType, int position) {

        // Only rows of one or two themes are bound. A null or empty row, or one with three or more
        // themes, leaves the view as it was.
        if (null == view || null == item || item.size() <= 0 || item.size() > 2) {
            return;
        }

        //左侧图片上的名字标签
        TextView txtTagOne = (TextView) getViewFromTag(view, R.id.atom_hotel_txt_find_name_tag_one);
        TextView txtTagTwo = (TextView) getViewFromTag(view, R.id.atom_hotel_txt_find_name_tag_two);
        TextView txtTagThree = (TextView) getViewFromTag(view, R.id.atom_hotel_txt_find_name_tag_three);
        TextView txtTagFour = (TextView) getViewFromTag(view, R.id.atom_hotel_txt_find_name_tag_four);

        ImageView themePhoto = (ImageView) getViewFromTag(view, R.id.atom_hotel_img_find_theme_photo);
        // The first theme always fills the left photo and tags one to four, in both layouts.
        HotelFindResult.HotelFindTheme theme0 = item.get(0);

        // With an empty URL no load is started, so the photo is not replaced.
        if (!TextUtils.isEmpty(theme0.imgurl)) {
            ImageLoader.getInstance().loadImage(theme0.imgurl, themePhoto, R.drawable.atom_hotel_push_placeholder_big);
        }
        // Storing the theme as the tag lets the shared click listener tell which theme was tapped.
        themePhoto.setTag(theme0);
        themePhoto.setOnClickListener(findAdapterListener);
        showItemOne(theme0.backColor, theme0.themeName, theme0.textPosition, txtTagOne, txtTagTwo, txtTagThree, txtTagFour);

        int size = item.size();
        // Only a two-theme row gets here, and its view type is 1. newView registered the
        // second-slot ids fetched below for that type.
        if (size > 1) {
            HotelFindResult.HotelFindTheme theme1 = item.get(1);
            TextView txtTagFive = (TextView) getViewFromTag(view, R.id.atom_hotel_txt_find_name_tag_five);
            TextView txtTagSix = (TextView) getViewFromTag(view, R.id.atom_hotel_txt_find_name_tag_six);
            TextView txtTagSeven = (TextView) getViewFromTag(view, R.id.atom_hotel_txt_find_name_tag_seven);
            TextView txtTagEight = (TextView) getViewFromTag(view, R.id.atom_hotel_txt_find_name_tag_eight);

            ImageView themePhotoOne = (ImageView) getViewFromTag(view, R.id.atom_hotel_img_find_theme_photo_one);
            if (!TextUtils.isEmpty(theme1.imgurl)) {
                ImageLoader.getInstance().loadImage(theme1.imgurl, themePhotoOne, R.drawable.atom_hotel_push_placeholder_big);
            }
            themePhotoOne.setTag(theme1);
            themePhotoOne.setOnClickListener(findAdapterListener);
            showItemOne(theme1.backColor, theme1.themeName, theme1.textPosition, txtTagFive, txtTagSix, txtTagSeven, txtTagEight);
        }
    }

    /**
     * Puts the theme name, on the given background color, in the tag picked by position 1 to 4,
     * and passes false to setOrGone for the other three. For example, position 3 uses txtTagThree.
     * Any other position leaves all four tags unchanged.
     */
    private void showItemOne(int color, String themeName, int position, TextView txtTagOne, TextView txtTagTwo, TextView txtTagThree, TextView txtTagFour) {
        if (position == 1) {
            ViewUtils.setOrGone(txtTagOne, themeName);
            txtTagOne.setBackgroundColor(color);
            ViewUtils.setOrGone(txtTagTwo, false);
            ViewUtils.setOrGone(txtTagThree, false);
            ViewUtils.setOrGone(txtTagFour, false);
        } else if (position == 2) {
            ViewUtils.setOrGone(txtTagTwo, themeName);
            txtTagTwo.setBackgroundColor(color);
            ViewUtils.setOrGone(txtTagOne, false);
            ViewUtils.setOrGone(txtTagThree, false);
            ViewUtils.setOrGone(txtTagFour, false);
        } else if (position == 3) {
            ViewUtils.setOrGone(txtTagThree, themeName);
            txtTagThree.setBackgroundColor(color);
            ViewUtils.setOrGone(txtTagOne, false);
            ViewUtils.setOrGone(txtTagTwo, false);
            ViewUtils.setOrGone(txtTagFour, false);
        } else if (position == 4) {
            ViewUtils.setOrGone(txtTagFour, themeName);
            txtTagFour.setBackgroundColor(color);
            ViewUtils.setOrGone(txtTagOne, false);
            ViewUtils.setOrGone(txtTagTwo, false);
            ViewUtils.setOrGone(txtTagThree, false);
        }
    }

    @Override
    protected View newView(Context context, ViewGroup parent, int itemViewType) {
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Type 1 also registers the second photo and tags five to eight. Any unknown type falls
        // back to the one-photo layout.
        switch (itemViewType) {
            case HOTEL_THEME_TYPE_ONE:
                view = layoutInflater.inflate(R.layout.atom_hotel_find_item_one, null);
                break;
            case HOTEL_THEME_TYPE_TWO:
                view = layoutInflater.inflate(R.layout.atom_hotel_find_item_two, null);
                setIdToTag(view, R.id.atom_hotel_txt_find_name_tag_five);
                setIdToTag(view, R.id.atom_hotel_txt_find_name_tag_six);
                setIdToTag(view, R.id.atom_hotel_txt_find_name_tag_seven);
                setIdToTag(view, R.id.atom_hotel_txt_find_name_tag_eight);
                setIdToTag(view, R.id.atom_hotel_img_find_theme_photo_one);

                break;
            default:
                view = layoutInflater.inflate(R.layout.atom_hotel_find_item_one, null);
                break;
        }
        // Ids that both layouts share are registered after the switch, so every view type gets
        // them.
        setIdToTag(view, R.id.atom_hotel_txt_find_name_tag_one);
        setIdToTag(view, R.id.atom_hotel_txt_find_name_tag_two);
        setIdToTag(view, R.id.atom_hotel_txt_find_name_tag_three);
        setIdToTag(view, R.id.atom_hotel_txt_find_name_tag_four);
        setIdToTag(view, R.id.atom_hotel_img_find_theme_photo);
        return view;
    }
}
