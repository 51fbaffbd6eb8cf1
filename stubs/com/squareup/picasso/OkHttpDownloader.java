// Stand-in for the app maker's own variant of Picasso's OkHttpDownloader (not that code, and not
// Picasso's): one shared downloader that keeps each image in a disk cache folder and knows which
// downloads are running.
package com.squareup.picasso;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class OkHttpDownloader implements Downloader {
    private static OkHttpDownloader instance;
    private final File cacheDir;
    private final Set<String> running = Collections.synchronizedSet(new HashSet<String>());

    private OkHttpDownloader(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static synchronized OkHttpDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new OkHttpDownloader(new File(context.getApplicationContext().getCacheDir(), "picasso-cache"));
        }
        return instance;
    }

    /** True while the image at this url is being downloaded. */
    public boolean checkTaskIsRunning(String url) {
        return running.contains(url);
    }

    /** True when the image at this uri is in the disk cache. */
    public boolean checkHasDiskCache(Uri uri) {
        return cacheFile(uri.toString()).exists();
    }

    private File cacheFile(String url) {
        return new File(cacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        String url = uri.toString();
        File file = cacheFile(url);
        // The cached file is served whatever its age, unlike Picasso's OkHttpDownloader, which
        // reads through OkHttp's HTTP cache and so follows each response's cache headers.
        if (file.exists() && NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
            return new Response(new FileInputStream(file), true, file.length());
        }
        if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
            throw new IOException("not cached: " + url);
        }
        running.add(url);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() >= 300) {
                connection.disconnect();
                throw new ResponseException(connection.getResponseCode() + " " + connection.getResponseMessage(),
                        networkPolicy, connection.getResponseCode());
            }
            File part = new File(cacheDir, file.getName() + ".part");
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new Response(new FileInputStream(file), false, file.length());
        } finally {
            running.remove(url);
        }
    }

    /**
     * This body is empty, while Picasso's OkHttpDownloader closes its OkHttp disk cache here.
     */
    @Override
    public void shutdown() {
    }
}
