/*
 * Shows gallery files from the server in a two-column staggered grid, using the same adapter and
 * flow as the other file screens. Building the view wires the grid, the full-screen image overlay
 * and the back button, then starts thread_getFiles. That task shows a loading overlay, calls
 * getGallery synchronously on a worker thread, and on the main thread adds the list to the adapter
 * or shows a toast. Tapping an item opens videos in PlayerActivity and shows any other kind in the
 * overlay. onDestroyView cancels the fetch.
 */
package com.pelrelor.karnopluse.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelrelor.karnopluse.MainActivity;
import com.pelrelor.karnopluse.PlayerActivity;
import com.pelrelor.karnopluse.R;
import com.pelrelor.karnopluse.adapter.Adapter_be_with_me;
import com.pelrelor.karnopluse.model.ModelFile;
import com.pelrelor.karnopluse.rest.ApiInterface;
import com.pelrelor.karnopluse.rest.RetrofitSetting;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Gallery screen placed in the main activity's frame. Its back button replaces it with
 * FragmentHome.
 */
public class FragmentGallery extends Fragment {

    ImageView img_back,img_big_img;
    LinearLayout loading;

    /**
     * Retrofit service created in onCreateView and called from the worker thread.
     */
    ApiInterface getResponse;
    RetrofitSetting retrofitSetting;
    /**
     * Reference kept only so onDestroyView can cancel the running fetch.
     */
    AsyncTask task;

    Adapter_be_with_me adapter;
    RecyclerView recyclerView;

    RelativeLayout relativeLayout_parent_big_image;

    public FragmentGallery() {
        // Required empty public constructor
    }


    public static FragmentGallery newInstance() {
        return new FragmentGallery();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the view to the container.
        View view=inflater.inflate(R.layout.fragment_gallery,container,false);

        img_back=view.findViewById(R.id.imageview_back_fragment_gallery);
        loading=view.findViewById(R.id.linear_loading_activity_gallery);

        // Each view creation gets its own RetrofitSetting and service.
        retrofitSetting = new RetrofitSetting();
        getResponse = retrofitSetting.getApiInterface();

        relativeLayout_parent_big_image=view.findViewById(R.id.relative_parent_big_image_activity_gallery);
        img_big_img=view.findViewById(R.id.image_view_big_img_activity_gallery);

        recyclerView=view.findViewById(R.id.recyclerview_activity_gallery);
        // Item changes do not resize the RecyclerView itself, which lets it skip a full re-layout
        // when items arrive.
        recyclerView.setHasFixedSize(true);
        // Two columns scrolling vertically. Items keep their own heights instead of forming equal
        // rows.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2,LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // A fresh adapter per view, so refetching after coming back to this screen does not
        // duplicate entries.
        adapter=new Adapter_be_with_me(getContext());
        recyclerView.setAdapter(adapter);

        relativeLayout_parent_big_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the overlay hides it. The loaded image stays in img_big_img until
                // replaced.
                relativeLayout_parent_big_image.setVisibility(View.GONE);
            }
        });

        adapter.setOnItemClickListener(new Adapter_be_with_me.ClickListener() {
            @Override
            public void onItemClick(int position, ModelFile model) {
                // Only kind "video" is played. Any other value falls through to the image overlay.
                if (model.getKind().equals("video")){

                    Intent intent=new Intent(getContext(),PlayerActivity.class);
                    // The address goes unchanged under "url", while images get the base URL
                    // prefixed. PlayerActivity must read the same key.
                    intent.putExtra("url",model.getAddress());
                    startActivity(intent);


                }else {
                    relativeLayout_parent_big_image.setVisibility(View.VISIBLE);

                    // Default options, so Glide's standard caching and scaling apply.
                    RequestOptions options = new RequestOptions();
                    Glide.with(getContext())
                            .load("http://files.example/api_karno/"+model.getAddress())
                            .apply(options)
                            .thumbnail(Glide.with(getContext()).load("http://files.example/api_karno/"+model.getAddress()))
                            .into(img_big_img);
                }
            }
        });

        // Started after the adapter and listener are set up, so the items it adds can be tapped at
        // once.
        task = new thread_getFiles().execute();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager fragmentManager=getFragmentManager();
                FragmentTransaction transaction=fragmentManager.beginTransaction();
                // Replace leaves one fragment in the frame, and no back stack entry is kept.
                transaction.replace(R.id.frame_activity_main,FragmentHome.newInstance());
                transaction.commit();
                // Keeps the bottom navigation selection matching the home fragment.
                MainActivity.bottomNavigationView.setSelectedItemId(R.id.action_home);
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
     * Inner, non-static task that works directly on the fragment's loading view, service and
     * adapter.
     */
    public class thread_getFiles extends AsyncTask{

        /**
         * Written on the worker thread and read in onPostExecute. It is null unless a successful
         * reply had a body.
         */
        List<ModelFile> result;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Main-thread step run inside execute(), before the request begins.
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            Call<List<ModelFile>> responseCall = getResponse.getGallery("YOUR_GALLERY_API_KEY","yess");
            try {
                // Synchronous call, which is acceptable because doInBackground runs off the main
                // thread.
                Response<List<ModelFile>> response = responseCall.execute();
                // On a non-2xx status result stays null, which leads to the toast below.
                if (response.isSuccessful()) {
                    result = response.body();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Unused return value. The list is handed over through result.
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Cleared first, so it goes away whatever the outcome.
            loading.setVisibility(View.GONE);
            if (result != null) {

                // A single item with this kind is the server's error reply. Lists of two or more
                // items are always shown.
                if (result.size()==1 && result.get(0).getKind().equals("7171")){
                    Toast.makeText(getContext(), "ارور 7171", Toast.LENGTH_SHORT).show();
                }else {
                    // Adds the fetched list to the adapter in one step.
                    adapter.add_list(result);
                }

            } else {
                // Reached on an IOException, a bad status or a null body.
                Toast.makeText(getContext(), "خطای ارتباط با سرور!", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
