/*
 * Calls utilities, models and views directly: ProtoUtils copies and proto-to-bean conversion, a
 * service key's JSON codec, Java serialization of params and results, lookups, a shared
 * observable, list and network helpers, custom drawables and views, an animator helper, the
 * gallery adapter and the contact picker helper. Small fixtures are declared here: a Wire proto
 * with a matching result, a proto whose getter throws, and a content provider that answers phone
 * queries for the contacts authority. Each test builds its own input, except that the observable
 * is a shared singleton and the provider keeps its last cursor in a static field.
 */
package com.lantalio.atom.hotel;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lantalio.atom.hotel.adapter.HotelImageGalleryAdapter;
import com.lantalio.atom.hotel.model.param.HotelRecommendParam;
import com.lantalio.atom.hotel.model.param.HotelRedEnvelopeQueryParam;
import com.lantalio.atom.hotel.model.param.SyncMyHotelParam;
import com.lantalio.atom.hotel.model.response.HotelChainUpdateOrderStatusResult;
import com.lantalio.atom.hotel.model.response.HotelHotKeywordsResult;
import com.lantalio.atom.hotel.model.response.HotelUserCommentListResult;
import com.lantalio.atom.hotel.model.response.RedEnvelopeInfo;
import com.lantalio.atom.hotel.model.response.SyncMyHotelResult;
import com.lantalio.atom.hotel.ui.activity.HotelFavorSynchronizeObservable;
import com.lantalio.atom.hotel.ui.activity.HotelUserCommentActivity;
import com.lantalio.atom.hotel.util.AnimatorHelper;
import com.lantalio.atom.hotel.util.ContactHelper;
import com.lantalio.atom.hotel.util.HotelServiceMap;
import com.lantalio.atom.hotel.util.HotelUtil;
import com.lantalio.atom.hotel.util.ProtoUtils;
import com.lantalio.atom.hotel.util.ViewPair;
import com.lantalio.atom.hotel.view.HotelTextDrawable;
import com.lantalio.atom.hotel.view.SeekBarNode;
import com.lantalio.core.basectx.application.QApplication;
import com.lantalio.patch.model.response.BaseResult;
import com.lantalio.patch.task.Conductor;
import com.lantalio.patch.task.NetworkParam;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The classes in the build that no screen calls yet: each public call works. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    /**
     * Robolectric's application context, shared by the views, adapters and system services built
     * below.
     */
    private final Context context = QApplication.getContext();

    /**
     * A one-field Wire message used as input to fastBean; count is tag 1, a 32-bit int.
     */
    public static final class CountProto extends Message {
        @ProtoField(tag = 1, type = Message.Datatype.INT32)
        public final Integer count;

        CountProto(Builder builder) {
            count = builder.count;
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<CountProto> {
            public Integer count;

            public Builder count(Integer count) {
                this.count = count;
                return this;
            }

            @Override
            public CountProto build() {
                return new CountProto(this);
            }
        }
    }

    /**
     * Target bean for fastBean; the test expects the proto's count to land in this field of the
     * same name.
     */
    public static class CountResult extends BaseResult {
        public int count;
    }

    /**
     * Its only getter throws, so converting it exercises fastBean's failure path, which the test
     * expects to return null.
     */
    public static class BrokenProto extends Message {
        public String getBroken() {
            throw new IllegalStateException("broken");
        }
    }

    @Test
    public void protoUtilsCopies() {
        // Both null and an empty list give null, not an empty copy.
        assertNull(ProtoUtils.copyOf(null));
        assertNull(ProtoUtils.copyOf(new ArrayList<String>()));
        List<String> source = new ArrayList<>(Arrays.asList("a", "b"));
        List<String> copy = ProtoUtils.copyOf(source);
        // Clearing the source after copying shows that the copy is a separate list.
        source.clear();
        assertEquals(Arrays.asList("a", "b"), copy);

        assertNull(ProtoUtils.copyOfPrimitive((List<Integer>) null));
        assertNull(ProtoUtils.copyOfPrimitive(Collections.<Integer>emptyList()));
        // A null element becomes 0 in the int array.
        assertArrayEquals(new int[]{3, 0}, ProtoUtils.copyOfPrimitive(Arrays.asList(3, null)));
        // The two-argument form returns the second value unless it is null, in which case it
        // returns the first as a default: (7, null) gives 7 and (7, 9) gives 9.
        assertEquals(7, ProtoUtils.copyOfPrimitive(7, null));
        assertEquals(9, ProtoUtils.copyOfPrimitive(7, 9));
    }

    @Test
    public void protoUtilsFastBeanConvertsOrGivesNull() {
        CountProto proto = new CountProto.Builder().count(601).build();
        // 601 passes from the proto's count into CountResult.count.
        assertEquals(601, ((CountResult) ProtoUtils.fastBean(proto, CountResult.class)).count);
        assertNull(ProtoUtils.fastBean(new BrokenProto(), BaseResult.class));
    }

    @Test
    public void codecWritesParamsAndReadsTheKeysResult() {
        NetworkParam entry = new NetworkParam();
        entry.key = HotelServiceMap.HOTEL_USER_COMMENT_LIST;
        HotelRecommendParam param = new HotelRecommendParam();
        // The tab in the city checks that the body escapes it as \t.
        param.city = "Hang\tzhou";
        entry.param = param;
        String body = HotelServiceMap.HOTEL_USER_COMMENT_LIST.getDataBuilder().buildHttpEntityString(entry);
        // needRecRedPkg appears as true although the test never sets it, so the param supplies it
        // on its own.
        assertTrue(body, body.contains("\"needRecRedPkg\":true"));
        assertTrue(body, body.contains("\"city\":\"Hang\\tzhou\""));

        // The conductor's content type picks the decoder; JSON here parses into the key's result
        // class.
        entry.conductor = new Conductor("application/json");
        byte[] json = "{\"bstatus\":{\"code\":0},\"data\":{\"hasCommentListTotal\":3}}".getBytes(StandardCharsets.UTF_8);
        BaseResult result = entry.key.getDataBuilder().buildHttpResultString(entry, json);
        // The key's result class is HotelUserCommentListResult, so the cast holds and total 3
        // comes from data.
        assertEquals(3, ((HotelUserCommentListResult) result).data.hasCommentListTotal);

        // a protobuf answer for a key without a proto class is not parsed
        entry.conductor = new Conductor("application/x-protobuf");
        assertNull(entry.key.getDataBuilder().buildHttpResultString(entry, new byte[0]));
    }

    @Test
    public void paramsAndResultsSurviveSerialization() throws Exception {
        HotelHotKeywordsResult keywords = new HotelHotKeywordsResult();
        keywords.data = new HotelHotKeywordsResult.HotelHotKeywordsData();
        HotelHotKeywordsResult.Keyword keyword = new HotelHotKeywordsResult.Keyword();
        HotelHotKeywordsResult.Value value = new HotelHotKeywordsResult.Value();
        HotelHotKeywordsResult.Item item = new HotelHotKeywordsResult.Item();
        item.item = "West Lake";
        value.items = new ArrayList<>(Arrays.asList(item));
        keyword.values = new ArrayList<>(Arrays.asList(value));
        keywords.data.keywords = new ArrayList<>(Arrays.asList(keyword));
        // The item sits four nested lists deep, so it survives the round trip only if every class
        // along the path is serializable.
        assertEquals("West Lake", copy(keywords).data.keywords.get(0).values.get(0).items.get(0).item);

        SyncMyHotelResult sync = new SyncMyHotelResult();
        sync.data = new SyncMyHotelResult.SyncMyHotelData();
        HotelChainUpdateOrderStatusResult order = new HotelChainUpdateOrderStatusResult();
        order.data = new HotelChainUpdateOrderStatusResult.HotelChainUpdateOrderStatusData();
        order.data.orderStatusCode = "12";
        assertEquals("12", copy(order).data.orderStatusCode);
        SyncMyHotelParam syncParam = new SyncMyHotelParam();
        syncParam.type = 2;
        HotelRedEnvelopeQueryParam envelope = new HotelRedEnvelopeQueryParam();
        envelope.from = HotelRedEnvelopeQueryParam.REDENVELOPE_PERSONCENTER;
        // These are only round-tripped; if any of them fails to serialize, the call throws and the
        // test fails.
        for (Serializable each : Arrays.asList(sync.data, syncParam, envelope, new HotelRecommendParam())) {
            copy(each);
        }
        // REDENVELOPE_PERSONCENTER is 4, and it keeps that value after the copy.
        assertEquals(4, copy(envelope).from);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Serializable> T copy(T value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void redEnvelopeIsFoundById() {
        RedEnvelopeInfo info = new RedEnvelopeInfo();
        // A fresh info has no redpackets, and the lookup gives null instead of failing.
        assertNull(info.getRedpacketById(1));
        RedEnvelopeInfo.Redpacket first = new RedEnvelopeInfo.Redpacket();
        first.id = 1;
        RedEnvelopeInfo.Redpacket second = new RedEnvelopeInfo.Redpacket();
        second.id = 2;
        info.redpackets = Arrays.asList(first, second);
        // The lookup matches by id, not position: id 2 is the second entry.
        assertSame(second, info.getRedpacketById(2));
        assertNull(info.getRedpacketById(3));
    }

    @Test
    public void favorObservableNotifiesWithoutSetChanged() {
        List<Object> received = new ArrayList<>();
        // getInstance returns one shared instance, so the observer is removed at the end to keep
        // later tests from receiving notifications.
        HotelFavorSynchronizeObservable observable = HotelFavorSynchronizeObservable.getInstance();
        assertSame(observable, HotelFavorSynchronizeObservable.getInstance());
        java.util.Observer observer = (o, arg) -> received.add(arg);
        observable.addObserver(observer);
        // Plain java.util.Observable notifies only after setChanged; here each call reaches the
        // observer without it.
        observable.notifyObservers("first");
        observable.notifyObservers("second");
        observable.deleteObserver(observer);
        assertEquals(Arrays.asList("first", "second"), received);
    }

    @Test
    public void uncheckAllLeavesSingleChoiceWithNothingChecked() {
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        // Starts in multiple-choice mode with row 1 checked.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setItemChecked(1, true);
        HotelUtil.uncheckAll(list);
        // uncheckAll leaves the list in single-choice mode with no checked position.
        assertEquals(ListView.CHOICE_MODE_SINGLE, list.getChoiceMode());
        assertEquals(ListView.INVALID_POSITION, list.getCheckedItemPosition());
    }

    @Test
    public void isWifiOnlyOnAnActiveWifiNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Shadow network states, in order: connected Wi-Fi, connected mobile, then no active
        // network at all.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(HotelUtil.isWifi(context));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(HotelUtil.isWifi(context));
        shadowOf(manager).setActiveNetworkInfo(null);
        // No active network counts as not Wi-Fi rather than throwing.
        assertFalse(HotelUtil.isWifi(context));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textDrawableSizesItselfToTextAndPadding() {
        // The arguments are background color, text, text size, text color and a float set to 0,
        // then horizontal padding 4 and vertical padding 3, as the size checks below show.
        HotelTextDrawable badge = new HotelTextDrawable(0xFFFF0000, "Sale", 20f, 0xFFFFFFFF, 0f, 4, 3);
        android.text.TextPaint paint = new android.text.TextPaint();
        paint.setTextSize(20f);
        android.graphics.Paint.FontMetrics metrics = paint.getFontMetrics();
        // Width is the measured text plus 4 on each side, rounded up: measureText("Sale") + 8.
        assertEquals((int) Math.ceil(paint.measureText("Sale") + 8), badge.getIntrinsicWidth());
        // Height is the font's line height, descent minus ascent, plus 3 above and below.
        assertEquals((int) Math.ceil(metrics.descent - metrics.ascent + 6), badge.getIntrinsicHeight());

        HotelTextDrawable single = new HotelTextDrawable(0xFFFF0000, "V", 20f, 0xFFFFFFFF, 0f, 4);
        // With a single padding value the badge is square.
        assertEquals(single.getIntrinsicHeight(), single.getIntrinsicWidth());
        single.setTextSize(40f);
        // setTextSize updates the intrinsic size: at 40, the single letter is taller than the
        // badge set at 20.
        assertTrue(single.getIntrinsicHeight() > badge.getIntrinsicHeight());
        // Null text measures as zero width, which leaves the padding of 4 on each side: 8.
        assertEquals(8, new HotelTextDrawable(0, null, 20f, 0, 0f, 4).getIntrinsicWidth());

        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(badge.getIntrinsicWidth(),
                badge.getIntrinsicHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        badge.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        badge.draw(new android.graphics.Canvas(bitmap));
        // Pixel (1,1) lies in the padding, away from the text, so it shows the red background.
        assertEquals(0xFFFF0000, bitmap.getPixel(1, 1));
    }

    @Test
    public void viewPairEqualsAPairOfTheSameViews() {
        TextView first = new TextView(context);
        ImageView second = new ImageView(context);
        ViewPair<TextView, ImageView> pair = ViewPair.create(first, second);
        // Equality compares the two views, so a new pair of the same instances is equal, and a
        // pair with a different second view is not.
        assertTrue(pair.equals(new ViewPair<>(first, second)));
        assertFalse(pair.equals(new ViewPair<>(first, new ImageView(context))));
        assertFalse(pair.equals("x"));
        assertEquals(pair.hashCode(), new ViewPair<>(first, second).hashCode());
        LinearLayout root = new LinearLayout(context);
        // setRoot returns the pair itself, so root can be read straight from the call.
        assertSame(root, pair.setRoot(root).root);
    }

    @Test
    public void seekBarNodeParsesItsValue() {
        SeekBarNode node = new SeekBarNode("300", "¥300");
        // The first string is parsed as the int value; the second is kept as the label.
        assertEquals(300, node.getValue());
        assertEquals("¥300", node.getShowName());
        try {
            // A value that is not a plain integer fails at construction with
            // NumberFormatException.
            new SeekBarNode("300+", "");
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void headerAnimationSlidesChildrenByTheHeaderHeight() {
        View header = new View(context);
        // Lays out the header 120 pixels tall; the helper reads that height.
        header.layout(0, 0, 100, 120);
        LinearLayout comment = new LinearLayout(context);
        AnimatorHelper.setHeaderVisibleAndGoneAnimation(header, comment);
        LayoutTransition transition = comment.getLayoutTransition();
        assertEquals(100, transition.getDuration(LayoutTransition.APPEARING));
        View child = new View(context);
        ObjectAnimator appearing = (ObjectAnimator) transition.getAnimator(LayoutTransition.APPEARING);
        appearing.setTarget(child);
        // At play time 0, the appearing animator places a child at minus the header height, -120,
        // so it slides in from above.
        appearing.setCurrentPlayTime(0);
        assertEquals(-120f, child.getTranslationY(), 0f);
    }

    @Test
    public void galleryAdapterShowsOnlyTheFirstImage() {
        // An empty URL array gives no items.
        assertEquals(0, new HotelImageGalleryAdapter(context, 10, 20, new String[0]).getCount());
        HotelImageGalleryAdapter adapter = new HotelImageGalleryAdapter(context, 10, 20, new String[]{"a", "b"});
        // Two URLs still give one item: only the first image is shown.
        assertEquals(1, adapter.getCount());
        View view = adapter.getView(0, null, new FrameLayout(context));
        // The third constructor argument, 20, becomes the item height.
        assertEquals(20, view.getLayoutParams().height);
        assertEquals(ImageView.ScaleType.CENTER_CROP, ((ImageView) view).getScaleType());
    }

    @Test
    public void parseToColorGivesHexWithoutPadding() {
        // The hex digits are not padded to six: 255 gives #ff, not #0000ff.
        assertEquals("#ff", HotelUserCommentActivity.parseToColor(255));
        assertEquals("#1ba9ba", HotelUserCommentActivity.parseToColor(0x1BA9BA));
    }

    /** Phone rows of contact 7: a home number, then a mobile one. */
    public static class PhoneProvider extends ContentProvider {
        /**
         * The last cursor handed out, kept static so the test can check that the helper closed it.
         */
        static MatrixCursor phones;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.TYPE});
            // Rows are added only for the exact selection CONTACT_ID + " = 7"; any other selection
            // gets an empty cursor with the same columns.
            if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = 7").equals(selection)) {
                // The home row comes first, so getting the mobile number back shows the helper
                // chooses by type, not by order.
                phones.addRow(new Object[]{"0571-1", ContactsContract.CommonDataKinds.Phone.TYPE_HOME});
                phones.addRow(new Object[]{"138", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE});
            }
            return phones;
        }

        @Override
        public boolean onCreate() {
            // Returns true so the provider counts as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactHelperPicksAContactsMobileNumber() {
        Intent pick = ContactHelper.getIntent();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        // The intent uses the ContactsContract contacts URI, not the older People one.
        assertNotEquals(Contacts.People.CONTENT_URI, pick.getData());

        // Registers PhoneProvider under the contacts authority so the helper's phone query reaches
        // it.
        Robolectric.buildContentProvider(PhoneProvider.class).create(ContactsContract.AUTHORITY);
        // A contact cursor with id, name and has-phone flag; contact 7 has phones and contact 8
        // has none.
        MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
        contact.addRow(new Object[]{"7", "Li Lei", 1});
        contact.addRow(new Object[]{"8", "Han Meimei", 0});
        contact.moveToFirst();
        // The result is the number, then the name; for contact 7 the mobile 138 is chosen over the
        // home number listed first.
        assertArrayEquals(new String[]{"138", "Li Lei"}, ContactHelper.getContactInfo(context, contact));
        assertTrue(PhoneProvider.phones.isClosed());
        contact.moveToNext();
        // A contact without phones gives an empty number next to its name.
        assertArrayEquals(new String[]{"", "Han Meimei"}, ContactHelper.getContactInfo(context, contact));
        assertTrue(PhoneProvider.phones.isClosed());
    }
}
