/*
 * Shows the Home tab: it loads the season list in the background, fills a RecyclerView with it,
 * and lets two links swap the main frame to the tutorial or the guide fragment. onCreateView
 * builds the views and the ApiInterface, then starts thread_getResults. That task shows the
 * loading bar, fetches on a worker thread and hands the list to AdapterSeason on the main thread.
 * onDestroyView cancels the task, so task must already be set by the time the view can be torn
 * down.
 */
package com.pelrelor.karnopluse.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelor.karnopluse.EnterResultActivity;
import com.pelrelor.karnopluse.R;
import com.pelrelor.karnopluse.adapter.AdapterSeason;
import com.pelrelor.karnopluse.model.ModelSeason;
import com.pelrelor.karnopluse.rest.ApiInterface;
import com.pelrelor.karnopluse.rest.RetrofitSetting;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The Home tab. It opens the tutorial and the guide in the main frame, and lists the result
 * seasons; tapping one opens EnterResultActivity with its id.
 */
public class FragmentHome extends Fragment {

    /**
     * Loading bar, visible from the task's start until its reply is handled; the tests wait for it
     * to be GONE to know that Home has settled.
     */
    LinearLayout loading;

    ApiInterface getResponse;
    RetrofitSetting retrofitSetting;
    /**
     * The running season fetch, replaced each time the view is created and cancelled in
     * onDestroyView.
     */
    AsyncTask task;

    AdapterSeason adapter;
    RecyclerView recyclerView;

    public FragmentHome() {
        // Required empty public constructor
    }

    public static FragmentHome newInstance() {
        return new FragmentHome();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_home,container,false);

        retrofitSetting = new RetrofitSetting();
        getResponse = retrofitSetting.getApiInterface();

        loading=view.findViewById(R.id.linear_loading_fragment_home);
        TextView tw_tutorial=view.findViewById(R.id.textview_tutorial_fragment_home);
        TextView tw_guide=view.findViewById(R.id.textview_guide_fragment_home);

        recyclerView=view.findViewById(R.id.recyclerview_fragment_home);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter=new AdapterSeason(getContext());
        recyclerView.setAdapter(adapter);

        // The tapped season's id goes out as the season_id extra, and EnterResultActivity puts it
        // in its request form.
        adapter.setOnEnterClickListener((position, modelSeason) -> {
            Intent intent = new Intent(getContext(), EnterResultActivity.class);
            intent.putExtra("season_id", modelSeason.getId());
            startActivity(intent);
        });

        tw_tutorial.setOnClickListener(v -> open(FragmentTutorial.newInstance()));
        tw_guide.setOnClickListener(v -> open(FragmentGuide.newInstance()));

        task = new thread_getResults().execute();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that comes after the view is gone is dropped, as it has no context or views to
        // show on.
        task.cancel(false);
    }

    // Their back arrows put a new FragmentHome in the main frame again.
    private void open(Fragment fragment) {
        // Replaces whatever the main frame holds and adds no back-stack entry.
        FragmentTransaction transaction=getFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_activity_main,fragment);
        transaction.commit();
    }


    /**
     * Raw AsyncTask: doInBackground stores the list in result on the worker thread, and
     * onPostExecute reads it on the main thread after the worker has finished.
     */
    public class thread_getResults extends AsyncTask{

        List<ModelSeason> result;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            Call<List<ModelSeason>> responseCall = getResponse.getAllResults("YOUR_RESULTS_API_KEY","yess");
            try {
                Response<List<ModelSeason>> response = responseCall.execute();
                // A non-2xx reply or an IOException leaves result null, which onPostExecute turns
                // into the connection-error toast; an empty list "[]" is non-null, so it adds no
                // rows and shows no toast.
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
            loading.setVisibility(View.GONE);
            if (result != null) {
                adapter.add_list(result);
            } else {
                Toast.makeText(getContext(), "خطای ارتباط با سرور!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
