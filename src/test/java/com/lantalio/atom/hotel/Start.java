/*
 * Renders the launcher screen once for inspection. It starts HotelBackend on port 8480 over the
 * data folder and points requests at it through the server setting property. Before launching, it
 * stores a uuid and user name in the UCUtils preferences so the screen loads as a signed-in user.
 * After two rounds of waiting plus a forced measure and layout, it draws the decor view into a
 * bitmap and walks the view tree for its text. The backend is stopped only after both files are
 * written.
 */
package com.lantalio.atom.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalio.core.basectx.application.QApplication;
import com.lantalio.patch.task.Request;
import com.lantalio.patch.util.UCUtils;
import com.lantalio.stub.HotelBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * The start: the launcher screen against the stand-in backend on the data folder named by
 * -Dhotel.data (the sample by default), signed in as a stored user. It writes what the screen
 * shows to target/start.png and its visible text to target/start.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        File data = new File(System.getProperty("hotel.data", "stubs/sample-data"));
        HotelBackend backend = new HotelBackend(data, 8480);
        // Set before the launch so that the first request already goes to this backend.
        System.setProperty(Request.SERVER_SETTING, backend.getAddress());
        Context context = QApplication.getContext();
        context.getSharedPreferences(UCUtils.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("uuid", "sample-uuid").putString("username", "sample").commit();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the package's launcher intent, so the test follows whichever
        // activity the package declares as its launcher.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        View decor = activity.getWindow().getDecorView();
        for (int pass = 0; pass < 2; pass++) {
            // the first pass binds the rows, whose images then load
            long end = System.currentTimeMillis() + 2000;
            Backend.waitUntil(() -> System.currentTimeMillis() > end);
            // 720 by 1440 pixels matches the configured 360dp by 720dp screen at xhdpi, two pixels
            // per dp.
            decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 720, 1440);
        }
        Bitmap bitmap = Bitmap.createBitmap(720, 1440, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter("target/start.txt", "UTF-8")) {
            writeText(decor, out);
        }
        backend.stop();
        System.out.println("[start] wrote target/start.png and target/start.txt");
    }

    /**
     * Walks depth-first in child order. A view that is not VISIBLE is skipped together with its
     * whole subtree, and a TextView with empty text prints no line. Buttons and other TextView
     * subclasses are included.
     */
    private static void writeText(View view, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
