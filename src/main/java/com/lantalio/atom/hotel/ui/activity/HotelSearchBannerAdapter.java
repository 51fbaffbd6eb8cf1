/*
 * Looping pager adapter that shows hotel ad banners, one fragment per banner. Each fragment
 * renders the banner image and opens its scheme link on tap. newItem packs a banner into the
 * fragment's arguments under the "image" key, and the fragment reads that key back from myBundle
 * in onActivityCreated. By then onCreateView has built the ImageView the image loads into. addAll
 * appends to the inherited datas list and refreshes the pager.
 */
package com.lantalio.atom.hotel.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.response.HotelAdRecommendResult;
import com.lantalio.core.basectx.SchemeDispatcher;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.patch.BaseFragment;
import com.lantalio.patch.QLoopPagerAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HotelSearchBannerAdapter extends QLoopPagerAdapter<HotelAdRecommendResult.AdBanner> {


    public HotelSearchBannerAdapter(FragmentManager fm, ArrayList<HotelAdRecommendResult.AdBanner> recList, boolean loopAble) {
        super(fm, recList, loopAble);
    }

    public void addAll(ArrayList<HotelAdRecommendResult.AdBanner> datas) {
        // Changes the inherited list in place, and notifyDataSetChanged makes the pager rebuild
        // its pages for the new items.
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public Fragment newItem(HotelAdRecommendResult.AdBanner banner) {
        BannerImageFragment fragment = new BannerImageFragment();
        Bundle bundle = new Bundle();
        // The banner goes in as a Serializable under "image", the key the fragment reads.
        bundle.putSerializable("image", banner);
        fragment.setArguments(bundle);
        return fragment;
    }


    public static class BannerImageFragment extends BaseFragment {
        private HotelAdRecommendResult.AdBanner mImg;
        private ImageView imageView;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // imageView already exists here because onCreateView runs before onActivityCreated. A
            // missing banner leaves the view blank and not clickable.
            mImg = (HotelAdRecommendResult.AdBanner) myBundle.getSerializable("image");

            if (mImg != null) {
                // The same default drawable covers both loading and a failed load.
                Picasso.with(getContext())
                        .load(mImg.imgUrl)
                        .placeholder(R.drawable.atom_hotel_default_top_ad)
                        .error(R.drawable.atom_hotel_default_top_ad)
                        .into(imageView);
                imageView.setOnClickListener(new QOnClickListener(this));
            }
        }

        @Override
        public void onClick(View v) {
            // Taps do nothing unless the banner carries a non-empty schemaUrl.
            if (mImg != null && !TextUtils.isEmpty(mImg.schemaUrl)) {
                SchemeDispatcher.sendScheme(getContext(), mImg.schemaUrl);
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            // Writes the banner back under the same key that onActivityCreated reads, before the
            // base class handles the state.
            myBundle.putSerializable("image", mImg);
            super.onSaveInstanceState(outState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            imageView = new ImageView(getContext());
            // FIT_XY stretches the image to the view bounds, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }
    }
}
