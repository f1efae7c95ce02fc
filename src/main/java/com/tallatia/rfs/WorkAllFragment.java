/*
 * Shows the signed-in user's tasks as a one-column list, loaded from the server with an empty
 * second filter argument. onCreateView reads the username from the "rfsPreference" preferences and
 * binds the views, then starts the first load; pull-to-refresh and onResume load again. On first
 * display both onCreateView and onResume start a load, so two requests go out. Each load turns the
 * swipe spinner on, enqueues getUserWorkIn, and on a non-null body swaps in a new WorkInAdapter
 * over a new list. Both callbacks turn the spinner off.
 */
package com.tallatia.rfs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tallatia.rfs.adapter.WorkInAdapter;
import com.tallatia.rfs.model.Task;
import com.tallatia.rfs.service.APIService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WorkAllFragment extends Fragment {
    private RecyclerView recyclerView;
    private WorkInAdapter workInAdapter;
    /**
     * Replaced by a new list on each successful response rather than changed in place, so the
     * adapter built from it sees no later changes.
     */
    private ArrayList<Task> taskArrayList;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Null when no "username" key was saved; it is passed to the request as it is.
     */
    private String username;
    private SharedPreferences sharedPreferences;

    public WorkAllFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_work_all, container, false);
        sharedPreferences = getActivity().getSharedPreferences("rfsPreference",
                Context.MODE_PRIVATE);
        username = sharedPreferences.getString("username", null);

        // Must run before the refresh listener and the first load, since both use
        // swipeRefreshLayout, which is null until bound here.
        setFindViewById(view);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        getUserWorkIn();

        return view;
    }

    private void refresh(){
        getUserWorkIn();
    }

    private void setFindViewById(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
    }

    /**
     * Shows the spinner, then fires an asynchronous request; the result reaches the list only
     * through the callbacks below.
     */
    private void getUserWorkIn(){
        swipeRefreshLayout.setRefreshing(true);
        // A new client with 30-second connect, read and write timeouts is built on every load, so
        // a stalled call fails after at most about 30 seconds per phase.
        OkHttpClient okHttpClient= new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder().client(okHttpClient)
                .baseUrl(getString(R.string.app_path))
                .addConverterFactory(GsonConverterFactory.create()).build();
        APIService apiService = retrofit.create(APIService.class);
        // The empty string is the filter argument; WorkInFragment sends "in" through the same
        // endpoint.
        apiService.getUserWorkIn(username,
                "").enqueue(new Callback<List<Task>>() {
            @Override
            public void onResponse(Call<List<Task>> call,
                                   Response<List<Task>> response) {
                // Retrofit gives a null body for non-2xx responses, so the list shown before stays
                // as it was.
                if (response.body() != null) {
                    Log.e("UPDATEJA","ALL");
                    swipeRefreshLayout.setRefreshing(false);
                    taskArrayList = new ArrayList<>();
                    taskArrayList.addAll(response.body());

                    // A one-column grid lays the items out like a vertical list; the layout
                    // manager and adapter are set again on every load.
                    recyclerView.setLayoutManager(
                            new GridLayoutManager(getContext(), 1));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    workInAdapter = new WorkInAdapter(getActivity(), taskArrayList);
                    recyclerView.setAdapter(workInAdapter);

                    swipeRefreshLayout.setRefreshing(false);
                }
                // Runs in both branches, so an empty or failed body still stops the spinner.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<Task>> call, Throwable t) {
                // Network errors and timeouts land here.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                swipeRefreshLayout.setRefreshing(false);
            }

        });
    }

    /**
     * Each return to this fragment reloads the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        swipeRefreshLayout.setRefreshing(true);
        getUserWorkIn();
    }
}
