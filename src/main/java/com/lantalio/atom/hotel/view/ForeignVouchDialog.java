/*
 * Dialog that shows a ForeignCurrencyTips: an optional title, a horizontally scrolling row of
 * images loaded with Picasso, a divider, and optional footer text. In onCreate the order is
 * setContentView, then Injector.inject, then bindView, because the injected @From fields only
 * resolve after the layout is set and bindView dereferences them. The first dismissal stores a
 * flag in preferences under TAG.
 */
package com.lantalio.atom.hotel.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.response.BookVouchInfo;
import com.lantalio.framework.utils.BitmapHelper;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.framework.view.AlertDialog;
import com.lantalio.patch.util.DataUtils;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.log.QLog;
import com.squareup.picasso.Picasso;

/**境外酒店首住凭证说明 */
public class ForeignVouchDialog extends AlertDialog {


    /**
     * This also serves as the preferences key written on dismiss.
     */
    public static final String TAG = ForeignVouchDialog.class.getSimpleName();

    @Deprecated
    public ForeignVouchDialog(Context context, BookVouchInfo.ForeignCurrencyTips mForeignCurrencyTips) {
        super(context);
        // The tips object must be non-null by the time the dialog is created, because bindView
        // throws otherwise.
        this.mForeignCurrencyTips = mForeignCurrencyTips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_hotel_foreign_vouch_dialog_layout);
        // The dialog can be cancelled both by touching outside it and with the back key.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // "inited" is written only while the key is still unset or empty, so later
                // dismissals leave the stored value unchanged.
                if (TextUtils.isEmpty(DataUtils.getPreferences(TAG, ""))) {
                    DataUtils.putPreferences(TAG, "inited");
                }
            }
        });
        // Fills the @From-annotated fields below from the view IDs of the layout already set by
        // setContentView.
        Injector.inject(this);
        bindView();
    }

    private void bindView() {
        // A null tips object makes onCreate fail with this RuntimeException.
        if (mForeignCurrencyTips == null) {
            throw new RuntimeException("showDialog : mForeignCurrencyTips is null");
        }

        // This flag records whether the title or the images are visible, and it decides whether
        // the divider below them is shown.
        boolean showSplitLine = false;
        if (!TextUtils.isEmpty(mForeignCurrencyTips.tipText)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(mForeignCurrencyTips.tipText);
            showSplitLine = true;
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        //首住凭证图片
        if (!ArrayUtils.isEmpty(mForeignCurrencyTips.tipImgUrls)) {
            mScrollView.setVisibility(View.VISIBLE);
            showSplitLine = true;

            // The inflater is kept in a field, but it is used only in this loop.
            mInflater = LayoutInflater.from(getContext());
            int layoutID = R.layout.atom_hotel_item_foreign_vouch_img_layout;

            // The same params object is shared by every image child. Each slot is sized in dp like
            // its image, and gets 5dp of space on both sides.
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BitmapHelper.dip2px(ITEM_WIDTH), BitmapHelper.dip2px(ITEM_HEIGHT));
            layoutParams.leftMargin = BitmapHelper.dip2px(5);
            layoutParams.rightMargin = BitmapHelper.dip2px(5);
            // Each URL produces at most one child. Items whose inflation or Picasso setup fails
            // come back null and are skipped, so fewer images than URLs can appear.
            for (String url : mForeignCurrencyTips.tipImgUrls) {
                if (TextUtils.isEmpty(url)) {
                    // A null URL becomes "" so it passes buildImageItem's null check. Any
                    // exception thrown while loading it is caught there.
                    url = "";
                }
                View childView = buildImageItem(mInflater, layoutID, url);
                if (childView != null) {
                    // All children share the same params: 123x85dp converted to pixels, with 5dp
                    // margins on each side.
                    llImgs.addView(childView, layoutParams);
                }
            }
        } else {
            mScrollView.setVisibility(View.GONE);
        }

        //第一条线
        if (showSplitLine) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }

        //尾部信息
        if (!TextUtils.isEmpty(mForeignCurrencyTips.tipFootText)) {
            tvPs.setVisibility(View.VISIBLE);
            tvPs.setText(mForeignCurrencyTips.tipFootText);
        } else {
            tvPs.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when the inflater or URL is null, or when anything in the try block throws, and
     * the caller skips null. The image is resized to the same 123x85dp pixel size as its slot, and
     * the placeholder shows until the load completes.
     */
    private View buildImageItem(LayoutInflater inflater, int layoutID, String url) {
        ImageView view;
        if (inflater != null && url != null) {
            try {
                // The item layout's root must be an ImageView. Any other type throws
                // ClassCastException, which the catch logs, and the method then returns null.
                view = (ImageView) inflater.inflate(layoutID, null);
                Picasso.with(getContext())
                        .load(url)
                        .resize(
                                BitmapHelper.dip2px(ITEM_WIDTH),
                                BitmapHelper.dip2px(ITEM_HEIGHT))
                        .placeholder(R.drawable.atom_hotel_placeholder)
                        .into(view);
                return view;
            } catch (Exception e) {
                QLog.e(getClass().getSimpleName(), "", e);
            }
        }
        return null;
    }

    public void showDialog() {
        show();
    }

    @From(R.id.atom_hotel_tv_title)
    private TextView tvTitle;
    @From(R.id.atom_hotel_line)
    private View lineView;
    @From(R.id.atom_hotel_ll_imgs)
    private LinearLayout llImgs;
    @From(R.id.atom_hotel_scrollview_area)
    private HorizontalScrollView mScrollView;
    @From(R.id.atom_hotel_tv_ps)
    private TextView tvPs;

    /**
     * Assigned in bindView only when there are images to inflate.
     */
    private LayoutInflater mInflater;

    /**
     * Set once in the constructor and read by bindView.
     */
    private final BookVouchInfo.ForeignCurrencyTips mForeignCurrencyTips;
    //首传凭证 填充图片的大小
    private static final int ITEM_WIDTH = 123;
    private static final int ITEM_HEIGHT = 85;
}
