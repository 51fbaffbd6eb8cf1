/*
 * Drives the comment list, the replies screen and the comment editor together against Backend.
 * Each test opens the list through openList, taps a row or an entry, takes the intent the list
 * started for a result, and builds the target activity from it with Robolectric. Results go back
 * to the list by hand through receiveResult, which is how the returned reply count and the
 * editor's RESULT_OK reach it. Answer files are written before the request that reads them, and a
 * service with no file yields a network failure.
 */
package com.lantalio.atom.hotel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lantalio.atom.hotel.model.param.HotelCommentEditParam;
import com.lantalio.atom.hotel.ui.activity.HotelCommentReplyActivity;
import com.lantalio.atom.hotel.ui.activity.HotelEditCommentActivity;
import com.lantalio.atom.hotel.ui.activity.HotelUserCommentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens that the comment list starts for a result: replies and the comment editor. */
@RunWith(RobolectricTestRunner.class)
public class HotelCommentReplyActivityTest {
    /**
     * Two replies: the hotel's own, without a to, and a guest's reply to another guest.
     */
    static final String REPLIES = "{'bstatus':{'code':0},'data':{'replyList':["
            + "{'author':'Lakeside Hotel Front Desk','content':'Thank you','createTime':'2026-11-03','isHotelOwner':true},"
            + "{'author':'Guest 9','to':'Guest 1','content':'When does the pool open?','createTime':'2026-11-05'}]}}";

    @Rule
    public Backend backend = new Backend();

    /**
     * Answers the first list page before opening, so the list's rows exist when the test taps
     * them.
     */
    static HotelUserCommentActivity openList(Backend backend) throws Exception {
        backend.answer("HOTEL_USER_COMMENT_LIST.json", HotelUserCommentActivityTest.firstPage(2, ""));
        return HotelUserCommentActivityTest.open(backend);
    }

    @Test
    public void replyCountOpensTheRepliesAndASentReplyRaisesTheCount() throws Exception {
        // The file name carries commentId=c1, the id of the first row, which the send body below
        // confirms.
        backend.answer("HOTEL_COMMENT_REPLY_INFO_commentId=c1.json", REPLIES);
        HotelUserCommentActivity list = openList(backend);
        HotelUserCommentActivityTest.row(list, 0).findViewById(R.id.atom_hotel_ll_comment_num).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();

        // setup runs onCreate, so the load starts at once; waitUntil then lets its answer land.
        HotelCommentReplyActivity replies = Robolectric.buildActivity(HotelCommentReplyActivity.class, started.intent)
                .setup().get();
        ListView listView = replies.findViewById(R.id.atom_hotel_list);
        Backend.waitUntil(() -> listView.getAdapter().getCount() == 2);
        View owner = listView.getAdapter().getView(0, null, listView);
        TextView ownerName = owner.findViewById(R.id.atom_hotel_user_name);
        // A long author name keeps its first 16 characters plus "...", and the owner's name gets
        // an end drawable.
        assertEquals("Lakeside Hotel F...", ownerName.getText().toString());
        assertNotNull(ownerName.getCompoundDrawables()[2]);
        // The reply-to line's parent is hidden when a reply has no to.
        assertEquals(View.GONE, ((View) owner.findViewById(R.id.atom_hotel_reply_user_name).getParent()).getVisibility());
        View guest = listView.getAdapter().getView(1, null, listView);
        assertNull(((TextView) guest.findViewById(R.id.atom_hotel_user_name)).getCompoundDrawables()[2]);
        assertEquals("Guest 1", HotelUserCommentActivityTest.text(guest, R.id.atom_hotel_reply_user_name));
        assertEquals("When does the pool open?", HotelUserCommentActivityTest.text(guest, R.id.atom_hotel_reply_content));

        backend.answer("HOTEL_SEND_COMMENT_REPLY.json", "{'bstatus':{'code':0}}");
        EditText field = replies.findViewById(R.id.atom_hotel_et_reply);
        // Padded text checks that the body carries the trimmed reply.
        field.setText(" At nine ");
        replies.findViewById(R.id.atom_hotel_btn_send_reply).performClick();
        Backend.waitUntil(() -> listView.getAdapter().getCount() == 3);
        assertEquals("{\"commentId\":\"c1\",\"content\":\"At nine\"}", backend.lastBody("HOTEL_SEND_COMMENT_REPLY"));
        View mine = listView.getAdapter().getView(2, null, listView);
        // The local reply uses the username Backend stored and today's date, whose yyyy-MM-dd form
        // matches LocalDate's ISO text.
        assertEquals("traveller", HotelUserCommentActivityTest.text(mine, R.id.atom_hotel_user_name));
        assertEquals("At nine", HotelUserCommentActivityTest.text(mine, R.id.atom_hotel_reply_content));
        assertEquals(LocalDate.now().toString(), HotelUserCommentActivityTest.text(mine, R.id.atom_hotel_reply_date));
        // Own replies have no to, so their reply-to line is hidden too.
        assertEquals(View.GONE, ((View) mine.findViewById(R.id.atom_hotel_reply_user_name).getParent()).getVisibility());
        assertEquals("", field.getText().toString());

        // Back goes through finish, where the count is set as the result.
        replies.onBackPressed();
        assertTrue(replies.isFinishing());
        shadowOf(list).receiveResult(started.intent, shadowOf(replies).getResultCode(), shadowOf(replies).getResultIntent());
        // 2 loaded plus 1 sent returns 3, which the list row shows.
        assertEquals("(3)", HotelUserCommentActivityTest.text(HotelUserCommentActivityTest.row(list, 0),
                R.id.atom_hotel_tv_comment_num));
    }

    @Test
    public void repliesFailureShowsAsOnTheOtherScreens() throws Exception {
        // A nonzero code with a message: the message lands in the failure text.
        backend.answer("HOTEL_COMMENT_REPLY_INFO.json", "{'bstatus':{'code':4,'des':'No replies yet'}}");
        HotelUserCommentActivity list = openList(backend);
        HotelUserCommentActivityTest.row(list, 0).findViewById(R.id.atom_hotel_ll_comment_num).performClick();
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        HotelCommentReplyActivity replies = Robolectric.buildActivity(HotelCommentReplyActivity.class, intent).setup().get();
        Backend.waitUntil(() -> HotelUserCommentActivityTest.shown(replies, R.id.atom_hotel_tx_filter_failed));
        assertEquals("No replies yet", HotelUserCommentActivityTest.text(replies.getWindow().getDecorView(),
                R.id.atom_hotel_tx_filter_failed));

        // Without the file the retried load gets a network error and shows the network-failed
        // view.
        backend.remove("HOTEL_COMMENT_REPLY_INFO.json");
        replies.findViewById(R.id.pub_pat_btn_retry).performClick();
        Backend.waitUntil(() -> HotelUserCommentActivityTest.shown(replies, R.id.pub_pat_ll_network_failed));
    }

    @Test
    public void replyNotSentKeepsTheText() throws Exception {
        backend.answer("HOTEL_COMMENT_REPLY_INFO.json", REPLIES);
        HotelUserCommentActivity list = openList(backend);
        HotelUserCommentActivityTest.row(list, 0).findViewById(R.id.atom_hotel_ll_comment_num).performClick();
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        HotelCommentReplyActivity replies = Robolectric.buildActivity(HotelCommentReplyActivity.class, intent).setup().get();
        ListView listView = replies.findViewById(R.id.atom_hotel_list);
        Backend.waitUntil(() -> listView.getAdapter().getCount() == 2);
        EditText field = replies.findViewById(R.id.atom_hotel_et_reply);
        View send = replies.findViewById(R.id.atom_hotel_btn_send_reply);

        // Spaces trim to empty: a toast, and no request reaches the server.
        field.setText("   ");
        send.performClick();
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastBody("HOTEL_SEND_COMMENT_REPLY"));

        // No answer file yet: the send fails as a network error, but its body was still received.
        field.setText("Thanks");
        send.performClick();
        Backend.waitUntil(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("{\"commentId\":\"c1\",\"content\":\"Thanks\"}", backend.lastBody("HOTEL_SEND_COMMENT_REPLY"));

        // A refusal toasts the server's message and changes neither the field nor the list.
        backend.answer("HOTEL_SEND_COMMENT_REPLY.json", "{'bstatus':{'code':3,'des':'Too many replies'}}");
        send.performClick();
        Backend.waitUntil(() -> "Too many replies".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Thanks", field.getText().toString());
        assertEquals(2, listView.getAdapter().getCount());
        assertTrue(HotelUserCommentActivityTest.shown(replies, R.id.atom_hotel_list));
    }

    @Test
    public void hotelToCommentOpensTheEditorAndASubmittedCommentReloadsTheList() throws Exception {
        HotelUserCommentActivity list = openList(backend);
        // The second pending entry opens the editor for hotel h2, order A2, as the body below
        // shows.
        list.findViewById(R.id.atom_hotel_item_umcomment2).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        // The request code the list expects back with the result.
        assertEquals(1025, started.requestCode);
        Activity editor = Robolectric.buildActivity(HotelEditCommentActivity.class, started.intent).setup().get();

        backend.answer("HOTEL_SUBMIT_COMMENT.json", "{'bstatus':{'code':0}}");
        ((EditText) editor.findViewById(R.id.atom_hotel_et_comment)).setText("Quiet room, kind staff");
        editor.findViewById(R.id.atom_hotel_btn_submit_comment).performClick();
        // finish follows an accepted submit, so isFinishing is the signal to wait for.
        Backend.waitUntil(editor::isFinishing);
        assertEquals("{\"content\":\"Quiet room, kind staff\",\"hotelSeq\":\"h2\",\"orderNo\":\"A2\"}",
                backend.lastBody("HOTEL_SUBMIT_COMMENT"));

        // The reload answer is written before the result is delivered, since delivering it starts
        // the request.
        backend.answer("HOTEL_USER_COMMENT_LIST.json", HotelUserCommentActivityTest.page(1, 1, 1, "'pointEntryTip':'Reloaded',"));
        shadowOf(list).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Delivering RESULT_OK reloads the list, which first shows as loading.
        assertTrue(HotelUserCommentActivityTest.shown(list, R.id.pub_pat_rl_loading_container));
        Backend.waitUntil(() -> HotelUserCommentActivityTest.shown(list, R.id.atom_hotel_list));
        // The reloaded page's tip proves the new answer was used.
        assertEquals("Reloaded", HotelUserCommentActivityTest.text(list.getWindow().getDecorView(), R.id.atom_hotel_btn_to_store));
    }

    @Test
    public void commentNotSubmittedKeepsTheEditorOpen() throws Exception {
        HotelUserCommentActivity list = openList(backend);
        list.findViewById(R.id.atom_hotel_item_umcomment1).performClick();
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity editor = Robolectric.buildActivity(HotelEditCommentActivity.class, intent).setup().get();
        EditText field = editor.findViewById(R.id.atom_hotel_et_comment);
        View submit = editor.findViewById(R.id.atom_hotel_btn_submit_comment);

        // Empty field: a toast, and no request.
        submit.performClick();
        assertEquals("请输入点评内容", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastBody("HOTEL_SUBMIT_COMMENT"));

        field.setText("Nice");
        submit.performClick();
        // No answer file: a network error toast, and the editor stays.
        Backend.waitUntil(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

        backend.answer("HOTEL_SUBMIT_COMMENT.json", "{'bstatus':{'code':5,'des':'Already commented'}}");
        submit.performClick();
        // A refused submit keeps both the text and the editor.
        Backend.waitUntil(() -> "Already commented".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Nice", field.getText().toString());
        assertFalse(editor.isFinishing());
    }
}
