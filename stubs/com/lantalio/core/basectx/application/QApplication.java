// Stand-in for the in-house framework's application (not the real framework): it keeps the
// application context and has images downloaded through the app's downloader.
package com.lantalio.core.basectx.application;

import android.app.Application;
import android.content.Context;

import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

public class QApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(OkHttpDownloader.getInstance(this)).build());
        } catch (IllegalStateException alreadySet) {
            // Picasso keeps its first instance for the life of the process.
        }
    }

    public static Context getContext() {
        return context;
    }
}
