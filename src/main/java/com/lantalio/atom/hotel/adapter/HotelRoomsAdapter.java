/*
 * Backs an expandable list of hotel room offers. Each group is a room, and its children are that
 * room's vendor quotes, optionally preceded by a thumbnail strip and followed by a show-more row.
 * When the room list is empty, a single status group shows loading, failure or an empty-result
 * message chosen by the load state, and an optional spacer group can be appended after the rooms.
 * setRooms replaces the data and can reduce it to quick-check-in quotes. Per-group show-all flags,
 * the thumbnail size and the set of expanded groups are kept as adapter state between binds. Quote
 * rows store their group and child positions in view tags and forward taps to a listener supplied
 * by the caller.
 */
package com.lantalio.atom.hotel.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.response.HotelDetailPriceResult.OTAInfo;
import com.lantalio.atom.hotel.model.response.HotelDetailPriceResult.PhoneComponent;
import com.lantalio.atom.hotel.model.response.HotelDetailPriceResult.Room;
import com.lantalio.atom.hotel.model.response.HotelDetailPriceResult.RoomImage;
import com.lantalio.atom.hotel.model.response.HotelDetailPriceResult.Vendor;
import com.lantalio.atom.hotel.model.response.HotelDetailResult;
import com.lantalio.atom.hotel.ui.activity.HotelDetailActivity;
import com.lantalio.atom.hotel.ui.activity.HotelRoomImageGalleryActivity;
import com.lantalio.atom.hotel.util.BitmapUtils;
import com.lantalio.atom.hotel.view.HotelDetailQuoteListItemView;
import com.lantalio.core.basectx.application.QApplication;
import com.lantalio.framework.adapterwrapper.QExpandableAdapter;
import com.lantalio.framework.utils.BitmapHelper;
import com.lantalio.framework.view.AlertDialog;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.patch.BaseActivity;
import com.lantalio.patch.IBaseActFrag;
import com.lantalio.patch.util.DataUtils;
import com.lantalio.patch.view.ConnectorDrawable;
import com.lantalio.patch.view.RoundCornerImageView;
import com.lantalio.patch.view.TextDrawable;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.CheckUtils;
import com.lantalio.tools.CompatUtil;
import com.lantalio.tools.ViewUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups carry Room data and children carry Vendor data. The overridden hooks below create views
 * in newGroupView and newChildView and fill them in bindGroupView and bindChildView, switching on
 * the type codes declared next.
 */
public class HotelRoomsAdapter extends QExpandableAdapter<Room, Vendor> {

    public static final int OTA_TAG_TEXT_SIZE = 12;

    /**
     * Group view types. getGroupTypeCount returns 3 to match these three codes.
     */
    private static final int GROUP_TYPE_ROOM = 0;
    private static final int GROUP_TYPE_INFO = 1;
    private static final int GROUP_TYPE_EMPTY = 2;

    /**
     * Child view types. getChildTypeCount returns 3 to match these three codes.
     */
    private static final int CHILD_TYPE_SHOWMORE = 0;
    private static final int CHILD_TYPE_OTA = 1;
    private static final int CHILD_TYPE_IMAGES = 2;

    /**
     * Display codes that bindChildView writes into Vendor.showType before each quote row is bound.
     * They run from 0 to 10 without gaps.
     */
    public static final int TYPE_CPU = 0;
    public static final int TYPE_PREPAY = 1;
    public static final int TYPE_ARRIVEPAY = 2;
    public static final int TYPE_PHONE = 3;
    public static final int TYPE_FULL = 4;
    public static final int TYPE_GROUPBUY = 5;
    public static final int TYPE_WAP = 6;
    public static final int TYPE_VOUCH = 7;
    public static final int TYPE_EARNEST = 8;
    public static final int TYPE_LASTMIN_NO_ATTA = 9;
    public static final int TYPE_LASTMIN_ATTA = 10;

    /**
     * Suffix placed after the minimum price in each room row. It is static, so every constructor
     * call overwrites it and all instances share the latest value.
     */
    private static String WORD_FROM;

    /**
     * Either the caller's list or a filtered copy of it. When it is null or empty, the adapter
     * shows a single status group instead of rooms.
     */
    public List<Room> rooms;
    /**
     * Keyed by wrapperID. It is null when setOTAInfo received a null or empty list.
     */
    public Map<String, OTAInfo> mOTAInfos;
    private String hotelName;
    private String hotelType;
    /**
     * When true, getGroupCount returns 0. The setter does not call notifyDataSetChanged.
     */
    private boolean notShow;//是否显示整个RoomsAdapter
    /**
     * Inflated once and reused for every bind of the status group.
     */
    private View mInfoView;
    private View mShowMoreView;
    /**
     * A collapsed room with more quotes than this shows only this many, followed by a show-more
     * row.
     */
    private int defaultCountOfRoomToShow = 15;//默认展开显示的报价数
    /**
     * When true, an extra childless spacer group is appended as the last group.
     */
    private boolean needEmptyItem = false;//用于显示footerview
    private String mBizResultDesc;
    private PhoneComponent mPhoneComponent;
    private boolean mIsQuickCheckIn;

    /**
     * Maps a group position to true once its show-more row has been tapped. setRooms clears it.
     */
    private SparseArray<Boolean> groupMap = new SparseArray<Boolean>();

    private final View.OnClickListener mOnClickListener;

    /**
     * Reused buffer for the room brief line. Each bind empties it before refilling it.
     */
    private StringBuilder roomBrief = new StringBuilder();
    /**
     * Side length of a thumbnail in pixels. It stays -1 until the first image strip is bound, and
     * is then computed once.
     */
    private int mOTAImageSize = -1;
    /**
     * Static, so it is shared by every instance. The constructor sets it from a dimension
     * resource, and the first image-strip bind overwrites it with 10dp.
     */
    private static int OTA_IMAGE_MARGIN = 10;
    /**
     * Tile count of the strip. When a room has more images than this, the last tile becomes a
     * show-more tile.
     */
    private static int OTA_IMAGE_PREVIEW_COUNT = 4;
    private int mOTAImageRadius = 1;

    public HotelRoomsAdapter(Context context, View.OnClickListener onclicklistener) {
        super(context);
        mOnClickListener = onclicklistener;
        // Resolved from resources here because bindGroupView needs it for every price text.
        WORD_FROM = context.getString(R.string.atom_hotel_from);
        mOTAImageRadius = context.getResources().getDimensionPixelSize(R.dimen.atom_hotel_detail_ota_image_radius);
        OTA_IMAGE_MARGIN = context.getResources().getDimensionPixelSize(R.dimen.atom_hotel_detail_header_item_margin_medium);
    }
    /**
     * A hotelType of "hourRoom" turns room groups into empty views and suppresses the image strip.
     */
    public HotelRoomsAdapter(Context context, View.OnClickListener onclicklistener,String hotelType) {
        this(context,onclicklistener);
        this.hotelType = hotelType;
    }

    /**
     * @param rooms
     * @param isQuickCheckIn 是否显示的是筛选后的数据
     */
    public void setRooms(List<Room> rooms, boolean isQuickCheckIn) {
        // Also selects the quick-check-in wording of the empty-result message in the status group.
        mIsQuickCheckIn = isQuickCheckIn;
        // Show-all flags are keyed by group position, so they do not carry over to new rooms.
        groupMap.clear();
        if (isQuickCheckIn) {
            // The filtered copy replaces the caller's list rather than changing it. If no room
            // qualifies, the status group appears instead.
            this.rooms = filterQuickCheckIn(rooms);
        } else {
            this.rooms = rooms;
        }
        notifyDataSetChanged();
    }

    /**
     * Read when the status group binds. No refresh is triggered here.
     */
    public void setBizResultDesc(String bizResultDesc) {
        this.mBizResultDesc = bizResultDesc;
    }

    /**
     * The phone button appears only when this component, its text and its number are all non-null.
     */
    public void setPhoneComponent(PhoneComponent phoneComponent) {
        this.mPhoneComponent = phoneComponent;
    }

    /**
     * 过滤出所有的极速预定房型
     *
     * @param rooms
     * @return
     */
    private ArrayList<Room> filterQuickCheckIn(List<Room> rooms) {
        // Builds a new list of cloned rooms that have hasQuickCheckIn set, appends clones of their
        // quick-check-in vendors, and sets each copy's mprice to the lowest price among those
        // vendors. Null or empty input gives an empty list.
        ArrayList<Room> ret = new ArrayList<Room>();
        if (!CheckUtils.isEmpty(rooms)) {
            for (Room room : rooms) {
                if (room.hasQuickCheckIn) {
                    Room nRoom = room.clone();
                    int minPrice = -1;
                    for (Vendor v : room.vendors) {
                        if (v.quickCheckIn) {
                            nRoom.vendors.add(v.clone());
                            // An unparsable realPrice counts as Integer.MAX_VALUE, so it wins only
                            // when nothing else parses. Example: prices "320", "abc" and "280"
                            // give 280, while "abc" alone gives 2147483647.
                            int price = Integer.MAX_VALUE;
                            try {
                                price = Integer.parseInt(v.realPrice);
                            } catch (NumberFormatException e) {
                            }
                            // The value -1 means no price has been seen yet. A room with no
                            // quick-check-in vendor therefore ends with mprice -1.
                            if (minPrice == -1 || price < minPrice) {
                                minPrice = price;
                            }
                        }
                    }
                    nRoom.mprice = minPrice;
                    ret.add(nRoom);
                }
            }
        }
        return ret;
    }

    /**
     * Replaces any previous map entirely.
     */
    public void setOTAInfo(List<OTAInfo> infos) {
        mOTAInfos = convertMap(infos);
    }

    /**
     * Null or empty input yields null, not an empty map. When wrapperIDs repeat, the last OTAInfo
     * with that id is kept.
     */
    private Map<String, OTAInfo> convertMap(List<OTAInfo> infos) {
        Map<String, OTAInfo> map = null;
        if (CheckUtils.isEmpty(infos)) {
            map = null;
        } else {
            map = new HashMap<String, OTAInfo>(infos.size());
            for (OTAInfo info : infos) {
                map.put(info.wrapperID, info);
            }
        }
        return map;
    }

    public void setTitle(String hotelName) {
        this.hotelName = hotelName;
    }

    @Override
    public int getGroupCount() {
        // Example: 6 rooms with needEmptyItem give 7 groups. An empty list gives 1 status group
        // whatever needEmptyItem is, and notShow overrides both with 0.
        return notShow ? 0 : (ArrayUtils.isEmpty(rooms) ? 1 : (needEmptyItem ? rooms.size() + 1 : rooms.size()));
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        // Status and spacer groups land here, because the rooms are empty or the position is past
        // the last room, so they get no children.
        if (rooms == null || rooms.size() == 0 || groupPosition >= rooms.size() || rooms.get(groupPosition).vendors == null) {
            count = 0;
        } else {
            count = rooms.get(groupPosition).vendors.size();
            // Example: 20 vendors, a default of 15 and room images give 15 + 1 + 1 = 17 children.
            // The strip is at 0, vendors 0 to 14 are at 1 to 15, and show-more is at 16.
            if (showMore(groupPosition)) {
                count = defaultCountOfRoomToShow + 1;
            }
            if (isOTAImageType(groupPosition)) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * True only when the room has more vendors than defaultCountOfRoomToShow and its show-all flag
     * is not set.
     */
    private boolean showMore(int groupPosition) {
        boolean isGroupShowAll = isGroupShowAll(groupPosition);
        return rooms != null && groupPosition < rooms.size() && rooms.get(groupPosition).vendors != null && rooms.get(groupPosition).vendors.size() > defaultCountOfRoomToShow && !isGroupShowAll;
    }

    /**
     * Any failure, such as a null list or the spacer position past the last room, returns null
     * instead of throwing.
     */
    @Override
    public Room getGroup(int groupPosition) {
        Room room = null;
        try {
            room = rooms.get(groupPosition);
        } catch (Exception e) {
        }
        return room;
    }

    /**
     * Returns null whenever the lookup throws. For example, the image strip at position 0 maps to
     * index -1 and so returns null.
     */
    @Override
    public Vendor getChild(int groupPosition, int childPosition) {
        Vendor vendor = null;
        try {
            vendor = getGroup(groupPosition).vendors.get(getChildRealPosition(groupPosition, childPosition));
        } catch (Exception e) {
        }
        return vendor;
    }

    public int getChildRealPosition(int groupPosition, int childPosition) {
        // Rooms with an image strip have it at child 0, so vendor indices are shifted back by one.
        // Example: child 3 reads vendors.get(2).
        return !isOTAImageType(groupPosition) ? childPosition : childPosition - 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are derived from positions alone, while hasStableIds reports true.
        return getCombinedGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Hour-room groups get a bare View. Other rooms inflate the room row and register its subviews
     * with setIdToTag, so bindGroupView can fetch them with getViewFromTag. The spacer is a blank
     * view with a 64dp minimum height.
     */
    @Override
    public View newGroupView(Context context, ViewGroup parent, int groupType) {
        View view = null;
        if (groupType == GROUP_TYPE_ROOM) {
            if("hourRoom".equals(hotelType))
                view = new View(context);
            else {
                view = inflate(R.layout.atom_hotel_roomquote_list_item, parent, false);
                setIdToTag(view, R.id.atom_hotel_room_separate_line);
                setIdToTag(view, R.id.atom_hotel_room_second_separate_line);
                setIdToTag(view, R.id.atom_hotel_indicator);

                setIdToTag(view, R.id.atom_hotel_llContentArea);
                setIdToTag(view, R.id.atom_hotel_txtName);
                setIdToTag(view, R.id.atom_hotel_room_brief);
                setIdToTag(view, R.id.atom_hotel_room_promotions);
                setIdToTag(view, R.id.atom_hotel_txtPrice);
                setIdToTag(view, R.id.atom_hotel_room_lastmin_price);
                setIdToTag(view, R.id.atom_hotel_room_lastmin_sale_remind);

            }
        } else if (groupType == GROUP_TYPE_INFO) {
            // Every status group receives the same cached view.
            view = getInfoView();
        } else if (groupType == GROUP_TYPE_EMPTY) {
            view = new View(context);
            view.setMinimumHeight(BitmapHelper.dip2px(64));
        }

        return view;
    }


    /**
     * For room rows, returns the drawable of the indicator image. Hour rooms, the status group and
     * the spacer return null.
     */
    @Override
    protected android.graphics.drawable.Drawable bindGroupView(View view, Context context, Room room, int groupType, int groupPosition, boolean isExpanded) {


        if (groupType == GROUP_TYPE_ROOM) {
            View vSeparateLine;
            View vSeparateSecondLine;
            TextView tvRoomName, tvRoomBrief, tvRoomPrice, tvLastminPrice, tvLastminSaleRemind;
            ImageView ivRoomPromotions, ivGroupIndicator;
            // Mirrors newGroupView: hour-room groups hold a bare View, so there is nothing to
            // fill.
            if("hourRoom".equals(hotelType))
                return null;
            else {
                vSeparateLine = getViewFromTag(view, R.id.atom_hotel_room_separate_line);
                vSeparateSecondLine = getViewFromTag(view, R.id.atom_hotel_room_second_separate_line);
                tvRoomName = (TextView) getViewFromTag(view, R.id.atom_hotel_txtName);
                tvRoomBrief = (TextView) getViewFromTag(view, R.id.atom_hotel_room_brief);
                ivRoomPromotions = (ImageView) getViewFromTag(view, R.id.atom_hotel_room_promotions);
                tvRoomPrice = (TextView) getViewFromTag(view, R.id.atom_hotel_txtPrice);
                tvLastminPrice = (TextView) getViewFromTag(view, R.id.atom_hotel_room_lastmin_price);
                tvLastminSaleRemind = (TextView) getViewFromTag(view, R.id.atom_hotel_room_lastmin_sale_remind);
                // The first room hides its top separator; all later rooms show it.
                if (groupPosition == 0) {
                    vSeparateLine.setVisibility(View.GONE);
                } else {
                    vSeparateLine.setVisibility(View.VISIBLE);
                }
                tvRoomName.setText(room.roomName);
                // Joins area, window and bed type with single spaces by prefixing each part with a
                // space and then deleting the first character. Example: area "25m2" and bed "King"
                // give " 25m2 King" and then "25m2 King". With no parts, the no-brief text is
                // shown.
                roomBrief.delete(0, roomBrief.length());
                if (!TextUtils.isEmpty(room.area)) {
                    roomBrief.append(" ").append(room.area);
                }
                if (!TextUtils.isEmpty(room.window)) {
                    roomBrief.append(" ").append(room.window);
                }
                if (!TextUtils.isEmpty(room.bedType)) {
                    roomBrief.append(" ").append(room.bedType);
                }
                if (roomBrief.length() == 0) {
                    tvRoomBrief.setText(R.string.atom_hotel_detail_no_room_brief);
                } else {
                    roomBrief = roomBrief.deleteCharAt(0);
                    tvRoomBrief.setText(roomBrief.toString());
                }

                // All promotion tags become one combined drawable. Tags without a resourceKey
                // become text badges built from their label and colors. Tags with a key use the
                // matching bitmap scaled to the tag-height dimension, and keys with no bitmap are
                // skipped.
                HotelDetailResult.Promotion[] promotions = room.activity;
                if (ArrayUtils.isEmpty(promotions)) {
                    ivRoomPromotions.setVisibility(View.GONE);
                } else {
                    ArrayList<Drawable> drawables = new ArrayList<Drawable>(promotions.length);
                    for (HotelDetailResult.Promotion p : promotions) {
                        if (TextUtils.isEmpty(p.resourceKey)) {
                            TextDrawable drawable = new TextDrawable(p.bgColor,p.label,BitmapHelper.dip2px(12),p.fontColor,0,1);
                            drawables.add(drawable);
                        } else {
                            Bitmap icon = DataUtils.getResource(p.resourceKey);
                            if (icon != null) {
                                icon = BitmapUtils.zoom(icon, -1, mContext.getResources().getDimensionPixelSize(
                                        R.dimen.atom_hotel_detail_tag_height));
                                Drawable d = new BitmapDrawable(icon);
                                drawables.add(d);
                            }
                        }
                    }
                    ConnectorDrawable cd = new ConnectorDrawable(drawables);
                    ViewUtils.setOrGone(ivRoomPromotions, cd);
                }

                // A fully booked room shows the full-house text at 20dp in place of a price.
                if (room.orderAll) {
                    String source = mContext.getString(R.string.atom_hotel_full);
                    SpannableString priceSpan = new SpannableString(source);
                    priceSpan.setSpan(new AbsoluteSizeSpan(20, true), 0, source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvRoomPrice.setText(priceSpan);
                } else {
                    // The text is the currency sign, then the minimum price, then WORD_FROM. The
                    // sign is set to 12dp and the amount to 25dp, with the amount span ending one
                    // character before the suffix starts. The suffix's first character is tinted
                    // gray at 14dp.
                    String source = room.currencySign + room.mprice + WORD_FROM;
                    SpannableString priceSpan = new SpannableString(source);
                    priceSpan.setSpan(new AbsoluteSizeSpan(12, true), source.indexOf(room.currencySign), source.indexOf(room.currencySign) + room.currencySign.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceSpan.setSpan(new AbsoluteSizeSpan(25, true), source.indexOf(room.currencySign) + room.currencySign.length(), source.indexOf(WORD_FROM) - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    priceSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.atom_hotel_ota_gray)),
                            source.indexOf(WORD_FROM),
                            source.indexOf(WORD_FROM) + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceSpan.setSpan(new AbsoluteSizeSpan(14, true), source.indexOf(WORD_FROM), source.indexOf(WORD_FROM) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvRoomPrice.setText(priceSpan);
                }

                // 处理最惠价数据
                if (!TextUtils.isEmpty(room.oldPrice)) {
                    // The old price is drawn struck through. The currency sign is prepended when
                    // the value lacks it, and the result is wrapped by a format string.
                    tvLastminPrice.setVisibility(View.VISIBLE);
                    tvLastminPrice.getPaint().setAntiAlias(true);
                    tvLastminPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    String lastminPrice = room.oldPrice;
                    if (!lastminPrice.startsWith(room.currencySign)) {
                        lastminPrice = room.currencySign + room.oldPrice;
                    }
                    lastminPrice = mContext.getResources().getString(R.string.atom_hotel_detail_ota_lastmin_price, lastminPrice);
                    tvLastminPrice.setText(lastminPrice);
                } else {
                    tvLastminPrice.setVisibility(View.GONE);
                }

                // The sale-time reminder shows only when sellTime is present.
                if (!TextUtils.isEmpty(room.sellTime)) {
                    tvLastminSaleRemind.setVisibility(View.VISIBLE);
                    tvLastminSaleRemind.setText(room.sellTime);
                } else {
                    tvLastminSaleRemind.setVisibility(View.GONE);
                }
                // Fetched last so its drawable can be returned to the caller.
                ivGroupIndicator = (ImageView) getViewFromTag(view, R.id.atom_hotel_indicator);
                return ivGroupIndicator.getDrawable();
            }

        } else if (groupType == GROUP_TYPE_INFO) {
            // Only reached with no rooms. Load state 5 (the initial value) shows the spinner and a
            // loading message, and 3 shows a retry message. Both hide the phone button.
            if (state == 5) {
                view.findViewById(R.id.atom_hotel_progressBar).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.atom_hotel_tx_bizdesc)).setText("努力加载中");
                view.findViewById(R.id.atom_hotel_btn_phone).setVisibility(View.GONE);
            } else if (state == 3) {
                view.findViewById(R.id.atom_hotel_progressBar).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.atom_hotel_tx_bizdesc)).setText("加载失败请重试");
                view.findViewById(R.id.atom_hotel_btn_phone).setVisibility(View.GONE);
            } else if (state == 1) {
                view.findViewById(R.id.atom_hotel_progressBar).setVisibility(View.GONE);
                if (mIsQuickCheckIn) {
                    ((TextView) view.findViewById(R.id.atom_hotel_tx_bizdesc)).setText("对不起，没有找到极速订的报价\n关闭筛选可查看全部报价");
                    view.findViewById(R.id.atom_hotel_btn_phone).setVisibility(View.GONE);
                } else {
                    ((TextView) view.findViewById(R.id.atom_hotel_tx_bizdesc)).setText(mBizResultDesc);
                    final Button phoneButton = (Button) view.findViewById(R.id.atom_hotel_btn_phone);
                    if (mPhoneComponent == null || mPhoneComponent.componentText == null || mPhoneComponent.phoneNum == null) {
                        phoneButton.setVisibility(View.GONE);
                    } else {
                        phoneButton.setVisibility(View.VISIBLE);
                        phoneButton.setText(mPhoneComponent.componentText);
                        // A tap opens a confirmation dialog. Confirming dismisses it and passes
                        // the number to the host activity, which requires mContext to be a
                        // BaseActivity.
                        phoneButton.setOnClickListener(new QOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new AlertDialog.Builder(mContext).setTitle("提示").setMessage("是否要拨打" + mPhoneComponent.phoneNum)
                                        .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                ((BaseActivity) mContext).processAgentPhoneCall(mPhoneComponent.phoneNum);
                                            }
                                        }).setNegativeButton("取消", null)
                                        .show();
                            }
                        }));
                    }
                }

            } else {
                // Any other state only hides the spinner and leaves the previous text in place.
                view.findViewById(R.id.atom_hotel_progressBar).setVisibility(View.GONE);
            }
        }
        return null;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Empty rooms force the status type at every position, which matches getGroupCount
        // returning 1.
        if(ArrayUtils.isEmpty(rooms))
            return GROUP_TYPE_INFO;
        // The spacer type applies only to the last position, and only when needEmptyItem is set.
        if (needEmptyItem && groupPosition == getGroupCount() - 1) {
            return GROUP_TYPE_EMPTY;
        }
        return GROUP_TYPE_ROOM;
    }

    @Override
    public int getGroupTypeCount() {
        return 3;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The strip takes child 0 only in rooms that have images. The hour-room check repeats the
        // one inside isOTAImageType.
        if (childPosition == 0 && isOTAImageType(groupPosition) && !"hourRoom".equals(hotelType)) {
            return CHILD_TYPE_IMAGES;
        }
        // Show-more takes the last position only while the group is collapsed and over the limit.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            if (showMore(groupPosition))
                return CHILD_TYPE_SHOWMORE;
        }
        return CHILD_TYPE_OTA;
    }

    @Override
    public int getChildTypeCount() {
        return 3;
    }

    /**
     * The show-more row is inflated fresh each time, and quote rows are
     * HotelDetailQuoteListItemView. The image strip is inflated and its container registered with
     * setIdToTag for bindChildView.
     */
    @Override
    public View newChildView(Context context, ViewGroup parent, int childType) {
        View view = null;
        switch (childType) {
            case CHILD_TYPE_SHOWMORE:
                view = getShowMoreView();
                break;
            case CHILD_TYPE_OTA:
                view = new HotelDetailQuoteListItemView(context);
                break;
            case CHILD_TYPE_IMAGES:
                view = createOTAImagesView();
                setIdToTag(view, R.id.atom_hotel_ota_images_container);
                break;
        }
        return view;
    }


    @Override
    protected void bindChildView(View view, Context context, Room room, Vendor vendor, int childType, final int groupPosition, final int childPosition, boolean isLastChild) {

        switch (childType) {
            case CHILD_TYPE_SHOWMORE:
                // A tap marks the group show-all and refreshes. From then on showMore is false for
                // it, and getChildrenCount returns the full vendor count until setRooms clears the
                // flags.
                view.setOnClickListener(new QOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        groupMap.put(groupPosition, true);
                        notifyDataSetChanged();
                    }
                });
                break;
            case CHILD_TYPE_OTA:
                getChild(groupPosition, childPosition);

                // Payable quotes are typed by orderType first (5 group-buy, 6 wap) and then by
                // payType (0 prepay, 1 arrive-pay, 2 vouch, 3 earnest). Codes outside these leave
                // showType unchanged.
                if (vendor.payable) {
                    if (vendor.orderType == 5)
                        vendor.showType = TYPE_GROUPBUY;
                    else if (vendor.orderType == 6)
                        vendor.showType = TYPE_WAP;
                    else if (vendor.payType == 0)
                        vendor.showType = TYPE_PREPAY;
                    else if (vendor.payType == 1)
                        vendor.showType = TYPE_ARRIVEPAY;
                    else if (vendor.payType == 2)
                        vendor.showType = TYPE_VOUCH;
                    else if (vendor.payType == 3)
                        vendor.showType = TYPE_EARNEST;
                } else {
                    // For unpayable quotes the order is: a phone number wins, then status -1 means
                    // full, then orderType 100 means last-minute split by lmRemind, and anything
                    // else is TYPE_CPU. Example: no phone, status 0, orderType 100 and lmRemind
                    // true give TYPE_LASTMIN_ATTA (10).
                    if (!TextUtils.isEmpty(vendor.phone))
                        vendor.showType = TYPE_PHONE;
                    else if (vendor.status == -1)
                        vendor.showType = TYPE_FULL;
                    else {
                        if(vendor.orderType == 100) {
                            if (vendor.lmRemind) {
                                vendor.showType= TYPE_LASTMIN_ATTA;
                            }else {
                                vendor.showType= TYPE_LASTMIN_NO_ATTA;
                            }
                        }else {
                            vendor.showType = TYPE_CPU;
                        }
                    }
                }
                // The last child of a group hides its bottom line.
                vendor.showBottomLine = !isLastChild;

                HotelDetailQuoteListItemView item = (HotelDetailQuoteListItemView) view;
                // isHelpCalcEnable is static, so a flag set through any instance is what every row
                // receives here.
                item.setDatas(vendor,isHelpCalcEnable,hasHelpCalc);
                // Both halves store the positions in tags and share the caller's listener. The
                // stored childPosition is the list position, and getChildRealPosition converts it
                // to a vendor index.
                setClickAreaTags(item.getLeftAreaView(), childPosition, childType, groupPosition);
                setClickAreaTags(item.getRightAreaView(), childPosition, childType, groupPosition);

                // Only list position 0 gets the shadow line. In rooms with an image strip the
                // first quote sits at position 1, so it shows the top line instead.
                if (childPosition == 0) {
                    item.vShadowLine.setVisibility(View.VISIBLE);
                    item.vTopLine.setVisibility(View.GONE);
                } else {
                    item.vShadowLine.setVisibility(View.GONE);
                    item.vTopLine.setVisibility(View.VISIBLE);
                }
                break;
            case CHILD_TYPE_IMAGES:
                LinearLayout ll = (LinearLayout) getViewFromTag(view, R.id.atom_hotel_ota_images_container);
                // Recycled strips are emptied before being refilled.
                ll.removeAllViews();
                // Computed on first use from the screen width, with a 10dp margin and four tiles
                // separated by five margins. Example: a 1080px screen at density 3 gives a margin
                // of 30 and (1080 - 150) / 4 = 232px.
                if (mOTAImageSize < 0) {
                    OTA_IMAGE_MARGIN = BitmapHelper.dip2px(10F);
                    mOTAImageSize = (QApplication.getContext().getResources().getDisplayMetrics().widthPixels - OTA_IMAGE_MARGIN * (OTA_IMAGE_PREVIEW_COUNT + 1)) / OTA_IMAGE_PREVIEW_COUNT;
                }
                RoundCornerImageView v;
                // With more than four images, three thumbnails are followed by a show-more tile.
                // With four or fewer, each image gets its own thumbnail.
                if (room.images.size() > OTA_IMAGE_PREVIEW_COUNT) {
                    for (int i = 0; i < OTA_IMAGE_PREVIEW_COUNT - 1; i++) {
                        v = createOTAImage(room.images, i, mOTAImageSize, hotelName, context);
                        ll.addView(v);
                    }
                    ll.addView(createShowMoreImageView(room.images));
                } else {
                    for (int i = 0; i < room.images.size(); i++) {
                        v = createOTAImage(room.images, i, mOTAImageSize, hotelName, context);
                        ll.addView(v);
                    }
                }


                break;
        }

    }

    /**
     * Creates a square thumbnail of imageSize with a right margin and rounded corners, showing
     * placeholder artwork until loading finishes. Tapping it opens the gallery at this image's
     * index.
     */
    private RoundCornerImageView createOTAImage(final ArrayList<RoomImage> images, final int index, int imageSize, final String hotelName, final Context context) {
        final RoundCornerImageView v;
        LinearLayout.LayoutParams params;
        v = new RoundCornerImageView(context);
        params = new LinearLayout.LayoutParams(imageSize, imageSize);
        params.rightMargin = OTA_IMAGE_MARGIN;
        v.setLayoutParams(params);
        v.setImageResource(R.drawable.pub_pat_placeholder);
        v.setBackgroundResource(R.drawable.pub_pat_placeholder);
        v.setScaleType(ImageView.ScaleType.FIT_XY);
        final int w = BitmapHelper.dip2px(150);
        // Each thumbnail is decoded at 150 dp square regardless of its display size. On success
        // the placeholder background is cleared.
        Picasso.with(getContext()).load(images.get(index).smallUrl).resize(w, w).into(v, new Callback() {
            @Override
            public void onSuccess() {
                // The placeholder background would otherwise remain visible behind transparent
                // areas of the loaded image.
                v.setBackgroundResource(0);
            }

            // On failure, nothing is done and the placeholder background stays.
            @Override
            public void onError() {

            }
        });
        v.setCornerRadius(mOTAImageRadius);
        v.setClickable(true);
        v.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery receives the full image list, so it can page past the thumbnails.
                // getContext must be an IBaseActFrag.
                HotelRoomImageGalleryActivity.startRoomImageGallery((IBaseActFrag) getContext(), images, hotelName, index, 0);
            }
        });
        return v;
    }

    private View createShowMoreImageView(final ArrayList<RoomImage> images) {
        // Inflated with no parent, so layout params may be absent. Either way, the tile ends up
        // sized to the thumbnail square.
        final View view = mInflater.inflate(R.layout.atom_hotel_ota_images_more, null);
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
        if (params != null) {
            params.width = mOTAImageSize;
            params.height = mOTAImageSize;
        } else {
            params = new AbsListView.LayoutParams(mOTAImageSize, mOTAImageSize);
        }
        view.setLayoutParams(params);
        view.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at index 3, the first image that has no thumbnail.
                HotelRoomImageGalleryActivity.startRoomImageGallery((IBaseActFrag) getContext(), images, hotelName, OTA_IMAGE_PREVIEW_COUNT - 1, 0);
            }
        });
        return view;
    }

    /**
     * Stores child position, child type and group position as tagged objects on the area, so the
     * shared listener can find the quote that was tapped.
     */
    private void setClickAreaTags(View area, int childPosition, int childType, int groupPosition) {
        CompatUtil.setObjectToTag(R.id.atom_hotel_child_position, area, childPosition);
        CompatUtil.setObjectToTag(R.id.atom_hotel_child_type, area, childType);
        CompatUtil.setObjectToTag(R.id.atom_hotel_group_position, area, groupPosition);
        area.setOnClickListener(mOnClickListener);
    }

    private View getInfoView() {
        if (mInfoView == null) {
            // Inflated once; later calls return the same view.
            mInfoView = mInflater.inflate(R.layout.atom_hotel_detail_bizdesc_view, null);
            final TextView infoTextView = (TextView) mInfoView.findViewById(R.id.atom_hotel_tx_bizdesc);
            // A tap on the text reloads prices only after a failure (state 3), which requires
            // mContext to be a HotelDetailActivity.
            infoTextView.setOnClickListener(new QOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 加载失败时点击重新加载报价
                    if (state == 3) {
                        ((HotelDetailActivity) mContext).onRefreshPrice();
                    }
                }
            }));
        }
        return mInfoView;
    }

    private View getShowMoreView() {
        // Each call inflates a new row, and the field keeps only the most recent one.
        mShowMoreView = mInflater.inflate(R.layout.atom_hotel_item_show_surplus, null);
        return mShowMoreView;
    }

    private View createOTAImagesView() {
        return mInflater.inflate(R.layout.atom_hotel_ota_images, null);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Load state read by the status group: 5 is loading, 3 is failed and 1 is loaded. Any other
     * value only hides the spinner.
     */
    int state = 5;

    /**
     * Refreshes so the status group rebinds with the new state.
     */
    public void setLoadState(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    public boolean isNotShow() {
        return notShow;
    }

    /**
     * Unlike setNeedEmptyItem, this does not refresh the list.
     */
    public void setNotShow(boolean notShow) {
        this.notShow = notShow;
    }

    public boolean isNeedEmptyItem() {
        return needEmptyItem;
    }

    public void setNeedEmptyItem(boolean needEmptyItem) {
        this.needEmptyItem = needEmptyItem;
        notifyDataSetChanged();
    }
    /**
     * Static, so it is shared by every adapter instance and passed to each quote row when it
     * binds.
     */
    public static boolean isHelpCalcEnable = false;
    private boolean hasHelpCalc;
    /**
     * 启用帮我砍价功能
     */
    public void enableHelpCalc() {
        // Refreshes so bound quote rows pick up the shared flag.
        isHelpCalcEnable = true;
        notifyDataSetChanged();
    }

    /**
     *  禁用帮我砍价功能
     */
    public void disableHelpCalc() {
        isHelpCalcEnable = false;
        notifyDataSetChanged();
    }

    /**
     * Takes effect at the next count query, since no refresh is triggered. Groups already marked
     * show-all are unaffected.
     */
    public void setDefaultCountOfRoomToShow(int defaultCountOfRoomToShow) {
        this.defaultCountOfRoomToShow = defaultCountOfRoomToShow;
    }

    /**
     * Positions never tapped count as not show-all.
     */
    public boolean isGroupShowAll(int groupPostion) {
        return (groupMap.get(groupPostion) != null && groupMap.get(groupPostion));
    }

    /**
     * groupPosition must lie inside the room list, because the list is indexed directly. A null
     * room or an empty image list gives false.
     */
    private boolean isOTAImageType(int groupPosition) {
        // Hour rooms never show the image strip.
        return !"hourRoom".equals(hotelType)
                && !ArrayUtils.isEmpty(rooms)
                && rooms.get(groupPosition)!=null
                && !ArrayUtils.isEmpty(rooms.get(groupPosition).images);
    }

    /**
     * @deprecated 不再使用最多显示5个
     */
    @Deprecated
    private static final int FOLD_COUNT = 5;


    /**
     * Set of expanded group positions, with each value mirroring its key. It drives the expansion
     * listener.
     */
    private HashMap<Integer, Integer> expandedIndexes = new HashMap<>();
    /**
     * Reports false only when the last expanded group collapses.
     */
    @Override
    protected void onGroupCollapsedEx(int groupPosition) {
        expandedIndexes.remove(groupPosition);
        if (expandedIndexes.size()<=0&&onHelpCalcStateChangedListener!=null){
            onHelpCalcStateChangedListener.onStateChanged(false);
        }
        super.onGroupCollapsedEx(groupPosition);
    }

    /**
     * Reports true on every expansion, even when other groups are already open.
     */
    @Override
    protected void onGroupExpandedEx(int groupPosition) {
        expandedIndexes.put(groupPosition, groupPosition);
        if (onHelpCalcStateChangedListener!=null){
            onHelpCalcStateChangedListener.onStateChanged(true);
        }
        super.onGroupExpandedEx(groupPosition);
    }

    /**
     * Receives whether any room group is currently expanded.
     */
    public interface OnHelpCalcStateChangedListener {
        /**
         * 是否有展开的房型
         * @param expanded true：有 false：没有
         */
        void onStateChanged(boolean expanded);
    }
    private OnHelpCalcStateChangedListener onHelpCalcStateChangedListener;

    public void setOnHelpCalcStateChangedListener(OnHelpCalcStateChangedListener onHelpCalcStateChangedListener) {
        this.onHelpCalcStateChangedListener = onHelpCalcStateChangedListener;
    }

    /**
     * Forwarded to every quote row on its next bind. No refresh is triggered here.
     */
    public void setHasHelpCalc(boolean hasCalc) {
        this.hasHelpCalc = hasCalc;
    }
}
