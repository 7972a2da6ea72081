/*
 * Fetches the support phone number and mail address from the server and shows them in two text
 * views. thread_supportSetting is started when the view is built: it shows a loading overlay, runs
 * a blocking Retrofit call on a worker thread, then fills the text views or shows a toast. The
 * call and mail cards read whatever those text views hold at tap time and open the dialer or a
 * mail chooser. The back button returns to FragmentHome, and onDestroyView cancels the pending
 * fetch.
 */
package com.pelrelor.karnopluse.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelrelor.karnopluse.MainActivity;
import com.pelrelor.karnopluse.R;
import com.pelrelor.karnopluse.model.ModelSupportSetting;
import com.pelrelor.karnopluse.rest.ApiInterface;
import com.pelrelor.karnopluse.rest.RetrofitSetting;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Contact screen shown in the main activity's frame. Its actions depend on the values placed in
 * the text views by the fetch.
 */
public class FragmentContactUs extends Fragment {

    LinearLayout loading;
    /**
     * The text views double as the store for the fetched contact values, since the click handlers
     * read them back from here.
     */
    TextView tw_mobile,tw_mail;

    ApiInterface getResponse;
    RetrofitSetting retrofitSetting;
    /**
     * Held so onDestroyView can cancel the fetch started in onCreateView.
     */
    AsyncTask task;

    public FragmentContactUs() {

    }

    public static FragmentContactUs newInstance() {
        return new FragmentContactUs();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view.
        View view=inflater.inflate(R.layout.fragment_contact_us,container,false);

        // Built per view creation and used only from the worker thread.
        retrofitSetting = new RetrofitSetting();
        getResponse = retrofitSetting.getApiInterface();

        ImageView imageView_back=view.findViewById(R.id.imageview_back_fragment_contact_us);
        CardView cardView_call=view.findViewById(R.id.cardview_call_fragment_abts);
        CardView cardView_mail=view.findViewById(R.id.cardview_mail_fragment_abts);

        tw_mobile=view.findViewById(R.id.textview_mobile_fragment_contact_us);
        tw_mail=view.findViewById(R.id.textview_mail_fragment_contact_us);

        loading=view.findViewById(R.id.linear_loading_fragment_contact_us);

        cardView_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blank after trimming means no number has been shown yet or the fetch failed. In
                // that case the tap does nothing.
                if (!tw_mobile.getText().toString().trim().equals("")){
                    Uri number = Uri.parse("tel:"+tw_mobile.getText().toString().trim());
                    // ACTION_DIAL only opens the dialer with the number filled in. The user still
                    // has to place the call.
                    Intent intentCall = new Intent(Intent.ACTION_DIAL, number);
                    startActivity(intentCall);
                }
            }
        });

        cardView_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!tw_mail.getText().toString().trim().equals("")){

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The mailto URI carries a fixed subject, a body of one space, and the trimmed
                    // address from tw_mail as the recipient.
                    intent.setData(Uri.parse("mailto:?subject="+"درخواست پشتیبانی از اپلیکیشن کارنو پلاس"+"&body="+" "+"&to="+tw_mail.getText().toString().trim()));
                    // The chooser lets the user pick a mail app each time instead of using a
                    // default.
                    startActivity(Intent.createChooser(intent, "ارسال ایمیل ..."));
                }
            }
        });

        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager fragmentManager=getFragmentManager();
                FragmentTransaction transaction=fragmentManager.beginTransaction();
                transaction.replace(R.id.frame_activity_main,FragmentHome.newInstance());
                transaction.commit();
                MainActivity.bottomNavigationView.setSelectedItemId(R.id.action_home);
            }
        });

        // execute() runs onPreExecute right away on the main thread, so the overlay is shown
        // before this method returns.
        task = new thread_supportSetting().execute();

        // Swallows clicks so the overlay blocks the views beneath it
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that comes after the view is gone is dropped, as it has no context or views to
        // show on.
        task.cancel(false);
    }


    /**
     * Non-static inner task, so it can reach loading, the text views and getResponse directly.
     */
    public class thread_supportSetting extends AsyncTask{

        /**
         * Set on the worker thread and read in onPostExecute. It stays null on failure.
         */
        ModelSupportSetting result;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            Call<ModelSupportSetting> responseCall = getResponse.getSupportSetting("YOUR_SUPPORT_SETTING_API_KEY","yess");

            try {
                // Blocking call, which is allowed here only because doInBackground runs on a
                // worker thread.
                Response<ModelSupportSetting> response = responseCall.execute();
                // A non-2xx status leaves result null, as does a successful reply with no body.
                if (response.isSuccessful()) {
                    result = response.body();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Hidden before branching, so the overlay clears on success and on failure.
            loading.setVisibility(View.GONE);
            if (result != null) {

                // The server marks an error by putting the same code in all three fields. If only
                // some fields match, the reply is treated as real data.
                if (result.getId().equals("5005") && result.getSupport_mail().equals("5005") && result.getSupport_mobile().equals("5005")){
                    Toast.makeText(getContext(), "ارور 5005", Toast.LENGTH_SHORT).show();
                }else {
                    // Once filled, these values enable the call and mail cards.
                    tw_mail.setText(result.getSupport_mail());
                    tw_mobile.setText(result.getSupport_mobile());
                }
            } else {
                // Any failure, whether a network error, a bad status or an empty body, ends here.
                Toast.makeText(getContext(), "خطای ارتباط با سرور!", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
