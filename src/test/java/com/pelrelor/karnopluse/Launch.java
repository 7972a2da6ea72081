package com.pelrelor.karnopluse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.provider.FirebaseInitProvider;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the tests share: Android's part at launch, the clock, and the server the hosts file names. */
public final class Launch {

    /** Each request the server got: its path, a space, its form. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private Launch() {
    }

    public static void firebase() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
                "com.pelrelor.karnopluse.firebaseinitprovider");
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper, and so the AsyncTasks' replies, until done or 10 s have passed. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /** The text of the toast shown since the last call, once there is one (null after 10 s). */
    public static String toast() throws InterruptedException {
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    public static boolean got(String request) {
        synchronized (requests) {
            return requests.stream().anyMatch(r -> r.contains(request));
        }
    }

    public static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_activity_main);
    }

    /** The row at the position, once the list is laid out as on a screen. */
    public static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Serves server.example and files.example on 127.0.0.1:80. The pairs name a part of the path
     * and the JSON that answers it; a null body fails with 500, any other path with 404.
     */
    public static MockWebServer serve(String... pathsAndBodies) throws IOException {
        return serve(0, pathsAndBodies);
    }

    /** As above, with each reply sent the given milliseconds late. */
    public static MockWebServer serve(long late, String... pathsAndBodies) throws IOException {
        requests.clear();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getPath() + " " + request.getBody().readUtf8());
                MockResponse response = new MockResponse().setResponseCode(404);
                for (int i = 0; i < pathsAndBodies.length; i += 2) {
                    if (request.getPath().contains(pathsAndBodies[i])) {
                        response = pathsAndBodies[i + 1] == null
                                ? new MockResponse().setResponseCode(500)
                                : new MockResponse().setBody(pathsAndBodies[i + 1]);
                        break;
                    }
                }
                return response.setHeadersDelay(late, TimeUnit.MILLISECONDS);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 80);
        return server;
    }
}
