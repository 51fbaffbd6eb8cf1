/*
 * A builder-style holder for one recommendation block. The constructor takes a required context
 * and the recommendation data, and the build* setters store display settings and return this for
 * chaining. buildHotelRecommendView and buildHotelRedBagRecommendView create a new view and hand
 * it this helper through buildData, so the view can read the settings through the getters. The
 * static goHotelList and goHotelDetail methods log a UELog event, copy recommendation and item
 * fields into list or detail parameters, and start the matching activity.
 */
package com.lantalio.atom.hotel.util;

import android.content.Context;
import android.text.TextUtils;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.param.HotelDetailParam;
import com.lantalio.atom.hotel.model.param.HotelListParam;
import com.lantalio.atom.hotel.model.response.HotelListItem;
import com.lantalio.atom.hotel.model.response.HotelRecommendResult.HotelRecommendData;
import com.lantalio.atom.hotel.ui.activity.HotelDetailActivity;
import com.lantalio.atom.hotel.ui.activity.HotelListActivity;
import com.lantalio.atom.hotel.view.HotelRecommendView;
import com.lantalio.atom.hotel.view.HotelRecommendView.HotelRecommendClickListener;
import com.lantalio.atom.hotel.view.HotelRedBagRecommendView;
import com.lantalio.patch.IBaseActFrag;
import com.lantalio.tools.log.UELog;

import qunar.sdk.location.LocationFacade;
import qunar.sdk.location.QLocation;

public class HotelRecommendHelper {

    /**
     * Required: the constructor throws if it is null.
     */
    private final Context mContext;
    /**
     * May be null. The navigation methods take their own data argument and return early when it is
     * null.
     */
    private final HotelRecommendData mRecommendData;

    /**
     * Defaults used until a build* call changes them: cancel shown, loading off, and a city text
     * size of 0.
     */
    private boolean showCancel = true;
    /**
     * Default layouts for the head, item and foot rows. They can be replaced through the
     * build*LayoutId methods.
     */
    private int layoutIdHeadView = R.layout.atom_hotel_item_hotel_recommend_head;
    private int layoutIdItemView = R.layout.atom_hotel_item_hotel_recommend_list;
    private int layoutIdFootView = R.layout.atom_hotel_item_hotel_recommend_foot;
    private HotelRecommendClickListener recommendClickListener;
    private HotelRedBagRecommendView.RedBagRecommendClickListener redBagRecommendClickListener;

    private boolean isLoading = false;
    private int highCityTextSize;

    public HotelRecommendHelper(Context context, HotelRecommendData recommendData) {
        this.mContext = context;
        mRecommendData = recommendData;
        // Checked after assignment, but the exception still prevents a helper from being used with
        // a null context.
        if (mContext == null) {
            throw new RuntimeException("HotelRecommendViewBuilder constructor param mcontext can not be null !! ");
        }
    }

    /**
     * Each setter only stores its value. Set values before building views so that views receiving
     * this helper see them.
     */
    public HotelRecommendHelper buildCancelable(boolean cancelable) {
        showCancel = cancelable;
        return this;
    }

    public HotelRecommendHelper buildLayoutIdHeadView(int layoutIdHeadView) {
        this.layoutIdHeadView = layoutIdHeadView;
        return this;
    }

    public HotelRecommendHelper buildLayoutIdFootView(int layoutIdFootView) {
        this.layoutIdFootView = layoutIdFootView;
        return this;
    }

    public HotelRecommendHelper buildLayouIdItemView(int layoutIdItemView) {
        this.layoutIdItemView = layoutIdItemView;
        return this;
    }

    public HotelRecommendHelper buildHotelRecommendClickListener(HotelRecommendClickListener recommendClickListener) {
        this.recommendClickListener = recommendClickListener;
        return this;
    }

    public HotelRecommendHelper buildShowLoading(boolean isLoading) {
        this.isLoading = isLoading;
        return this;
    }

    public HotelRecommendHelper buildHighCityTextSize(int size) {
        this.highCityTextSize = size;
        return this;
    }

    public HotelRecommendHelper buildRedBagRecommendClickListener(HotelRedBagRecommendView.RedBagRecommendClickListener redBagRecommendClickListener) {
        this.redBagRecommendClickListener = redBagRecommendClickListener;
        return this;
    }

    public HotelRedBagRecommendView.RedBagRecommendClickListener getRedBagRecommendClickListener() {
        return redBagRecommendClickListener;
    }

    public int getHighCityTextSize() {
        return highCityTextSize;
    }

    public HotelRecommendData getRecommendData() {
        return mRecommendData;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isShowCancel() {
        return showCancel;
    }

    public int getLayoutIdHeadView() {
        return layoutIdHeadView;
    }

    public int getLayoutIdFootView() {
        return layoutIdFootView;
    }

    public int getLayouIdItemView() {
        return layoutIdItemView;
    }

    public HotelRecommendClickListener getRecommendClickListener() {
        return recommendClickListener;
    }

    /**
     * Each call creates a new view, so several views can share one helper and its settings.
     */
    public HotelRecommendView buildHotelRecommendView() {
        HotelRecommendView hotelRecommendView = new HotelRecommendView(mContext);
        hotelRecommendView.buildData(this);
        return hotelRecommendView;
    }

    /**
     * Same pattern as buildHotelRecommendView, using the red-bag view type.
     */
    public HotelRedBagRecommendView buildHotelRedBagRecommendView() {
        HotelRedBagRecommendView hotelRedBagRecommendView = new HotelRedBagRecommendView(mContext);
        hotelRedBagRecommendView.buildData(this);
        return hotelRedBagRecommendView;
    }

    /**
     * Delegates with isGoToListSpecified set to false, so the low-price flag decides the search
     * type.
     */
    public static void goHotelList(final IBaseActFrag baseActFrag, final HotelRecommendData recommendData, String tag, int from) {
        goHotelList(baseActFrag, recommendData, tag, from, false);
    }

    public static void goHotelList(final IBaseActFrag baseActFrag, final HotelRecommendData recommendData, String tag, int from, boolean isGoToListSpecified) {
        // The log runs before the data check. With from 3, the event "tohList_3" is recorded even
        // when navigation then returns early.
        if (baseActFrag != null) {
            new UELog(baseActFrag.getContext()).log(tag, "tohList_" + from);
        }
        if (baseActFrag == null || recommendData == null) {
            return;
        }
        // start 0 and an empty q open the list from the beginning with no keyword.
        HotelListParam param = new HotelListParam();
        param.start = 0;
        param.q = "";
        param.fromDate = recommendData.fromDate;
        param.toDate = recommendData.toDate;
        param.city = recommendData.cityName;
        param.cityUrl = recommendData.cityUrl;
        param.fromForLog = from;

        // Level and sort are copied only when set (non-empty, non-zero), so otherwise
        // HotelListParam keeps its own values.
        if (!TextUtils.isEmpty(recommendData.level)) {
            param.level = recommendData.level;
        }
        if (recommendData.sort != 0) {
            param.sort = recommendData.sort;
        }

        // Search type: a specified list always uses 0. Otherwise hasLowPrice gives 2 and its
        // absence gives 0.
        if (isGoToListSpecified) {
            param.searchType = 0;
        } else {
            if (recommendData.hasLowPrice) {
                // type -- 0 普通房量 2 特价房量
                param.searchType = 2;
            } else {
                param.searchType = 0;
            }
        }
        HotelListActivity.startHotelList(baseActFrag, param, 1, true, tag);
    }

    /**
     * Logs "tohdetail_" followed by from and feedlog. For example, from 5 and feedlog "abc" give
     * "tohdetail_5abc", and a null feedlog appends "null".
     */
    public static void goHotelDetail(final IBaseActFrag baseActFrag, final HotelRecommendData recommendData, final HotelListItem item, int from, final String feedlog, int quickCheckInFilter, String tag) {
        if (baseActFrag != null) {
            new UELog(baseActFrag.getContext()).log(tag, "tohdetail_" + from + feedlog);
        }
        if (baseActFrag == null || recommendData == null || item == null) {
            return;
        }
        HotelDetailParam param = new HotelDetailParam();
        param.cityUrl = recommendData.cityUrl;
        param.ids = item.seqNo;
        // Uses the newest cached location. When none exists, the current coordinates stay unset.
        QLocation location = LocationFacade.getNewestCacheLocation();
        if (location != null) {
            param.currLatitude = String.valueOf(location.getLatitude());
            param.currLongitude = String.valueOf(location.getLongitude());
        }
        param.fromForLog = from;
        param.fromDate = recommendData.fromDate;
        param.toDate = recommendData.toDate;
        // The list price is passed as a String. preListType follows the low-price rule of
        // goHotelList, without the specified override.
        param.preListPrice = String.valueOf(item.price);
        param.feedLog = feedlog;
        param.preListType = recommendData.hasLowPrice ? 2 : 0;
        param.quickCheckInFilter = quickCheckInFilter;
        param.preListDiscount = item.discountStr;

        HotelDetailActivity.startHotelDetail(baseActFrag, param, tag);
    }
}
