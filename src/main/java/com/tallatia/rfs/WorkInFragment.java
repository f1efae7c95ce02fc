/*
 * Shows the signed-in user's tasks loaded with the filter "in", and keeps reloading them from
 * several triggers. It loads in onCreateView, on pull-to-refresh and in onResume. It also reloads
 * from a 15-second repeating Timer started in onResume and cancelled in onPause, from a back-stack
 * listener that fires when the stack empties, and from the public setRefreshing. Each load builds
 * a new client and Retrofit instance, and a response with a body replaces the adapter with a new
 * WorkInAdapter. The username comes from the "rfsPreference" preferences.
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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tallatia.rfs.adapter.WorkInAdapter;
import com.tallatia.rfs.model.Task;
import com.tallatia.rfs.service.APIService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WorkInFragment extends Fragment {
    private RecyclerView recyclerView;
    private WorkInAdapter workInAdapter;
    private ArrayList<Task> taskArrayList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String username;
    private SharedPreferences sharedPreferences;
    /**
     * A new Timer is made on each onResume, because a cancelled Timer cannot schedule tasks again.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Kept so onDestroyView can remove exactly the listener that was added.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener;

    public WorkInFragment() {
        // Required empty public constructor
    }

    /**
     * Shows the spinner and reloads. If this is called before onCreateView has bound the views,
     * swipeRefreshLayout is null; the NullPointerException is caught and shown as a toast. An NPE
     * from the toast itself, as when there is no activity, is swallowed.
     */
    public void setRefreshing(Boolean bool){
        try {
            swipeRefreshLayout.setRefreshing(true);
            Log.e("1","1");
            getUserWorkIn();
        }catch (NullPointerException npe){
            try {
                Toast.makeText(getActivity(), npe.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }catch (NullPointerException ne){

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_work_in, container, false);
        sharedPreferences = getActivity().getSharedPreferences("rfsPreference",
                Context.MODE_PRIVATE);
        username = sharedPreferences.getString("username", null);

        setFindViewById(view);

        swipeRefreshLayout.setRefreshing(false);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                getUserWorkIn();
            }
        });

        swipeRefreshLayout.setRefreshing(true);
        getUserWorkIn();

        // Reloads whenever the back stack becomes empty, such as when the user leaves a screen
        // pushed on top of this one. onDestroyView removes it again.
        getActivity().getSupportFragmentManager().addOnBackStackChangedListener(
                backStackListener = new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        // Fires only when the count reaches zero. Popping WorkDetailFragment off a
                        // one-entry stack, for example, brings the list up to date.
                        if (getActivity().getSupportFragmentManager().getBackStackEntryCount()==0){
                            Log.e("2","2");
                            swipeRefreshLayout.setRefreshing(true);
                            getUserWorkIn();
                        }
                    }
                });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the listener would outlive the view and keep firing on later back-stack
        // changes, and each recreated view would add one more listener.
        getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
    }

    private void setFindViewById(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
    }

    /**
     * Unlike the version in WorkAllFragment, this does not turn the spinner on; the UI callers do
     * that first, while the timer path does not.
     */
    private void getUserWorkIn(){
        OkHttpClient okHttpClient= new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder().client(okHttpClient)
                .baseUrl(getString(R.string.app_path))
                .addConverterFactory(GsonConverterFactory.create()).build();
        APIService apiService = retrofit.create(APIService.class);
        // "in" is the filter argument; WorkAllFragment sends an empty string through the same
        // endpoint.
        apiService.getUserWorkIn(username,
                "in").enqueue(new Callback<List<Task>>() {
            @Override
            public void onResponse(Call<List<Task>> call,
                                   Response<List<Task>> response) {
                if (response.body() != null) {
                    Log.e("UPDATEJA","IN");
                    swipeRefreshLayout.setRefreshing(false);
                    taskArrayList = new ArrayList<>();
                    taskArrayList.addAll(response.body());

                    recyclerView.setLayoutManager(
                            new GridLayoutManager(getContext(), 1));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    workInAdapter = new WorkInAdapter(getActivity(), taskArrayList);
                    recyclerView.setAdapter(workInAdapter);

                }
                // Runs whether or not a body came back, so a non-2xx response also stops the
                // spinner.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<Task>> call, Throwable t) {
                // After the fragment is detached there is no activity to show a toast in.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                swipeRefreshLayout.setRefreshing(false);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        swipeRefreshLayout.setRefreshing(true);
        getUserWorkIn();
        try {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Log.e("RELOAD", "Status");
                    getUserWorkIn();
                }
            };
            // Waits 15000 ms before the first run, then repeats every 15000 ms. Resuming at t=0
            // loads at 0 s through the direct call above, then at 15 s, 30 s and so on until
            // onPause.
            timer.schedule(timerTask, 15000, 15000);
        }catch (IllegalStateException ism)
        {
            // schedule throws IllegalStateException for a cancelled timer or an already-scheduled
            // task. Here it is only logged, and the screen goes on without periodic reloads.
            Log.i("Damn","resume error");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("STOP", "STOP");
        // Stops future timer runs and its thread; a request already enqueued still completes and
        // updates the list.
        timer.cancel();
    }
}
