/*
 * Checks the Be with me, Gallery and Guide screens from one SCREENS table. Each screen is reached
 * from MainActivity and lists the served image and video. It opens the image in an overlay and the
 * video in PlayerActivity, and its back arrow returns to Home with the home tab selected. A reply
 * carrying the screen's marker must toast that marker and leave the list empty, and a 500 must
 * toast the connection error.
 */
package com.pelrelor.karnopluse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelor.karnopluse.fragments.FragmentHome;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Be with me, Gallery and Guide: each its own copy of the grid, overlay and player code. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /**
     * Row 0 is an image and row 1 a video whose name has two dots, which pins down how the preview
     * name is cut.
     */
    static final String FILES = "[{\"title\":\"Pic\",\"address\":\"p.jpg\",\"kind\":\"image\"},"
            + "{\"title\":\"Clip\",\"address\":\"intro.v2.mp4\",\"kind\":\"video\"}]";

    /** endpoint, its marker, tab (0: opened from Home), back arrow, list, overlay. */
    static final Object[][] SCREENS = {
            {"get-ba-man-bash-user-675435465yjhstsdaeya5thajim7.php be_with_me_786j5h4gh5j6uki7yevrfgt=yess", "3679",
                    R.id.action_be_with_me, R.id.imageview_back_activity_ba_man_bash,
                    R.id.recyclerview_activity_ba_man_bash, R.id.relative_parent_big_image_activity_ba_man_bash},
            {"get-gallery-user-7j6h453g5hjghjrt3reg5y6yerstr3.php gallery_l786k75j64hhyju434trg=yess", "7171",
                    R.id.action_gallery, R.id.imageview_back_fragment_gallery,
                    R.id.recyclerview_activity_gallery, R.id.relative_parent_big_image_activity_gallery},
            {"get-guide-656by4v5t34crvgbhynj6y5bht4vgrf.php guide_75b64v53cfrvgtbhynju6=yess", "59713",
                    0, R.id.imageview_back_fragment_guide,
                    R.id.recyclerview_activity_guide, R.id.relative_parent_big_image_activity_guide},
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

    /**
     * Waits for Home's season list first, reaches the screen through Home's guide link when the
     * tab is 0 or through the bottom tab otherwise, then runs the pending fragment transaction.
     */
    private MainActivity open(Object[] screen) throws Exception {
        MainActivity main = Launch.start(MainActivity.class, null);
        Launch.until(() -> main.findViewById(R.id.linear_loading_fragment_home).getVisibility() == View.GONE);
        if ((int) screen[2] == 0) {
            main.findViewById(R.id.textview_guide_fragment_home).performClick();
        } else {
            MainActivity.bottomNavigationView.setSelectedItemId((int) screen[2]);
        }
        Launch.shown(main);
        return main;
    }

    @Test
    public void filesShowOpenAndGoBackHome() throws Exception {
        for (Object[] screen : SCREENS) {
            String endpoint = ((String) screen[0]).split("\\.php")[0];
            // get-result with [] lets Home's own season request succeed against the same server.
            server = Launch.serve(endpoint, FILES, "get-result", "[]");
            MainActivity main = open(screen);
            RecyclerView list = main.findViewById((int) screen[4]);
            Launch.until(() -> list.getAdapter().getItemCount() == 2);
            // screen[0] holds the path, a space and the form, so this checks the endpoint and its
            // field together.
            assertTrue(Launch.got((String) screen[0]));

            View image = Launch.row(main, (int) screen[4], 0);
            View video = Launch.row(main, (int) screen[4], 1);
            assertEquals("Pic", ((TextView) image.findViewById(R.id.tv_android)).getText().toString());
            assertEquals(View.GONE, image.findViewById(R.id.img_ic_video).getVisibility());
            assertEquals(View.VISIBLE, video.findViewById(R.id.img_ic_video).getVisibility());
            // Grid thumbnails come from /api/: the video's intro.v2.mp4 must give the preview
            // intro.jpg, so a name cut at the last dot (intro.v2.jpg) would not match.
            Launch.until(() -> Launch.got("/api/intro.jpg ") && Launch.got("/api/p.jpg "));

            View overlay = main.findViewById((int) screen[5]);
            image.performClick();
            assertEquals(View.VISIBLE, overlay.getVisibility());
            // The overlay loads its full image from /api_karno/, not from the /api/ path that the
            // grid uses.
            Launch.until(() -> Launch.got("/api_karno/p.jpg "));
            assertTrue(Launch.got("/api_karno/p.jpg "));
            // A tap on the overlay itself must close it.
            overlay.performClick();
            assertEquals(View.GONE, overlay.getVisibility());

            video.performClick();
            Intent player = shadowOf(main).getNextStartedActivity();
            assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
            assertEquals("intro.v2.mp4", player.getStringExtra("url"));

            // The back arrow must put FragmentHome in the frame and move the bottom bar to the
            // home tab.
            main.findViewById((int) screen[3]).performClick();
            assertTrue(Launch.shown(main) instanceof FragmentHome);
            assertEquals(R.id.action_home, MainActivity.bottomNavigationView.getSelectedItemId());
            // Lets the new Home's season request finish against this server before the server
            // shuts down.
            Launch.until(() -> main.findViewById(R.id.linear_loading_fragment_home).getVisibility() == View.GONE);
            server.shutdown();
        }
        server = null;
    }

    @Test
    public void markerOrFailedCallToasts() throws Exception {
        for (Object[] screen : SCREENS) {
            String endpoint = ((String) screen[0]).split("\\.php")[0];
            String marker = (String) screen[1];
            // Title, address and kind all carry the marker, so whichever field the screen checks
            // holds it.
            server = Launch.serve(endpoint, "[{\"title\":\"" + marker + "\",\"address\":\"" + marker
                    + "\",\"kind\":\"" + marker + "\"}]", "get-result", "[]");
            MainActivity main = open(screen);
            assertEquals("ارور " + marker, Launch.toast());
            assertEquals(0, ((RecyclerView) main.findViewById((int) screen[4])).getAdapter().getItemCount());
            server.shutdown();

            // A null body answers the endpoint with 500, while get-result still answers Home.
            server = Launch.serve(endpoint, null, "get-result", "[]");
            open(screen);
            assertEquals("خطای ارتباط با سرور!", Launch.toast());
            server.shutdown();
        }
        server = null;
    }
}
