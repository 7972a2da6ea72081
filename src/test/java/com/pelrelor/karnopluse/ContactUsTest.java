/*
 * Tests the contact tab. The support mobile and mail from the support-setting reply must fill its
 * texts, and its two cards must open the dialer and a mail chooser. A reply of 5005 must instead
 * show an error toast and leave both cards doing nothing.
 */
package com.pelrelor.karnopluse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    /**
     * Each test assigns it, and stop shuts it down after the test.
     */
    MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Waits for Home's season list to settle before switching tabs, then waits for the contact
     * tab's own loading bar to hide, so its reply is on screen when this returns.
     */
    private MainActivity open() throws Exception {
        MainActivity main = Launch.start(MainActivity.class, null);
        Launch.until(() -> main.findViewById(R.id.linear_loading_fragment_home).getVisibility() == View.GONE);
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.action_contact_us);
        Launch.shown(main);
        Launch.until(() -> main.findViewById(R.id.linear_loading_fragment_contact_us).getVisibility() == View.GONE);
        return main;
    }

    @Test
    public void supportMobileAndMailShowAndOpenDialerAndMail() throws Exception {
        // get-result answers Home's season request with an empty list, so Home settles without a
        // toast.
        server = Launch.serve("get-support-setting", "{\"id\":\"1\",\"support_mail\":\"help@karno.example\","
                + "\"support_mobile\":\"02155\",\"price\":\"1000\"}", "get-result", "[]");
        MainActivity main = open();
        // A recorded request is its path, a space and its form body, so this checks the endpoint
        // and its field together.
        assertTrue(Launch.got("get-support-setting-asrgethryj5453htjy4ythg.php fergt4h5yj6u7iuyumtyht=yess"));
        assertEquals("02155", ((TextView) main.findViewById(R.id.textview_mobile_fragment_contact_us)).getText().toString());
        assertEquals("help@karno.example", ((TextView) main.findViewById(R.id.textview_mail_fragment_contact_us)).getText().toString());

        main.findViewById(R.id.cardview_call_fragment_abts).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02155", dial.getDataString());

        main.findViewById(R.id.cardview_mail_fragment_abts).performClick();
        // The started intent is a chooser, and the mailto view intent sits in its EXTRA_INTENT.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:?subject="));
        assertTrue(mail.getDataString().endsWith("&to=help@karno.example"));
    }

    @Test
    public void markerToastsAndTheCardsStayIdle() throws Exception {
        // Every field carries 5005.
        server = Launch.serve("get-support-setting", "{\"id\":\"5005\",\"support_mail\":\"5005\","
                + "\"support_mobile\":\"5005\",\"price\":\"5005\"}", "get-result", "[]");
        MainActivity main = open();
        assertEquals("ارور 5005", Launch.toast());
        main.findViewById(R.id.cardview_call_fragment_abts).performClick();
        main.findViewById(R.id.cardview_mail_fragment_abts).performClick();
        // Neither card started an activity after the 5005 reply.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
