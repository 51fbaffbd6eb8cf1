/*
 * Turns the room or comment images it is started with into the gallery fragment's Img list and
 * adds that fragment once. startRoomImageGallery packs the images, hotel name and tapped index
 * into the bundle. onCreate maps each RoomImage to an Img whose url is the small URL and whose
 * title is the hotel name, then hands list and index to HotelImageDetailFragment.
 */
package com.lantalio.atom.hotel.ui.activity;

import android.os.Bundle;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.response.HotelDetailPriceResult;
import com.lantalio.atom.hotel.model.response.HotelImageResult;
import com.lantalio.atom.hotel.ui.fragment.HotelImageDetailFragment;
import com.lantalio.patch.BaseActivity;
import com.lantalio.patch.IBaseActFrag;

import java.util.ArrayList;

/**
 * 图片轮播: shows the images given to it in HotelImageDetailFragment, from the tapped one on.
 */
public class HotelRoomImageGalleryActivity extends BaseActivity {
    /**
     * Keys shared by startRoomImageGallery and onCreate.
     */
    private static final String KEY_IMAGES = "images";
    private static final String KEY_HOTEL_NAME = "hotelName";
    private static final String KEY_INDEX = "index";

    /**
     * @param type 0 from room images, 1 from comment images
     */
    public static void startRoomImageGallery(IBaseActFrag from, ArrayList<HotelDetailPriceResult.RoomImage> images,
                                             String hotelName, int index, int type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_IMAGES, images);
        bundle.putString(KEY_HOTEL_NAME, hotelName);
        // index is the tapped image's position in images.
        bundle.putInt(KEY_INDEX, index);
        from.qStartActivity(HotelRoomImageGalleryActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_hotel_room_image_gallery);
        // Skipping the add on recreation keeps a second fragment from being stacked in the
        // container.
        if (savedInstanceState != null) {
            // The fragment manager brings the gallery back by itself.
            return;
        }
        ArrayList<HotelDetailPriceResult.RoomImage> images =
                (ArrayList<HotelDetailPriceResult.RoomImage>) myBundle.getSerializable(KEY_IMAGES);
        String hotelName = myBundle.getString(KEY_HOTEL_NAME);
        // Stays null if no images were passed; the fragment then gets null under imgs.
        ArrayList<HotelImageResult.Img> imgs = null;
        if (images != null) {
            // Same size and order as images, so index still points at the tapped image; three
            // images with index 2 open on the third.
            imgs = new ArrayList<HotelImageResult.Img>(images.size());
            for (HotelDetailPriceResult.RoomImage image : images) {
                HotelImageResult.Img img = new HotelImageResult.Img();
                img.url = image.smallUrl;
                img.title = hotelName;
                imgs.add(img);
            }
        }
        Bundle args = new Bundle();
        // The fragment reads the list under this literal key.
        args.putSerializable("imgs", imgs);
        // getInt yields 0 when the key is missing, which opens on the first image.
        args.putInt(HotelImageDetailFragment.TAG_CURRENT_POSITION, myBundle.getInt(KEY_INDEX));
        HotelImageDetailFragment fragment = new HotelImageDetailFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.atom_hotel_gallery_container, fragment).commit();
    }
}
