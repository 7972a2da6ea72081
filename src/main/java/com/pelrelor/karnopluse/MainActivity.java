/*
 * Hosts four fragments in one frame and switches between them from a bottom navigation bar.
 * onCreate applies a font asset to every menu title, then shows FragmentHome. It marks the home
 * item before attaching the listener, so that first selection does not trigger a second swap. Each
 * later selection builds a new fragment instance and replaces the frame's content. Back from any
 * fragment other than home returns to home instead of leaving.
 */
package com.pelrelor.karnopluse;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelrelor.karnopluse.fragments.FragmentBeWithMe;
import com.pelrelor.karnopluse.fragments.FragmentContactUs;
import com.pelrelor.karnopluse.fragments.FragmentGallery;
import com.pelrelor.karnopluse.fragments.FragmentHome;
import com.pelrelor.karnopluse.useful.BaseActivity;
import com.pelrelor.karnopluse.useful.CustomTypefaceSpan;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends BaseActivity {

    /**
     * Holds the fragment shown last; every switch creates a new instance, so a tab's fragment
     * state is not kept when leaving it.
     */
    Fragment selectedFragment = FragmentHome.newInstance();
    FragmentManager fragmentManager;
    /**
     * Static, so it refers to the bar of the most recently created MainActivity.
     */
    public static BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNavigationView = findViewById(R.id.bottom_navigation);

        fragmentManager = getSupportFragmentManager();

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/IRANSansMobile.ttf");
        CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("", font);

        // Each title is rebuilt as a SpannableStringBuilder with the font span over its whole
        // length, e.g. a 4-character title gets the span over 0 to 4; the one span object is
        // reused for every item.
        for (int i = 0; i < bottomNavigationView.getMenu().size(); i++) {
            MenuItem mi = bottomNavigationView.getMenu().getItem(i);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mi.getTitle());
            spannableStringBuilder.setSpan(customTypefaceSpan, 0, spannableStringBuilder.length(), 0);
            mi.setTitle(spannableStringBuilder);
        }


        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frame_activity_main, selectedFragment);
        ft.commit();

        // Set before the listener is attached, so this only marks the item and does not run the
        // fragment switch below.
        bottomNavigationView.setSelectedItemId(R.id.action_home);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                // An id not listed here leaves selectedFragment unchanged, and the frame is
                // replaced with that same instance.
                switch (item.getItemId()) {
                    case R.id.action_home:
                        item.setChecked(true);
                        selectedFragment = FragmentHome.newInstance();
                        break;

                    case R.id.action_be_with_me:
                        item.setChecked(true);
                        selectedFragment = FragmentBeWithMe.newInstance();
                        break;

                    case R.id.action_contact_us:
                        item.setChecked(true);
                        selectedFragment = FragmentContactUs.newInstance();
                        break;

                    case R.id.action_gallery:
                        item.setChecked(true);
                        selectedFragment = FragmentGallery.newInstance();
                        break;

                }

                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.frame_activity_main, selectedFragment);
                ft.commit();

                // Returning false leaves the shown selection to the setChecked calls in each case.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Checks what the frame currently shows rather than selectedFragment, so only a visible
        // FragmentHome lets back leave the activity.
        Fragment f = fragmentManager.findFragmentById(R.id.frame_activity_main);
        if (f instanceof FragmentHome) {
            super.onBackPressed();
        } else {
            bottomNavigationView.setSelectedItemId(R.id.action_home);
            selectedFragment = FragmentHome.newInstance();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.frame_activity_main, selectedFragment);
            ft.commit();
        }
    }

}
