package com.lantalio.atom.hotel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.param.HotelCommentEditParam;
import com.lantalio.patch.BaseActivity;

/**
 * 点评编辑页, opened for one hotel and order.
 */
public class HotelEditCommentActivity extends BaseActivity {

    public static void startHotelEditCommentForResult(Activity from, HotelCommentEditParam param,
                                                      boolean isStarClickable, boolean b2, boolean b3,
                                                      int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(HotelCommentEditParam.class.getSimpleName(), param);
        from.startActivityForResult(new Intent(from, HotelEditCommentActivity.class).putExtras(bundle), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_hotel_edit_comment);
        setTitleBar(getString(R.string.atom_hotel_edit_comment_title), true);
    }
}
