/*
 * Shows the signed-in user's hotel reviews: a header with a points message, up to two hotels still
 * awaiting a review and shortcut links, above a paged list of reviews already written. Data
 * reaches the screen through refresh() or onLoad(), which send HOTEL_USER_COMMENT_LIST requests
 * tagged 0 or 1. onMsgSearchComplete then either rebuilds everything with setData or appends one
 * page to the adapter. The last full result is kept in hotelUserCommentListResult, which click
 * handlers and page merges read later. So they depend on a successful load having happened first.
 * onActivityResult reacts to the reply and edit screens by patching one row or reloading the whole
 * page.
 */
package com.lantalio.atom.hotel.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.adapter.HotelCommentAdapter;
import com.lantalio.atom.hotel.model.param.HotelCommentEditParam;
import com.lantalio.atom.hotel.model.param.HotelCommentReplyInfoParam;
import com.lantalio.atom.hotel.model.param.HotelUserCommentListParam;
import com.lantalio.atom.hotel.model.response.HotelCommentItem;
import com.lantalio.atom.hotel.model.response.HotelUserCommentListResult;
import com.lantalio.atom.hotel.util.HotelServiceMap;
import com.lantalio.core.basectx.SchemeDispatcher;
import com.lantalio.core.basectx.application.QApplication;
import com.lantalio.framework.adapterwrapper.LoadMoreAdapter;
import com.lantalio.framework.adapterwrapper.OnLoadMoreListener;
import com.lantalio.framework.utils.BitmapHelper;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.patch.BaseFlipActivity;
import com.lantalio.patch.IBaseActFrag;
import com.lantalio.patch.task.NetworkParam;
import com.lantalio.patch.task.Request;
import com.lantalio.patch.task.RequestFeature;
import com.lantalio.patch.util.BusinessStateHelper;
import com.lantalio.patch.util.UCUtils;
import com.lantalio.patch.view.TitleBarItem;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.ViewUtils;

import java.util.ArrayList;

/**
 *我的点评列表页
 */
public class HotelUserCommentActivity extends BaseFlipActivity implements OnLoadMoreListener{
    //回复成功
    private static final int REQUEST_CODE_FOR_SEND_REPLY = 1024;
    //提交点评编辑页请求码
    private static final int REQUEST_CODE_FOR_SEND_COMMENT = 1025;
    /** 点评列表页面返回的数据 */
    private HotelUserCommentListResult hotelUserCommentListResult;
    /** 参数 */
    private HotelUserCommentListParam userCommentListParam;
    /** main view */
    @From(R.id.atom_hotel_list)
    private ListView listView;
    /** header view */
    private Header headerModel = new Header();

    @From(R.id.pub_pat_rl_loading_container)
    private View rlLoadingContainer;
    @From(R.id.pub_pat_ll_network_failed)
    private View llNetworkFailed;
    @From(R.id.atom_hotel_tx_filter_failed)
    private TextView tx_filter_failed;
    @From(R.id.pub_pat_btn_retry)
    private View btnRetry;
    /**已点评列表的Adapter*/
    private HotelCommentAdapter mCommentAdapter;
    private LoadMoreAdapter mLoadMoreAdapter;
    private BusinessStateHelper stateHelper;

    /** 当前点评列表的点评item */
    private HotelCommentItem replyingCommentItem;

    /**
     * Only the request parameter goes into the bundle, never a result. So on a fresh launch
     * onCreate finds no cached result and calls refresh() to load the first page.
     */
    public static void startUserCommentActivity(IBaseActFrag context,
                                                HotelUserCommentListParam userCommentListParam) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(HotelUserCommentListParam.TAG, userCommentListParam);
        context.qStartActivity(HotelUserCommentActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // myBundle holds whatever onSaveInstanceState stored under these two keys. If a result is
        // present here, the page is drawn from it without a network call.
        hotelUserCommentListResult = (HotelUserCommentListResult) myBundle
                .getSerializable(HotelUserCommentListResult.TAG);
        userCommentListParam = (HotelUserCommentListParam) myBundle.getSerializable(HotelUserCommentListParam.TAG);

        setContentView(R.layout.atom_hotel_user_comment);
        setTitleBar(getString(R.string.atom_hotel_my_comment_title), true, new TitleBarItem[0]);
        // ListView的Header部件
        View header = LayoutInflater.from(this).inflate(R.layout.atom_hotel_user_comment_header, null, false);
        // Binds the Header fields to views in the inflated header layout. This must happen before
        // setData or any listener setup touches headerModel.
        Injector.inject(headerModel, header);
        // The header is added before listView.setAdapter at the end of onCreate, the order that
        // older ListView versions require.
        listView.addHeaderView(header);
        //图片宽度
        int img_width = (QApplication.getContext().getResources().getDisplayMetrics().widthPixels
                - BitmapHelper.dip2px(20.0F)) / 5;

        // Each setViewShown code passed to this helper matches one outcome in this class. It is 5
        // before a request, 1 after a successful setData, 2 for a business error whose text goes
        // into tx_filter_failed, and 3 from onNetError.
        stateHelper = new BusinessStateHelper(this, listView, rlLoadingContainer, llNetworkFailed, tx_filter_failed,
                null);
        stateHelper.setViewShown(5);

        mCommentAdapter = new HotelCommentAdapter(this, new ArrayList<HotelCommentItem>(0),
                new QOnClickListener(this), img_width);
        // Wraps the review adapter so the list can request more pages. Loading is wired to this
        // activity's onLoad below, with automatic loading turned off.
        mLoadMoreAdapter = new LoadMoreAdapter(this, mCommentAdapter, 0);

        // With no restored result the first page is fetched. Otherwise the saved result is
        // rendered directly and no request is made.
        if (hotelUserCommentListResult == null) {
            stateHelper.setViewShown(5);
            refresh();
        } else {
            setData(hotelUserCommentListResult);
        }

        btnRetry.setOnClickListener(new QOnClickListener(this));
        headerModel.tvUncommentGroup.setOnClickListener(new QOnClickListener(this));
        headerModel.btnToStore.setOnClickListener(new QOnClickListener(this));
        headerModel.btnToComment.setOnClickListener(new QOnClickListener(this));
        headerModel.itemUncomment1.setOnClickListener(new QOnClickListener(this));
        headerModel.itemUncomment2.setOnClickListener(new QOnClickListener(this));
        mLoadMoreAdapter.setOnLoadMoreListener(this);
        mLoadMoreAdapter.setAutoLoad(false);
        listView.setAdapter(mLoadMoreAdapter);
    }

    /**
     * Shortens text for the header rows: null or empty becomes "", and longer text is cut to
     * maxlength characters plus "...". For example, "ABCDEFGHIJKL" with maxlength 10 becomes
     * "ABCDEFGHIJ...". Callers pass the room-type label with its prefix included, so the prefix
     * counts toward the 14.
     */
    private String genMaxLengthString(String text, int maxlength) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        } else if (text.length() > maxlength) {
            text = text.substring(0, maxlength) + "...";
        }
        return text;
    }

    /**
     * Renders a full result, replacing the header state and the whole reviewed list. The outer
     * switch on bstatus.code picks success, the 600 to 602 group, or a generic error.
     */
    private void setData(HotelUserCommentListResult data) {
        switch (data.bstatus.code) {
            case 0:
                stateHelper.setViewShown(1);

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                // colors[i] pairs with indexs[i], which holds an inclusive start and end character
                // index into msg. Only the shorter of the two arrays is walked.
                if (data.data.userScoreInfo != null && !TextUtils.isEmpty(data.data.userScoreInfo.msg)) {
                    spannableStringBuilder.append(data.data.userScoreInfo.msg);
                    int[] colors = data.data.userScoreInfo.colors;
                    int[][] indexs = data.data.userScoreInfo.indexs;
                    int max = 0;
                    if (colors != null && indexs != null) {
                        max = Math.min(colors.length, indexs.length);
                    }
                    if (max > 0) {
                        for (int i = 0; i < max; i++) {
                            // Pairs with a negative start or an end past the text length are
                            // skipped. Any exception from setSpan, such as other out-of-range
                            // bounds, is swallowed, so one bad pair drops only its own styling.
                            if (indexs[i][0] > -1 && indexs[i][1] <= spannableStringBuilder.length()) {
                                try {
                                    int color = colors[i];
                                    // Positive values are treated as plain RGB and given a full
                                    // alpha byte. For example, 0x1BA9BA becomes 0xFF1BA9BA.
                                    // Negative ints already carry a high alpha byte and are left
                                    // as is, and 0 stays fully transparent.
                                    if (color > 0) {
                                        color |= 0xFF000000;
                                    }
                                    // The end index is made exclusive by adding 1, so a pair {6,6}
                                    // colors and resizes exactly one character.
                                    // EXCLUSIVE_INCLUSIVE means text inserted at the end would
                                    // also take the span.
                                    spannableStringBuilder.setSpan(
                                            new ForegroundColorSpan(color),
                                            indexs[i][0], indexs[i][1] + 1,
                                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(20, true), indexs[i][0],
                                            indexs[i][1] + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }

                headerModel.tvLevel.setText(spannableStringBuilder);
                // Hides the level line when there was no message to show.
                ViewUtils.setOrGone(headerModel.tvLevel, spannableStringBuilder.length() > 0);
                // 积分商城
                headerModel.btnToStore.setText(String.valueOf(data.data.pointEntryTip));

                //待点评酒店列表
                int uncommentSize = ArrayUtils.isEmpty(data.data.unCommentList) ? 0 : data.data.unCommentList.size();
                // Only the first two pending hotels are shown. With three or more, the default
                // branch leaves every visibility and text as it was before.
                switch (uncommentSize) {
                    case 0: {//无待点评酒店
                        headerModel.itemUncomment1.setVisibility(View.GONE);
                        headerModel.itemUncomment2.setVisibility(View.GONE);
                        headerModel.uncommentLine2.setVisibility(View.GONE);
                        headerModel.uncommentLine3.setVisibility(View.GONE);
                        headerModel.LLToComment.setVisibility(View.VISIBLE);
                    }
                    break;
                    case 1: {//有一个待点评酒店
                        headerModel.itemUncomment1.setVisibility(View.VISIBLE);
                        headerModel.itemUncomment2.setVisibility(View.GONE);
                        headerModel.uncommentLine2.setVisibility(View.GONE);
                        headerModel.uncommentLine3.setVisibility(View.VISIBLE);
                        headerModel.LLToComment.setVisibility(View.GONE);

                        // The item is stored as the row's tag so onClick can build the
                        // edit-comment request from it.
                        HotelUserCommentListResult.HotelUncommentItem item1 = data.data.unCommentList.get(0);
                        headerModel.itemUncomment1.setTag(item1);
                        headerModel.tvUncommentTitle1.setText(genMaxLengthString(item1.hotelName, 10));
                        headerModel.tvUncommentIntime1.setText("时间:  " + item1.useDate + " 入住");
                        // The prefix is part of the string being truncated, so it uses up part of
                        // the 14-character limit.
                        headerModel.tvUncommentRoomtype1.setText(genMaxLengthString("房型:  " + item1.roomType, 14));
                    }
                    break;
                    case 2: {//有两个待点评酒店
                        headerModel.itemUncomment1.setVisibility(View.VISIBLE);
                        headerModel.itemUncomment2.setVisibility(View.VISIBLE);
                        headerModel.uncommentLine2.setVisibility(View.VISIBLE);
                        headerModel.uncommentLine3.setVisibility(View.VISIBLE);
                        headerModel.LLToComment.setVisibility(View.GONE);

                        HotelUserCommentListResult.HotelUncommentItem item1 = data.data.unCommentList.get(0);
                        headerModel.itemUncomment1.setTag(item1);
                        headerModel.tvUncommentTitle1.setText(genMaxLengthString(item1.hotelName, 10));
                        headerModel.tvUncommentIntime1.setText("时间:  " + item1.useDate + " 入住" );//设置时间
                        headerModel.tvUncommentRoomtype1.setText(genMaxLengthString("房型:  " + item1.roomType, 14));

                        HotelUserCommentListResult.HotelUncommentItem item2 = data.data.unCommentList.get(1);
                        headerModel.itemUncomment2.setTag(item2);
                        headerModel.tvUncommentTitle2.setText(genMaxLengthString(item2.hotelName, 10));
                        headerModel.tvUncommentIntime2.setText("时间:  " + item2.useDate + " 入住");
                        headerModel.tvUncommentRoomtype2.setText(genMaxLengthString("房型:  " + item2.roomType, 14));
                    }
                    break;
                    default:
                        break;
                }

                //待点评入口
                if(TextUtils.isEmpty(data.data.uncommentTip)) {//无待点评
                    headerModel.tvUncommentGroup.setVisibility(View.GONE);
                    headerModel.uncommentLine1.setVisibility(View.GONE);
                } else {//有待点评
                    headerModel.uncommentLine1.setVisibility(View.VISIBLE);
                    headerModel.tvUncommentGroup.setVisibility(View.VISIBLE);
                    headerModel.tvUncommentGroup.setText(String.valueOf(data.data.uncommentTip));

                    //有点评入口为不可操作
                    if (TextUtils.isEmpty(hotelUserCommentListResult.data.unCommentUrl)) {
                        // With no URL the entry shows the disabled icon and dark text, and onClick
                        // ignores taps on it.
                        headerModel.tvUncommentGroup.setCompoundDrawablesWithIntrinsicBounds(R.drawable.atom_hotel_ic_group_uncomment_disabled,
                                0, 0, 0);
                        headerModel.tvUncommentGroup.setTextColor(Color.rgb(51,51,51));
                    } else {//有点评入口为可操作
                        headerModel.tvUncommentGroup.setCompoundDrawablesWithIntrinsicBounds(R.drawable.atom_hotel_ic_group_uncomment_enabled,
                                0, 0, 0);
                        headerModel.tvUncommentGroup.setTextColor(Color.rgb(27,169,186));
                    }
                }

                //已点评入口
                if(TextUtils.isEmpty(data.data.commentTip)) {//无已点评
                    headerModel.tvHascommentGroup.setVisibility(View.GONE);
                    headerModel.hascommentLine.setVisibility(View.GONE);
                } else {//有已点评
                    headerModel.hascommentLine.setVisibility(View.VISIBLE);
                    headerModel.tvHascommentGroup.setVisibility(View.VISIBLE);
                    headerModel.tvHascommentGroup.setText(String.valueOf(data.data.commentTip));
                }

                //已点评列表
                mCommentAdapter.clear();
                if (!ArrayUtils.isEmpty(data.data.hasCommentList)) {
                    mCommentAdapter.addAll(data.data.hasCommentList);
                    mLoadMoreAdapter.setTotalCount(data.data.hasCommentListTotal);
                }
                break;
            case 600:
            case 601:
            case 602:
                // All three codes show the server message, drop the cookie through UCUtils and
                // close the screen.
                showToast(data.bstatus.des);
                UCUtils.getInstance().removeCookie();
                finish();
                break;
            default:
                stateHelper.setViewShown(2);
                tx_filter_failed.setText(data.bstatus.des);
                break;
        }
    }

    /**
     * @param colorDecimal color数值
     * @return color值,带#
     */
    public static String parseToColor(int colorDecimal) {
        // Returns "#" followed by the value in lowercase hex, with no zero padding. For example,
        // 255 gives "#ff" and 0x1BA9BA gives "#1ba9ba". A negative input keeps its minus sign, so
        // -1 gives "#-1".
        String parseColor = String.valueOf(0xFF000000);
        boolean isSuccess = false;
        try {
            parseColor = Integer.toString(colorDecimal, 16);
            isSuccess = true;
        } catch (NumberFormatException nfe) {
        }
        StringBuilder builder = new StringBuilder();
        if (!isSuccess) {
            builder.append(parseColor);
        } else {
            builder.append("#");
            builder.append(parseColor);
        }
        return builder.toString();
    }

    @Override
    public void onNetError(NetworkParam param) {
        // Network failure only switches the visible state. The retry button then calls refresh()
        // again.
        stateHelper.setViewShown(3);
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        // The cast assumes every request routed here was keyed with a HotelServiceMap value, as
        // both request sites in this class are.
        switch ((HotelServiceMap) param.key) {
            case HOTEL_USER_COMMENT_LIST:
                Integer type = (Integer) param.ext;
                // ext is the Integer passed to startRequest: 0 from refresh for a full reload, 1
                // from onLoad for the next page.
                if (type == 0) {//刷新

                    // The stored result is replaced before setData runs, since setData also reads
                    // the field.
                    hotelUserCommentListResult = (HotelUserCommentListResult) param.result;
                    setData(hotelUserCommentListResult);
                } else if (type == 1) {//加载更多
                    switch (param.result.bstatus.code) {
                        case 0:
                            //更新状态,分页数量、
                            HotelUserCommentListResult result = (HotelUserCommentListResult) param.result;
                            // A page merge updates only the status and the total on the stored
                            // result; its hasCommentList is left unchanged. The adapter alone
                            // holds the combined list, so a new page must come after a full load
                            // has set the field.
                            hotelUserCommentListResult.bstatus = result.bstatus;
                            hotelUserCommentListResult.data.hasCommentListTotal = result.data.hasCommentListTotal;
                            if (!ArrayUtils.isEmpty(result.data.hasCommentList)) {
                                mCommentAdapter.addAll(result.data.hasCommentList);
                            }
                            mLoadMoreAdapter.setTotalCount(hotelUserCommentListResult.data.hasCommentListTotal);
                            break;
                        // Unlike setData, only code 600 clears the cookie and closes the screen
                        // here. Every other non-zero code shows an alert, and the list stays as it
                        // was.
                        case 600:
                            showToast(param.result.bstatus.des);
                            UCUtils.getInstance().removeCookie();
                            finish();
                            break;
                        default:
                            qShowAlertMessage(R.string.atom_hotel_notice, param.result.bstatus.des);
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys match the ones onCreate reads from myBundle. Saving the result lets the page
        // redraw without a request when it is restored.
        myBundle.putSerializable(HotelUserCommentListResult.TAG, hotelUserCommentListResult);
        myBundle.putSerializable(HotelUserCommentListParam.TAG, userCommentListParam);
        super.onSaveInstanceState(outState);
    }

    private void refresh() {
        // The parameter is created once and reused across refreshes: type 0, page 1, size 5. The
        // identity fields are refreshed from UCUtils on every call.
        if (userCommentListParam == null) {
            userCommentListParam = new HotelUserCommentListParam();
            userCommentListParam.type = 0;
            userCommentListParam.pageNum = 1;
            userCommentListParam.pageSize = 5;
        }
        userCommentListParam.uuid = UCUtils.getInstance().getUuid();
        userCommentListParam.uname = UCUtils.getInstance().getUsername();
        // The Integer 0 comes back as param.ext and makes onMsgSearchComplete run the full replace
        // path.
        Request.startRequest(taskCallback, userCommentListParam, Integer.valueOf(0),
                HotelServiceMap.HOTEL_USER_COMMENT_LIST, new RequestFeature[0]);
    }


    @Override
    public void onClick(View v) {
        // Views are matched by identity first. Any click that matches no case falls through to the
        // image-gallery branch at the end.
        if (v == null) {
            return;
        }
        if (v.equals(btnRetry)) {
            stateHelper.setViewShown(5);
            refresh();
        } else if (v.equals(headerModel.btnToStore)) {//积分商城
            // Relies on hotelUserCommentListResult from a completed load. The header is visible
            // before the first response arrives.
            qOpenWebView(hotelUserCommentListResult.data.pointShopEntry);
        } else if(v.equals(headerModel.btnToComment)) {//去点评
            SchemeDispatcher.sendSchemeAndClearStack(this,
                    "http://hotel.app.example/main");
        }
        else if(v.equals(headerModel.itemUncomment1) || v.equals(headerModel.itemUncomment2)) {//去点评具体酒店
            // The tag was set in setData's one- or two-hotel cases, so only a rendered row carries
            // an item. The edit screen's result returns through REQUEST_CODE_FOR_SEND_COMMENT and
            // triggers a reload.
            HotelUserCommentListResult.HotelUncommentItem item = (HotelUserCommentListResult.HotelUncommentItem)v.getTag();
            HotelCommentEditParam hotelCommentEditParam = new HotelCommentEditParam();
            hotelCommentEditParam.hotelSeq = item.hotelSeq;
            hotelCommentEditParam.orderNo = item.orderNo;
            boolean isStarClickable = false;
            HotelEditCommentActivity.startHotelEditCommentForResult(this,hotelCommentEditParam,isStarClickable,false,false,REQUEST_CODE_FOR_SEND_COMMENT);
        } else if (R.id.atom_hotel_ll_praise == v.getId()) {
        } else if (R.id.atom_hotel_ll_comment_num == v.getId()) {//点评回复
            // The tag is taken as the row position in mCommentAdapter. The item is kept in
            // replyingCommentItem so onActivityResult can update its reply count later.
            Integer position = (Integer) v.getTag();
            //此时可以拿到整条HotelCommentItem数据
            replyingCommentItem = mCommentAdapter.getItem(position);
            HotelCommentReplyInfoParam param = new HotelCommentReplyInfoParam();
            param.commentId = replyingCommentItem.commentId;
            param.hotelName = replyingCommentItem.hotelName;
            HotelCommentReplyActivity.startCommentReplyActivityForResult(this, param, REQUEST_CODE_FOR_SEND_REPLY);
        } else if (v.equals(headerModel.tvUncommentGroup)) {//跳转待点评
            // Taps do nothing when there is no URL, matching the disabled style set in setData.
            if(!TextUtils.isEmpty(hotelUserCommentListResult.data.unCommentUrl)) {
                qOpenWebView(hotelUserCommentListResult.data.unCommentUrl);
            }
        } else {//点评图片跳转图片轮播
            // The last branch assumes the view is a review image. Its plain tag is the image
            // index, and the tag under atom_hotel_image is the row position.
            Integer index = (Integer) v.getTag();
            Integer position = (Integer) v.getTag(R.id.atom_hotel_image);
            HotelCommentItem commentItem = mCommentAdapter.getItem(position);
            // 图片列表
            HotelRoomImageGalleryActivity.startRoomImageGallery(this, commentItem.imgs,
                    commentItem.hotelName, index, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens are ignored entirely.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case REQUEST_CODE_FOR_SEND_REPLY://回复评论成功
                    if (data != null && data.getExtras() != null) {
                        // The count is only ever raised. For example, an item with 3 replies and a
                        // returned 5 becomes 5 and the list redraws, while a returned 3 or less
                        // changes nothing.
                        int replyNum = data.getExtras().getInt("key_reply_count");
                        //更新当前点评item
                        if (replyingCommentItem != null && replyNum > replyingCommentItem.replyNum) {
                            replyingCommentItem.replyNum = replyNum;
                            //更新当前adapter
                            if (mCommentAdapter != null) {
                                mCommentAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;

                // After a new review is submitted, the whole page reloads through the same path as
                // the retry button.
                case REQUEST_CODE_FOR_SEND_COMMENT://点评提交
                    //重新加载
                    stateHelper.setViewShown(5);
                    refresh();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onLoad(AdapterView<?> adapterView) {
        // A new parameter is built for each page, so the shared refresh parameter is never
        // changed. It uses type 2 and carries only the uuid.
        HotelUserCommentListParam param = new HotelUserCommentListParam();
        param.uuid = UCUtils.getInstance().getUuid();
        param.type = 2;
        param.pageSize = 5;
        int currentCount = mCommentAdapter.getCount();
        //分页
        param.pageNum = currentCount / param.pageSize + 1;

        // The Integer 1 routes the response to the append branch of onMsgSearchComplete.
        Request.startRequest(taskCallback, param, Integer.valueOf(1), HotelServiceMap.HOTEL_USER_COMMENT_LIST,
                new RequestFeature[0]);
    }

    /**
     * 头部view state
     */
    private static class Header {
        /**
         * Each field is filled by Injector.inject(headerModel, header) in onCreate from the header
         * layout. They stay null before that call.
         */
        @From(R.id.atom_hotel_tvLevel)
        private TextView tvLevel;
        @From(R.id.atom_hotel_btn_to_store)
        private TextView btnToStore;

        @From(R.id.atom_hotel_umcomment_line1)
        private View uncommentLine1;//待点评线1
        @From(R.id.atom_hotel_umcomment_line2)
        private View uncommentLine2;//待点评线2
        @From(R.id.atom_hotel_umcomment_line3)
        private View uncommentLine3;//待点评线3
        @From(R.id.atom_hotel_hascomment_line)
        private View hascommentLine;//已点评线
        @From(R.id.atom_hotel_LLToComment)
        private View LLToComment;//无待点评酒店

        @From(R.id.atom_hotel_tv_umcomment_group)
        private TextView tvUncommentGroup; //跳转到待点评列表的按钮
        @From(R.id.atom_hotel_tv_hascomment_group)
        private TextView tvHascommentGroup; //跳转到已点评列表的按钮
        @From(R.id.atom_hotel_btnToComment)
        private View btnToComment; //无待点评酒店“去点评”

        @From(R.id.atom_hotel_item_umcomment1)
        private View itemUncomment1; //待点评中具体一项
        @From(R.id.atom_hotel_tv_umcomment_title1)
        private TextView tvUncommentTitle1; //待点评中具体一项标题
        @From(R.id.atom_hotel_tv_umcomment_intime1)
        private TextView tvUncommentIntime1; //待点评中具体一项入住时间
        @From(R.id.atom_hotel_tv_umcomment_roomtype1)
        private TextView tvUncommentRoomtype1; //待点评中具体一项房型

        @From(R.id.atom_hotel_item_umcomment2)
        private View itemUncomment2; //待点评中具体一项
        @From(R.id.atom_hotel_tv_umcomment_title2)
        private TextView tvUncommentTitle2; //待点评中具体一项标题
        @From(R.id.atom_hotel_tv_umcomment_intime2)
        private TextView tvUncommentIntime2; //待点评中具体一项入住时间
        @From(R.id.atom_hotel_tv_umcomment_roomtype2)
        private TextView tvUncommentRoomtype2; //待点评中具体一项房型

        @From(R.id.atom_hotel_empty)
        private View emptyView;
    }
}
