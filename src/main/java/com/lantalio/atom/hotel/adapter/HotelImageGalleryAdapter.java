/*
 * Feeds a Gallery with image views, each loading a URL through Picasso. Every view is sized to the
 * width and height given at construction and is center-cropped.
 */
package com.lantalio.atom.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lantalio.framework.adapterwrapper.QSimpleAdapter;
import com.squareup.picasso.Picasso;

public class HotelImageGalleryAdapter extends QSimpleAdapter<String> {
    private final int mWidth;
    private final int mHeight;

    public HotelImageGalleryAdapter(Context context, int width, int height, String[] objects) {
        super(context, objects, true);
        this.mWidth = width;
        this.mHeight = height;
    }

    @Override
    public int getCount() {
        // Reports one row whenever the array has entries, so only the first URL is shown. An empty
        // array gives zero rows.
        return super.getCount() == 0 ? 0 : 1;
    }

    @Override
    protected View newView(Context context, ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        // Uses Gallery.LayoutParams because these views sit in a Gallery.
        imageView.setLayoutParams(new Gallery.LayoutParams(mWidth, mHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    protected void bindView(View view, Context context, String item, int position) {
        // Picasso loads the URL into the view, which may be a recycled one.
        Picasso.with(context).load(item).into((ImageView) view);
    }
}
