package com.pelrelor.karnopluse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelrelor.karnopluse.fragments.FragmentHome;
import com.pelrelor.karnopluse.useful.SharedP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void storedTokenOpensMainOnHome() throws Exception {
        Launch.firebase();
        new SharedP(RuntimeEnvironment.getApplication()).setUserToken("stored");
        SplashActivity splash = Launch.start(SplashActivity.class, null);
        assertEquals(1500, splash.img.getAnimation().computeDurationHint());
        assertEquals(splash.img.getAnimation(), splash.tw2.getAnimation());

        Launch.run(3300);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Launch.start(MainActivity.class, next);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_activity_main) instanceof FragmentHome);
        assertEquals(R.id.action_home, MainActivity.bottomNavigationView.getSelectedItemId());
    }
}
