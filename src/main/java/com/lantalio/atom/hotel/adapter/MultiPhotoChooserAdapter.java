/*
 * Shows local image paths as square thumbnails with check boxes and keeps a list of the selected
 * paths, capped at maxImageNum. A tap on a row or its check box goes through onClick, which
 * toggles the selection, shows a toast once the cap is reached, and tells the listener when the
 * selected count changes.
 */
package com.lantalio.atom.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lantalio.atom.hotel.R;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;
import com.lantalio.patch.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 多图选择适配器
 *
 */
public class MultiPhotoChooserAdapter extends QSimpleAdapter<String> implements View.OnClickListener {
    public ArrayList<String> photos;
    private final ImageCountChangeListener mCountChangeListener;
    private int maxImageNum=9;
    private final int width;
    /**
     * The list reference given by the caller, kept as is so the caller sees changes to it; it may
     * be null until the first image is selected.
     */
    private ArrayList<String> selectedList;
    public interface ImageCountChangeListener {
        void onCountChange(int selectedCount);
    }

    public MultiPhotoChooserAdapter(final Context context, final ArrayList<String> objects,
            final int width, final ArrayList<String> selected, final int maxImageNum,
            final ImageCountChangeListener countChangeListener) {
        super(context, objects);
        photos = objects;
        this.width = width;
        selectedList = selected;
        this.mCountChangeListener = countChangeListener;
        this.maxImageNum=maxImageNum;
    }

    @Override
    protected View newView(final Context context, final ViewGroup parent) {
        final View convertView = inflate(R.layout.atom_hotel_item_multi_photo, parent);
        final CheckBox ckb = (CheckBox) setIdToTag(convertView, R.id.atom_hotel_checkBox1);
        final ImageView imageView = (ImageView) setIdToTag(convertView, R.id.atom_hotel_imageView);
        // Every thumbnail is a width × width square, and Picasso resizes images to the same size
        // in bindView.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
        imageView.setLayoutParams(params);
        convertView.setOnClickListener(this);
        ckb.setOnClickListener(emptyListener);
        return convertView;
    }

    @Override
    protected void bindView(final View convertView, final Context context, final String item,
            final int position) {
        final ImageView imageView = (ImageView) getViewFromTag(convertView, R.id.atom_hotel_imageView);
        final CheckBox checkBox = (CheckBox) getViewFromTag(convertView, R.id.atom_hotel_checkBox1);
        checkBox.setChecked(selectedList != null && selectedList.contains(item));
        Picasso.with(context).load("file://" + item).resize(width, width)
                .placeholder(R.drawable.pub_pat_placeholder_click).into(imageView);
        // The check box carries its image path, which onClick reads back because the click arrives
        // on the row, not the item.
        checkBox.setTag(item);
    }

    /**
     * A check box flips its own state when clicked, so this listener flips it back and passes the
     * click to its parent view. The real toggle then happens only in onClick, where the selection
     * cap is checked.
     */
    final View.OnClickListener emptyListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            final CheckBox ckb = (CheckBox) v;
            ckb.setChecked(!ckb.isChecked());
            // 调用父View的点击事件，用来模拟checkBox的点击事件。
            ((View) v.getParent()).performClick();
        }
    };

    @Override
    public void onClick(final View v) {

        final CheckBox checkBox = (CheckBox) getViewFromTag(v, R.id.atom_hotel_checkBox1);
        final String item = (String) checkBox.getTag();
        // oldSize is taken before any change, so the listener fires only when the selection
        // actually grew or shrank. For example, with a cap of 9 and 9 already chosen, the toast
        // shows, the size stays the same and no callback is made.
        final int oldSize = selectedList == null ? 0 : selectedList.size();
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            selectedList.remove(item);
        } else {
            if (oldSize < maxImageNum) {
                checkBox.setChecked(true);
                if (selectedList == null) {
                    selectedList = new ArrayList<>();
                }
                selectedList.add(item);
            } else {
                ((BaseActivity) getContext()).showToast("最多只能选择" + maxImageNum + "张图片");
            }
        }
        final int curSize = selectedList == null ? 0 : selectedList.size();
        if(mCountChangeListener!=null){
        	// 选中数量变化时通知监听者
        	if (oldSize != curSize) {
        		mCountChangeListener.onCountChange(curSize);
        	}
        }
        
    }

    public ArrayList<String> getSelectedList() {
        return selectedList;
    }
}
