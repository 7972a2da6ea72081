/*
 * Shows a fade-in splash, makes sure the device's Firebase token has been sent once, then opens
 * MainActivity. onCreate reads the stored token through SharedP. If none is stored and Firebase
 * has one, thread_send_token posts it after a 1 s pause and saves it on success; otherwise
 * thread_splash just waits 3 s. Both tasks end by finishing this activity and starting
 * MainActivity, so the splash is left whatever the server answers.
 */
package com.pelrelor.karnopluse;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelrelor.karnopluse.model.ModelFile;
import com.pelrelor.karnopluse.rest.ApiInterface;
import com.pelrelor.karnopluse.rest.RetrofitSetting;
import com.pelrelor.karnopluse.useful.BaseActivity;
import com.pelrelor.karnopluse.useful.SharedP;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {

    ImageView img, tw, tw1, tw2;

    String firebaseToken;
    RetrofitSetting retrofitSetting;
    ApiInterface getResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        retrofitSetting = new RetrofitSetting();
        getResponse = retrofitSetting.getApiInterface();
        img = findViewById(R.id.imageview_ic_karno_activity_splash);
        tw = findViewById(R.id.textview_karno_pluse_activity_splash);
        tw1 = findViewById(R.id.textview2_karno_pluse_activity_splash);
        tw2 = findViewById(R.id.textview1_karno_pluse_activity_splash);

        // One AnimationSet is shared by all four views, so they fade from transparent to opaque
        // together over 1500 ms with deceleration, and setFillAfter keeps them opaque afterward.
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(1500);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeIn);
        animationSet.setFillAfter(true);
        img.setAnimation(animationSet);
        tw.setAnimation(animationSet);
        tw1.setAnimation(animationSet);
        tw2.setAnimation(animationSet);

        SharedP settings = new SharedP(this);
        firebaseToken = settings.getToken();

        // An empty stored value means no token has been saved yet; a null or blank Firebase token
        // then falls back to the plain delay without registering.
        if (firebaseToken.equals(""))
        {
            firebaseToken = FirebaseInstanceId.getInstance().getToken();
            if ((firebaseToken == null) || (firebaseToken.trim().equals(""))) {
                new thread_splash().execute();
            } else {
                // register the new token with the server
                new thread_send_token(firebaseToken).execute();
            }
        } else {

            new thread_splash().execute();
        }

    }

    public class thread_send_token extends AsyncTask {
        String token;
        /**
         * Stays null unless the call returns a 2xx reply with a body; onPostExecute shows the
         * connection-error toast when it is null.
         */
        ModelFile result;

        public thread_send_token(String token) {
            this.token = token;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            try {
                // The 1 s pause runs before the request, so together with network time the splash
                // stays up at least about a second.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The blocking execute below runs on the worker thread.
            Call<ModelFile> call = getResponse.sendTokenNewUser("YOUR_TOKEN_API_KEY", token);

            try {
                Response<ModelFile> response = call.execute();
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
            if (result != null) {
                // Only kind "99998" saves the token. After "11123", any other kind or a failed
                // call none is stored, so the next launch registers again; MainActivity opens
                // either way.
                if (result.getKind().equals("11123")) {
                    Toast.makeText(SplashActivity.this, "ارور 11123", Toast.LENGTH_SHORT).show();
                } else if (result.getKind().equals("99998")) {
                    SharedP settings = new SharedP(SplashActivity.this);
                    settings.setUserToken(token);
                }
            } else {
                Toast.makeText(SplashActivity.this, "خطای ارتباط با سرور!", Toast.LENGTH_SHORT).show();
            }
            // Finishing before startActivity takes the splash off the back stack, so back from
            // MainActivity does not return to it.
            SplashActivity.this.finish();
            SplashActivity.this.startActivity(
                    new Intent(SplashActivity.this, MainActivity.class));
        }
    }

    private class thread_splash extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                // A fixed 3 s hold when no token needs sending; an interrupt only shortens the
                // wait and the activity still switches.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Same exit as the token task: the splash finishes and MainActivity starts.
            SplashActivity.this.finish();
            SplashActivity.this.startActivity(
                    new Intent(SplashActivity.this, MainActivity.class));
        }
    }
}
