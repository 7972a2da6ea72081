package com.pelrelor.karnopluse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.provider.FirebaseInitProvider;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;

/** What the tests share: Android's part at launch, the clock, and the server the hosts file names. */
public final class Launch {

    private Launch() {
    }

    public static void firebase() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
                "com.pelrelor.karnopluse.firebaseinitprovider");
    }

    /** Runs the main looper, and so the AsyncTasks' replies, for the given real time. */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Serves server.example and files.example on 127.0.0.1:80. The pairs name a part of the path
     * and the JSON that answers it; a null body fails with 500, any other path gets an empty 200.
     */
    public static MockWebServer serve(String... pathsAndBodies) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                for (int i = 0; i < pathsAndBodies.length; i += 2) {
                    if (request.getPath().contains(pathsAndBodies[i])) {
                        return pathsAndBodies[i + 1] == null
                                ? new MockResponse().setResponseCode(500)
                                : new MockResponse().setBody(pathsAndBodies[i + 1]);
                    }
                }
                return new MockResponse();
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 80);
        return server;
    }
}
