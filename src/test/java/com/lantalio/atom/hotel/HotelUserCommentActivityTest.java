/*
 * Exercises the user comment list screen end to end through the Backend rule. Static builders
 * write the list service's JSON: a status, header data with hotels still to comment on, a score
 * line, and a page of comments. The answer is registered under the service's file name, the screen
 * is launched, and the test waits for the list to show. Tests then read the header, the adapter's
 * rows and their bound views, and drive load-more, retry, failure codes, links and state restore.
 * The gallery test reuses firstPage, open and row, so their shapes are shared.
 */
package com.lantalio.atom.hotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lantalio.atom.hotel.ui.activity.HotelUserCommentActivity;
import com.lantalio.core.basectx.application.QApplication;
import com.lantalio.patch.util.UCUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotelUserCommentActivityTest {
    /**
     * Code 0 is the success status; the failure tests answer with other codes and a des text.
     */
    static final String OK = "'bstatus':{'code':0}";
    /**
     * Filled with the same index four times, so hotel i gets order Ai, hotel hi and the name Hotel
     * i.
     */
    static final String HOTEL = "{'orderNo':'A%d','hotelSeq':'h%d','hotelName':'Hotel %d','roomType':'Double','useDate':'2026-12-0%d'}";

    @Rule
    public Backend backend = new Backend();

    /**
     * Builds comment i with the given counts of images and replies, a score of 4 and the hotel
     * name Hotel i. Each image gets its own smallUrl ending in i-k.png; for example, comment 1's
     * image 2 points at 1-2.png.
     */
    static String comment(int i, int images, int replies) {
        StringBuilder imgs = new StringBuilder();
        for (int k = 0; k < images; k++) {
            imgs.append(k == 0 ? "" : ",").append("{'smallUrl':'http://127.0.0.1:1/").append(i).append('-').append(k).append(".png'}");
        }
        return "{'commentId':'c" + i + "','hotelName':'Hotel " + i + "','title':'Title " + i + "','author':'Guest " + i
                + "','date':'2026-11-0" + i + "','content':'Comment " + i + "','score':4,'replyNum':" + replies
                + ",'clickUsefulStatus':1,'imgs':[" + imgs + "]}";
    }

    /**
     * Joins comments from through to, inclusive, behind the header fields. Only the page's first
     * comment gets six images and one reply. total is the overall comment count: with 5 of 7
     * loaded the tests expect a load-more row.
     */
    static String page(int from, int to, int total, String header) {
        StringBuilder list = new StringBuilder();
        for (int i = from; i <= to; i++) {
            list.append(i == from ? "" : ",").append(comment(i, i == from ? 6 : 0, i == from ? 1 : 0));
        }
        return "{" + OK + ",'data':{" + header + "'hasCommentList':[" + list + "],'hasCommentListTotal':" + total + "}}";
    }

    /**
     * First page: comments 1 to 5 of 7, the point-store and tip fields, and an unCommentList
     * holding the given number of hotels. more is spliced in ahead of the comment list so callers
     * can add header fields such as a link or a score line.
     */
    static String firstPage(int hotels, String more) {
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= hotels; i++) {
            list.append(i == 1 ? "" : ",").append(String.format(HOTEL, i, i, i, i));
        }
        return page(1, 5, 7, "'pointEntryTip':'Points store','pointShopEntry':'http://shop.test/',"
                + "'uncommentTip':'2 to comment','commentTip':'7 commented','unCommentList':[" + list + "]," + more);
    }

    /**
     * 1812922 is 0x1BA9BA and -16777216 is 0xFF000000. The index pairs [0,4] and [6,6] are
     * inclusive character ranges of the message, checked as spans in opensWithHeaderAndComments.
     */
    void answerFirstPage(int hotels) throws Exception {
        backend.answer("HOTEL_USER_COMMENT_LIST.json", firstPage(hotels,
                "'unCommentUrl':'http://uncomment.test/','userScoreInfo':{'msg':'Level 3 member','colors':[1812922,-16777216],'indexs':[[0,4],[6,6]]},"));
    }

    /**
     * The activity class is fixed, but the intent is the package's launcher intent, so the screen
     * receives what a launch from home would pass it. setup takes it through create, start and
     * resume.
     */
    static ActivityController<HotelUserCommentActivity> launch() {
        Context context = QApplication.getContext();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(HotelUserCommentActivity.class, launcher).setup();
    }

    static ListView list(Activity activity) {
        return activity.findViewById(R.id.atom_hotel_list);
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns once the list view is visible, which the tests treat as the first page having
     * loaded.
     */
    static HotelUserCommentActivity open(Backend backend) throws Exception {
        HotelUserCommentActivity activity = launch().get();
        Backend.waitUntil(() -> shown(activity, R.id.atom_hotel_list));
        return activity;
    }

    /** The row view of the comment at this adapter position (the header is row 0). */
    static View row(Activity activity, int position) {
        ListView list = list(activity);
        // A null convertView makes the adapter build a fresh row view on every call.
        return list.getAdapter().getView(position + 1, null, list);
    }

    /**
     * The cast is unchecked, so id must name a TextView under root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithHeaderAndComments() throws Exception {
        answerFirstPage(2);
        HotelUserCommentActivity activity = open(backend);

        Spanned level = (Spanned) ((TextView) activity.findViewById(R.id.atom_hotel_tvLevel)).getText();
        assertEquals("Level 3 member", level.toString());
        ForegroundColorSpan[] spans = level.getSpans(0, level.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        // The first color gains full alpha: 0x1BA9BA is shown as 0xFF1BA9BA.
        assertEquals(0xFF1BA9BA, spans[0].getForegroundColor());
        assertEquals(0, level.getSpanStart(spans[0]));
        // Index pair [0,4] covers the five characters of "Level", so the span ends at 5,
        // exclusive.
        assertEquals(5, level.getSpanEnd(spans[0]));
        assertEquals(0xFF000000, spans[1].getForegroundColor());
        assertEquals("Points store", text(activity.getWindow().getDecorView(), R.id.atom_hotel_btn_to_store));
        assertEquals("Hotel 2", text(activity.getWindow().getDecorView(), R.id.atom_hotel_tv_umcomment_title2));
        assertEquals("2 to comment", text(activity.getWindow().getDecorView(), R.id.atom_hotel_tv_umcomment_group));
        assertEquals("7 commented", text(activity.getWindow().getDecorView(), R.id.atom_hotel_tv_hascomment_group));
        // header, five comments and the load-more row
        assertEquals(7, list(activity).getAdapter().getCount());

        View first = row(activity, 0);
        assertEquals("Hotel 1", text(first, R.id.atom_hotel_name));
        assertEquals("Guest 1", text(first, R.id.atom_hotel_tx_nickname));
        assertEquals("Comment 1", text(first, R.id.atom_hotel_tx_comment_content));
        // One reply renders as "(1)".
        assertEquals("(1)", text(first, R.id.atom_hotel_tv_comment_num));
        assertEquals(4f, ((android.widget.RatingBar) first.findViewById(R.id.atom_hotel_remark)).getRating(), 0f);
        android.view.ViewGroup images = first.findViewById(R.id.atom_hotel_images_layout);
        assertEquals(View.VISIBLE, images.getChildAt(3).getVisibility());
        assertEquals(View.GONE, images.getChildAt(4).getVisibility());
        assertEquals(View.VISIBLE, images.getChildAt(5).getVisibility());
        // Comment 2 has no images, so its whole image layout is gone.
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.atom_hotel_images_layout).getVisibility());
    }

    @Test
    public void headerShowsZeroOneOrTwoHotelsToComment() throws Exception {
        // The row index is the number of hotels to comment on. The columns are the visibility of
        // the first hotel item, the second one, and the go-comment block. With 0 hotels only the
        // go-comment block shows; with 2, both items show and the block is hidden.
        int[][] visible = {{View.GONE, View.GONE, View.VISIBLE}, {View.VISIBLE, View.GONE, View.GONE},
                {View.VISIBLE, View.VISIBLE, View.GONE}};
        for (int hotels = 0; hotels <= 2; hotels++) {
            // Each pass replaces the answer before a fresh launch, so each activity sees its own
            // hotel count.
            backend.answer("HOTEL_USER_COMMENT_LIST.json", firstPage(hotels,
                    "'userScoreInfo':{'msg':'','colors':[1]},"));
            HotelUserCommentActivity activity = open(backend);
            assertEquals(visible[hotels][0], activity.findViewById(R.id.atom_hotel_item_umcomment1).getVisibility());
            assertEquals(visible[hotels][1], activity.findViewById(R.id.atom_hotel_item_umcomment2).getVisibility());
            assertEquals(visible[hotels][2], activity.findViewById(R.id.atom_hotel_LLToComment).getVisibility());
            // no score message: the level line is hidden
            assertEquals(View.GONE, activity.findViewById(R.id.atom_hotel_tvLevel).getVisibility());
        }
    }

    @Test
    public void loadMoreAppendsTheNextPage() throws Exception {
        answerFirstPage(2);
        // Page 2 is answered under its own file name carrying pageNum=2, and holds comments 6 and
        // 7 of the same total, 7.
        backend.answer("HOTEL_USER_COMMENT_LIST_pageNum=2.json", page(6, 7, 7, ""));
        HotelUserCommentActivity activity = open(backend);
        ListView list = list(activity);

        // Adapter position 6 is the load-more row, after the header and five comments.
        list.getAdapter().getView(6, null, list).performClick();
        // Eight rows are the header and all seven comments; once the total is reached, no
        // load-more row is counted.
        Backend.waitUntil(() -> list.getAdapter().getCount() == 8);
        assertEquals("Guest 7", text(row(activity, 6), R.id.atom_hotel_tx_nickname));
    }

    @Test
    public void networkFailureShowsRetryWhichReloads() throws Exception {
        // No answer is registered yet, so the first load fails and the network-failure view shows.
        HotelUserCommentActivity activity = launch().get();
        Backend.waitUntil(() -> shown(activity, R.id.pub_pat_ll_network_failed));

        answerFirstPage(2);
        activity.findViewById(R.id.pub_pat_btn_retry).performClick();
        // Retry shows the loading container at once, before the answer arrives.
        assertTrue(shown(activity, R.id.pub_pat_rl_loading_container));
        Backend.waitUntil(() -> shown(activity, R.id.atom_hotel_list));
        assertEquals(7, list(activity).getAdapter().getCount());
    }

    @Test
    public void failedStatusShowsItsTextAndSignOutCodesClose() throws Exception {
        // Code 3, outside the sign-out range, shows des in the failure text view.
        backend.answer("HOTEL_USER_COMMENT_LIST.json", "{'bstatus':{'code':3,'des':'Service busy'}}");
        HotelUserCommentActivity failed = launch().get();
        Backend.waitUntil(() -> shown(failed, R.id.atom_hotel_tx_filter_failed));
        assertEquals("Service busy", text(failed.getWindow().getDecorView(), R.id.atom_hotel_tx_filter_failed));

        // Codes 600, 601 and 602 each close the screen, toast des and clear the stored uuid.
        for (int code = 600; code <= 602; code++) {
            backend.answer("HOTEL_USER_COMMENT_LIST.json", "{'bstatus':{'code':" + code + ",'des':'Signed out " + code + "'}}");
            HotelUserCommentActivity activity = launch().get();
            Backend.waitUntil(activity::isFinishing);
            assertEquals("Signed out " + code, ShadowToast.getTextOfLatestToast());
            assertNull(UCUtils.getInstance().getUuid());
            backend.answer("HOTEL_USER_COMMENT_LIST.json", "{}");
        }
    }

    @Test
    public void loadMoreFailureAlertsOrSignsOut() throws Exception {
        answerFirstPage(2);
        backend.answer("HOTEL_USER_COMMENT_LIST_pageNum=2.json", "{'bstatus':{'code':5,'des':'Try later'}}");
        HotelUserCommentActivity activity = open(backend);
        ListView list = list(activity);
        list.getAdapter().getView(6, null, list).performClick();
        Backend.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Try later", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A failed page leaves the list as it was: header, five comments and the load-more row.
        assertEquals(7, list.getAdapter().getCount());

        backend.answer("HOTEL_USER_COMMENT_LIST_pageNum=2.json", "{'bstatus':{'code':600,'des':'Signed out'}}");
        // Calls the load callback directly instead of clicking the row again; the sign-out code
        // then closes the screen.
        activity.onLoad(list);
        Backend.waitUntil(activity::isFinishing);
        assertNull(UCUtils.getInstance().getUuid());
    }

    @Test
    public void storeGroupAndGoCommentOpenTheirLinks() throws Exception {
        answerFirstPage(2);
        HotelUserCommentActivity activity = open(backend);

        activity.findViewById(R.id.atom_hotel_btn_to_store).performClick();
        // pointShopEntry from the header opens as an ACTION_VIEW intent.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://shop.test/", store.getDataString());

        activity.findViewById(R.id.atom_hotel_tv_umcomment_group).performClick();
        // The group line opens the unCommentUrl set in answerFirstPage.
        assertEquals("http://uncomment.test/", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.atom_hotel_btnToComment).performClick();
        Intent scheme = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, scheme.getAction());
        // Go-comment does not depend on the answer: it opens a fixed main page with CLEAR_TOP set.
        assertEquals("http://hotel.app.example/main", scheme.getDataString());
        assertTrue((scheme.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void groupWithoutLinkIsDisabled() throws Exception {
        // With no hotels and no extra fields, the answer carries no unCommentUrl.
        backend.answer("HOTEL_USER_COMMENT_LIST.json", firstPage(0, ""));
        HotelUserCommentActivity activity = open(backend);
        TextView group = activity.findViewById(R.id.atom_hotel_tv_umcomment_group);
        // Without the link, the group text is drawn in 0xFF333333 and a click starts nothing.
        assertEquals(0xFF333333, group.getCurrentTextColor());
        group.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savedResultIsShownAgainWithoutARequest() throws Exception {
        answerFirstPage(2);
        ActivityController<HotelUserCommentActivity> controller = launch();
        Backend.waitUntil(() -> shown(controller.get(), R.id.atom_hotel_list));
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);

        // With the answer removed, a new request would not get the page, so a restored list of
        // seven rows can only come from the saved bundle.
        backend.remove("HOTEL_USER_COMMENT_LIST.json");
        HotelUserCommentActivity restored = Robolectric.buildActivity(HotelUserCommentActivity.class,
                controller.getIntent()).setup(saved).get();
        assertTrue(shown(restored, R.id.atom_hotel_list));
        assertEquals(7, list(restored).getAdapter().getCount());
    }
}
