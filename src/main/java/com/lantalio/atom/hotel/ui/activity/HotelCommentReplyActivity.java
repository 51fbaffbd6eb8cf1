package com.lantalio.atom.hotel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.adapter.HotelCommentReolyAdapter;
import com.lantalio.atom.hotel.model.param.HotelCommentReplyInfoParam;
import com.lantalio.atom.hotel.model.response.HotelCommentReplyInfoResult;
import com.lantalio.atom.hotel.util.HotelServiceMap;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.patch.BaseActivity;
import com.lantalio.patch.task.NetworkParam;
import com.lantalio.patch.task.Request;
import com.lantalio.patch.util.BusinessStateHelper;
import com.lantalio.tools.ArrayUtils;

import java.util.ArrayList;

/**
 * 点评回复列表: the replies of one comment. On leaving it hands back how many it holds.
 */
public class HotelCommentReplyActivity extends BaseActivity {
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

    private HotelCommentReplyInfoParam param;
    private HotelCommentReolyAdapter adapter;
    private BusinessStateHelper stateHelper;

    public static void startCommentReplyActivityForResult(Activity from, HotelCommentReplyInfoParam param,
                                                          int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(HotelCommentReplyInfoParam.class.getSimpleName(), param);
        from.startActivityForResult(new Intent(from, HotelCommentReplyActivity.class).putExtras(bundle), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        param = (HotelCommentReplyInfoParam) myBundle.getSerializable(HotelCommentReplyInfoParam.class.getSimpleName());
        setContentView(R.layout.atom_hotel_user_comment);
        setTitleBar(param.hotelName, true);
        adapter = new HotelCommentReolyAdapter(this, new ArrayList<HotelCommentReplyInfoResult.HotelCommtentReply>());
        listView.setAdapter(adapter);
        stateHelper = new BusinessStateHelper(this, listView, rlLoadingContainer, llNetworkFailed, tx_filter_failed, null);
        btnRetry.setOnClickListener(new QOnClickListener(this));
        load();
    }

    private void load() {
        stateHelper.setViewShown(5);
        Request.startRequest(taskCallback, param, null, HotelServiceMap.HOTEL_COMMENT_REPLY_INFO);
    }

    @Override
    public void onClick(View v) {
        if (v == btnRetry) {
            load();
        }
    }

    @Override
    public void onNetError(NetworkParam networkParam) {
        stateHelper.setViewShown(3);
    }

    @Override
    public void onMsgSearchComplete(NetworkParam networkParam) {
        HotelCommentReplyInfoResult result = (HotelCommentReplyInfoResult) networkParam.result;
        if (result.bstatus.code == 0) {
            adapter.clear();
            if (result.data != null && !ArrayUtils.isEmpty(result.data.replyList)) {
                adapter.addAll(result.data.replyList);
            }
            stateHelper.setViewShown(1);
        } else {
            tx_filter_failed.setText(result.bstatus.des);
            stateHelper.setViewShown(2);
        }
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent().putExtra(KEY_REPLY_COUNT, adapter.getCount()));
        super.finish();
    }
}
