/*
 * Shows a swipeable gallery of hotel images, one zoomable page per image, and starts at a given
 * position. onActivityCreated reads the image list and start index from myBundle, wires the pager
 * to this fragment as its page listener and to an optional edge callback, then installs an
 * ImageAdapter. The adapter builds one ImageFragment per page, passing that page's image. Each
 * page loads its picture into a PhotoView and closes the screen on a single or double tap.
 * onPageSelected keeps the "n/total" indicator and the caption in step with the visible page.
 */
package com.lantalio.atom.hotel.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.response.HotelImageResult;
import com.lantalio.atom.hotel.util.ImageLoader;
import com.lantalio.atom.hotel.view.HotelImageViewPager;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.view.photoview.PhotoView;
import com.lantalio.patch.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店详情 (相册详情) 小图
 */
public class HotelImageDetailFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

	/**
	 * Bundle key holding the zero-based index of the page to open first.
	 */
	public static final String TAG_CURRENT_POSITION = "currentPosition";
	/**
	 * Held until onActivityCreated passes it to the pager, so it must be registered before that
	 * point to take effect.
	 */
	private HotelImageViewPager.ViewPagerEdgeCallBack mEdgeCallBack;

	private ArrayList<HotelImageResult.Img> mImgs;

	/**
	 * Stays -1 until the image list is read, and is then set to the starting index.
	 */
	private int currentPosition = -1;

	@From(R.id.atom_hotel_pager)
	private HotelImageViewPager pager;
	@From(R.id.atom_hotel_txIndicator)
	private TextView txIndicator;
	@From(R.id.atom_hotel_txDescription)
	private TextView txDescription;

	@Override
	@SuppressLint("ShowToast")
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When this is null only a toast is shown, and the pager gets no adapter or listener.
		mImgs = (ArrayList<HotelImageResult.Img>) myBundle.getSerializable("imgs");
		if (mImgs == null) {
			showToast("数据错误！");
		} else  {
			currentPosition = myBundle.getInt(TAG_CURRENT_POSITION, 0);
			pager.setOnPageChangeListener(this);
			if (mEdgeCallBack != null)  {
				pager.registerViewPagerEdgeCallBack(mEdgeCallBack);
			}
			pager.setAdapter(new ImageAdapter(getChildFragmentManager(), mImgs));
			pager.setCurrentItem(currentPosition);
			// Called by hand so the indicator and caption are filled for the first page even when
			// no page change event fires, as when the start index is already 0.
			onPageSelected(currentPosition);
		}
	}


	public void registerViewPagerEdgeCallBack(HotelImageViewPager.ViewPagerEdgeCallBack callBack)  {
		mEdgeCallBack = callBack;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public ViewPager getPager()  {
		return pager;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		myBundle.putSerializable("imgs", mImgs);
		super.onSaveInstanceState(outState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.atom_hotel_image_detail_frag, container, false);
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {

	}

	public void onPageSelected(int position) {
		// Arithmetic runs before concatenation, so position 2 of 5 images gives "3/5".
		txIndicator.setText(position + 1 + "/" + mImgs.size());
		// An empty title leaves the previous caption on screen instead of clearing it.
		if(!TextUtils.isEmpty(mImgs.get(position).title))  {
			txDescription.setText(mImgs.get(position).title);
		}
	}

	/**
	 * One gallery page: it reads its image under the key "image", the same key
	 * ImageAdapter.getItem uses.
	 */
	public static class ImageFragment extends BaseFragment {

		private HotelImageResult.Img mImg;

		@From(R.id.atom_hotel_image_zoom_view)
		private PhotoView imageView;

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			mImg = (HotelImageResult.Img) myBundle.getSerializable("image");

			ImageLoader.getInstance().loadImage(mImg.url, imageView, 0);
			if (imageView.getAttacher() != null) {
				// Both a single confirmed tap and a double tap call onBackPressed, so either
				// gesture leaves the gallery.
				imageView.getAttacher().setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						getActivity().onBackPressed();
						return false;
					}

					@Override
					public boolean onDoubleTapEvent(MotionEvent e) {
						return false;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						getActivity().onBackPressed();
						return false;
					}
				});
			}
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			myBundle.putSerializable("image", mImg);
			super.onSaveInstanceState(outState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.atom_hotel_image_frag, container, false);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (imageView != null)  {
				// Drops the drawable when the page is destroyed, so the view stops holding the
				// loaded bitmap.
				imageView.setImageDrawable(null);
			}
		}
	}

	/**
	 * FragmentStatePagerAdapter creates pages on demand through getItem, and it may destroy pages
	 * that scroll away and rebuild them later.
	 */
	static class ImageAdapter extends FragmentStatePagerAdapter {

		private final List<HotelImageResult.Img> mImages;

		public ImageAdapter(FragmentManager fm, List<HotelImageResult.Img> imgs) {
			super(fm);
			mImages = imgs;
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages, so no page fragment is ever requested.
			return mImages == null ? 0 : mImages.size();
		}

		@Override
		public Fragment getItem(int position) {
			// A fresh fragment is built for every request, and the image travels in its arguments
			// rather than through a constructor.
			ImageFragment imageFragment = new ImageFragment();
			Bundle args = new Bundle();
			args.putSerializable("image", mImages.get(position));
			imageFragment.setArguments(args);
			return imageFragment;
		}
	}
}
