/*
 * Binds hotel review rows: images, rating, title, text that can expand or collapse, reply count
 * and the "useful" (praise) state. Clicks on image thumbnails, the "more images" cell, the
 * reply-count area and a clickable praise area all go to the one listener passed in. The row
 * position and image index are stored as view tags so that listener can tell which item was hit.
 * Expand and collapse state lives in each item's `expanded` flag, which `bindView` reads and the
 * nested listener flips. `startAnimation` plays a zoom-in then zoom-out on the praise icon and
 * clears the item's `clicking` flag when it finishes.
 */
package com.lantalio.atom.hotel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.response.HotelCommentItem;
import com.lantalio.atom.hotel.view.RankView;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.ViewUtils;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.List;

public class HotelCommentAdapter extends QSimpleAdapter<HotelCommentItem> {

	private final View.OnClickListener onClickListener;
	/**
	 * Used for both the layout height and the square Picasso resize of every thumbnail and of the
	 * "more" cell.
	 */
	private final int imageViewHeight;

	public HotelCommentAdapter(Context context,	List<HotelCommentItem> beans, View.OnClickListener onClickListener,
			int imageViewHeight) {
		super(context, beans);
		this.onClickListener = onClickListener;
		this.imageViewHeight = imageViewHeight;
	}

	/**
	 * Tags each child view once at inflation so `bindView` can fetch it with `getViewFromTag`.
	 */
	protected View newView(Context context, ViewGroup parent) {
		View view = inflate(R.layout.atom_hotel_item_hotel_comment, parent);
		setIdToTag(view, R.id.atom_hotel_name);
		setIdToTag(view, R.id.atom_hotel_tx_comment_title);
		setIdToTag(view, R.id.atom_hotel_remark);
		setIdToTag(view, R.id.atom_hotel_tx_comment_content);
		setIdToTag(view, R.id.atom_hotel_tx_nickname);
		setIdToTag(view, R.id.atom_hotel_tx_time);
		setIdToTag(view, R.id.atom_hotel_tx_slide);
		setIdToTag(view, R.id.atom_hotel_images_layout);
		setIdToTag(view, R.id.atom_hotel_ll_praise);
		setIdToTag(view, R.id.atom_hotel_iv_praise);
		setIdToTag(view, R.id.atom_hotel_tv_praise);
		setIdToTag(view , R.id.atom_hotel_ll_comment_num);
		setIdToTag(view , R.id.atom_hotel_tv_comment_num);
		return view;
	}

    /**
     * Null or empty input gives "". Text longer than `maxlength` is cut and "..." is added, so
     * "Grand Harbour Inn" with 10 gives "Grand Harb...". Shorter text is returned unchanged.
     */
    private String genMaxLengthString(String str, int maxlength) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        } else {
            if (str.length() > maxlength) {
                str = str.substring(0, maxlength) + "...";
            }
        }
        return str;
    }

    @Override
	protected void bindView(View view, Context context, final HotelCommentItem commentItem, final int position) {

		// 设置点评内容前的酒店名称
		TextView tx_hotelname = (TextView) getViewFromTag(view, R.id.atom_hotel_name);
		TextView tx_title = (TextView) getViewFromTag(view, R.id.atom_hotel_tx_comment_title);
		RankView ratingbar = (RankView) getViewFromTag(view, R.id.atom_hotel_remark);
		TextView tx_content = (TextView) getViewFromTag(view, R.id.atom_hotel_tx_comment_content);
		TextView tx_user = (TextView) getViewFromTag(view, R.id.atom_hotel_tx_nickname);
		TextView tx_time = (TextView) getViewFromTag(view, R.id.atom_hotel_tx_time);
		ImageView tx_slide = (ImageView) getViewFromTag(view, R.id.atom_hotel_tx_slide);
		ViewGroup images_layout = (ViewGroup) getViewFromTag(view, R.id.atom_hotel_images_layout);
		View praiseLayout = getViewFromTag(view, R.id.atom_hotel_ll_praise);
		ImageView praise = (ImageView) getViewFromTag(view, R.id.atom_hotel_iv_praise);
		TextView tvPraise = (TextView) getViewFromTag(view , R.id.atom_hotel_tv_praise);
		View tv_comment_layout = getViewFromTag(view , R.id.atom_hotel_ll_comment_num);
		TextView tvCommentNum = (TextView) getViewFromTag(view , R.id.atom_hotel_tv_comment_num);
		// A reused row may still hold the fill-after praise animation started for another item, so
		// it is cleared before rebinding.
		praise.clearAnimation();
		ViewUtils.setOrGone(tx_hotelname, genMaxLengthString(commentItem.hotelName, 10));
		
		// The images layout is expected to hold six children: indices 0–4 are image views and
		// index 5 is the "more" entry.
		if (!ArrayUtils.isEmpty(commentItem.imgs)) {
			images_layout.setVisibility(View.VISIBLE);
            // 超过5张时显示前4张和“更多”入口
            if (commentItem.imgs.size() > 5) {
				// With more than five images, children 0–3 show images 0–3 and child 4 is hidden.
				// For example, 7 images show four thumbnails plus the "more" cell.
				for( int i  = 0; i <4 ;i++) {
					ImageView iv = (ImageView)images_layout.getChildAt(i);
					ViewGroup.LayoutParams para = iv .getLayoutParams();
					para .height = imageViewHeight;
					iv .setVisibility(View.VISIBLE);
					Picasso.with(context)
						   .load(commentItem.imgs.get(i).smallUrl)
						   .resize(imageViewHeight,  imageViewHeight)
						   .placeholder(R.drawable.pub_pat_placeholder)
						   .into(iv);
					iv .setOnClickListener(onClickListener);
					// Two tags are set: the keyed tag holds the list row and the plain tag holds
					// the image index, so the shared listener can find both.
					iv .setTag(R.id.atom_hotel_image, position);
					iv .setTag(i);
				}
				images_layout.getChildAt(4).setVisibility(View.GONE);
				View moreView= images_layout.getChildAt(5);
				ViewGroup.LayoutParams para = moreView .getLayoutParams();
				para .height = imageViewHeight ;
				moreView .setVisibility(View.VISIBLE);
				moreView .setOnClickListener(onClickListener);
				moreView .setTag(R.id.atom_hotel_image, position);
				// The "more" cell carries index 4, the first image that has no thumbnail of its
				// own.
				moreView .setTag(4);
            } else {
				// With one to five images each image gets a slot. Unused slots are made INVISIBLE
				// rather than GONE, so they keep their space: 3 images leave children 3 and 4
				// blank.
				for( int i  = 0; i < 5 ;i++) {
					ImageView iv = (ImageView)images_layout.getChildAt(i);
					if (i < commentItem.imgs.size()) {
						ViewGroup.LayoutParams para = iv.getLayoutParams();
						para.height = imageViewHeight;
						iv.setVisibility(View.VISIBLE);
						Picasso.with(context)
							   .load(commentItem.imgs.get(i).smallUrl)
							   .resize(imageViewHeight,  imageViewHeight)
							   .placeholder(R.drawable.pub_pat_placeholder)
							   .into(iv);
						iv .setOnClickListener(onClickListener);
						iv .setTag(R.id.atom_hotel_image, position);
						iv .setTag(i);
					} else {
						iv .setVisibility(View.INVISIBLE);
					}
				}
				View moreView= images_layout.getChildAt(5);
				moreView .setVisibility(View.GONE);
            }
        } else {
			images_layout.setVisibility(View.GONE);
        }

		tx_title.setText(genMaxLengthString(commentItem.title, 10));

        // A score of zero or less hides the rating bar and is reset to 0 on the item itself.
        ratingbar.setInvalidTouch(true);
        if (commentItem.score > 0) {
            ratingbar.setRating(commentItem.score);
            ratingbar.setVisibility(View.VISIBLE);
        } else {
            commentItem.score = 0;
            ratingbar.setRating(commentItem.score);
            ratingbar.setVisibility(View.GONE);
        }

		tx_user.setText(commentItem.author);
		tx_time.setText(commentItem.date);

		/* 展开更多功能 */
        tx_slide.setVisibility(View.VISIBLE);
        // When expanded, the full text is shown with the up arrow. The toggle listener is still
        // installed so a tap on the row collapses it.
        if (commentItem.expanded) {
        	tx_slide.setBackgroundResource(R.drawable.pub_pat_ic_tri_up);
			tx_content.setText(commentItem.content);
			view.setOnClickListener(new QOpenOrCloseMoreClickListener(tx_content, tx_slide,
					R.drawable.pub_pat_ic_tri_up, R.drawable.pub_pat_ic_tri_down, commentItem,
					commentItem.content, QOpenOrCloseMoreClickListener.CHARS_INIT));
		} else {
        	tx_slide.setBackgroundResource(R.drawable.pub_pat_ic_tri_down);
			// Collapsed text over 100 characters is cut to 100 plus "…", and a row tap expands it.
			// Shorter or null content shows as is, hides the arrow and removes the row's click
			// listener.
			final boolean shouldExpand = commentItem.content != null && commentItem.content.length() > QOpenOrCloseMoreClickListener.CHARS_INIT;
			if (shouldExpand) {
				tx_content.setText(commentItem.content.substring(0, QOpenOrCloseMoreClickListener.CHARS_INIT) + "…");
				tx_slide.setVisibility(View.VISIBLE);
				view.setOnClickListener(new QOpenOrCloseMoreClickListener(tx_content, tx_slide,
						R.drawable.pub_pat_ic_tri_up, R.drawable.pub_pat_ic_tri_down, commentItem,
						commentItem.content, QOpenOrCloseMoreClickListener.CHARS_INIT));
			} else {
				tx_content.setText(commentItem.content);
				tx_slide.setVisibility(View.GONE);
				view.setOnClickListener(null);
			}
		}

        praiseLayout.setTag(position);
        setClickUsefulStatus(commentItem, praise, tvPraise);
        // A reply count of 0 or less shows the plain label, 42 shows "(42)", and 1200 shows
        // "(999+)".
        String commentNumStr = "评论";
        if(commentItem.replyNum > 0){
            if (commentItem.replyNum > 999 ){
                commentNumStr = "(999+)";
            }else {
                commentNumStr = "(" + commentItem.replyNum + ")";
            }
        }
        tvCommentNum.setText(commentNumStr);
        tv_comment_layout.setTag(position);
        tv_comment_layout.setOnClickListener(onClickListener);
	}

	/**
	 * Status 0 hides the icon and shows a toast on tap. Status 1 shows the un-praised icon and
	 * sends taps to the shared listener. Status 2 shows the praised icon in the highlight colour
	 * and shows a toast on tap. Any other value leaves the views as they were. Counts above 999
	 * display as "999+".
	 */
	public void setClickUsefulStatus(HotelCommentItem commentItem, ImageView praiseIcon, TextView praiseText) {
		switch (commentItem.clickUsefulStatus) {
			case 0:
				praiseIcon.setVisibility(View.GONE);
				((View) praiseIcon.getParent()).setOnClickListener(selfCommentClickListener);
				praiseText.setTextColor(Color.rgb(127, 128, 129));
				if (commentItem.numofUseful > 999) {
					praiseText.setText("有用(999+)");
				} else {
					praiseText.setText("有用(" + commentItem.numofUseful + ")");
				}
			break;
			case 1:
				praiseIcon.setVisibility(View.VISIBLE);
				praiseIcon.setImageResource(R.drawable.atom_hotel_ic_uncomment);
				((View) praiseIcon.getParent()).setOnClickListener(onClickListener);
				praiseText.setTextColor(Color.rgb(127, 128, 129));
				// Status 1 drops the "有用" prefix once there is at least one count and shows only
				// the bracketed number.
				if (commentItem.numofUseful > 0) {
					if (commentItem.numofUseful > 999) {
						praiseText.setText("(999+)");
					} else {
						praiseText.setText("(" + commentItem.numofUseful + ")");
					}
				} else {
					praiseText.setText("有用");
				}
			break;
			case 2:
				praiseIcon.setVisibility(View.VISIBLE);
				praiseIcon.setImageResource(R.drawable.atom_hotel_ic_hascomment);
				((View) praiseIcon.getParent()).setOnClickListener(hasCommentClickListener);
				praiseText.setTextColor(Color.rgb(27, 169, 186));
				if (commentItem.numofUseful > 0) {
					if (commentItem.numofUseful > 999) {
						praiseText.setText("(999+)");
					} else {
						praiseText.setText("(" + commentItem.numofUseful + ")");
					}
				} else {
					praiseText.setText("有用");
				}
			break;
		}
	}

	// 点赞光耀
	public void startAnimation(final ImageView view, final int position) {
		view.clearAnimation();
		Animation animation = AnimationUtils.loadAnimation(getContext(),
				R.anim.atom_hotel_praise_zoom_in);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (animation.hasEnded()) {
					Animation outAnimation = AnimationUtils.loadAnimation(
							getContext(), R.anim.atom_hotel_praise_zoom_out);
					outAnimation.setFillAfter(true);
					outAnimation
							.setAnimationListener(new Animation.AnimationListener() {
														   @Override
														   public void onAnimationStart(Animation animation) {

														   }

														   @Override
														   public void onAnimationRepeat(Animation animation) {

														   }

														   @Override
														   public void onAnimationEnd(Animation animation) {
															   getItem(position).clicking = false;
														   }
													   });
					view.startAnimation(outAnimation);
				}else{
					getItem(position).clicking = false;
				}
			}
		});
		view.startAnimation(animation);
	}

    /**
     * Toggles one row's text between the first `maxChars` characters plus "…" and the full
     * content, swapping the arrow drawable. It keeps the views only through weak references, so
     * the listener does not hold them in memory.
     */
    static class QOpenOrCloseMoreClickListener extends QOnClickListener {

        public static final int CHARS_INIT = 100;

        private int maxChars = CHARS_INIT;

		private final WeakReference<TextView> textView_controlled_ref;
		private final WeakReference<ImageView> imageView_self_ref;

		private final int openedIconId;
		private final int closedIconId;

		private final String content;

		private final HotelCommentItem mCommentItem;

        public QOpenOrCloseMoreClickListener(TextView textView_controlled, ImageView imageView_self, int openedIconId,
                                             int closedIconId, HotelCommentItem item, String content, int maxChars) {
            super();
            this.textView_controlled_ref = new WeakReference<>(textView_controlled);
            this.imageView_self_ref = new WeakReference<>(imageView_self);
			this.openedIconId = openedIconId;
			this.closedIconId = closedIconId;
			this.maxChars = maxChars;
			this.content = content;
			this.mCommentItem = item;
		}

		@Override
		public void onClick(View v) {
			super.onClick(v);
			if (textView_controlled_ref != null) {
				final TextView textView = textView_controlled_ref.get();
				if (textView != null && content != null) {
					// The direction comes from the item's flag, not from the text shown, so a
					// rebind after a toggle shows the same state. The flag flips only when the
					// text view is still alive and the content is non-null.
					if (!mCommentItem.expanded) {
						textView.setText(content);
						if (imageView_self_ref != null && imageView_self_ref.get() != null) {
							imageView_self_ref.get().setBackgroundResource(openedIconId);
						}
					} else {
						// Collapsing content no longer than `maxChars` shows it whole without "…".
						if (maxChars < content.length()) {
							textView.setText(content.substring(0, maxChars) + "…");
						} else {
							textView.setText(content);
						}
                        if (imageView_self_ref != null && imageView_self_ref.get() != null) {
                            imageView_self_ref.get().setBackgroundResource(closedIconId);
                        }
					}
					mCommentItem.expanded = !mCommentItem.expanded;
				}
			}
		}
	}

	/**
	 * Used for status 0 (the user's own review). `mContext` comes from the base adapter.
	 */
	public View.OnClickListener selfCommentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Toast toast = Toast.makeText(mContext, "不能为自己的点评点“有用”哦", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    };

	private View.OnClickListener hasCommentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Toast toast = Toast.makeText(mContext, "您已经为该点评点过“有用”了", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    };
}
