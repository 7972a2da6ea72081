/*
 * Loads a list of files from the server once per view creation and shows them in a two-column
 * staggered grid. When the view is built it wires the grid, the full-screen image overlay and the
 * back button, then starts thread_getFiles. That task shows the loading overlay, makes a blocking
 * Retrofit call on a worker thread, and on the main thread either fills the adapter or shows a
 * toast. Tapping an item opens PlayerActivity for videos and the overlay for anything else.
 * onDestroyView cancels the task so a late reply is not applied.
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
 * Full-screen fragment that is swapped into the main activity's frame and returns to FragmentHome
 * through its back button.
 */
public class FragmentBeWithMe extends Fragment {

    ImageView img_back,img_big_img;
    LinearLayout loading;

    /**
     * Retrofit service built in onCreateView and used from the worker thread in thread_getFiles.
     */
    ApiInterface getResponse;
    RetrofitSetting retrofitSetting;
    /**
     * Kept so that onDestroyView can cancel the fetch that was started for this view.
     */
    AsyncTask task;

    Adapter_be_with_me adapter;
    RecyclerView recyclerView;

    RelativeLayout relativeLayout_parent_big_image;

    public FragmentBeWithMe() {
        // Required empty public constructor
    }

    public static FragmentBeWithMe newInstance() {
        return new FragmentBeWithMe();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.fragment_be_with_me,container,false);

        img_back=view.findViewById(R.id.imageview_back_activity_ba_man_bash);
        loading=view.findViewById(R.id.linear_loading_activity_ba_man_bash);

        // A new RetrofitSetting and service are built on each view creation, so nothing is shared
        // with other fragments.
        retrofitSetting = new RetrofitSetting();
        getResponse = retrofitSetting.getApiInterface();

        relativeLayout_parent_big_image=view.findViewById(R.id.relative_parent_big_image_activity_ba_man_bash);
        img_big_img=view.findViewById(R.id.image_view_big_img_activity_ba_man_bash);

        recyclerView=view.findViewById(R.id.recyclerview_activity_ba_man_bash);
        // The RecyclerView's own size does not depend on how many items the adapter holds, so
        // layout can skip re-measuring when items are added.
        recyclerView.setHasFixedSize(true);
        // Two vertical columns. Items of different heights are packed without lining up rows.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2,LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter is new for each view, so a second fetch after returning to this screen
        // starts from an empty list rather than appending duplicates.
        adapter=new Adapter_be_with_me(getContext());
        recyclerView.setAdapter(adapter);

        relativeLayout_parent_big_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the overlay closes it. img_big_img keeps the last image
                // until the next image tap loads over it.
                relativeLayout_parent_big_image.setVisibility(View.GONE);
            }
        });

        adapter.setOnItemClickListener(new Adapter_be_with_me.ClickListener() {
            @Override
            public void onItemClick(int position, ModelFile model) {
                // Only the exact kind "video" goes to the player. Every other kind, including
                // unknown ones, is shown as an image.
                if (model.getKind().equals("video")){

                    Intent intent=new Intent(getContext(),PlayerActivity.class);
                    // The address is passed as-is under "url", while the image branch prepends
                    // the base URL. PlayerActivity has to read the same key.
                    intent.putExtra("url",model.getAddress());
                    startActivity(intent);


                }else {
                    relativeLayout_parent_big_image.setVisibility(View.VISIBLE);

                    // Empty options, so Glide uses its defaults for caching and scaling.
                    RequestOptions options = new RequestOptions();
                    Glide.with(getContext())
                            .load("http://files.example/api_karno/"+model.getAddress())
                            .apply(options)
                            .thumbnail(Glide.with(getContext()).load("http://files.example/api_karno/"+model.getAddress()))
                            .into(img_big_img);
                }
            }
        });

        // Runs after the adapter and its click listener exist, so items added in onPostExecute are
        // clickable at once.
        task = new thread_getFiles().execute();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager fragmentManager=getFragmentManager();
                FragmentTransaction transaction=fragmentManager.beginTransaction();
                // Replacing rather than adding leaves a single fragment in the main frame. Nothing
                // is put on the back stack.
                transaction.replace(R.id.frame_activity_main,FragmentHome.newInstance());
                transaction.commit();
                // Keeps the bottom navigation highlight in step with the fragment just shown.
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
     * Non-static, so it can reach loading, getResponse and adapter of the enclosing fragment.
     */
    public class thread_getFiles extends AsyncTask{

        /**
         * Filled on the worker thread and read in onPostExecute. AsyncTask makes the write visible
         * to the main thread. It stays null on failure.
         */
        List<ModelFile> result;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread inside execute(), so the overlay is visible before the
            // request starts.
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            Call<List<ModelFile>> responseCall = getResponse.getBaManBash("YOUR_BA_MAN_BASH_API_KEY","yess");
            try {
                // Blocking call. This is safe only because doInBackground runs off the main
                // thread.
                Response<List<ModelFile>> response = responseCall.execute();
                // A non-2xx reply leaves result null. So does a successful reply with an empty
                // body.
                if (response.isSuccessful()) {
                    result = response.body();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The return value is unused. The outcome travels through result.
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Hidden before either branch, so the overlay never stays up after a reply or a
            // failure.
            loading.setVisibility(View.GONE);
            if (result != null) {

                // A one-item list whose kind is this code is the server's error reply, not data. A
                // longer list is shown even if an item carries that kind.
                if (result.size()==1 && result.get(0).getKind().equals("3679")){
                    Toast.makeText(getContext(), "ارور 3679", Toast.LENGTH_SHORT).show();
                }else {
                    // Appends the whole list to the adapter in one call.
                    adapter.add_list(result);
                }
            } else {
                // Covers a network IOException, a non-2xx status and a null body alike.
                Toast.makeText(getContext(), "خطای ارتباط با سرور!", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
