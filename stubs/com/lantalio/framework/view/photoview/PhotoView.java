// Stand-in for the in-house framework's zoomable image view (not the real framework): an image
// view whose attacher reads its taps; zooming is not rebuilt.
package com.lantalio.framework.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final Attacher attacher;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new Attacher(this);
    }

    public Attacher getAttacher() {
        return attacher;
    }

    public static class Attacher implements View.OnTouchListener {
        private final GestureDetector detector;

        Attacher(ImageView view) {
            detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }
            });
            view.setOnTouchListener(this);
        }

        public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
            detector.setOnDoubleTapListener(listener);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return detector.onTouchEvent(event);
        }
    }
}
