/*
 * Lists guide files from the server in a two-column staggered grid, using the same adapter and
 * steps as the gallery screen. onCreateView sets up the grid, the full-screen image overlay and
 * the back button, then runs thread_getFiles. That task shows a loading overlay, calls getGuide
 * synchronously on a worker thread, and on the main thread adds the items or shows a toast. Items
 * of kind "video" open in PlayerActivity and all others in the overlay. onDestroyView cancels the
 * task.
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
 * Guide screen shown in the main activity's frame. Going back replaces it with FragmentHome.
 */
public class FragmentGuide extends Fragment {

    ImageView img_back,img_big_img;
    LinearLayout loading;

    /**
     * Retrofit service created per view and used from the background task.
     */
    ApiInterface getResponse;
    RetrofitSetting retrofitSetting;
    /**
     * Kept so the fetch can be cancelled when the view is destroyed.
     */
    AsyncTask task;

    Adapter_be_with_me adapter;
    RecyclerView recyclerView;

    RelativeLayout relativeLayout_parent_big_image;

    public FragmentGuide() {
        // Required empty public constructor
    }

    public static FragmentGuide newInstance() {
        return new FragmentGuide();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds this view itself.
        View view=inflater.inflate(R.layout.fragment_guide,container,false);

        img_back=view.findViewById(R.id.imageview_back_fragment_guide);
        loading=view.findViewById(R.id.linear_loading_activity_guide);

        // A separate RetrofitSetting and service are made each time the view is built.
        retrofitSetting = new RetrofitSetting();
        getResponse = retrofitSetting.getApiInterface();

        relativeLayout_parent_big_image=view.findViewById(R.id.relative_parent_big_image_activity_guide);
        img_big_img=view.findViewById(R.id.image_view_big_img_activity_guide);

        recyclerView=view.findViewById(R.id.recyclerview_activity_guide);
        // The RecyclerView's own bounds do not change with its contents, which avoids re-layout
        // when items are added.
        recyclerView.setHasFixedSize(true);
        // Two vertical columns, where items of different heights stack without forming rows.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2,LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // A new adapter per view, so coming back and fetching again does not add duplicates.
        adapter=new Adapter_be_with_me(getContext());
        recyclerView.setAdapter(adapter);

        relativeLayout_parent_big_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay closes on any tap on it. The previous image remains in the view
                // until the next one loads.
                relativeLayout_parent_big_image.setVisibility(View.GONE);
            }
        });

        adapter.setOnItemClickListener(new Adapter_be_with_me.ClickListener() {
            @Override
            public void onItemClick(int position, ModelFile model) {
                // The exact string "video" decides the branch. Every other kind is treated as an
                // image.
                if (model.getKind().equals("video")){

                    Intent intent=new Intent(getContext(),PlayerActivity.class);
                    // The raw address is passed under "url" without the base URL that images
                    // get. PlayerActivity must use the same key.
                    intent.putExtra("url",model.getAddress());
                    startActivity(intent);


                }else {
                    relativeLayout_parent_big_image.setVisibility(View.VISIBLE);

                    // No custom options, so Glide defaults are used.
                    RequestOptions options = new RequestOptions();
                    Glide.with(getContext())
                            .load("http://files.example/api_karno/"+model.getAddress())
                            .apply(options)
                            .thumbnail(Glide.with(getContext()).load("http://files.example/api_karno/"+model.getAddress()))
                            .into(img_big_img);
                }
            }
        });

        // Runs after the adapter and listener exist, so the items added later respond to taps.
        task = new thread_getFiles().execute();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager fragmentManager=getFragmentManager();
                FragmentTransaction transaction=fragmentManager.beginTransaction();
                // Replaces the content of the main frame. No back stack entry is recorded.
                transaction.replace(R.id.frame_activity_main,FragmentHome.newInstance());
                transaction.commit();
                // Moves the bottom navigation selection to home to match the fragment just shown.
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
     * Non-static so it can use the fragment's loading view, getResponse and adapter.
     */
    public class thread_getFiles extends AsyncTask{

        /**
         * Set in doInBackground and read on the main thread in onPostExecute. It stays null on any
         * failure.
         */
        List<ModelFile> result;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread during execute(), before the request starts.
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Prepares the request. It is sent by execute() in the try block.
            Call<List<ModelFile>> responseCall = getResponse.getGuide("YOUR_GUIDE_API_KEY","yess");
            try {
                // Blocking request, allowed here because this method runs on a worker thread.
                Response<List<ModelFile>> response = responseCall.execute();
                // Non-2xx statuses and empty bodies both leave result null.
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
            // Hidden before the branches, so it never stays visible after the reply.
            loading.setVisibility(View.GONE);
            if (result != null) {
                // A one-element list with this kind is the server's error signal. Longer lists are
                // added even if they contain that kind.
                if (result.size()==1 && result.get(0).getKind().equals("59713")){
                    Toast.makeText(getContext(), "ارور 59713", Toast.LENGTH_SHORT).show();
                }else {
                    // Appends all fetched items to the adapter at once.
                    adapter.add_list(result);
                }
            } else {
                // Shown for network errors, bad statuses and null bodies alike.
                Toast.makeText(getContext(), "خطای ارتباط با سرور!", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
