/*
 * Shows the files of one season, taken from the "season_id" extra, in a two-column grid and opens
 * each one on tap. onCreate wires the views and listeners, then starts thread_getFiles. That task
 * fetches the list through the Retrofit ApiInterface off the main thread and hands it to
 * AdapterTutorial. Tapping a video starts PlayerActivity with its address. Tapping anything else
 * fills a full-screen image overlay, which a tap on it or the back key hides again.
 */
package com.pelrelor.karnopluse;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelrelor.karnopluse.adapter.AdapterTutorial;
import com.pelrelor.karnopluse.model.ModelFileTutorial;
import com.pelrelor.karnopluse.rest.ApiInterface;
import com.pelrelor.karnopluse.rest.RetrofitSetting;
import com.pelrelor.karnopluse.useful.BaseActivity;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class EnterResultActivity extends BaseActivity {
    /**
     * Built in onCreate before the fetch starts; thread_getFiles reads getResponse and season_id
     * from its worker thread.
     */
    RetrofitSetting retrofitSetting;
    ApiInterface getResponse;
    String season_id;
    ImageView img_back;
    LinearLayout loading;
    RelativeLayout relativeLayout_parent_big_image;
    ImageView img_big_img;
    RecyclerView recyclerView;
    AdapterTutorial adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_result);

        // Null when the starting Intent has no such extra; it is passed to the request unchanged.
        season_id = getIntent().getStringExtra("season_id");

        img_back = findViewById(R.id.imageview_back_activity_enter_result);
        loading = findViewById(R.id.linear_loading_activity_enter_result);
        retrofitSetting = new RetrofitSetting();
        getResponse = retrofitSetting.getApiInterface();
        relativeLayout_parent_big_image = findViewById(R.id.relative_parent_big_image_activity_enter_result);
        img_big_img = findViewById(R.id.image_view_big_img_activity_enter_result);
        recyclerView = findViewById(R.id.recyclerview_activity_enter_result);
        // Tells RecyclerView that adapter changes do not alter the list's own size, so it can skip
        // re-measuring itself when items are added.
        recyclerView.setHasFixedSize(true);
        // Two vertical spans, so items flow downward in two columns.
        RecyclerView.LayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new AdapterTutorial(this);
        recyclerView.setAdapter(adapter);

        // A tap anywhere on the overlay closes it; img_big_img keeps its last image until the next
        // item is loaded into it.
        relativeLayout_parent_big_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeLayout_parent_big_image.setVisibility(View.GONE);
            }
        });

        adapter.setOnItemClickListener(new AdapterTutorial.ClickListener() {
            @Override
            public void onItemClick(int position, ModelFileTutorial result) {
                if (result.getKind().equals("video")) {
                    Intent intent = new Intent(
                            EnterResultActivity.this,
                            PlayerActivity.class);
                    intent.putExtra(
                            "url",
                            result.getAddress());
                    EnterResultActivity.this.
                            startActivity(intent);
                } else {
                    // The overlay is shown before Glide finishes, so it can stay blank until the
                    // image arrives; the thumbnail request loads the same URL as the main one.
                    relativeLayout_parent_big_image.setVisibility(View.VISIBLE);
                    RequestOptions options = new RequestOptions();
                    Glide.with(EnterResultActivity.this)
                            .load("http://server.example/api/" + result.getAddress())
                            .apply(options)
                            .thumbnail(
                                    Glide.with(EnterResultActivity.this)
                                            .load("http://server.example/api/" + result.getAddress())
                            ).into(img_big_img);
                }

            }
        });

        // Started only after the adapter and its click listener exist, so the list can be filled
        // as soon as the task finishes.
        new thread_getFiles().execute();

        // The empty listener makes the loading view clickable, so taps that land on it are
        // consumed there instead of reaching other views.
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnterResultActivity.this.finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open image overlay; only while the overlay is hidden does the
        // activity handle back normally.
        if (relativeLayout_parent_big_image.getVisibility() == View.VISIBLE) {
            relativeLayout_parent_big_image.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker; the
     * result field carries the list from one to the other.
     */
    public class thread_getFiles extends AsyncTask {
        List<ModelFileTutorial> result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            // The blocking execute below is acceptable because this runs on the worker thread.
            Call<List<ModelFileTutorial>> call = getResponse.getContentResult("YOUR_RESULT_API_KEY",
                    season_id);

            try {
                Response<List<ModelFileTutorial>> response = call.execute();
                // A non-2xx reply or an IOException leaves result null, and onPostExecute reports
                // that as a connection error; a 2xx reply with no body ends the same way.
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
                // A list holding exactly one item of kind "83764" is the server's error reply, so
                // it is shown as a toast instead of being listed; an empty list still goes to the
                // adapter.
                if (result.size() == 1 && result.get(0).getKind().equals("83764")) {
                    Toast.makeText(EnterResultActivity.this, "ارور 83764", Toast.LENGTH_SHORT).show();
                } else {
                    adapter.add_list(result);
                }
            } else {
                Toast.makeText(EnterResultActivity.this, "خطای ارتباط با سرور!", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
