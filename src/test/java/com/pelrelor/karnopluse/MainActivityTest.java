package com.pelrelor.karnopluse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.pelrelor.karnopluse.fragments.FragmentBeWithMe;
import com.pelrelor.karnopluse.fragments.FragmentContactUs;
import com.pelrelor.karnopluse.fragments.FragmentGallery;
import com.pelrelor.karnopluse.fragments.FragmentGuide;
import com.pelrelor.karnopluse.fragments.FragmentHome;
import com.pelrelor.karnopluse.fragments.FragmentTutorial;
import com.pelrelor.karnopluse.useful.CustomTypefaceSpan;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MockWebServer server;

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    @Test
    public void tabsShowTheirFragmentsAndBackGoesHome() throws Exception {
        MainActivity main = Launch.start(MainActivity.class, null);
        CharSequence title = MainActivity.bottomNavigationView.getMenu().getItem(0).getTitle();
        assertEquals(1, ((Spanned) title).getSpans(0, title.length(), CustomTypefaceSpan.class).length);

        int[] tabs = {R.id.action_be_with_me, R.id.action_gallery, R.id.action_contact_us, R.id.action_home};
        Class<?>[] fragments = {FragmentBeWithMe.class, FragmentGallery.class, FragmentContactUs.class, FragmentHome.class};
        Launch.toast();
        for (int i = 0; i < tabs.length; i++) {
            MainActivity.bottomNavigationView.setSelectedItemId(tabs[i]);
            assertTrue(fragments[i].isInstance(Launch.shown(main)));
            assertEquals("خطای ارتباط با سرور!", Launch.toast());
            assertEquals(tabs[i], MainActivity.bottomNavigationView.getSelectedItemId());
        }

        MainActivity.bottomNavigationView.setSelectedItemId(R.id.action_gallery);
        Launch.toast();
        main.onBackPressed();
        assertTrue(Launch.shown(main) instanceof FragmentHome);
        Launch.toast();
        assertEquals(R.id.action_home, MainActivity.bottomNavigationView.getSelectedItemId());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aReplyAfterTheScreenIsLeftIsDropped() throws Exception {
        // Each screen's call fails, 300 ms late: by then the test has gone back to Home.
        server = Launch.serve(300, "get-result", "[]");
        int[] links = {R.id.action_be_with_me, R.id.action_gallery, R.id.action_contact_us,
                R.id.textview_guide_fragment_home, R.id.textview_tutorial_fragment_home};
        for (int link : links) {
            MainActivity main = Launch.start(MainActivity.class, null);
            Launch.until(() -> main.findViewById(R.id.linear_loading_fragment_home).getVisibility() == View.GONE);
            main.findViewById(link).performClick();
            assertFalse(Launch.shown(main) instanceof FragmentHome);
            MainActivity.bottomNavigationView.setSelectedItemId(R.id.action_home);
            assertTrue(Launch.shown(main) instanceof FragmentHome);
            // Home's own call runs after the left screen's, so its reply has come too.
            Launch.until(() -> main.findViewById(R.id.linear_loading_fragment_home).getVisibility() == View.GONE);
            assertNull(ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void homeListsResultSeasonsAndOpensTutorialAndGuide() throws Exception {
        server = Launch.serve("get-result", "[{\"id\":\"7\",\"season_name\":\"R7\",\"sort\":\"1\"}]");
        MainActivity main = Launch.start(MainActivity.class, null);
        Launch.until(() -> main.findViewById(R.id.linear_loading_fragment_home).getVisibility() == View.GONE);
        assertTrue(Launch.got("get-result-user-hy4tg3rf3gt4hy5ju6yht4grgt45yh.php 6j5yht4gr3gthyjuki7u6jy5htrevr=yess"));

        TextView row = (TextView) Launch.row(main, R.id.recyclerview_fragment_home, 0);
        assertEquals("R7", row.getText().toString());
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EnterResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("season_id"));

        main.findViewById(R.id.textview_tutorial_fragment_home).performClick();
        assertTrue(Launch.shown(main) instanceof FragmentTutorial);
        Launch.toast();
        main.findViewById(R.id.imageview_back_fragment_tutorial).performClick();
        assertTrue(Launch.shown(main) instanceof FragmentHome);
        Launch.until(() -> main.findViewById(R.id.linear_loading_fragment_home).getVisibility() == View.GONE);
        main.findViewById(R.id.textview_guide_fragment_home).performClick();
        assertTrue(Launch.shown(main) instanceof FragmentGuide);
        Launch.toast();
    }

    @Test
    public void homeToastsWhenTheResultsFail() throws Exception {
        server = Launch.serve("get-result", null);
        MainActivity main = Launch.start(MainActivity.class, null);
        assertEquals("خطای ارتباط با سرور!", Launch.toast());
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.recyclerview_fragment_home))
                .getAdapter().getItemCount());
    }
}
