/*
 * Checks ImageLoader's capacity mode. The fallback bitmap is shown at once along with a click
 * listener. Only a tap on the view starts the real download from the Backend rule, after which the
 * decoded image replaces the fallback. Native graphics mode lets the PNG decode into a real
 * bitmap.
 */
package com.lantalio.atom.hotel;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantalio.atom.hotel.util.ImageLoader;
import com.lantalio.core.basectx.application.QApplication;
import com.lantalio.patch.task.Request;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    @Rule
    public Backend backend = new Backend();

    private ImageView view() {
        ImageView view = new ImageView(QApplication.getContext());
        // Fixed 32 by 32 layout params, set before any layout pass.
        view.setLayoutParams(new ViewGroup.LayoutParams(32, 32));
        return view;
    }

    /**
     * Null when the view shows nothing, or shows a drawable that is not a bitmap.
     */
    private static Bitmap shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Test
    public void capacityLoadShowsTheFallbackUntilATapLoadsTheImage() throws Exception {
        backend.put("lobby.png", Files.readAllBytes(Paths.get("stubs/sample-data/img/lobby.png")));
        // Backend serves files at the address held in the server setting property, so the URL is
        // that base plus the file name.
        String url = System.getProperty(Request.SERVER_SETTING) + "lobby.png";
        ImageView view = view();
        Bitmap fallback = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ImageLoader.getInstance().capacityLoadImage(QApplication.getContext(), url, view, null, null, fallback);
        assertSame(fallback, shown(view));
        assertTrue(view.hasOnClickListeners());

        view.performClick();
        // The tap turns clicking off on the view while the image loads.
        assertFalse(view.isClickable());
        Backend.waitUntil(() -> shown(view) != null && shown(view) != fallback);
        assertNotSame(fallback, shown(view));
    }
}
