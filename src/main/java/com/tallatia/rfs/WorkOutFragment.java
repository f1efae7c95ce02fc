/*
 * Lists the tasks the server returns for the signed-in user with the kind "out", in a one-column
 * RecyclerView inside a SwipeRefreshLayout. The user name comes from the "rfsPreference" shared
 * preferences. getUserWorkIn sends the request asynchronously, and its callback swaps in a fresh
 * list and adapter and then stops the spinner. The list loads when the view is built, on every
 * pull-to-refresh and again in every onResume.
 */
package com.tallatia.rfs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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

public class WorkOutFragment extends Fragment {

    private SharedPreferences sharedPreferences;
    private String username;
    private RecyclerView recyclerView;
    private ArrayList<Task> taskArrayList;
    private WorkInAdapter workInAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_out, container, false);
        sharedPreferences = getActivity().getSharedPreferences("rfsPreference", Context.MODE_PRIVATE);
        // Null when no user name has been stored; it is still passed to the request unchanged.
        username = sharedPreferences.getString("username", null);
        setFindViewById(view);
        // Pull-to-refresh runs the same load as the first display, so that load's callback also
        // stops the swipe spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // Must come after setFindViewById, because getUserWorkIn uses swipeRefreshLayout at once.
        getUserWorkIn();
        return view;
    }

    private void refresh() {
        getUserWorkIn();
    }

    private void setFindViewById(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
    }

    private void getUserWorkIn() {
        // Shows the spinner for manual and automatic loads alike; both callbacks turn it off
        // again.
        swipeRefreshLayout.setRefreshing(true);
        // Each load builds a new OkHttp client and Retrofit instance, with 30-second connect, read
        // and write timeouts, against the base URL in app_path.
        new Retrofit.Builder()
                .client(new OkHttpClient.Builder()
                        .connectTimeout(30L, TimeUnit.SECONDS)
                        .readTimeout(30L, TimeUnit.SECONDS)
                        .writeTimeout(30L, TimeUnit.SECONDS)
                        .build())
                .baseUrl(getString(R.string.app_path))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(APIService.class)
                .getUserWorkIn(username, "out")
                .enqueue(new Callback<List<Task>>() {
                    @Override
                    public void onResponse(Call<List<Task>> call, Response<List<Task>> response) {
                        // Retrofit gives a null body for a non-2xx response, so the old list stays
                        // on screen and only the spinner stops.
                        if (response.body() != null) {
                            // The list and adapter are rebuilt on each load rather than updated in
                            // place, so an empty result clears the screen.
                            taskArrayList = new ArrayList<>();
                            taskArrayList.addAll(response.body());
                            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            workInAdapter = new WorkInAdapter(getActivity(), taskArrayList);
                            recyclerView.setAdapter(workInAdapter);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    @Override
                    public void onFailure(Call<List<Task>> call, Throwable t) {
                        // The callback can arrive after the fragment has detached, when there is
                        // no activity to show the toast in.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whenever the fragment comes back to the foreground, such as after a screen
        // pushed over it is popped; on the first display this runs after the load started in
        // onCreateView.
        getUserWorkIn();
    }

}
