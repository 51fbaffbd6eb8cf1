/*
 * Binds one HotelCommentItem at a time into a single-item HotelCommentAdapter and checks the row
 * it renders. bind clears the adapter before adding, so position 0 is always the item under test,
 * and it can pass the previous row back in to test recycling. Clicks the adapter forwards are
 * collected in clicked in order, so later assertions index into it.
 */
package com.lantalio.atom.hotel;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantalio.atom.hotel.adapter.HotelCommentAdapter;
import com.lantalio.atom.hotel.model.response.HotelCommentItem;
import com.lantalio.atom.hotel.model.response.HotelDetailPriceResult;
import com.lantalio.core.basectx.application.QApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The rules of a comment row: collapsed text, image slots, praise states and reply counts. */
@RunWith(RobolectricTestRunner.class)
public class HotelCommentAdapterTest {
    private final ArrayList<View> clicked = new ArrayList<>();
    private final HotelCommentAdapter adapter = new HotelCommentAdapter(QApplication.getContext(),
            new ArrayList<HotelCommentItem>(), clicked::add, 40);

    private View bind(HotelCommentItem item, View recycled) {
        adapter.clear();
        adapter.addAll(Arrays.asList(item));
        return adapter.getView(0, recycled, new FrameLayout(QApplication.getContext()));
    }

    private static HotelCommentItem item(String content, int images) {
        HotelCommentItem item = new HotelCommentItem();
        item.content = content;
        item.imgs = new ArrayList<>();
        for (int i = 0; i < images; i++) {
            HotelDetailPriceResult.RoomImage image = new HotelDetailPriceResult.RoomImage();
            // Each image gets a distinct URL ending in its index.
            image.smallUrl = "http://127.0.0.1:1/" + i;
            item.imgs.add(image);
        }
        return item;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void longContentCollapsesAndATapTogglesIt() {
        // 150 copies of 'x', longer than the 100 characters the collapsed text keeps.
        String content = new String(new char[150]).replace('\0', 'x');
        HotelCommentItem item = item(content, 0);
        View row = bind(item, null);
        // Collapsed: the first 100 characters plus an ellipsis, with the expand hint shown.
        assertEquals(content.substring(0, 100) + "…", text(row, R.id.atom_hotel_tx_comment_content));
        assertEquals(View.VISIBLE, row.findViewById(R.id.atom_hotel_tx_slide).getVisibility());

        // The row itself is the toggle, and it flips expanded on the item.
        row.performClick();
        assertEquals(content, text(row, R.id.atom_hotel_tx_comment_content));
        assertTrue(item.expanded);
        row.performClick();
        assertEquals(content.substring(0, 100) + "…", text(row, R.id.atom_hotel_tx_comment_content));

        // a short comment in the same recycled row drops the toggle
        row = bind(item("short", 0), row);
        assertEquals(View.GONE, row.findViewById(R.id.atom_hotel_tx_slide).getVisibility());
        // The click listener is removed too, not just the hint hidden, so a recycled short row no
        // longer toggles.
        assertFalse(row.hasOnClickListeners());
    }

    @Test
    public void upToFiveImagesKeepEmptySlotsAndTheirTapsCarryIndexAndRow() {
        View row = bind(item("c", 2), null);
        ViewGroup images = row.findViewById(R.id.atom_hotel_images_layout);
        // With two images, slot 1 is visible, slot 2 is invisible and still takes its space, and
        // child 5 is gone.
        assertEquals(View.VISIBLE, images.getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, images.getChildAt(2).getVisibility());
        assertEquals(View.GONE, images.getChildAt(5).getVisibility());
        images.getChildAt(1).performClick();
        // The tapped view carries 1 as its plain tag and the row position 0 under
        // atom_hotel_image.
        assertEquals(1, clicked.get(0).getTag());
        assertEquals(0, clicked.get(0).getTag(R.id.atom_hotel_image));

        // Binding into the same row keeps images pointing at the reused layout; with seven images
        // the sixth child's tap carries 4.
        row = bind(item("c", 7), row);
        images.getChildAt(5).performClick();
        assertEquals(4, clicked.get(1).getTag());
    }

    @Test
    public void praiseStatesAndReplyCounts() {
        HotelCommentItem own = item("c", 0);
        // 1000 is shown as 999+ for both the useful and the reply count.
        own.numofUseful = 1000;
        own.replyNum = 1000;
        View row = bind(own, null);
        assertEquals("有用(999+)", text(row, R.id.atom_hotel_tv_praise));
        // clickUsefulStatus defaults to 0, an own comment: no praise icon, and a tap only toasts.
        assertEquals(View.GONE, row.findViewById(R.id.atom_hotel_iv_praise).getVisibility());
        assertEquals("(999+)", text(row, R.id.atom_hotel_tv_comment_num));
        row.findViewById(R.id.atom_hotel_ll_praise).performClick();
        assertEquals("不能为自己的点评点“有用”哦", ShadowToast.getTextOfLatestToast());

        HotelCommentItem open = item("c", 0);
        open.clickUsefulStatus = 1;
        row = bind(open, row);
        // Zero counts show bare labels without brackets.
        assertEquals("有用", text(row, R.id.atom_hotel_tv_praise));
        assertEquals("评论", text(row, R.id.atom_hotel_tv_comment_num));
        row.findViewById(R.id.atom_hotel_ll_praise).performClick();
        // Status 1 forwards the tap to the listener with the praise layout itself.
        assertEquals(R.id.atom_hotel_ll_praise, clicked.get(0).getId());

        HotelCommentItem marked = item("c", 0);
        marked.clickUsefulStatus = 2;
        marked.numofUseful = 5;
        row = bind(marked, row);
        // Status 2 shows only the bracketed count in its own colour, and a tap toasts.
        assertEquals("(5)", text(row, R.id.atom_hotel_tv_praise));
        assertEquals(0xFF1BA9BA, ((TextView) row.findViewById(R.id.atom_hotel_tv_praise)).getCurrentTextColor());
        row.findViewById(R.id.atom_hotel_ll_praise).performClick();
        assertEquals("您已经为该点评点过“有用”了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void praiseAnimationZoomsInThenOut() {
        HotelCommentItem item = item("c", 0);
        // clicking is set on the item bound at position 0, the position passed to startAnimation.
        item.clicking = true;
        bind(item, null);
        ImageView icon = new ImageView(QApplication.getContext());
        adapter.startAnimation(icon, 0);
        Animation zoomIn = icon.getAnimation();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After a second of looper time the first animation has been replaced and clicking
        // cleared.
        assertNotSame(zoomIn, icon.getAnimation());
        assertFalse(item.clicking);
    }

    @Test
    public void negativeScoreHidesTheStars() {
        HotelCommentItem item = item("c", 0);
        item.score = -1;
        View row = bind(item, null);
        // Binding clamps the item's negative score to 0 in place and hides the stars.
        assertEquals(0f, item.score, 0f);
        assertEquals(View.GONE, row.findViewById(R.id.atom_hotel_remark).getVisibility());
        // no hotel name: the name is hidden
        assertEquals(View.GONE, row.findViewById(R.id.atom_hotel_name).getVisibility());
    }
}
