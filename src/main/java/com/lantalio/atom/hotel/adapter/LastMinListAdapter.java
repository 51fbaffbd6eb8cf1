/*
 * Binds hotel rows for a last-minute deal list, turning each HotelListItem into image, price,
 * savings, badges, service icons and rating text on a recycled row view. newView inflates the row
 * once and registers its child views by id; bindView then fetches them back and fills every one on
 * each bind. The rounded-corner transformation, placeholder drawable and tap-to-load bitmap are
 * created lazily on the first bind that needs them and reused for all later rows. Because rows are
 * recycled, each view is set or cleared on every bind so no value from an earlier item stays
 * visible.
 */
package com.lantalio.atom.hotel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.response.HotelDetailResult;
import com.lantalio.atom.hotel.model.response.HotelListItem;
import com.lantalio.atom.hotel.util.HotelUtil;
import com.lantalio.atom.hotel.util.ImageLoader;
import com.lantalio.atom.hotel.util.RoundCornerTransformation;
import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;
import com.lantalio.framework.utils.BitmapHelper;
import com.lantalio.patch.util.BusinessUtils;
import com.lantalio.patch.view.ConnectorDrawable;
import com.lantalio.patch.view.TextDrawable;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.ViewUtils;
import com.lantalio.tools.log.QLog;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Transformation;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LastMinListAdapter extends QSimpleAdapter<HotelListItem>{
    private static final int[] PROMOTION_COLOR = {
        R.color.pub_pat_common_color_orange,
        R.color.pub_pat_common_color_orange,
        R.color.pub_pat_common_color_red,
        R.color.pub_pat_common_color_green,
            0,
            R.color.pub_pat_common_color_red
    };

    /**
     * Created on the first bind from that row's image size and reused for every row, so all images
     * are assumed to share one size.
     */
    private Transformation bigTransformation;
    private Transformation bigTransformationLowest;

    /**
     * The placeholder drawable, already rounded by bigTransformation, decoded once and shared by
     * all rows.
     */
    private Drawable cornerRadiusDrawable;
    private Drawable cornerRadiusDrawableLowest;

    /**
     * Placeholder shown in place of an image the user must tap to load; decoded and rounded only
     * once a row needs it.
     */
    private Bitmap clickBitmap;
    private Bitmap clickBitmapLowest;

	public LastMinListAdapter(Context ctx, List<HotelListItem> objects) {
        super(ctx, objects);
	}

	/**
	 * Inflates one row and registers each child view by id, so bindView can fetch them again with
	 * getViewFromTag.
	 */
	protected View newView(Context ctx, ViewGroup viewgroup) {
		View v = inflate(R.layout.atom_hotel_item_lastmin_list, viewgroup);
		setIdToTag(v, R.id.atom_hotel_tx_hotel_title);
		setIdToTag(v, R.id.atom_hotel_tx_hotel_DC);
		setIdToTag(v, R.id.atom_hotel_tx_comment_count);
		setIdToTag(v, R.id.atom_hotel_tx_avg_price);
		setIdToTag(v, R.id.atom_hotel_tx_discount);
		setIdToTag(v, R.id.atom_hotel_tx_price);
		//专门为数字设置加粗
		final TextView txPrice = (TextView)getViewFromTag(v, R.id.atom_hotel_tx_price);
        // Set on the price TextView's paint once per inflated row, so it holds for every item
        // later bound to that row.
        txPrice.getPaint().setFakeBoldText(true);
		setIdToTag(v, R.id.atom_hotel_tx_rank);
		setIdToTag(v, R.id.atom_hotel_tx_distance);
		setIdToTag(v, R.id.atom_hotel_image_hotel);
		setIdToTag(v, R.id.atom_hotel_tx_lowest_tag);
        setIdToTag(v,R.id.atom_hotel_up);

        //活动信息
        setIdToTag(v, R.id.atom_hotel_llActivityArea);
        setIdToTag(v, R.id.atom_hotel_llServiceContainer);
        setIdToTag(v, R.id.atom_hotel_tx_activity);

		return v;
	}

    @Override
    protected void bindView(View view, Context context, final HotelListItem hotelResult, final int position) {
    	// Both branches set a background, because a recycled row may still carry the read color or
    	// the selector from an earlier item.
    	if (hotelResult.isRead) {
    		view.setBackgroundColor(context.getResources().getColor(R.color.pub_pat_ota_item_readed));
    	} else {
    		view.setBackgroundResource(R.drawable.atom_hotel_item_selector);
    	}
        final ImageView imageViewHotel = (ImageView)getViewFromTag(view, R.id.atom_hotel_image_hotel);
        final TextView txLowest = (TextView)getViewFromTag(view, R.id.atom_hotel_tx_lowest_tag);
        // Taken from the layout params, not the measured size, since the row may not be laid out
        // yet; only used when the shared transformation is first built.
        int w = imageViewHotel.getLayoutParams().width;
        int h = imageViewHotel.getLayoutParams().height;

        ViewUtils.setOrGone(txLowest, hotelResult.imgLabelText);

        //图片占位
        //计算Transformation
        if(bigTransformation == null) {
            bigTransformation = new RoundCornerTransformation(w, h);
        }
        if(cornerRadiusDrawable == null){
            Bitmap result = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.pub_pat_placeholder, new BitmapFactory.Options());
            cornerRadiusDrawable = new BitmapDrawable(bigTransformation.transform(result));
        }

        boolean downloadCheck = false;
        // The tap-to-load placeholder is chosen only when HotelUtil.isWifi reports no Wi-Fi, the
        // global auto-swap-image setting is on, and OkHttpDownloader has no disk-cached copy of
        // the image; in every other case the loader gets null.
        if(!HotelUtil.isWifi(getContext()) && GlobalEnv.getInstance().isAutoSwapImage()){
        	OkHttpDownloader downloader = OkHttpDownloader.getInstance(context);
        	Uri uri  = Uri.parse(hotelResult.imageid);
        	if(!downloader.checkHasDiskCache(uri)){
        		downloadCheck = true;
        	}
        }
        
        if(downloadCheck && clickBitmap == null) {
        	clickBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.pub_pat_placeholder_click);
        	clickBitmap = bigTransformation.transform(clickBitmap);
        }
        
        ImageLoader.getInstance().capacityLoadImage(getContext(), hotelResult.imageid, imageViewHotel, cornerRadiusDrawable, bigTransformation, downloadCheck ? clickBitmap:null);
        ViewUtils.setOrHide(getViewFromTag(view, R.id.atom_hotel_tx_hotel_title), hotelResult.name);

        // 价格处理
        TextView txPrice = (TextView)getViewFromTag(view, R.id.atom_hotel_tx_price);
        final View up=(View)getViewFromTag(view, R.id.atom_hotel_up);


        TextView txHotelDC=(TextView)getViewFromTag(view, R.id.atom_hotel_tx_hotel_DC);
        TextView txSourcePrice=(TextView)getViewFromTag(view, R.id.atom_hotel_tx_avg_price);
        TextView txSale=(TextView)getViewFromTag(view, R.id.atom_hotel_tx_discount);
        TextView txDistance=(TextView)getViewFromTag(view, R.id.atom_hotel_tx_distance);
        TextView txRank=(TextView)getViewFromTag(view, R.id.atom_hotel_tx_rank);
        TextView txCommentCount=(TextView)getViewFromTag(view, R.id.atom_hotel_tx_comment_count);

        //活动信息
        LinearLayout viewFromTag=(LinearLayout) getViewFromTag(view, R.id.atom_hotel_llActivityArea);
        LinearLayout llServiceContainer=(LinearLayout) getViewFromTag(view, R.id.atom_hotel_llServiceContainer);
        TextView txActivity=(TextView) getViewFromTag(view, R.id.atom_hotel_tx_activity);


        // Status 1 shows the no-price text, status 2 the no-booking text, and both hide the up
        // view; any other status shows the formatted price.
        switch (hotelResult.status) {
            case 1:
                txPrice.setText(getContext().getString(R.string.atom_hotel_no_price));
                up.setVisibility(View.GONE);
                break;
            case 2:
                txPrice.setText(getContext().getString(R.string.atom_hotel_no_book));
                up.setVisibility(View.GONE);
                break;
            default:
                //处理文字样式
                String txData = hotelResult.currencySign + new DecimalFormat("0").format(hotelResult.price);
                SpannableString style = new SpannableString(txData);
                //前缀样式
                style.setSpan(new AbsoluteSizeSpan(10, true), txData.indexOf(hotelResult.currencySign), //
                        txData.indexOf(hotelResult.currencySign) + hotelResult.currencySign.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //后面数字样式
                style.setSpan(new AbsoluteSizeSpan(20, true),  //
                        txData.indexOf(hotelResult.currencySign) + hotelResult.currencySign.length(),
                        txData.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                txPrice.setText(style);
                up.setVisibility(View.VISIBLE);
                break;
        }
        // The original price gets a strikethrough over its whole text, prefix included, and is
        // passed on only when oprice is not empty.
        SpannableString g = new SpannableString("原价"+hotelResult.oprice);
        //原价显示删除线
        g.setSpan(new StrikethroughSpan(),0,g.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ViewUtils.setOrGone(txSourcePrice, TextUtils.isEmpty(hotelResult.oprice) ? null : g);

        StringBuilder sbSaleOff = new StringBuilder();
        String avgPrice = "";
        // oprice is read as a one-character currency sign followed by a number, so it must be
        // longer than one character before substring(1) is parsed. For example oprice "¥500" and
        // price 358 give 500 − 358 = 142, and the text becomes "省¥" followed by
        // formatDoublePrice(142.0). If parsing fails, the error is logged and the savings text
        // stays empty.
        if (!TextUtils.isEmpty(hotelResult.oprice) && hotelResult.oprice.length() > 1) {
            avgPrice = "省" + hotelResult.currencySign ;
            try {
                //原价（去掉货币符号）减去现价，得出节省金额
                double avgPrice2 = Double.parseDouble(hotelResult.oprice.substring(1)) - ((double) hotelResult.price);
                avgPrice = avgPrice + BusinessUtils.formatDoublePrice(avgPrice2);
            }catch (NumberFormatException e){
                QLog.e(e);
                avgPrice = "";
            }
        }
        if(!TextUtils.isEmpty(avgPrice)){
            sbSaleOff.append(avgPrice);
        }
        ViewUtils.setOrGone(txSale,sbSaleOff.toString());
        ViewUtils.setOrGone(txHotelDC, hotelResult.dangciText);


        StringBuilder sb = new StringBuilder();

        //记录是否有活动信息
        boolean isHide = false;
        // Each promotion becomes a TextDrawable with its own colors and a 12dip size, and a
        // ConnectorDrawable joins them into one drawable on the right of the activity text. With
        // no promotions, the drawable is cleared so a recycled row does not keep the last item's
        // badges.
        if(!ArrayUtils.isEmpty(hotelResult.activity)){
            isHide=true;
            final ArrayList<Drawable> drawables = new ArrayList<Drawable>(hotelResult.activity.length);
            for(HotelDetailResult.Promotion p :hotelResult.activity){
                TextDrawable drawable = new TextDrawable(p.bgColor, p.label, BitmapHelper.dip2px(12), p.fontColor, 0, 1);
                drawables.add(drawable);
            }
            ConnectorDrawable d = new ConnectorDrawable(drawables);
            txActivity.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);

        } else{
            txActivity.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        }

        //每次移除掉所有的加入的子View
        if(llServiceContainer.getChildCount() > 0){
            llServiceContainer.removeAllViews();
        }
        //add label icon
        boolean isShowService = true;
        if(txHotelDC.getVisibility()==View.VISIBLE&&isHide){
            isShowService =false;
        }
        if(!ArrayUtils.isEmpty(hotelResult.servicePics)&&isShowService){
            // Each icon is 16×16dip, and every icon after the first has a 3dip left margin.
            for(int curPage = 0;curPage<hotelResult.servicePics.size(); curPage++){
                final HotelListItem.ServicePic pic = hotelResult.servicePics.get(curPage);
                LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(BitmapHelper.dip2px(16), BitmapHelper.dip2px(16));
                if(curPage!=0){
                    llp.leftMargin=BitmapHelper.dip2px(3);
                }
                ImageView icon = new ImageView(getContext());
                ImageLoader.getInstance().loadImage(pic.url, icon, 0);
                llServiceContainer.addView(icon, llp);
            }
        }

        
        //酒店位置、评分和评论
        ViewUtils.setOrGone(txDistance, hotelResult.locationInfo);
        StringBuilder sbCommentRank = new StringBuilder();
        // A score such as "4.5" becomes "4.5分"; with no score the rank text is empty.
        if (!TextUtils.isEmpty(hotelResult.score)) {
            sbCommentRank.append(hotelResult.score).append("分");
        }
        ViewUtils.setOrGone(txRank, sbCommentRank.toString());
        StringBuilder sbComment = new StringBuilder();
        // A count of "0" counts as no comments. For example score "4.5" with count "120" gives
        // "/120条评论", and with count "0" gives "/暂无评论"; the "/" appears only when a score exists.
        boolean hasComment = !TextUtils.isEmpty(hotelResult.commentCount) && !"0".equals(hotelResult.commentCount);
    	if(!TextUtils.isEmpty(hotelResult.score)){
    		sbComment.append("/");
    	}
        if(hasComment){
        	sbComment.append(hotelResult.commentCount);
        	sbComment.append("条评论");
        } else {
        	sbComment.append("暂无评论");
        }
        txCommentCount.setText(sbComment.toString());

    }




}
