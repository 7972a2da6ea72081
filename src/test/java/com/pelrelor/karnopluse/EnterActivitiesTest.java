/*
 * Runs the same checks on the tutorial and result season screens, one SCREENS row each. Each
 * screen opens with season_id 3 and lists the served files. It shows an image in an overlay that
 * back closes, starts PlayerActivity for a video, and finishes on its back arrow. A reply whose
 * kind is the screen's marker must toast that marker and leave the list empty, and a failed call
 * must toast the connection error.
 */
package com.pelrelor.karnopluse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** EnterTutorialActivity and EnterResultActivity: a season's files. */
@RunWith(RobolectricTestRunner.class)
public class EnterActivitiesTest {

    /**
     * Two files of season 3: row 0 is the image and row 1 the video.
     */
    static final String FILES = "[{\"id\":\"1\",\"title\":\"Sheet\",\"address\":\"s.jpg\",\"kind\":\"image\",\"season_id\":\"3\"},"
            + "{\"id\":\"2\",\"title\":\"Lesson\",\"address\":\"l.mp4\",\"kind\":\"video\",\"season_id\":\"3\"}]";

    /** activity, request, marker, list, overlay, back arrow. */
    static final Object[][] SCREENS = {
            {EnterTutorialActivity.class, "get-content-tutorial-user-i8nj7bhgvfrcwfcrvgcrfexd.php season_id_8675gthbj6nbh5g4f3cgh=3",
                    "6641", R.id.recyclerview_activity_enter_tutorial, R.id.relative_parent_big_image_activity_enter_tutorial,
                    R.id.imageview_back_activity_enter_tutorial},
            {EnterResultActivity.class, "get-content-result-user-7jyhtg3rgthyju6y5tr3vtbryn6u.php season_id_ujyhtghy5ju6ki76565785643t3=3",
                    "83764", R.id.recyclerview_activity_enter_result, R.id.relative_parent_big_image_activity_enter_result,
                    R.id.imageview_back_activity_enter_result},
    };

    /**
     * Reassigned for each screen inside the loops and set to null after them, so stop only shuts a
     * server that a failed loop left running.
     */
    MockWebServer server;

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Object[] screen) {
        Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
        // The season_id extra of 3 is what makes the expected request forms end in =3.
        return Launch.start(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("season_id", "3"));
    }

    @Test
    public void seasonFilesShowTheOverlayAndThePlayer() throws Exception {
        for (Object[] screen : SCREENS) {
            // The mock server matches on the request's path before .php.
            server = Launch.serve(((String) screen[1]).split("\\.php")[0], FILES);
            Activity activity = open(screen);
            RecyclerView list = activity.findViewById((int) screen[3]);
            Launch.until(() -> list.getAdapter().getItemCount() == 2);
            assertTrue(Launch.got((String) screen[1]));
            View image = Launch.row(activity, (int) screen[3], 0);
            assertEquals("Sheet", ((TextView) image.findViewById(R.id.tv_android)).getText().toString());

            View overlay = activity.findViewById((int) screen[4]);
            image.performClick();
            assertEquals(View.VISIBLE, overlay.getVisibility());
            // The trailing space matches the end of the recorded path, so /api/s.jpg with a query
            // string or a longer name would not count.
            Launch.until(() -> Launch.got("/api/s.jpg "));
            // Back with the overlay open must close the overlay and keep the activity running.
            activity.onBackPressed();
            assertEquals(View.GONE, overlay.getVisibility());
            assertFalse(activity.isFinishing());

            Launch.row(activity, (int) screen[3], 1).performClick();
            Intent player = shadowOf(activity).getNextStartedActivity();
            assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
            // The player gets the file's bare address as url, and PlayerActivity adds the files
            // host to it.
            assertEquals("l.mp4", player.getStringExtra("url"));

            activity.findViewById((int) screen[5]).performClick();
            assertTrue(activity.isFinishing());
            server.shutdown();
        }
        server = null;
    }

    @Test
    public void markerOrFailedCallToasts() throws Exception {
        for (Object[] screen : SCREENS) {
            String marker = (String) screen[2];
            // A one-item list whose kind is the screen's marker, e.g. 6641 for the tutorial
            // screen.
            server = Launch.serve(((String) screen[1]).split("\\.php")[0], "[{\"kind\":\"" + marker + "\"}]");
            Activity activity = open(screen);
            assertEquals("ارور " + marker, Launch.toast());
            assertEquals(0, ((RecyclerView) activity.findViewById((int) screen[3])).getAdapter().getItemCount());
            server.shutdown();

            // A null body makes the server answer 500, which the screen must report as the
            // connection error.
            server = Launch.serve(((String) screen[1]).split("\\.php")[0], null);
            open(screen);
            assertEquals("خطای ارتباط با سرور!", Launch.toast());
            server.shutdown();
        }
        server = null;
    }
}
