/*
 * Shows a dialog with the details of one vendor offer for a hotel room, picked by its group and
 * child positions in a room adapter. setData must supply the adapter, the hotel detail result and
 * the stay dates before flow opens the dialog. bindView fills the title, facilities, booking bar
 * and service summary at once, then starts a docs request and, for vendors with chainHotelPrice
 * set, a membership-card request. Both answers add rows to the shared vouch area, which shows a
 * loading row until both steps are marked done. dismiss cancels pending requests, fades out and
 * clears the added rows.
 */
package com.lantalio.atom.hotel.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.adapter.HotelRoomsAdapter;
import com.lantalio.atom.hotel.model.param.HotelChainMembershipCardInfoParam;
import com.lantalio.atom.hotel.model.param.HotelOTADocsParam;
import com.lantalio.atom.hotel.model.response.HotelChainMemberShipCardInfoResult;
import com.lantalio.atom.hotel.model.response.HotelChainMemberShipCardInfoResult.HotelChainMemberShipCardInfoData.HotelChainMemberCardType;
import com.lantalio.atom.hotel.model.response.HotelDetailPriceResult.Desc;
import com.lantalio.atom.hotel.model.response.HotelDetailPriceResult.OTAInfo;
import com.lantalio.atom.hotel.model.response.HotelDetailPriceResult.Room;
import com.lantalio.atom.hotel.model.response.HotelDetailPriceResult.Vendor;
import com.lantalio.atom.hotel.model.response.HotelDetailResult;
import com.lantalio.atom.hotel.model.response.HotelDetailResult.Promotion;
import com.lantalio.atom.hotel.model.response.HotelOTADocsResult;
import com.lantalio.atom.hotel.model.response.HotelOTADocsResult.OTADoc;
import com.lantalio.atom.hotel.util.BitmapUtils;
import com.lantalio.atom.hotel.util.HotelServiceMap;
import com.lantalio.atom.hotel.util.ViewFactorys;
import com.lantalio.atom.hotel.util.ViewPair;
import com.lantalio.framework.utils.BitmapHelper;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.libtask.ChiefGuard;
import com.lantalio.patch.task.NetworkListener;
import com.lantalio.patch.task.NetworkParam;
import com.lantalio.patch.task.PatchTaskCallback;
import com.lantalio.patch.task.Request;
import com.lantalio.patch.task.RequestFeature;
import com.lantalio.patch.util.DataUtils;
import com.lantalio.patch.util.UCUtils;
import com.lantalio.patch.view.TextDrawable;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.CheckUtils;
import com.lantalio.tools.CompatUtil;
import com.lantalio.tools.ViewUtils;
import com.lantalio.tools.log.QLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives request results through taskCallback, which wraps this object as its NetworkListener.
 * show is final and guarded, so flow is the only way to open it.
 */
public class HotelOTADetailCloud extends Dialog implements NetworkListener {
    private static final String TAG = HotelOTADetailCloud.class.getSimpleName();
    /**
     * These ids are generated once per class load and shared by every instance; they are how the
     * loading row and its text and bar are found again inside the vouch area.
     */
    private final static int ID_LOADING_PARENT = ViewUtils.generateViewId(); // 容器ID
    private final static int ID_LOADING_PB = ViewUtils.generateViewId(); // ProgreeBar的ID
    private final static int ID_LOADING_TV = ViewUtils.generateViewId(); // "正在加载中"的ID

    @From(R.id.atom_hotel_dvOtaTopLine) private View dvOtaTopLine;
    @From(R.id.atom_hotel_llVouchContentArea) private ViewGroup llVouchContentArea;
    @From(R.id.atom_hotel_ll_fake_scrollview) private View mCloudContent;
    @From(R.id.atom_hotel_sv_scrollview) private ScrollView mScrollView;
    @From(R.id.atom_hotel_bv_booking) private BookingView mBookingView;
    @From(R.id.atom_hotel_llContentArea) private View llContentArea;
    /** 设备信息 */
    @From(R.id.atom_hotel_llDevicesContainer) private LinearLayout llDevicesContainer;
    /** 房型标题 */
    @From(R.id.atom_hotel_tv_title) private TextView mTitle;
    @From(R.id.atom_hotel_tv_ota_quality) private TextView tvOTAQuality;
    @From(R.id.atom_hotel_tv_ota_service_level_total) private TextView tvOTAServiceLevelTotal;
    @From(R.id.atom_hotel_tv_ota_service_level) private TextView tvOTAServiceLevel;
    @From(R.id.atom_hotel_tv_ota_service_lvl_peer_compare) private TextView tvOTAServicePeerCompare;
    @From(R.id.atom_hotel_tv_ota_cash_back_easy) private TextView tvOTACashBackEasy;
    @From(R.id.atom_hotel_tv_ota_title) private TextView mOTATitle;
    /** 确认时长 */
    @From(R.id.atom_hotel_tv_access_time) private TextView mAccessTime;
    @From(R.id.atom_hotel_tv_success_ratio) private TextView mSuccessRatio;
    @From(R.id.atom_hotel_tv_support_compensate) private TextView mSupportCompensate;

    /**
     * The same callback object is passed to every request and to cancelTaskByCallback in dismiss,
     * so cancelling it cancels this dialog's requests.
     */
    protected PatchTaskCallback taskCallback = new PatchTaskCallback(this);
    /**
     * Set to true only for the length of flow; show throws when it is false.
     */
    private boolean isSystemCalled = false;
    private GestureDetector mGestureDetector;
    private View.OnClickListener mOnClickListener;
    private Activity context;
    private HotelRoomsAdapter mAdapter;
    private HotelDetailResult mDetailResult;
    private String fromDate;
    private String toDate;
    /**
     * Each flag turns true when its request answers, fails, or is skipped;
     * checkShouldRemoveProgressArea acts only once both are true.
     */
    private boolean isChainHotelInfoLoaded;
    private boolean isCommonDocInfoLoaded;
    /**
     * Only meaningful once isCommonDocInfoLoaded is true; set on every docs answer or error before
     * the check runs.
     */
    private boolean isCommonDocInfoLoadSuccess; 

    /**
     * The only constructor that stores the Activity, the booking click listener and the gesture
     * detector; bindView and the touch handling rely on all three.
     */
    public HotelOTADetailCloud(Activity context, View.OnClickListener onclicklistener) {
        super(context, R.style.pub_fw_Theme_Dialog_Router);
        this.context = context;
        mOnClickListener = onclicklistener;
        // A single tap anywhere the detector is fed dismisses the dialog if it is showing, and
        // returns true so the tap is consumed.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (isShowing())
                    dismiss();
                // 事件有消费掉
                return true;
            }
        });
    }

    /**
     * 未开放
     */
    @Deprecated
    public HotelOTADetailCloud(Context context) {
        // Like the two below, this sets only the theme; context, mOnClickListener and
        // mGestureDetector stay null.
        super(context, R.style.pub_fw_Theme_Dialog_Router);
    }

    /**
     * 未开放
     */
    @Deprecated
    public HotelOTADetailCloud(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 未开放
     */
    @Deprecated
    public HotelOTADetailCloud(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.atom_hotel_detail_cloud);
        setCanceledOnTouchOutside(true);
        // Runs after setContentView because the @From ids belong to the layout set just above.
        Injector.inject(this);
        // Feeds the scroll view's touches to the gesture detector so a tap on the content also
        // closes the dialog; events the detector does not consume are left to the scroll view.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Any missing piece, such as a null adapter or a position past the end of rooms or vendors,
     * logs and returns before any view is touched. realChildPosition picks the vendor, while
     * childPosition is only stored on the booking area tag for the click listener.
     */
    private void bindView(int groupPosition, int childPosition, int realChildPosition) {
        if (CheckUtils.isEmpty(mAdapter)
                || CheckUtils.isEmpty(mAdapter.rooms)
                || groupPosition < 0 || realChildPosition < 0
                || mAdapter.rooms.size() <= groupPosition
                || CheckUtils.isEmpty(mAdapter.rooms.get(groupPosition))
                || CheckUtils.isEmpty(mAdapter.rooms.get(groupPosition).vendors)
                || mAdapter.rooms.get(groupPosition).vendors.size() <= realChildPosition
                || CheckUtils.isEmpty(mAdapter.rooms.get(groupPosition).vendors.get(realChildPosition))) {
            QLog.e(TAG, "buidView fail... data is null");
            return;
        }

        // Both lookups are in range here because the guard above checked sizes and emptiness for
        // exactly these indexes.
        final Room room = mAdapter.rooms.get(groupPosition);
        final Vendor vendor = room.vendors.get(realChildPosition);
        // 房型
        ViewUtils.setOrGone(mTitle, vendor.room);
        // 设备信息
        ViewUtils.setOrGone(llDevicesContainer, buildHouseType(llDevicesContainer,
                mAdapter.rooms.get(groupPosition)));

        // 订房区
        if (vendor.orderType == 100) {
            // For orderType 100 the price gets a fixed prefix before the currency sign and the pay
            // type label is not set.
            mBookingView.setPrice("预计" + vendor.currencySign, vendor.showPrice, true);
        } else {
            // payType 0 to 3 each picks one fixed label; any other value, for example 5, leaves
            // payTypeInfo null and it becomes an empty string below.
            String payTypeInfo = null;
            if (0 == vendor.payType) {
                payTypeInfo = "在线预付";
            }
            else if (1 == vendor.payType) {
                payTypeInfo = "到店现付";
            }
            else if (2 == vendor.payType) {
                payTypeInfo = "需要担保";
            }
            else if (3 == vendor.payType) {
                payTypeInfo = "房型价格";
            }

            if (CheckUtils.isEmpty(payTypeInfo)) {
                payTypeInfo = "";
            }
            mBookingView.setPayTypeInfo(payTypeInfo);
            mBookingView.setPrice(vendor.currencySign, vendor.showPrice, false);
        }

        // 返现信息
        if (vendor.orderType == 100) {
            // For orderType 100 the cash-back line shows sellTime instead of the discount text.
            String cashDesc = vendor.sellTime;
            mBookingView.setCashBackInfo(cashDesc, true);
        } else {
            String cashDesc = vendor.ptDesc;
            // Joins ptDesc and redEnvelopDesc with " + ": "A" and "B" give "A + B"; an empty
            // ptDesc gives just "B"; an empty redEnvelopDesc leaves ptDesc unchanged.
            if (!TextUtils.isEmpty(vendor.redEnvelopDesc))
                cashDesc = TextUtils.isEmpty(cashDesc) ? vendor.redEnvelopDesc : cashDesc + " + " + vendor.redEnvelopDesc;
            mBookingView.setCashBackInfo(cashDesc, false);
        }

        // 预定区
        if (vendor.showType == 0 || vendor.showType == 3) {
            // showType 0 and 3 hide the booking area entirely, whatever the orderType.
            mBookingView.setBookingAreaVisibile(false);
        } else {
            if (vendor.orderType == 100) {
                mBookingView.setRightClickListnerByLm(mOnClickListener);
                mBookingView.setBookingAreaVisibileByLm(vendor.lmRemind);
            } else {
                // The area stays visible for showType 4 but is disabled, so taps do not reach the
                // listener.
                mBookingView.getBookingArea().setEnabled(vendor.showType != 4);// showType为4时置灰
                mBookingView.setRightClickListner(mOnClickListener);
                mBookingView.setBookingAreaVisibile(true);
            }
        }
        // The positions are stored on whichever booking area is active, so the shared click
        // listener can tell which room and vendor was tapped.
        if (vendor.orderType == 100) {
            CompatUtil.setObjectToTag(R.id.atom_hotel_child_position,
                    mBookingView.getBookingAreaByLm(), childPosition);
            CompatUtil.setObjectToTag(R.id.atom_hotel_group_position,
                    mBookingView.getBookingAreaByLm(), groupPosition);
        } else {
            CompatUtil.setObjectToTag(R.id.atom_hotel_child_position,
                    mBookingView.getBookingArea(), childPosition);
            CompatUtil.setObjectToTag(R.id.atom_hotel_group_position,
                    mBookingView.getBookingArea(), groupPosition);
        }

        // OTA info is looked up by the vendor's wrapperid; a missing map or entry falls back to an
        // empty OTAInfo, so every info-based row below is hidden instead of failing.
        OTAInfo info = null;
        if (mAdapter.mOTAInfos != null) {
            info = mAdapter.mOTAInfos.get(vendor.wrapperid);
        }
        if (info == null) {
            info = new OTAInfo();
        }
        // Each setOrGone result is OR-ed in, so the divider above the service rows shows when at
        // least one call reports true and hides when none do.
        boolean showOTATopLine = false;
        showOTATopLine |= ViewUtils.setOrGone(mSuccessRatio, !CheckUtils.isEmpty(info.bookingRate),
                context.getString(R.string.atom_hotel_detail_ota_service_booking_rate,
                        info.bookingRate));
        showOTATopLine |= ViewUtils.setOrGone(mAccessTime, !CheckUtils.isEmpty(info.confirmDuration),
                context.getString(R.string.atom_hotel_detail_ota_confirm_duration,
                        info.confirmDuration));
        showOTATopLine |= ViewUtils.setOrGone(mOTATitle, vendor.wrapperName);
        showOTATopLine |= ViewUtils.setOrGone(tvOTAServiceLevel, info.serviceLevel);
        showOTATopLine |= ViewUtils.setOrGone(tvOTAServiceLevelTotal,
                !CheckUtils.isEmpty(info.serviceLevelTotal),
                context.getString(R.string.atom_hotel_detail_ota_service_total, info.serviceLevelTotal));
        showOTATopLine |= ViewUtils.setOrGone(tvOTAServicePeerCompare, info.serviceLevelPeerComp);
        showOTATopLine |= ViewUtils.setOrGone(mSupportCompensate, vendor.supportCompensate);
        showOTATopLine |= ViewUtils.setOrGone(tvOTAQuality,
                !CheckUtils.isEmpty(info.serviceQuality),
                context.getString(R.string.atom_hotel_detail_ota_service_quality, info.serviceQuality));
        showOTATopLine |= ViewUtils.setOrGone(tvOTACashBackEasy,
                !CheckUtils.isEmpty(info.cashBackEasy),
                context.getString(R.string.atom_hotel_detail_ota_cash_back_easy, info.cashBackEasy));
        ViewUtils.setOrGone(dvOtaTopLine, showOTATopLine);

        // An earlier opening may have hidden the area when it stayed empty.
        llVouchContentArea.setVisibility(View.VISIBLE);
        // pt为标题, pd为规则内容; pt与pd都存在且原价有效时显示规则信息
        int oprice = cast(vendor.oprice);
        // pd stays null unless every rule passes, and only a non-empty pd adds a row.
        String pd = null;
        if (!CheckUtils.isEmpty(vendor.pt)
                && !CheckUtils.isEmpty(vendor.pd) && oprice > 0) {
            // For ptType 1 the current price must also parse: oprice "200" with price "abc" makes
            // cast return -1, so no rule row is added. oprice is already above 0 here, so its own
            // check always passes.
            if (vendor.ptType == 1) {
                int price = cast(vendor.price);
                if (price >= 0 && oprice >= 0) {
                    pd = vendor.pd;
                }
            } else {
                pd = vendor.pd;
            }
            if(!CheckUtils.isEmpty(pd)){
                llVouchContentArea.addView(buildItem(vendor.pt, pd));
            }
        }
        // Each notice is followed by a newline, so ["a","b"] becomes "a\nb\n" in a single row.
        if(!CheckUtils.isEmpty(vendor.specialRiskNotices)){
            StringBuilder items =new StringBuilder();
            for(String s:vendor.specialRiskNotices){
                items.append(s).append('\n');
            }
            // Rule and risk rows are appended after any rows already in the area; dismiss is what
            // clears them between openings.
            llVouchContentArea.addView(buildItem("风险提示: ",items.toString()));
        }
        // Inserted at index 0 only when no loading row exists yet, so repeated calls never stack
        // two of them.
        addProgressBarIfNotExist(llVouchContentArea);

        // Both requests start on every bind, so both steps count as loading again. A vendor
        // without chain pricing marks the chain step done right away, so only the docs request
        // holds the loading row.
        isCommonDocInfoLoaded = false;
        isChainHotelInfoLoaded = false;
        startRequestMore(vendor);
        if(vendor.chainHotelPrice){
            startRequestChainHotelInfo(vendor);
        } else{
            isChainHotelInfoLoaded = true;
        }

        // Both layout workers are posted rather than run inline, so they run after bindView
        // returns.
        runOnUIThread(mAlignWorker);
        runOnUIThread(mAdjustWorker);
    }

    /**
     * Returns the parsed value, or -1 when the text is null or not a whole number, so callers can
     * test with "> 0" or ">= 0".
     */
    private int cast(String target) {
        int result = -1;
        try {
            result = Integer.parseInt(target);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    /**
     * Posts through the vouch area's handler when the view is attached, otherwise through a
     * main-looper handler; either way the task runs later on the main thread.
     */
    private void runOnUIThread(Runnable task) {
        if (llVouchContentArea != null && llVouchContentArea.getHandler() != null) {
            llVouchContentArea.getHandler().postDelayed(task, 0);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(task, 0);
        }
    }

    /**
     * 显示"正在加载中"
     * @param container
     */
    private void addProgressBarIfNotExist(ViewGroup container) {
        // Looked up by the shared generated id, which keeps this call idempotent for a container.
        View loading = container.findViewById(ID_LOADING_PARENT);
        if(loading == null) {
            // 容器
            LinearLayout wrapper = new LinearLayout(getContext());
            wrapper.setId(ID_LOADING_PARENT);
            wrapper.setOrientation(LinearLayout.HORIZONTAL);
            // The top padding comes from BitmapHelper.px2dip applied to 5.0F and is cast to int.
            int top = (int) BitmapHelper.px2dip(5.0F);
            wrapper.setPadding(0, top, 0, 0);

            final TextView tv = new TextView(getContext());
            tv.setId(ID_LOADING_TV);
            tv.setText("正在努力加载中");
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

            // The bar starts GONE and is sized later, because the text's height is not measured
            // until a layout pass has run.
            final ProgressBar bar = new ProgressBar(getContext());
            bar.setId(ID_LOADING_PB);
            bar.setVisibility(View.GONE);

            wrapper.addView(tv);
            wrapper.addView(bar);

            // 等待TextView有了高度属性,然后设置高度,显示出来
            bar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Makes the bar a square matching the measured text height, for example 40 by
                    // 40 when the text measures 40 pixels high.
                    bar.setLayoutParams(new LinearLayout.LayoutParams(tv.getMeasuredHeight(),tv.getMeasuredHeight()));
                    bar.setVisibility(View.VISIBLE);
                }
            },50);

            // Index 0 puts the loading row above every other row in the area.
            container.addView(wrapper, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 移除"正在加载中"
     * @param container
     */
    private void removeProgressBar(ViewGroup container) {
        // Does nothing when there is no loading row, so it can run after the row is already gone.
        View progress = container.findViewById(ID_LOADING_PARENT);
        if(progress != null){
            container.removeView(progress);
        }
    }

    /**
     * Acts only when both steps are done. The outcome depends on the docs request alone; a failed
     * chain request still lets the row be removed.
     */
    private void checkShouldRemoveProgressArea(ViewGroup container) {
        if(isChainHotelInfoLoaded && isCommonDocInfoLoaded){
            if(isCommonDocInfoLoadSuccess){ //如果通用服务说明成功,就移除"正在加载中"
                removeProgressBar(container);
            } else{                         // 如果失败,提示另外失败,隐藏ProgressBar
                // On docs failure the row is kept but its text is replaced with a reopen prompt
                // and the spinner is hidden.
                View progress = container.findViewById(ID_LOADING_PARENT);
                if(progress != null){
                    TextView tv = (TextView) progress.findViewById(ID_LOADING_TV);
                    View pb = progress.findViewById(ID_LOADING_PB);
                    if(!CheckUtils.isEmpty(tv) && !CheckUtils.isEmpty(pb)){
                        ViewUtils.setOrGone(tv,"部分内容未加载完成，请重新打开");
                        ViewUtils.setOrGone(pb,false);
                    }
                }
            }
        }
    }

    /**
     * 显示弹窗并绑定数据</br>
     * <b>show()只能经由此方法调用</b></br>
     * 
     * @param groupPosition
     * @param childPosition
     * @param realChildPosition
     */
    public final void flow(int groupPosition, int childPosition, int realChildPosition) {
        // The flag brackets show and bindView, so the guard in show passes only here; the dialog
        // is shown first so bindView fills views that are already on screen.
        isSystemCalled = true;
        show();
        bindView(groupPosition, childPosition, realChildPosition);
        isSystemCalled = false;
    }

    @Override
    public final void show() {
        // 规定此方法只能系统调用
        if (!isSystemCalled) {
            // Any direct call, including one from outside code, throws instead of opening an empty
            // dialog.
            throw new IllegalStateException("you must be call 'flow(int,int)");
        }

        // After super.show the content area fades in; dismiss plays the matching fade-out.
        super.show();
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.pub_fw_fade_in);
        runAnimation(llContentArea, anim, null);
    }

    /**
     * 设置展示数据
     */
    public void setData(HotelRoomsAdapter adapter, HotelDetailResult detailResult, String fromDate, String toDate) {
        // Stored as given; bindView reads the adapter and startRequestMore reads the detail result
        // and dates, so this must be called before flow.
        mAdapter = adapter;
        mDetailResult = detailResult;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    /**
     * 构建房型信息
     */
    private boolean buildHouseType(ViewGroup container, Room actual) {
        // Returns false when both description lists are empty, which bindView uses to hide the
        // container. The two-column block from rtDesc1 comes before the full-width rows from
        // rtDesc2.
        boolean hasDesc = true;
        List<Desc> fullItems = actual.rtDesc2;
        List<Desc> multiItems = actual.rtDesc1;
        if (CheckUtils.isEmpty(multiItems) && CheckUtils.isEmpty(fullItems)) {
            hasDesc = false;
        } else {
            if(!CheckUtils.isEmpty(multiItems)){
                setupMulti(container, multiItems);
            }
            if (!CheckUtils.isEmpty(fullItems)) {
                setupSingle(container, fullItems);
            }
        }
        return hasDesc;
    }

    /**
     * Adds one key-value row per item, each at full width, with the value allowed to wrap over
     * several lines.
     */
    private void setupSingle(ViewGroup container,
            List<Desc> items) {
        for (int i = 0; i < items.size(); i++) {
            Desc item = items.get(i);
            ViewPair<TextView, TextView> ret = ViewFactorys.makeKeyValueTextView(getContext());
            TextView key = ret.first;
            TextView val = ret.second;
            // Values here may be long, so wrapping is allowed; the two-column rows keep the
            // factory default.
            val.setSingleLine(false);

            ViewUtils.setOrGone(key, item.title);
            ViewUtils.setOrGone(val, item.content);

            container.addView(ret.root);
        }
    }

    /**
     * Splits items across two columns: index 0, 2, 4 go left and 1, 3 go right, so five items give
     * three rows left and two right.
     */
    private void setupMulti(ViewGroup container,
            List<Desc> items) {
        ViewPair<LinearLayout, LinearLayout> pairs = ViewFactorys.makeKeyValueRoot(getContext());
        LinearLayout lRoot = pairs.first;
        LinearLayout rRoot = pairs.second;

        for (int i = 0; i < items.size(); i++) {
            Desc item = items.get(i);
            ViewPair<TextView, TextView> pair = ViewFactorys.makeKeyValueTextView(getContext());
            TextView left = pair.first;
            TextView right = pair.second;

            ViewUtils.setOrGone(left, item.title);
            ViewUtils.setOrGone(right, item.content);

            if (CheckUtils.isEven(i)) {
                lRoot.addView(pair.root);
            } else {
                rRoot.addView(pair.root);
            }
        }
        container.addView(pairs.root);
    }

    /**
     * 构建条目
     * 
     * @param title
     * @param content
     * @return
     */
    private View buildItem(CharSequence title, CharSequence content, int bgColor, int fontColor, String iconKey) {
        // Three styles, chosen in order: an icon when iconKey is set, a colored title when bgColor
        // is non-zero, and otherwise a bold plain title.
        LinearLayout parent = (LinearLayout) View.inflate(getContext(),
                R.layout.atom_hotel_detail_cloud_item, null);
        TextView tvTitle = (TextView) parent.findViewById(R.id.atom_hotel_tv_title);
        ImageView ivIcon = (ImageView) parent.findViewById(R.id.atom_hotel_iv_icon);

        TextView tvContent = (TextView) parent.findViewById(R.id.atom_hotel_tv_content);
        tvTitle.setText(title);
        tvContent.setText(content);

        if(!TextUtils.isEmpty(iconKey)) {
            tvTitle.setVisibility(View.GONE);
            ivIcon.setVisibility(View.VISIBLE);
            // The icon image is fetched by key and scaled to the tag height dimension, with -1
            // passed for the width. If no image is found the icon view is still shown but left
            // empty.
            Bitmap image = DataUtils.getResource(iconKey);
            if(image != null) {
                Resources res = context.getResources();
                image = BitmapUtils.zoom(image,
                        -1,
                        res.getDimensionPixelSize(R.dimen.atom_hotel_detail_ota_tag_height));
                ivIcon.setImageBitmap(image);
            }
        } else if(bgColor != 0) {
            // Colored style: the title keeps its text and gets the given text and background
            // colors.
            tvTitle.setVisibility(View.VISIBLE);
            ivIcon.setVisibility(View.GONE);
            tvTitle.setText(title);
            tvTitle.setTextColor(fontColor);
            tvTitle.setBackgroundColor(bgColor);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            ivIcon.setVisibility(View.GONE);
            // Plain style uses fake bold on the paint, so no bold font needs to be loaded.
            tvTitle.getPaint().setFakeBoldText(true);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the 5 top margin is 5 pixels regardless of screen density.
        lp.setMargins(0,5,0,0);
        parent.setLayoutParams(lp);
        return parent;
    }

    /**
     * Without an iconKey or fontColor, a non-zero bgColor draws the title as a TextDrawable; 0
     * gives a bold plain title.
     */
    private View buildItem(CharSequence title, CharSequence content, int bgColor) {
        // 条目
        LinearLayout parent = (LinearLayout) View.inflate(getContext(),
                R.layout.atom_hotel_detail_cloud_item, null);
        TextView tvTitle = (TextView) parent.findViewById(R.id.atom_hotel_tv_title);

        TextView tvContent = (TextView) parent.findViewById(R.id.atom_hotel_tv_content);
        tvTitle.setText(title);
        tvContent.setText(content);

        if (bgColor != 0) {
            // 背景+文字
            TextDrawable background = new TextDrawable(bgColor, title.toString());
            // The text is cleared so the title appears only through the background drawable, not
            // twice.
            tvTitle.setText(null);
            tvTitle.setBackgroundDrawable(background);
        } else {
            tvTitle.getPaint().setFakeBoldText(true);
        }
        
        // Unlike the five-argument version, this uses plain ViewGroup layout params with no top
        // margin.
        parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return parent;
    }

    /**
     * Used for the rule and risk rows in bindView, which always get the plain bold title style.
     */
    private View buildItem(CharSequence title, CharSequence content) {
        return buildItem(title, content, 0);
    }

    /**
     * A null vendor marks the docs step done at once, so the loading row cannot wait forever on a
     * request that never started.
     */
    private void startRequestMore(Vendor item) {
        if (null == item) {
            isCommonDocInfoLoaded = true;
            return;
        }
        
        HotelOTADocsParam param = new HotelOTADocsParam();
        param.wrapperID = item.wrapperid;
        param.payType = item.payType;
        param.orderType = item.orderType;

        // The user fields are filled only for a validated login; otherwise they are left as the
        // param object's defaults.
        if (UCUtils.getInstance().userValidate()) {
            param.userName = UCUtils.getInstance().getUsername();
            param.uuid = UCUtils.getInstance().getUuid();
            param.userId = UCUtils.getInstance().getUserid();
        }
        // Reads through mDetailResult.data.dinfo, so setData must have supplied a detail result
        // with data and dinfo.
        param.detailOrderInfo = mDetailResult.data.dinfo.detailOrderInfo;
        param.vendorOrderInfo = item.vendorOrderInfo;
        param.fromDate = fromDate;
        param.toDate = toDate;
        
        Request.startRequest(taskCallback, param, HotelServiceMap.HOTEL_OTA_DOCS);
    }

    /**
     * The vendor is passed as the request's extra object and comes back as param.ext, which is how
     * onMsgSearchComplete knows which vendor the cards belong to.
     */
    private void startRequestChainHotelInfo(Vendor vendor) {
        if(vendor == null){
            isChainHotelInfoLoaded = true;
            return;
        }

        HotelChainMembershipCardInfoParam param = new HotelChainMembershipCardInfoParam();
        param.wrapperId = vendor.wrapperid;
        if (UCUtils.getInstance().userValidate()) {
            param.userId = UCUtils.getInstance().getUserid();
            param.userName = UCUtils.getInstance().getUsername();
            param.uuid = UCUtils.getInstance().getUuid();
        }
        // Unlike the docs request, this one is started with the ADD_CANCELSAMET, CANCELABLE and
        // CACHE_DOB features.
        Request.startRequest(taskCallback, param, vendor, HotelServiceMap.HOTEL_CHAIN_MEMBER_CARD_INFO,
                new RequestFeature[] {RequestFeature.ADD_CANCELSAMET, RequestFeature.CANCELABLE,
                        RequestFeature.CACHE_DOB});
    }

    @Override
    public void onNetStart(NetworkParam networkParam) {
    }

    @Override
    public void onNetEnd(NetworkParam networkParam) {
    }

    @Override
    public void onNetError(NetworkParam networkParam) {
        // Only HotelServiceMap keys are handled; an error on any other key is ignored. Each error
        // marks its step done so the loading row can settle.
        if(networkParam.key instanceof HotelServiceMap){
            switch (((HotelServiceMap) networkParam.key)) {
                case HOTEL_OTA_DOCS:
                    isCommonDocInfoLoaded = true;
                    isCommonDocInfoLoadSuccess = false;
                    checkShouldRemoveProgressArea(llVouchContentArea);
                    break;
                case HOTEL_CHAIN_MEMBER_CARD_INFO:
                    isChainHotelInfoLoaded = true;
                    checkShouldRemoveProgressArea(llVouchContentArea);
                    break;
            }
        }
    }

    /**
     * Adds the chain-price tag row and the card section at the end of the vouch area. Unbound card
     * types are listed before bound ones, and null lists are skipped.
     */
    private void updateChainInfoData(Vendor vendor,List<HotelChainMemberCardType> unbindCardTypes, List<HotelChainMemberCardType> bindCardTypes) {
        // An empty merged list only logs; removeTopLineIfNeed still runs after it.
        List<HotelChainMemberCardType> finalCardTypes = new ArrayList<HotelChainMemberCardType>();
        if(unbindCardTypes != null){
            finalCardTypes.addAll(unbindCardTypes);
        }
        if(bindCardTypes != null){
            finalCardTypes.addAll(bindCardTypes);
        }

        if(ArrayUtils.isEmpty(finalCardTypes)){
            QLog.d("updateChainInfoData types == null or size == 0");
        } else{
            // Default tag colors, used when no promotion labelled with the chain title gives
            // non-zero colors.
            int tagBackgroundColor = 0xFF96D093; // 默认背景色
            int tagFontColor = 0xFFFFFFFF; // 默认字体色
            View tagView = null;
            // 连锁价
            final String chainTitle = getContext().getString(R.string.atom_hotel_chain);
            String chainContent = getContext().getString(R.string.atom_hotel_chain_right_bind_card);
            // 连锁价
            if (vendor != null && !ArrayUtils.isEmpty(vendor.activity)) {
                // The first promotion whose label equals the chain title sets the colors, and only
                // its non-zero values replace the defaults; later matches are ignored. The tag row
                // is added whenever activity is non-empty, even with no match.
                for (int i = 0; i < vendor.activity.length; i++) {
                    Promotion promotion = vendor.activity[i];
                    if (promotion != null && chainTitle.equals(promotion.label)) {
                        if (promotion.bgColor != 0) {
                            tagBackgroundColor = promotion.bgColor;
                        }
                        if (promotion.fontColor != 0) {
                            tagFontColor = promotion.fontColor;
                        }
                        break;
                    }
                }
                tagView = buildItem(chainTitle,
                        chainContent,
                        tagBackgroundColor,
                        tagFontColor, null
                );
                llVouchContentArea.addView(tagView);
            }

            // The card section is appended after the tag row; both are shown only when at least
            // one card row is added.
            View chainInfoView = LayoutInflater.from(getContext()).inflate(
                    R.layout.atom_hotel_chain_info_in_ota, null);
            if (chainInfoView != null) {
                llVouchContentArea.addView(chainInfoView);
                LinearLayout tagContainer = (LinearLayout) chainInfoView.findViewById(R.id.atom_hotel_llCardTypeItems);
                if(tagContainer != null) {
                    // count counts only non-null cards, so stripes alternate over the rows shown:
                    // the first row gets the lighter color, the second the other, and so on.
                    int count = 0;
                    for (int i = 0; i < finalCardTypes.size(); i++) {
                        HotelChainMemberCardType cardType = finalCardTypes.get(i);
                        if (cardType != null) {
                            count ++;
                            HotelChainMemberCardTypeItemView itemView = new HotelChainMemberCardTypeItemView(getContext());
                            int backgroundColor;
                            if(count % 2 == 0) {
                                backgroundColor =  Color.parseColor("#eef4f9");
                            } else {
                                backgroundColor = Color.parseColor("#f7fafd");
                            }
                            itemView.setData(cardType, backgroundColor);
                            tagContainer.addView(itemView);
                        }
                    }
                    // Cards that were all null leave the container empty, so the tag row and
                    // section are hidden rather than shown as an empty block.
                    if(tagContainer.getChildCount() <= 0) {
                        if(tagView != null) {
                            ViewUtils.setOrGone(tagView, false);
                        }
                        ViewUtils.setOrGone(chainInfoView, false);
                    }else {
                        if(tagView != null) {
                            ViewUtils.setOrGone(tagView, true);
                        }
                        ViewUtils.setOrGone(chainInfoView, true);
                    }
                }
            } else {
                if(tagView != null) {
                    ViewUtils.setOrGone(tagView, false);
                }
                ViewUtils.setOrGone(chainInfoView, false);
            }

            // New rows change both the tag widths and the content height, so both workers run
            // again.
            runOnUIThread(mAlignWorker);
            runOnUIThread(mAdjustWorker);
        }
        // Runs even when nothing was added, so a vouch area left with no rows is hidden.
        removeTopLineIfNeed();
    }

    /**
     * Inserts every doc row above whatever the area already holds; an empty doc list only logs.
     */
    private void updateData(HotelOTADocsResult result) {
        if (CheckUtils.isEmpty(result.data.otaDocs)) {
            QLog.e(TAG, "no data to update when run method 'updateData'");
        } else {
            List<OTADoc> docs = result.data.otaDocs;
            OTADoc doc;
            int len = docs.size();
            View item = null;
            // Walks backwards and inserts each at index 0, so the list order is kept: docs A, B, C
            // are inserted as C, then B, then A, giving A, B, C at the top.
            for (int i = len - 1; i >= 0; i--) {
                doc = docs.get(i);
                item = buildItem(doc.title, doc.content, doc.tcolor, doc.fontColor, doc.resourceKey);
                llVouchContentArea.addView(item,0);
            }

            runOnUIThread(mAlignWorker);
            runOnUIThread(mAdjustWorker);
        }
        removeTopLineIfNeed();
    }

    /**
     * Any child counts, including the loading row, so the area is hidden only when it holds
     * nothing at all.
     */
    private void removeTopLineIfNeed() {
        // 如果所有的都没有显示，之间隐藏掉头部的线和蓝色的底背景
        if(llVouchContentArea != null && dvOtaTopLine != null && llVouchContentArea.getChildCount()==0){
            dvOtaTopLine.setVisibility(View.GONE);
            llVouchContentArea.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        // The result is cast to the type that matches the request key; a bstatus code of 0 counts
        // as success.
        if(param.key instanceof HotelServiceMap){
            switch (((HotelServiceMap) param.key)) {
                case HOTEL_OTA_DOCS:
                    // The step is marked done before the code check, so a non-zero code still lets
                    // the loading row settle.
                    isCommonDocInfoLoaded = true;
                    HotelOTADocsResult result = (HotelOTADocsResult) param.result;
                    if(result.bstatus.code == 0) {
                        isCommonDocInfoLoadSuccess = true;
                        // The check runs before updateData, so when the chain step is already done
                        // the loading row is removed first and the docs take the top positions.
                        checkShouldRemoveProgressArea(llVouchContentArea);
                        updateData(result);
                    } else{
                        isCommonDocInfoLoadSuccess = false;
                        checkShouldRemoveProgressArea(llVouchContentArea);
                    }
                    break;
                case HOTEL_CHAIN_MEMBER_CARD_INFO:
                    // The chain step counts as done on any answer; the card rows are built only
                    // when the code is 0.
                    isChainHotelInfoLoaded = true;
                    checkShouldRemoveProgressArea(llVouchContentArea);
                    HotelChainMemberShipCardInfoResult cardInfoResult = (HotelChainMemberShipCardInfoResult) param.result;
                    if (cardInfoResult.bstatus.code == 0) {
                        // param.ext is the vendor passed to startRequest in
                        // startRequestChainHotelInfo.
                        updateChainInfoData((Vendor)param.ext,
                                cardInfoResult.data.unBindMemTypes, cardInfoResult.data.bindMemTypes);
                    }
                    break;
            }
        }
    }

    @Override
    public void onCacheHit(NetworkParam networkParam) {
    }
    @Override
    public void onNetCancel(NetworkParam networkParam) {
    }

    /**
     * Returns without doing anything when the view or animation is null; the listener is set only
     * after the animation has started.
     */
    public void runAnimation(View target, Animation anim, Animation.AnimationListener listener) {
        if (target == null || anim == null) {
            return;
        }
        target.startAnimation(anim);
        if (listener != null) {
            anim.setAnimationListener(listener);
        }
    }
    
    @Override
    public void dismiss() {
        // Dismissal waits for the fade-out to end. If llContentArea or the animation is missing,
        // runAnimation returns without starting it. Pending requests are cancelled, so a late
        // answer does not add its rows to the next opening.
        ChiefGuard.getInstance().cancelTaskByCallback(taskCallback);
        // The real dismissal and the clearing of rows happen only when this listener hears the
        // fade-out end.
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                HotelOTADetailCloud.super.dismiss();
                // Clears the added rows after the fade-out. bindView appends to these containers
                // without clearing them, so this keeps rows from piling up across openings.
                llVouchContentArea.removeAllViews();
                llDevicesContainer.removeAllViews();
            }
        };
        // If llContentArea were null, runAnimation would return early and the listener would never
        // fire, so super.dismiss would not run.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.pub_fw_fade_out);
        runAnimation(llContentArea, anim, listener);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches on the dialog itself go to the same detector, so a tap outside the scroll view
        // also closes it.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Compares the measured content height with the BitmapHelper.px value of 370. Below it, the
     * scroll view is switched to wrap-content params so it shrinks to fit; at or above it, the
     * params are left unchanged.
     */
    private final Runnable mAdjustWorker = new Runnable() {

        @Override
        public void run() {
            if(mCloudContent == null || mScrollView == null){
                return;
            }
            final int cloudHeight = mCloudContent.getHeight();
            int height = BitmapHelper.px(370f);
            // A height of 0, as before any layout has run, is below the limit and also triggers
            // the switch.
            if(cloudHeight < height){
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                mScrollView.setLayoutParams(layoutParams);
            }
        }
    };
    /**
     * Makes the left tag columns of all vouch rows the same width, so their content columns line
     * up.
     */
    private final Runnable mAlignWorker = new Runnable() {

        @Override
        public void run() {

            if(llVouchContentArea == null){
                return;
            }
            final int childCount = llVouchContentArea.getChildCount();
            // Fewer than two rows leaves nothing to line up.
            if (childCount < 2) {
                return;
            }
            // Only rows whose layout contains this id take part; rows without it are skipped in
            // both passes.
            int tagid = R.id.atom_hotel_ll_left;
            // 获取所有Tag同一列的TV
            int maxWidth = 0;
            for (int i = 0; i < childCount; i++) {
                View view = llVouchContentArea.getChildAt(i);
                if (view == null) {
                    continue;
                }
                View tagView = view.findViewById(tagid);
                if (tagView == null) {
                    continue;
                }
                if (maxWidth <= tagView.getWidth()) {
                    maxWidth = tagView.getWidth();
                }
            }
            // A maximum of 0 means no tag has been measured yet, so nothing is changed.
            if (maxWidth == 0) {
                return;
            }
            // 重置左侧Tag的问题
            for (int i = 0; i < childCount; i++) {
                View view = llVouchContentArea.getChildAt(i);
                if (view == null) {
                    continue;
                }
                View tagView = view.findViewById(tagid);
                if (tagView == null) {
                    continue;
                }
                // Narrower tags get the widest width as their minimum: widths 80, 120 and 0 give a
                // maximum of 120, and the 80 and 0 tags are raised to 120.
                if (tagView.getWidth() != maxWidth) {
                    tagView.setMinimumWidth(maxWidth);
                    tagView.requestLayout();
                }
            }

        }
    };
}
