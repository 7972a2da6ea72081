/*
 * Shows either a mobile-login form or a two-level season browser, choosing the panel by whether
 * SharedP already holds a mobile number. Login has two steps. Submitting the mobile starts
 * thread_sendMobile, after READ_PHONE_STATE is granted on API 23 and up. Submitting a
 * five-character code then starts thread_sendCode, which on success switches to the browser and
 * loads main seasons. Tapping a main season loads its seasons into a second list, and tapping a
 * season opens EnterTutorialActivity. Each server call is an AsyncTask kept in the shared task
 * field: it shows the loading overlay, makes a blocking Retrofit call off the main thread, then
 * checks the body for fixed marker values in onPostExecute.
 */
package com.pelrelor.karnopluse.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelor.karnopluse.EnterTutorialActivity;
import com.pelrelor.karnopluse.R;
import com.pelrelor.karnopluse.adapter.AdapterMainSeason;
import com.pelrelor.karnopluse.adapter.AdapterSeason;
import com.pelrelor.karnopluse.model.ModelMainSeason;
import com.pelrelor.karnopluse.model.ModelSeason;
import com.pelrelor.karnopluse.model.ModelSupportSetting;
import com.pelrelor.karnopluse.model.ModelUser;
import com.pelrelor.karnopluse.rest.ApiInterface;
import com.pelrelor.karnopluse.rest.RetrofitSetting;
import com.pelrelor.karnopluse.useful.PriceFormatter;
import com.pelrelor.karnopluse.useful.SharedP;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fragment for the tutorial screen; its fields are set in onCreateView and read directly by the
 * non-static inner tasks.
 */
public class FragmentTutorial extends Fragment {

    /**
     * Captured when the mobile is submitted and reused by thread_sendCode, so a non-null,
     * non-empty ss_mobile is what marks that the first login step was started.
     */
    String ss_username, ss_password, ss_mobile;

    AdapterSeason adapter;
    AdapterMainSeason adapterMainSeason;

    LinearLayout loading, linearLayout_parent_sabt_mob;
    RelativeLayout relativeLayout_parent_tutorial_main;
    RecyclerView recyclerView, recyclerView_main_seasons;
    EditText edt_mobile, edt_code;
    TextView tw_sabt_mobile, tw_price_tutorial, tw_sabt_code;
    TextView tw_agree_rules;

    RetrofitSetting retrofitSetting;
    ApiInterface getResponse;
    /**
     * Most recently started task; each start overwrites it, and onDestroyView cancels only this
     * one.
     */
    AsyncTask task;

    Animation fadeIn, fadeOut;

    /**
     * Takes no arguments; the fragment reads its starting state from SharedP rather than from a
     * Bundle.
     */
    public static FragmentTutorial newInstance() {

        return new FragmentTutorial();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        // Inflated without attaching; the fragment manager adds the returned view to container.
        View view = inflater.inflate(R.layout.fragment_tutorial, container,
                false);

        // Must be set before any task starts, since every doInBackground calls through
        // getResponse.
        retrofitSetting = new RetrofitSetting();
        getResponse = retrofitSetting.getApiInterface();

        tw_agree_rules = view.findViewById(R.id.textview_agree_rules);
        ScrollView scrollView = view.findViewById(R.id.textAreaScroller);

        // Tapping the agree text hides the scroll view; nothing in this fragment shows it again.
        tw_agree_rules.setOnClickListener(v -> {
            scrollView.setVisibility(View.GONE);
        });


        // Second-level list holding the seasons of one main season; its rows open
        // EnterTutorialActivity.
        recyclerView = view.findViewById(R.id.recyclerview_fragment_tutorial);
        adapter = new AdapterSeason(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);


        // First-level list of main seasons; thread_getMainSeasons and thread_getSeasons toggle the
        // two lists so only one is visible at a time.
        recyclerView_main_seasons = view.findViewById(R.id.recyclerview_fragment_tutorial_main_seasons);
        adapterMainSeason = new AdapterMainSeason(getContext());
        recyclerView_main_seasons.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView_main_seasons.setAdapter(adapterMainSeason);

        // Alpha runs from 0 to 1 over 1000 ms, slowing near the end because of the decelerate
        // interpolator; fadeOut below mirrors it and speeds up instead.
        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(1000);

        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(1000);


        // The main panel and the login panel are alternated, and the loading overlay is shown over
        // them while a task runs.
        relativeLayout_parent_tutorial_main = view.findViewById(R.id.relative_parent_tutorial_main_fragment_tutorial);
        loading = view.findViewById(R.id.linear_loading_fragment_tutorial);

        ImageView imageViewBack = view.findViewById(R.id.imageview_back_fragment_tutorial);
        linearLayout_parent_sabt_mob = view.findViewById(R.id.linear_parent_login_fragment_tutorial);
        edt_mobile = view.findViewById(R.id.edittext_mob_fragment_tutorial);
        tw_sabt_mobile = view.findViewById(R.id.textview_sabt_mob_fragment_tutorial);
        tw_price_tutorial = view.findViewById(R.id.textview_price_tutorial_fragment_tutorial);
        edt_code = view.findViewById(R.id.edittext_code_fragment_tutorial);
        tw_sabt_code = view.findViewById(R.id.textview_sabt_code_fragment_tutorial);


        // An empty stored mobile means login was never completed, so the form is shown and the
        // course price is loaded. Otherwise the browser is shown and main seasons load at once.
        if (!new SharedP(getContext()).getMobile().equals("")) {
            //login shode hast ==> seasons
            relativeLayout_parent_tutorial_main.setVisibility(View.VISIBLE);
            linearLayout_parent_sabt_mob.setVisibility(View.GONE);
            task = new thread_getMainSeasons().execute();
        } else {
            relativeLayout_parent_tutorial_main.setVisibility(View.GONE);
            linearLayout_parent_sabt_mob.setVisibility(View.VISIBLE);
            task = new thread_supportSetting().execute();
        }

        // Only the season id travels in the intent, under the key season_id.
        adapter.setOnEnterClickListener((position, modelSeason) -> {
            Intent intent = new Intent(getContext(), EnterTutorialActivity.class);
            intent.putExtra("season_id", modelSeason.getId());
            startActivity(intent);
        });


        // Each tap starts a new request; when the reply arrives, the season list it fills replaces
        // the main-season list.
        adapterMainSeason.setOnEnterClickListener((position, modelMainSeason) -> {
            //go to seasons
            task = new thread_getSeasons(
                    modelMainSeason.getId()
            ).execute();
        });


        // Second login step. It needs ss_mobile from an earlier mobile submit, and the trimmed
        // code must be exactly five characters: "1234" is refused, and " 12345 " is sent as
        // "12345". The device id is read from SharedP at tap time.
        tw_sabt_code.setOnClickListener(v -> {

            if (ss_mobile != null && !ss_mobile.equals("")) {

                if (edt_code.getText().toString().trim().equals("")) {
                    Toast.makeText(getContext(), "کد را وارد کنید", Toast.LENGTH_SHORT).show();
                } else if (edt_code.getText().toString().trim().length() != 5) {
                    Toast.makeText(getContext(), "کد ورودی باید 5 رقم باشد", Toast.LENGTH_SHORT).show();
                } else {

                    task = new thread_sendCode(
                            ss_mobile,
                            ss_username,
                            ss_password,
                            edt_code.getText().toString().trim(),
                            new SharedP(getContext()).getDeviceId()
                    ).execute();

                }

            } else {
                Toast.makeText(getContext(), "ابتدا موبایل وارد کنید و دریافت کد را بزنید", Toast.LENGTH_SHORT).show();
            }
        });

        // First login step. The trimmed number must be non-empty and at most 500 characters.
        // Username and password are reset to empty strings before being sent.
        tw_sabt_mobile.setOnClickListener(v -> {

            if (edt_mobile.getText().toString().trim().equals("")) {
                Toast.makeText(getContext(), "شماره موبایل را وارد کنید", Toast.LENGTH_SHORT).show();
            } else if (edt_mobile.getText().toString().trim().length() > 500) {
                Toast.makeText(getContext(), "شماره موبایل بسیار طولانی است", Toast.LENGTH_SHORT).show();
            } else {

                ss_mobile = edt_mobile.getText().toString().trim();
                ss_username = "";
                ss_password = "";

                //------------checking permission -----------------------------
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_PHONE_STATE)
                            == PackageManager.PERMISSION_GRANTED) {
                        task = new thread_sendMobile(
                                ss_mobile,
                                ss_username,
                                ss_password
                        ).execute();
                    } else {
                        // permission is denied, should ask permission; the answer comes to this
                        // fragment's onRequestPermissionsResult
                        requestPermissions(
                                new String[]{android.Manifest.permission.READ_PHONE_STATE},
                                24
                        );

                    }

                } else {

                    task = new thread_sendMobile(
                            ss_mobile,
                            ss_username,
                            ss_password
                    ).execute();
                }
                //------------checking permission end-----------------------------
            }

        });

        // Back replaces this fragment with FragmentHome in frame_activity_main, so the host
        // activity must contain that container.
        imageViewBack.setOnClickListener(v -> {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_activity_main, FragmentHome.newInstance());
            fragmentTransaction.commit();
        });


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that comes after the view is gone is dropped, as it has no context or views to
        // show on. The last task is the only one: the loading overlay takes the taps while one runs.
        task.cancel(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 24, raised by the mobile button, is handled. On a grant it sends the mobile
        // using the ss_ fields stored before the request, so they must still hold that tap's
        // values.
        switch (requestCode) {
            case 24: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    task = new thread_sendMobile(
                            ss_mobile,
                            ss_username,
                            ss_password
                    ).execute();

                } else {
                    Toast.makeText(getContext(), "دسترسی داده نشد", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }


    // thread support setting
    public class thread_supportSetting extends AsyncTask {

        /**
         * Body of a successful reply. It stays null on an HTTP error status or an IOException, and
         * onPostExecute reports either case as a server connection error.
         */
        ModelSupportSetting result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            // Blocking call made on the worker thread; the key string and the second argument are
            // sent as given.
            Call<ModelSupportSetting> call = getResponse.getSupportSetting("API_KEY_SUPPORT_SETTING", "yess");

            try {
                Response<ModelSupportSetting> response = call.execute();

                if (!response.isSuccessful()) {
                    return null;
                }

                result = response.body();

            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            loading.setVisibility(View.GONE);
            if (result != null) {
                // A reply whose id, support mail and support mobile all equal 5005 is treated as
                // an error marker rather than settings. Otherwise its price is formatted by
                // PriceFormatter.getFormatPricePersian and shown with the currency text.
                if (result.getId().equals("5005") && result.getSupport_mail().equals("5005") && result.getSupport_mobile().equals("5005")) {
                    Toast.makeText(getContext(), "ارور 5005", Toast.LENGTH_SHORT).show();
                } else {
                    tw_price_tutorial.setText("قیمت دوره "
                                    + new PriceFormatter().getFormatPricePersian(result.getPrice())
                            + " تومان "
                    );
                }
            } else {
                Toast.makeText(getContext(), "خطای ارتباط با سرور!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    // thread get main seasons
    public class thread_getMainSeasons extends AsyncTask {

        /**
         * Main seasons from the server; null when the call fails.
         */
        List<ModelMainSeason> result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            // The second argument joins the stored mobile and device id with no separator: mobile
            // "123" and device id "abc" give "123abc".
            Call<List<ModelMainSeason>> call = getResponse.getMainSeasons(
                    "API_KEY_SEASONS",
                    new SharedP(getContext()).getMobile() + new SharedP(getContext()).getDeviceId()
            );

            try {
                Response<List<ModelMainSeason>> response = call.execute();

                if (!response.isSuccessful()) {
                    return null;
                }

                result = response.body();

            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            // Switches to the main-season list even when the reply is an error, so a failed load
            // leaves that list showing rather than the season list.
            recyclerView_main_seasons.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);

            if (result != null) {
                // A one-item list whose id and name both equal 7080 is an error marker. Any other
                // list, including an empty one, is handed to the adapter.
                if (result.size() == 1 && result.get(0).getId().equals("7080") && result.get(0).getName().equals("7080")) {
                    Toast.makeText(getContext(), "ارور 7080", Toast.LENGTH_SHORT).show();
                } else {
                    adapterMainSeason.add_list(result);
                }
            } else {
                Toast.makeText(getContext(), "خطای ارتباط با سرور!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    // thread send code
    public class thread_sendCode extends AsyncTask {

        /**
         * Fixed at construction, so later edits to the form or the ss_ fields do not change this
         * request.
         */
        String username, password, mobile, code, device_id;

        ModelUser result;

        public thread_sendCode(String mobile, String username, String password, String code, String device_id) {
            this.username = username;
            this.password = password;
            this.mobile = mobile;
            this.code = code;
            this.device_id = device_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            // The last argument is mobile plus device id joined directly, the same form the other
            // login and main-season calls send.
            Call<ModelUser> call = getResponse.sendCode(
                    "API_KEY_SEND_CODE",
                    mobile,
                    username,
                    password,
                    code,
                    mobile + device_id
            );

            try {
                Response<ModelUser> response = call.execute();

                if (!response.isSuccessful()) {
                    return null;
                }

                result = response.body();

            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            loading.setVisibility(View.GONE);
            // The outcome is read from getDevice_id1 of the body and compared against fixed codes.
            // A value matching none of them shows no message at all.
            if (result != null) {
                if (result.getDevice_id1().equals("456")) {
                    Toast.makeText(getContext(), "کد اشتباه است", Toast.LENGTH_SHORT).show();
                } else if (result.getDevice_id1().equals("458")) {
                    Toast.makeText(getContext(), "ارور 458", Toast.LENGTH_SHORT).show();
                } else if (result.getDevice_id1().equals("460")) {
                    Toast.makeText(getContext(), "ارور 460", Toast.LENGTH_SHORT).show();
                } else if (result.getDevice_id1().equals("2761")) {
                    Toast.makeText(getContext(), "ارور دستگاه جدید", Toast.LENGTH_SHORT).show();
                } else if (result.getDevice_id1().equals("2552")) {
                    // Success path: passes the mobile to SharedP.setUserDataStage1, swaps the
                    // login panel for the browser, and loads main seasons.
                    Toast.makeText(getContext(), "ورود موفقیت آمیز", Toast.LENGTH_SHORT).show();

                    new SharedP(getContext()).setUserDataStage1("c", mobile, "c");

                    relativeLayout_parent_tutorial_main.setVisibility(View.VISIBLE);
                    linearLayout_parent_sabt_mob.setVisibility(View.GONE);

                    // Reassigning task keeps the follow-up load reachable by onDestroyView.
                    task = new thread_getMainSeasons().execute();

                }
            } else {
                Toast.makeText(getContext(), "خطای ارتباط با سرور!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    // thread send mobile
    public class thread_sendMobile extends AsyncTask {

        /**
         * Fixed at construction, as in thread_sendCode, so the request matches the values captured
         * at the tap or permission grant.
         */
        String username, password, mobile;

        ModelUser result;

        public thread_sendMobile(String mobile, String username, String password) {
            this.username = username;
            this.password = password;
            this.mobile = mobile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            // The device id is read from SharedP during the background call and joined after the
            // mobile, e.g. "123" and "abc" give "123abc".
            Call<ModelUser> call = getResponse.sendMobile(
                    "API_KEY_SEND_MOBILE",
                    mobile,
                    username,
                    password,
                    mobile + new SharedP(getContext()).getDeviceId()
            );

            try {
                Response<ModelUser> response = call.execute();

                if (!response.isSuccessful()) {
                    return null;
                }

                result = response.body();

            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            loading.setVisibility(View.GONE);
            if (result != null) {
                // As in thread_sendCode, the outcome is carried in getDevice_id1. Only 9058 leads
                // to the code-sent message, and an unmatched value shows no toast.
                if (result.getDevice_id1().equals("9055")) {
                    Toast.makeText(getContext(), "ارور 9055", Toast.LENGTH_SHORT).show();
                } else if (result.getDevice_id1().equals("9056")) {
                    Toast.makeText(getContext(), "ارور 9056", Toast.LENGTH_SHORT).show();
                } else if (result.getDevice_id1().equals("9096")) {
                    Toast.makeText(getContext(), "ارور دستگاه جدید", Toast.LENGTH_SHORT).show();
                } else if (result.getDevice_id1().equals("9058")) {
                    Toast.makeText(getContext(), "کد ورود ارسال شد", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), "خطای ارتباط با سرور!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    // thread get all seasons
    public class thread_getSeasons extends AsyncTask {

        /**
         * Seasons of the chosen main season; id_main_season is the id of the tapped main-season
         * row.
         */
        List<ModelSeason> result;
        String id_main_season;

        public thread_getSeasons(String id_main_season) {
            this.id_main_season = id_main_season;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            // Unlike the main-season call, this one sends the bare stored mobile, without the
            // device id, plus the main season id.
            Call<List<ModelSeason>> call = getResponse.getAllSeasons(
                    "API_KEY_SEASONS",
                    new SharedP(getContext()).getMobile(),
                    id_main_season
            );

            try {
                Response<List<ModelSeason>> response = call.execute();

                if (!response.isSuccessful()) {
                    return null;
                }

                result = response.body();

            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The season list replaces the main-season list before the result is checked, so an
            // error leaves the season list visible.
            recyclerView_main_seasons.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            if (result != null) {
                // Three one-item error markers, 7080, 7081 and 7082, each need id, season name and
                // sort all equal to the same code. A list that matches only partly, or has more
                // than one item, is shown as data.
                if (result.size() == 1 && result.get(0).getId().equals("7080")
                        && result.get(0).getSeason_name().equals("7080") && result.get(0).getSort().equals("7080")) {
                    Toast.makeText(getContext(), "ارور 7080", Toast.LENGTH_SHORT).show();
                } else if (result.size() == 1 && result.get(0).getId().equals("7081")
                        && result.get(0).getSeason_name().equals("7081") && result.get(0).getSort().equals("7081")) {
                    Toast.makeText(getContext(), "ارور 7081", Toast.LENGTH_SHORT).show();
                } else if (result.size() == 1 && result.get(0).getId().equals("7082")
                        && result.get(0).getSeason_name().equals("7082") && result.get(0).getSort().equals("7082")) {
                    Toast.makeText(getContext(), "ارور 7082", Toast.LENGTH_SHORT).show();
                } else {
                    adapter.add_list(result);
                }
            } else {
                Toast.makeText(getContext(), "خطای ارتباط با سرور!", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
