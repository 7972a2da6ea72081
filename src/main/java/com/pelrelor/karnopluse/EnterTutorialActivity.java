/*
 * Lists the tutorial files for the season given by the "season_id" extra in a two-column grid.
 * onCreate sets up the views, the Retrofit ApiInterface and the listeners, then runs
 * thread_getFiles. That task's background call to getContentTutorial fills AdapterTutorial on the
 * main thread. A tapped item either opens PlayerActivity or loads into a full-screen image
 * overlay. The overlay closes on a tap or on back, and back closes the activity only while the
 * overlay is hidden.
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

public class EnterTutorialActivity extends BaseActivity {
    /**
     * Both are created in onCreate before the task starts and are then used by thread_getFiles on
     * its worker thread.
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
        setContentView(R.layout.activity_enter_tutorial);

        // Stays null if the Intent lacks the extra, and is sent to the server as is.
        season_id = getIntent().getStringExtra("season_id");

        img_back = findViewById(R.id.imageview_back_activity_enter_tutorial);
        loading = findViewById(R.id.linear_loading_activity_enter_tutorial);
        retrofitSetting = new RetrofitSetting();
        getResponse = retrofitSetting.getApiInterface();
        relativeLayout_parent_big_image = findViewById(R.id.relative_parent_big_image_activity_enter_tutorial);
        img_big_img = findViewById(R.id.image_view_big_img_activity_enter_tutorial);
        recyclerView = findViewById(R.id.recyclerview_activity_enter_tutorial);
        // Lets RecyclerView skip re-measuring its own bounds when the adapter's contents change.
        recyclerView.setHasFixedSize(true);
        // Two vertical spans give a two-column grid that scrolls downward.
        RecyclerView.LayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new AdapterTutorial(this);
        recyclerView.setAdapter(adapter);

        // Tapping the overlay hides it; the loaded image remains in img_big_img until another item
        // replaces it.
        relativeLayout_parent_big_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeLayout_parent_big_image.setVisibility(View.GONE);
            }
        });

        adapter.setOnItemClickListener(new AdapterTutorial.ClickListener() {
            @Override
            public void onItemClick(int position, ModelFileTutorial result) {
                // Only kind "video" opens the player, with the raw address in "url". Other
                // kinds are loaded as images from the server base path plus the address.
                if (result.getKind().equals("video")) {
                    Intent intent = new Intent(
                            EnterTutorialActivity.this,
                            PlayerActivity.class);
                    intent.putExtra(
                            "url",
                            result.getAddress());
                    EnterTutorialActivity.this.
                            startActivity(intent);
                } else {
                    // The overlay appears at once, before the request completes, so it may be
                    // empty for a moment; the thumbnail is a second request for the same URL.
                    relativeLayout_parent_big_image.setVisibility(View.VISIBLE);
                    RequestOptions options = new RequestOptions();
                    Glide.with(EnterTutorialActivity.this)
                            .load("http://server.example/api/" + result.getAddress())
                            .apply(options)
                            .thumbnail(
                                    Glide.with(EnterTutorialActivity.this)
                                            .load("http://server.example/api/" + result.getAddress())
                            ).into(img_big_img);
                }

            }
        });

        // Run last among the setup steps that need it, so the adapter and listener are ready when
        // onPostExecute adds the list.
        new thread_getFiles().execute();


        // Setting even an empty listener makes the loading view clickable, so it swallows taps
        // that land on it.
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnterTutorialActivity.this.finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // While the image overlay is open, back only closes it; a second back then leaves the
        // activity.
        if (relativeLayout_parent_big_image.getVisibility() == View.VISIBLE) {
            relativeLayout_parent_big_image.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * AsyncTask with raw types: the pre and post steps run on the main thread and the fetch on a
     * worker, and the result field passes the list between them.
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

            // Uses getContentTutorial with season_id; execute() blocks, which is acceptable on the
            // worker thread.
            Call<List<ModelFileTutorial>> call = getResponse.getContentTutorial("YOUR_TUTORIAL_API_KEY",
                    season_id);

            try {
                Response<List<ModelFileTutorial>> response = call.execute();
                // Both a non-2xx status and an IOException leave result null, as does a 2xx with
                // no body; onPostExecute shows the connection-error toast in all three cases.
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
                // A reply made of one item whose kind is "6641" marks a server-side error and is
                // shown as a toast; any other list, including an empty one, is handed to the
                // adapter.
                if (result.size() == 1 && result.get(0).getKind().equals("6641")) {
                    Toast.makeText(EnterTutorialActivity.this, "ارور 6641", Toast.LENGTH_SHORT).show();
                } else {
                    adapter.add_list(result);
                }
            } else {
                Toast.makeText(EnterTutorialActivity.this, "خطای ارتباط با سرور!", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
