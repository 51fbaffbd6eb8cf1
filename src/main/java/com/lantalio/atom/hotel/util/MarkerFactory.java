/*
 * Builds map markers (QMarker) for a list of hotels and for points around a hotel. Each marker
 * carries a Bundle as extra info: the source item under HOTEL_ITEM or AROUND_INFO, and a pixel
 * height under MARKER_HEIGHT. Hotel markers use a custom view whose background and text come from
 * the hotel's status, price and flags. Around markers use one drawable chosen by the around type.
 * Both methods return null, not an empty list, when there is no input.
 */
package com.lantalio.atom.hotel.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.response.HotelDetailResult;
import com.lantalio.atom.hotel.model.response.HotelListItem;
import com.lantalio.atom.hotel.view.HotelMarkerItemView;
import com.lantalio.core.basectx.application.QApplication;
import com.lantalio.patch.BaseRouteActivity;
import com.lantalio.patch.util.BusinessUtils;

import java.util.ArrayList;
import java.util.List;

import qunar.sdk.location.QLocation;
import qunar.sdk.mapapi.entity.QMarker;
import qunar.sdk.mapapi.utils.QunarMapUtils;

public class MarkerFactory {
    /**
     * Bundle keys written into each marker's extra info; code reading the markers must use these
     * same strings.
     */
    public static String HOTEL_ITEM = "hotel_item";
    public static String MARKER_HEIGHT = "marker_height";
    public static String AROUND_INFO = "around_info";

    /**
     * 酒店列表中marker的信息
     *
     * @param hotelListItem
     * @return List<QMarker>
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static List<QMarker> produceHotelMarker(Context context, List<HotelListItem> hotelListItem) {
        // Stays null for a null or empty hotel list.
        List<QMarker> markers = null;
        if (hotelListItem != null && !hotelListItem.isEmpty()) {
            markers = new ArrayList<QMarker>();
            for (HotelListItem hotel : hotelListItem) {
                // Each hotel gets its own view, because the marker keeps the view it is given.
                HotelMarkerItemView hotelMarkerItemView = new HotelMarkerItemView(context);
                QLocation geoPoint = QunarMapUtils.formatGpoint(hotel.gpoint);
                int markerRes = 0;
                // Default text is the currency sign, the formatted price and the suffix 起. The
                // branches below may replace it.
                String markerTxt = hotel.currencySign + BusinessUtils.formatDouble2String(hotel.price) + "起";
                // Checks run in order: status 1 or a zero price shows 暂无报价 on the disabled
                // background even if status is 2. Status 2 shows 满房. Otherwise the price text
                // stays, and the first true flag among isCheap, lastMin and fromHourRoom picks the
                // background; lastMin and fromHourRoom share one drawable.
                if (hotel.status == 1 || hotel.price == 0) {
                    markerRes = R.drawable.atom_hotel_price_disable;
                    markerTxt = "暂无报价";
                } else if (hotel.status == 2) {// 满房
                    markerRes = R.drawable.atom_hotel_price_disable;
                    markerTxt = "满房";
                } else {
                    if (hotel.isCheap) {
                        markerRes = R.drawable.atom_hotel_price_low;
                    } else if (hotel.lastMin) {
                        markerRes = R.drawable.atom_hotel_price_lm;
                    } else if (hotel.fromHourRoom) {
                        markerRes = R.drawable.atom_hotel_price_lm;
                    } else {
                        markerRes = R.drawable.atom_hotel_price;
                    }
                }
                // Hotels not flagged new are drawn at alpha 200/255, about 78%. On API 11 and up
                // the whole view fades; below that only the background drawable fades, if there is
                // one.
                if (!hotel.isNew) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // 半透明设置
                        hotelMarkerItemView.setAlpha(200 / 255f);
                    } else {
                        if (hotelMarkerItemView.getBackground() != null) {
                            hotelMarkerItemView.getBackground().setAlpha(200);
                        }
                    }
                }
                hotelMarkerItemView.setShowContent(markerRes, markerTxt);
                QMarker viewMarker = new QMarker(geoPoint, hotelMarkerItemView);
                // The anchor at 0.51 across and 0.89 down is the point of the view placed on the
                // geo point.
                viewMarker.setAnchorX(0.51f);
                viewMarker.setAnchorY(0.89f);
                Bundle b = new Bundle();
                b.putSerializable(HOTEL_ITEM, hotel);

                // Measuring with UNSPECIFIED lets the view report its natural size before it is
                // laid out; without this, getMeasuredHeight would be 0.
                hotelMarkerItemView.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                        0, View.MeasureSpec.UNSPECIFIED));
                // Keeps the part of the view above the anchor, matching the 0.89 Y anchor. For
                // example, a measured height of 100 px stores 89.
                int height = (int) (hotelMarkerItemView
                        .getMeasuredHeight() * 0.89f);
                b.putInt(MARKER_HEIGHT, height);
                viewMarker.setExtraInfo(b);
                markers.add(viewMarker);
            }
        }
        return markers;
    }

    /**
     * 酒店周边信息marker
     *
     * @param array
     * @param type
     * @return List<QMarker>
     */
    public static List<QMarker> produceHotelAroundMarker(ArrayList<HotelDetailResult.AroundInfo> array,
                                                         BaseRouteActivity.AroundType type) {
        // Returns null for a null or empty array or a null type. If no point parses, it returns an
        // empty list.
        List<QMarker> aroundMarkers = null;
        if (array != null && !array.isEmpty() && type != null) {
            Drawable d = null;

            // The hotel icon is the starting value and also the default branch, so unmatched types
            // get it.
            int drawableId = R.drawable.atom_hotel_marker_hotel;
            switch (type) {
                case AROUND_HOTEL:
                    drawableId = R.drawable.atom_hotel_marker_hotel;
                    break;
                case AROUND_ENT:
                    drawableId = R.drawable.atom_hotel_marker_ent;
                    break;
                case AROUND_PARK:
                    drawableId = R.drawable.atom_hotel_marker_park;
                    break;
                case AROUND_REST:
                    drawableId = R.drawable.atom_hotel_marker_rest;
                    break;
                case AROUND_TRAFFIC:
                    drawableId = R.drawable.atom_hotel_marker_traffic;
                    break;
                default:
                    drawableId = R.drawable.atom_hotel_marker_hotel;
                    break;
            }
            // The drawable is loaded only to read its intrinsic height; each marker is built from
            // the resource id.
            d = QApplication.getContext().getResources().getDrawable(drawableId);
            int height = d.getIntrinsicHeight();
            aroundMarkers = new ArrayList<QMarker>();
            for (HotelDetailResult.AroundInfo model : array) {
                QLocation gpoint = QunarMapUtils.formatGpoint(model.gpoint);
                // Points whose gpoint does not parse to a location are skipped.
                if (gpoint != null) {
                    QMarker hotelAroundMarker = new QMarker(gpoint,drawableId);
                    hotelAroundMarker.setAnchorX(0.5f);
                    // The anchor is the bottom centre, so the full intrinsic height is stored as
                    // MARKER_HEIGHT.
                    hotelAroundMarker.setAnchorY(1f);
                    Bundle b = new Bundle();
                    b.putInt(MARKER_HEIGHT, height);
                    b.putSerializable(AROUND_INFO, model);

                    hotelAroundMarker.setExtraInfo(b);
                    aroundMarkers.add(hotelAroundMarker);
                }
            }
        }

        return aroundMarkers;
    }
}
