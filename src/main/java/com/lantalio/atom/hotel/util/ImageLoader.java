/*
 * Keeps one Picasso instance behind a lazily created singleton and turns a URL into a Picasso
 * request for an ImageView, optionally with a placeholder, an error image, a resize, a
 * transformation or a callback. Every helper passes a null or empty URL to Picasso as null, so no
 * path is given. capacityLoadImage decides whether to load now or to show a given bitmap with
 * tap-to-retry, based on whether the downloader reports a running task for the URL. Both of its
 * branches reuse the Drawable overload of resizeImage at the view's layout-param size.
 */
package com.lantalio.atom.hotel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lantalio.core.basectx.application.QApplication;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class ImageLoader {

    /**
     * Shared instance, built on the first getInstance call and reused after that.
     */
    private static ImageLoader loader;
    private Picasso picasso;

    /**
     * Wraps the Picasso instance that Picasso.with returns for the given context.
     */
    private ImageLoader(Context context) {
        picasso = Picasso.with(context);
    }

    /**
     * Double-checked locking: the inner null test stops a thread that waited on the lock from
     * building a second instance after another thread built one, and the application context is
     * used so no screen context is held.
     */
    public static ImageLoader getInstance() {
        if(loader == null) {
            synchronized(ImageLoader.class) {
                if (loader == null) {
                    loader = new ImageLoader(QApplication.getContext());
                }
            }
        }
        return loader;
    }

    /**
     * 容量加载图片
     * @param context
     * @param url
     * @param imageView
     * @param cornerRadiusDrawable
     * @param bigTransformation
     * @param bitmap
     */
    public void capacityLoadImage(final Context context, final String url, final ImageView imageView, final Drawable cornerRadiusDrawable,
                            final Transformation bigTransformation, final Bitmap bitmap) {
        // With no bitmap, loads at once at the view's layout-param width and height, with
        // cornerRadiusDrawable as both placeholder and error image. Any tap handler from an
        // earlier call is cleared so a plain image is not retried.
        if(bitmap == null) {
            resizeImage(url, imageView, imageView.getLayoutParams().width, imageView.getLayoutParams().height, cornerRadiusDrawable, bigTransformation, null);
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
            return;
        }
        // Asks the downloader whether a download of this URL is still running.
        boolean isLoading = OkHttpDownloader.getInstance(context).checkTaskIsRunning(url);
        // With no running download, the given bitmap is shown and a tap starts the load again.
        if(!isLoading) {
            imageView.setImageBitmap(bitmap);
            imageView.setOnClickListener(new QOnClickListener(new View.OnClickListener() { // 加载失败的图片，提供点击事件
                @Override
                public void onClick(View v) {
                    // The handler is removed before reloading, so a second tap during the reload
                    // cannot start another request.
                    imageView.setOnClickListener(null);
                    imageView.setClickable(false);
                    resizeImage(url, imageView, imageView.getLayoutParams().width, imageView.getLayoutParams().height, cornerRadiusDrawable, bigTransformation, null);
                }
            }));
        } else {
            // With a download still running, the current image stays and taps do nothing.
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
        }

    }

    /**
     * 加载网络图片
     *
     * @param url
     * @param view
     * @param placeHolderDrawable 占位图(null时，将会去除占位图 或者 加载失败的图片资源)
     * @param transformation      加载图片时自定义加载
     */
    public void loadImage(String url, ImageView view, Drawable placeHolderDrawable, Transformation transformation) {
        // With a null placeholder, no placeholder is set. A non-null transformation is added to
        // the request before into() runs it.
        RequestCreator rc;
        if (placeHolderDrawable == null) {
            rc = picasso.load(TextUtils.isEmpty(url) ? null : url);
        } else {
            rc = picasso.load(!TextUtils.isEmpty(url) ? url : null)
                    .placeholder(placeHolderDrawable);
        }
        if (transformation != null) {
            rc.transform(transformation);
        }
        rc.into(view);
    }

    /**
     * 加载网络图片
     *
     * @param url
     * @param view
     * @param placeHolderId 占位图(0时，将会去除占位图 或者 加载失败的图片资源)
     */
    public void loadImage(String url, ImageView view, int placeHolderId) {
        // Any id of zero or less, negatives included, means no placeholder.
        if (placeHolderId <= 0) {
            picasso.load(TextUtils.isEmpty(url) ? null : url).into(view);
        } else {
            picasso.load(!TextUtils.isEmpty(url) ? url : null)
                    .placeholder(placeHolderId).into(view);
        }
    }

    /**
     * 加载网络图片，可调整大小
     *
     * @param url
     * @param view
     * @param widthPix            宽
     * @param heightPix           高
     * @param placeHolderDrawable 占位图(null时，将会去除占位图 或者 加载失败的图片资源)
     * @param transformation      加载图片时自定义加载
     * @param callback            加载图片回调
     */
    public void resizeImage(String url, ImageView view, int widthPix, int heightPix, Drawable placeHolderDrawable, Transformation transformation, Callback callback) {
        // Unlike loadImage, a non-null drawable serves as both the placeholder and the error
        // image. The image is resized to widthPix by heightPix in both branches.
        RequestCreator rc;
        if (placeHolderDrawable == null) {
            rc = picasso.load(TextUtils.isEmpty(url) ? null : url)
                    .resize(widthPix, heightPix);
        } else {
            rc = picasso.load(!TextUtils.isEmpty(url) ? url : null)
                    .placeholder(placeHolderDrawable)
                    .error(placeHolderDrawable)
                    .resize(widthPix, heightPix);
        }
        if (transformation != null) {
            rc.transform(transformation);
        }
        // The callback is passed through as given and may be null, as capacityLoadImage passes it.
        rc.into(view, callback);
    }

    /**
     * 加载网络图片，可调整大小
     *
     * @param url
     * @param view
     * @param widthPix      宽
     * @param heightPix     高
     * @param placeHolderId 占位图(0时，将会去除占位图 或者 加载失败的图片资源)
     */
    public void resizeImage(String url, ImageView view, int widthPix, int heightPix, int placeHolderId) {
        // Same threshold as the int overload of loadImage: ids of zero or less set no placeholder.
        // This overload sets no error image and takes no callback.
        if (placeHolderId <= 0) {
            picasso.load(TextUtils.isEmpty(url) ? null : url)
                    .resize(widthPix, heightPix)
                    .into(view);
        } else {
            picasso.load(!TextUtils.isEmpty(url) ? url : null)
                    .placeholder(placeHolderId)
                    .resize(widthPix, heightPix)
                    .into(view);
        }

    }
}
