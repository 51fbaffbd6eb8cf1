/*
 * Drives the room image gallery from the comment list. A tap on a comment's image starts the
 * gallery intent, which the test builds into a gallery activity to check the position indicator,
 * the caption, paging and tap-to-close. A second case starts the gallery with an empty intent and
 * expects the error toast and a blank indicator. The list, its rows and the answers come from the
 * HotelUserCommentActivityTest helpers and the shared Backend rule.
 */
package com.lantalio.atom.hotel;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalio.atom.hotel.ui.activity.HotelRoomImageGalleryActivity;
import com.lantalio.atom.hotel.ui.activity.HotelUserCommentActivity;
import com.lantalio.atom.hotel.view.HotelImageViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotelRoomImageGalleryActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void imageTapOpensTheGalleryThereAndATapClosesIt() throws Exception {
        // The extra header field gives the page a hotel name that differs from the comment's, so
        // the caption check below can tell which one the gallery uses. Row 0 carries six images,
        // per firstPage.
        backend.answer("HOTEL_USER_COMMENT_LIST.json", HotelUserCommentActivityTest.firstPage(2, "'hotelName':'Lakeside',"));
        HotelUserCommentActivity list = HotelUserCommentActivityTest.open(backend);
        ViewGroup images = HotelUserCommentActivityTest.row(list, 0).findViewById(R.id.atom_hotel_images_layout);
        // Child 1 is the second image, so the gallery should open at index 1 and read 2/6.
        images.getChildAt(1).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();

        HotelRoomImageGalleryActivity gallery = Robolectric.buildActivity(HotelRoomImageGalleryActivity.class, started)
                .setup().get();
        Backend.waitUntil(() -> gallery.findViewById(R.id.atom_hotel_pager) != null);
        TextView indicator = gallery.findViewById(R.id.atom_hotel_txIndicator);
        TextView description = gallery.findViewById(R.id.atom_hotel_txDescription);
        assertEquals("2/6", indicator.getText().toString());
        // the comment's own hotel, not the page's name
        assertEquals("Hotel 1", description.getText().toString());

        HotelImageViewPager pager = gallery.findViewById(R.id.atom_hotel_pager);
        pager.setCurrentItem(2);
        // The indicator follows the pager at once: item 2 of six reads 3/6.
        assertEquals("3/6", indicator.getText().toString());

        Backend.waitUntil(() -> page(pager).getView() != null);
        View photo = page(pager).getView();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap on the photo's view.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Closing is not immediate: right after the tap the activity is still running, and only a
        // later wait sees it finishing.
        assertFalse(gallery.isFinishing());
        Backend.waitUntil(gallery::isFinishing);
    }

    /**
     * Asks the adapter for the item at the current position, which gives back the fragment placed
     * there, so the test can reach its view.
     */
    static Fragment page(HotelImageViewPager pager) {
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    @Test
    public void missingImagesShowTheErrorToast() {
        HotelRoomImageGalleryActivity gallery = Robolectric.buildActivity(HotelRoomImageGalleryActivity.class,
                new Intent()).setup().get();
        assertEquals("数据错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) gallery.findViewById(R.id.atom_hotel_txIndicator)).getText().length() == 0);
    }
}
