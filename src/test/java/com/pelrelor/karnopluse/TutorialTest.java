package com.pelrelor.karnopluse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelor.karnopluse.useful.SharedP;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    static final String SETTINGS = "{\"id\":\"1\",\"support_mail\":\"m@karno.example\",\"support_mobile\":\"021\",\"price\":\"1500000\"}";
    static final String[] PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};
    static final String DEVICE = new SharedP(RuntimeEnvironment.getApplication()).getDeviceId();

    MockWebServer server;
    MainActivity main;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private void open() throws Exception {
        main = Launch.start(MainActivity.class, null);
        Launch.until(() -> main.findViewById(R.id.linear_loading_fragment_home).getVisibility() == View.GONE);
        main.findViewById(R.id.textview_tutorial_fragment_home).performClick();
        Launch.shown(main);
        Launch.until(() -> main.findViewById(R.id.linear_loading_fragment_tutorial).getVisibility() == View.GONE);
    }

    private void reply(String... pathsAndBodies) throws Exception {
        server.shutdown();
        server = Launch.serve(pathsAndBodies);
    }

    private String tap(int id, String text) throws Exception {
        ((EditText) main.findViewById(id == R.id.textview_sabt_mob_fragment_tutorial
                ? R.id.edittext_mob_fragment_tutorial : R.id.edittext_code_fragment_tutorial)).setText(text);
        main.findViewById(id).performClick();
        return Launch.toast();
    }

    private int count(int listId) {
        return ((RecyclerView) main.findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void priceShowsAndTheFormChecksItsInput() throws Exception {
        server = Launch.serve("get-support-setting", SETTINGS, "get-result", "[]");
        open();
        assertEquals("قیمت دوره ۱,۵۰۰,۰۰۰ تومان ",
                ((TextView) main.findViewById(R.id.textview_price_tutorial_fragment_tutorial)).getText().toString());
        main.findViewById(R.id.textview_agree_rules).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.textAreaScroller).getVisibility());

        assertEquals("ابتدا موبایل وارد کنید و دریافت کد را بزنید", tap(R.id.textview_sabt_code_fragment_tutorial, "12345"));
        assertEquals("شماره موبایل را وارد کنید", tap(R.id.textview_sabt_mob_fragment_tutorial, " "));
        assertEquals("شماره موبایل بسیار طولانی است", tap(R.id.textview_sabt_mob_fragment_tutorial, "0".repeat(501)));
        assertFalse(Launch.got("send-mob"));
    }

    @Test
    public void thePermissionAnswerReachesTheTutorial() throws Exception {
        server = Launch.serve("send-mob", "{\"device_id1\":\"9058\"}", "get-support-setting", SETTINGS, "get-result", "[]");
        open();
        ((EditText) main.findViewById(R.id.edittext_mob_fragment_tutorial)).setText("09121234567");
        main.findViewById(R.id.textview_sabt_mob_fragment_tutorial).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(PHONE_STATE[0], request.requestedPermissions[0]);
        main.onRequestPermissionsResult(request.requestCode, PHONE_STATE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("دسترسی داده نشد", Launch.toast());
        assertFalse(Launch.got("send-mob"));

        open();
        ((EditText) main.findViewById(R.id.edittext_mob_fragment_tutorial)).setText("09121234567");
        main.findViewById(R.id.textview_sabt_mob_fragment_tutorial).performClick();
        request = shadowOf(main).getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(PHONE_STATE);
        main.onRequestPermissionsResult(request.requestCode, PHONE_STATE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("کد ورود ارسال شد", Launch.toast());
        assertTrue(Launch.got("send-mob-fuw7inwijwgxgjf8xwhrgfxwgf.php mobile_87gefhs9rimhfwihefmisrufsrf=09121234567"));
        assertTrue(Launch.got("device_id_8675654c4rvgtb5hy65v4crgvthy=09121234567" + DEVICE));
    }

    @Test
    public void sendMobileAndSendCodeRepliesAndTheLogin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE_STATE);
        server = Launch.serve("get-support-setting", SETTINGS, "get-result", "[]");
        open();
        String[][] mobileReplies = {{"9055", "ارور 9055"}, {"9056", "ارور 9056"}, {"9096", "ارور دستگاه جدید"},
                {"9058", "کد ورود ارسال شد"}};
        for (String[] r : mobileReplies) {
            reply("send-mob", "{\"device_id1\":\"" + r[0] + "\"}");
            assertEquals(r[1], tap(R.id.textview_sabt_mob_fragment_tutorial, "09121234567"));
        }

        assertEquals("کد را وارد کنید", tap(R.id.textview_sabt_code_fragment_tutorial, ""));
        assertEquals("کد ورودی باید 5 رقم باشد", tap(R.id.textview_sabt_code_fragment_tutorial, "1234"));
        String[][] codeReplies = {{"456", "کد اشتباه است"}, {"458", "ارور 458"}, {"460", "ارور 460"},
                {"2761", "ارور دستگاه جدید"}};
        for (String[] r : codeReplies) {
            reply("send-code", "{\"device_id1\":\"" + r[0] + "\"}");
            assertEquals(r[1], tap(R.id.textview_sabt_code_fragment_tutorial, "54321"));
        }
        assertEquals("", new SharedP(main).getMobile());

        reply("send-code", "{\"device_id1\":\"2552\"}", "get_main_seasons", "[{\"id\":\"4\",\"name\":\"Main4\"}]");
        assertEquals("ورود موفقیت آمیز", tap(R.id.textview_sabt_code_fragment_tutorial, "54321"));
        assertTrue(Launch.got("code_fcervgtbhynjuvgtbhyfcvgbthnj45654356=54321&device_id_8i7u6geferc4vhbukjbvhetcgrg=09121234567" + DEVICE));
        assertEquals("09121234567", new SharedP(main).getMobile());
        assertEquals(View.GONE, main.findViewById(R.id.linear_parent_login_fragment_tutorial).getVisibility());
        Launch.until(() -> count(R.id.recyclerview_fragment_tutorial_main_seasons) == 1);
        assertEquals(1, count(R.id.recyclerview_fragment_tutorial_main_seasons));
    }

    @Test
    public void loggedInListsMainSeasonsThenSeasonsThenOpensOne() throws Exception {
        new SharedP(RuntimeEnvironment.getApplication()).setUserDataStage1("c", "0912", "c");
        server = Launch.serve("get_main_seasons", "[{\"id\":\"4\",\"name\":\"Main4\"}]",
                "get-seasons", "[{\"id\":\"9\",\"season_name\":\"S9\",\"sort\":\"1\"}]", "get-result", "[]");
        open();
        assertEquals(View.GONE, main.findViewById(R.id.linear_parent_login_fragment_tutorial).getVisibility());
        assertTrue(Launch.got("1_get_main_seasons_r34tg5hy6j7.php 8j754e5eywteayw44578=0912" + DEVICE));
        TextView mainSeason = (TextView) Launch.row(main, R.id.recyclerview_fragment_tutorial_main_seasons, 0);
        assertEquals("Main4", mainSeason.getText().toString());

        mainSeason.performClick();
        Launch.until(() -> count(R.id.recyclerview_fragment_tutorial) == 1);
        assertTrue(Launch.got("8j754e5eywteayw44578=0912&main_season_id=4"));
        assertEquals(View.GONE, main.findViewById(R.id.recyclerview_fragment_tutorial_main_seasons).getVisibility());
        TextView season = (TextView) Launch.row(main, R.id.recyclerview_fragment_tutorial, 0);
        assertEquals("S9", season.getText().toString());

        season.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EnterTutorialActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9", intent.getStringExtra("season_id"));
    }

    @Test
    public void loggedInMarkersAndFailuresToast() throws Exception {
        new SharedP(RuntimeEnvironment.getApplication()).setUserDataStage1("c", "0912", "c");
        server = Launch.serve("get_main_seasons", "[{\"id\":\"7080\",\"name\":\"7080\"}]", "get-result", "[]");
        open();
        assertEquals("ارور 7080", Launch.toast());
        assertEquals(0, count(R.id.recyclerview_fragment_tutorial_main_seasons));

        reply("get_main_seasons", null, "get-result", "[]");
        open();
        assertEquals("خطای ارتباط با سرور!", Launch.toast());

        reply("get_main_seasons", "[{\"id\":\"4\",\"name\":\"Main4\"}]", "get-result", "[]");
        open();
        for (String marker : new String[]{"7080", "7081", "7082"}) {
            reply("get-seasons", "[{\"id\":\"" + marker + "\",\"season_name\":\"" + marker + "\",\"sort\":\"" + marker + "\"}]");
            Launch.row(main, R.id.recyclerview_fragment_tutorial_main_seasons, 0).performClick();
            assertEquals("ارور " + marker, Launch.toast());
            assertEquals(0, count(R.id.recyclerview_fragment_tutorial));
        }
    }
}
