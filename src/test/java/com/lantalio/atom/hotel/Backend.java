/*
 * A JUnit rule that, around each test, serves answers from files in a temporary folder and signs a
 * user in. before creates the folder and starts the server on it. start points Request at the
 * server's address through a system property and writes a uuid and the username traveller into
 * UCUtils's preferences. Tests then write one file per service with answer or put, and after stops
 * the server and deletes the folder.
 */
package com.lantalio.atom.hotel;

import android.content.Context;
import android.os.Looper;

import com.lantalio.core.basectx.application.QApplication;
import com.lantalio.patch.task.Request;
import com.lantalio.patch.util.UCUtils;
import com.lantalio.stub.HotelBackend;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in backend on a folder of the test's own JSON files, and a signed-in user. */
public class Backend extends ExternalResource {
    private final TemporaryFolder folder = new TemporaryFolder();
    private HotelBackend server;

    @Override
    protected void before() throws Throwable {
        folder.create();
        start(folder.getRoot());
    }

    void start(File data) throws IOException {
        server = new HotelBackend(data, 0);
        // Set before any screen sends a request, so every request in the test reaches this server.
        System.setProperty(Request.SERVER_SETTING, server.getAddress());
        // commit writes synchronously, so the signed-in user is in place before the test body
        // runs.
        QApplication.getContext().getSharedPreferences(UCUtils.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("uuid", "uuid-1").putString("username", "traveller").commit();
    }

    @Override
    protected void after() {
        server.stop();
        folder.delete();
    }

    /** Writes the answer file; single quotes in json stand for double quotes. */
    public void answer(String file, String json) throws IOException {
        // Every single quote is replaced, so values in the JSON can't contain apostrophes.
        put(file, json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    public void put(String file, byte[] bytes) throws IOException {
        Files.write(new File(folder.getRoot(), file).toPath(), bytes);
    }

    public String lastBody(String service) {
        return server.lastBody(service);
    }

    /**
     * With the file gone the service has no answer, and the tests then see the screens'
     * network-failure paths.
     */
    public void remove(String file) {
        new File(folder.getRoot(), file).delete();
    }

    /** Runs the main looper, with the clock, until the condition holds, as the screens get their answers. */
    public static void waitUntil(BooleanSupplier condition) {
        // Ten seconds of wall-clock time in all.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Advances the simulated clock and runs due main-thread tasks before each check, so
            // even a condition that already holds costs one idle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // Real time passes between polls, for work off the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
