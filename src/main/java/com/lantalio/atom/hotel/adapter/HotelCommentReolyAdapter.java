/*
 * Binds rows of a review's reply list. Each row shows the author cut to 16 characters, plus a
 * badge drawable when the reply is from the hotel owner, the optional target name, the content and
 * the creation time.
 */
package com.lantalio.atom.hotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.response.HotelCommentReplyInfoResult.HotelCommtentReply;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;

import java.util.List;

public class HotelCommentReolyAdapter extends QSimpleAdapter<HotelCommtentReply> {

	public HotelCommentReolyAdapter(Context context, List<HotelCommtentReply> list) {
		super(context, list);
	}

	protected View newView(Context context, ViewGroup parent) {
		View view = inflate(R.layout.atom_hotel_item_hotel_comment_reply, parent);
        setIdToTag(view, R.id.atom_hotel_user_name);
        setIdToTag(view, R.id.atom_hotel_reply_user_name);
        setIdToTag(view, R.id.atom_hotel_reply_content);
        setIdToTag(view, R.id.atom_hotel_reply_date);
        return view;
	}
	
	/**
	 * Null or empty gives "". Longer text is cut and "..." added, so a 20-character name with
	 * limit 16 shows its first 16 characters plus "...".
	 */
	private String genMaxLengthString(String str, int maxlength) {
		    if (TextUtils.isEmpty(str)) {
		        str = "";
		    }else {
	            if (str.length() > maxlength) {
	                str = str.substring(0, maxlength) + "...";
	            }
		    }
		    return str;
		}

	@Override
	protected void bindView(View view, Context context, HotelCommtentReply entity, int position) {
		TextView userName = (TextView)getViewFromTag(view, R.id.atom_hotel_user_name);
		TextView replyUserName = (TextView)getViewFromTag(view, R.id.atom_hotel_reply_user_name);
		TextView replyContent = (TextView)getViewFromTag(view, R.id.atom_hotel_reply_content);
		TextView replyDate = (TextView)getViewFromTag(view, R.id.atom_hotel_reply_date);

		userName.setText(genMaxLengthString(entity.author, 16));
		// Both branches set the end drawable, so a row bound again does not keep the badge from an
		// earlier item.
		if (entity.isHotelOwner) {
			userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.atom_hotel_v, 0);
		} else {
			userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		// An empty `to` hides the whole parent container of the target name, not just the text
		// view.
		if (TextUtils.isEmpty(entity.to)) {
			((View)replyUserName.getParent()).setVisibility(View.GONE);
		} else {
			((View) replyUserName.getParent()).setVisibility(View.VISIBLE);
			replyUserName.setText(entity.to);
		}
		replyContent.setText(entity.content);
		replyDate.setText(entity.createTime);
	}

}
