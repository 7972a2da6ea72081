package com.pelrelor.karnopluse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.pelrelor.karnopluse.fragments.FragmentHome;
import com.pelrelor.karnopluse.useful.SharedP;

import java.io.File;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    MockWebServer server;

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    @Test
    public void storedTokenOpensMainOnHome() throws Exception {
        Launch.firebase();
        new SharedP(RuntimeEnvironment.getApplication()).setUserToken("stored");
        SplashActivity splash = Launch.start(SplashActivity.class, null);
        assertEquals(1500, splash.img.getAnimation().computeDurationHint());
        assertEquals(splash.img.getAnimation(), splash.tw2.getAnimation());

        Launch.until(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Launch.start(MainActivity.class, next);
        assertTrue(Launch.shown(main) instanceof FragmentHome);
        assertEquals(R.id.action_home, MainActivity.bottomNavigationView.getSelectedItemId());
    }

    /**
     * firebase-iid keeps its token store in a static, bound to the first app of a sandbox: this
     * test takes a sandbox of its own (another graphics mode) and is the only one that reads it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void firebaseTokenIsStoredOnlyWhenTheServerAcceptsItAndMainOpensEitherWay() throws Exception {
        fcmToken("fcm-token-1");
        Launch.firebase();
        for (String[] reply : new String[][]{{"{\"kind\":\"11123\"}", "ارور 11123"}, {null, "خطای ارتباط با سرور!"}}) {
            server = Launch.serve("add-token", reply[0]);
            SplashActivity splash = Launch.start(SplashActivity.class, null);

            Launch.until(splash::isFinishing);
            assertEquals(reply[1], ShadowToast.getTextOfLatestToast());
            assertEquals(MainActivity.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertEquals("", new SharedP(splash).getToken());
            server.shutdown();
        }

        server = Launch.serve("add-token", "{\"kind\":\"99998\"}");
        SplashActivity splash = Launch.start(SplashActivity.class, null);
        Launch.until(splash::isFinishing);
        assertTrue(Launch.got("add-token-8n675b6453fcvg4hbyj6un6bhy5vgt4c.php token_7656v45c3frvghby6=fcm-token-1"));
        assertEquals("fcm-token-1", new SharedP(splash).getToken());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** The token as FCM leaves it for firebase-iid, in the store that getToken() reads. */
    private static void fcmToken(String token) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|000000000000|*", "{\"token\":\"" + token + "\",\"appVersion\":\"4\",\"timestamp\":"
                        + System.currentTimeMillis() + "}")
                .commit();
        new File(app.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").createNewFile();
    }
}
