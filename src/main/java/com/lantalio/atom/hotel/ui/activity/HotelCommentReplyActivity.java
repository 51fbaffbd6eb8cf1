/*
 * Loads the replies of one comment into a list, lets the user append a reply, and reports the
 * list's size when closing. onCreate reads the HotelCommentReplyInfoParam from the bundle under
 * its simple class name, builds the adapter and state helper, then calls load; the retry and send
 * buttons both route to onClick. Answers for the two service keys arrive in onMsgSearchComplete
 * and onNetError, told apart by key. A reply the server accepts is added locally rather than
 * reloaded, so the count returned by finish includes it.
 */
package com.lantalio.atom.hotel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.adapter.HotelCommentReolyAdapter;
import com.lantalio.atom.hotel.model.param.HotelCommentReplyInfoParam;
import com.lantalio.atom.hotel.model.param.HotelCommentReplyParam;
import com.lantalio.atom.hotel.model.response.HotelCommentReplyInfoResult;
import com.lantalio.atom.hotel.util.HotelServiceMap;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.patch.BaseActivity;
import com.lantalio.patch.task.NetworkParam;
import com.lantalio.patch.task.Request;
import com.lantalio.patch.util.BusinessStateHelper;
import com.lantalio.patch.util.UCUtils;
import com.lantalio.tools.ArrayUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * 点评回复列表: the replies of one comment, and a field to reply to it. On leaving it hands back
 * how many it holds.
 */
public class HotelCommentReplyActivity extends BaseActivity {
    /**
     * Extra under which finish returns the number of replies in the list.
     */
    public static final String KEY_REPLY_COUNT = "key_reply_count";

    @From(R.id.atom_hotel_list)
    private ListView listView;
    @From(R.id.pub_pat_rl_loading_container)
    private View rlLoadingContainer;
    @From(R.id.pub_pat_ll_network_failed)
    private View llNetworkFailed;
    @From(R.id.atom_hotel_tx_filter_failed)
    private TextView tx_filter_failed;
    @From(R.id.pub_pat_btn_retry)
    private View btnRetry;
    @From(R.id.atom_hotel_et_reply)
    private EditText etReply;
    @From(R.id.atom_hotel_btn_send_reply)
    private View btnSendReply;

    private HotelCommentReplyInfoParam param;
    private HotelCommentReolyAdapter adapter;
    private BusinessStateHelper stateHelper;

    /**
     * Stores param under its class's simple name, the key onCreate reads it back with, so the two
     * must change together.
     */
    public static void startCommentReplyActivityForResult(Activity from, HotelCommentReplyInfoParam param,
                                                          int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(HotelCommentReplyInfoParam.class.getSimpleName(), param);
        from.startActivityForResult(new Intent(from, HotelCommentReplyActivity.class).putExtras(bundle), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // param must be present, since setTitleBar below dereferences it.
        param = (HotelCommentReplyInfoParam) myBundle.getSerializable(HotelCommentReplyInfoParam.class.getSimpleName());
        setContentView(R.layout.atom_hotel_comment_reply);
        setTitleBar(param.hotelName, true);
        // Starts empty; rows arrive only with the load answer or an accepted send.
        adapter = new HotelCommentReolyAdapter(this, new ArrayList<HotelCommentReplyInfoResult.HotelCommtentReply>());
        listView.setAdapter(adapter);
        stateHelper = new BusinessStateHelper(this, listView, rlLoadingContainer, llNetworkFailed, tx_filter_failed, null);
        btnRetry.setOnClickListener(new QOnClickListener(this));
        btnSendReply.setOnClickListener(new QOnClickListener(this));
        load();
    }

    private void load() {
        stateHelper.setViewShown(5);
        // The answer comes back to onMsgSearchComplete or onNetError under
        // HOTEL_COMMENT_REPLY_INFO; the retry button calls this again.
        Request.startRequest(taskCallback, param, null, HotelServiceMap.HOTEL_COMMENT_REPLY_INFO);
    }

    @Override
    public void onClick(View v) {
        if (v == btnRetry) {
            load();
        } else if (v == btnSendReply) {//发送回复
            // Trimmed first, so whitespace alone counts as empty and is refused without a request;
            // " At nine " is sent as "At nine".
            String content = etReply.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast("请输入回复内容");
                return;
            }
            // A fresh param for each send; onMsgSearchComplete reads the sent text back from
            // networkParam.param, not from the field, which may have changed in the meantime.
            HotelCommentReplyParam replyParam = new HotelCommentReplyParam();
            replyParam.commentId = param.commentId;
            replyParam.content = content;
            Request.startRequest(taskCallback, replyParam, null, HotelServiceMap.HOTEL_SEND_COMMENT_REPLY);
        }
    }

    @Override
    public void onNetError(NetworkParam networkParam) {
        // Keys are enum constants, so == compares identity. A failed send only toasts and leaves
        // the typed text; a failed load switches the whole screen, which the tests see as the
        // network-failed view.
        if (networkParam.key == HotelServiceMap.HOTEL_SEND_COMMENT_REPLY) {
            showToast("网络连接失败，请稍后重试");
        } else {
            stateHelper.setViewShown(3);
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam networkParam) {
        if (networkParam.key == HotelServiceMap.HOTEL_SEND_COMMENT_REPLY) {
            // On success the reply is built locally from the sent text, the signed-in username and
            // today's date, then appended and the field cleared; the list is not reloaded.
            if (networkParam.result.bstatus.code == 0) {//回复成功
                HotelCommentReplyInfoResult.HotelCommtentReply reply = new HotelCommentReplyInfoResult.HotelCommtentReply();
                reply.author = UCUtils.getInstance().getUsername();
                reply.content = ((HotelCommentReplyParam) networkParam.param).content;
                reply.createTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
                adapter.addAll(Collections.singletonList(reply));
                stateHelper.setViewShown(1);
                etReply.setText("");
            } else {
                // A refused send keeps the text in the field, so the user can tap send again.
                showToast(networkParam.result.bstatus.des);
            }
            return;
        }
        // Any other key is taken to be the load. Clearing first keeps a retry from duplicating
        // rows.
        HotelCommentReplyInfoResult result = (HotelCommentReplyInfoResult) networkParam.result;
        if (result.bstatus.code == 0) {
            adapter.clear();
            // Null data or an empty list leaves the list empty, still treated as success.
            if (result.data != null && !ArrayUtils.isEmpty(result.data.replyList)) {
                adapter.addAll(result.data.replyList);
            }
            stateHelper.setViewShown(1);
        } else {
            // The server's message goes into the failure text before that view is shown.
            tx_filter_failed.setText(result.bstatus.des);
            stateHelper.setViewShown(2);
        }
    }

    @Override
    public void finish() {
        // Every way out, back included, passes through finish, so the count is always returned;
        // two loaded replies plus one sent give 3.
        setResult(RESULT_OK, new Intent().putExtra(KEY_REPLY_COUNT, adapter.getCount()));
        super.finish();
    }
}
