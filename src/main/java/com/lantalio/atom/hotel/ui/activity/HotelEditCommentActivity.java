/*
 * Collects comment text for one hotel order and submits it, closing with RESULT_OK once the server
 * accepts it. The HotelCommentEditParam arrives in the bundle under its simple class name and is
 * reused as the request body, with only content filled in here. Only HOTEL_SUBMIT_COMMENT is ever
 * sent, so the callbacks don't check the key.
 */
package com.lantalio.atom.hotel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.param.HotelCommentEditParam;
import com.lantalio.atom.hotel.util.HotelServiceMap;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.patch.BaseActivity;
import com.lantalio.patch.task.NetworkParam;
import com.lantalio.patch.task.Request;

/**
 * 点评编辑页, opened for one hotel and order. A submitted comment closes it with RESULT_OK.
 */
public class HotelEditCommentActivity extends BaseActivity {
    @From(R.id.atom_hotel_et_comment)
    private EditText etComment;
    @From(R.id.atom_hotel_btn_submit_comment)
    private View btnSubmit;

    private HotelCommentEditParam param;

    public static void startHotelEditCommentForResult(Activity from, HotelCommentEditParam param,
                                                      boolean isStarClickable, boolean b2, boolean b3,
                                                      int requestCode) {
        Bundle bundle = new Bundle();
        // Stored under its simple class name, the key onCreate reads it back with.
        bundle.putSerializable(HotelCommentEditParam.class.getSimpleName(), param);
        from.startActivityForResult(new Intent(from, HotelEditCommentActivity.class).putExtras(bundle), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be present, since onClick writes content into it.
        param = (HotelCommentEditParam) myBundle.getSerializable(HotelCommentEditParam.class.getSimpleName());
        setContentView(R.layout.atom_hotel_edit_comment);
        setTitleBar(getString(R.string.atom_hotel_edit_comment_title), true);
        btnSubmit.setOnClickListener(new QOnClickListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v == btnSubmit) {//提交点评
            // Whitespace-only input is refused before any request.
            String content = etComment.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast("请输入点评内容");
                return;
            }
            // The text is written into the received param, so a later retry sends the newest text
            // with the same hotel and order.
            param.content = content;
            Request.startRequest(taskCallback, param, null, HotelServiceMap.HOTEL_SUBMIT_COMMENT);
        }
    }

    @Override
    public void onNetError(NetworkParam networkParam) {
        // Any network failure just toasts; the text stays and the user may tap submit again.
        showToast("网络连接失败，请稍后重试");
    }

    @Override
    public void onMsgSearchComplete(NetworkParam networkParam) {
        // setResult comes before finish so the caller's onActivityResult sees RESULT_OK; a refusal
        // keeps the editor open with its text.
        if (networkParam.result.bstatus.code == 0) {
            setResult(RESULT_OK);
            finish();
        } else {
            showToast(networkParam.result.bstatus.des);
        }
    }
}
