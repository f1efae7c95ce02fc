/*
 * Builds the home screen for a signed-in user. onCreate creates the shared OkHttpClient and an
 * APIService, and reads username and hrGroup from "rfsPreference". It then either finds the three
 * list fragments by tag, after a re-creation, or adds them in one transaction with only In
 * visible. activeFragment tracks the visible list: showTab swaps hide and show, and markTab keeps
 * the tab labels' selected state in step with it. The on-duty switch is only wired up after
 * getUserStatus answers. Sign-out clears the stored user only once the server has answered
 * doLogOut.
 */
package com.tallatia.rfs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tallatia.rfs.hospitality.WorkNewHospitalityActivity;
import com.tallatia.rfs.model.Status;
import com.tallatia.rfs.service.APIService;
import com.tallatia.rfs.transportation.WorkNewActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Home: the In, Out and All task lists in three tabs, the user's on-duty switch, new work and sign
 * out. The three lists stay added and only one is shown, so none is ever detached.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Shared by the screens of this activity, such as WorkDetailFragment.
     */
    public static OkHttpClient okHttpClient;

    /**
     * This field is typed as WorkInFragment so the In tab can call setRefreshing on it; the other
     * two lists only need the Fragment type.
     */
    private WorkInFragment workInFragment;
    private Fragment workOutFragment, workAllFragment, activeFragment;
    private TextView inTextView, outTextView, allTextView;
    private Switch statusSwitch;
    private Button newButton, logoutButton;
    private SharedPreferences sharedPreferences;
    /**
     * hrGroup defaults to "TRANS", so a stored user without a group gets the transport new-work
     * screen.
     */
    private String username, hrGroup;
    private APIService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The static field is replaced on every onCreate, with 30-second connect, read and write
        // timeouts.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // apiService uses that same client, so every call on this screen shares those timeouts.
        apiService = new Retrofit.Builder().client(okHttpClient)
                .baseUrl(getString(R.string.app_path))
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(APIService.class);

        sharedPreferences = getSharedPreferences("rfsPreference", Context.MODE_PRIVATE);
        username = sharedPreferences.getString("username", null);
        hrGroup = sharedPreferences.getString("hrGroup", "TRANS");

        inTextView = findViewById(R.id.inTextView);
        outTextView = findViewById(R.id.outTextView);
        allTextView = findViewById(R.id.allTextView);
        statusSwitch = findViewById(R.id.statusSwitch);
        newButton = findViewById(R.id.newButton);
        logoutButton = findViewById(R.id.logoutButton);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a re-creation, the fragment manager restores the tagged lists; looking them up
        // instead of adding new ones keeps fragmentLayout from holding duplicates.
        workInFragment = (WorkInFragment) fragmentManager.findFragmentByTag("in");
        workOutFragment = fragmentManager.findFragmentByTag("out");
        workAllFragment = fragmentManager.findFragmentByTag("all");
        // Checking only In is enough, because all three lists are added in one transaction, so
        // either all of them exist or none do.
        if (workInFragment == null) {
            workInFragment = new WorkInFragment();
            workOutFragment = new WorkOutFragment();
            workAllFragment = new WorkAllFragment();
            // All and Out are added and hidden, and In is added last and left visible. commitNow
            // applies this at once, so the isHidden checks just below see the new state.
            fragmentManager.beginTransaction()
                    .add(R.id.fragmentLayout, workAllFragment, "all").hide(workAllFragment)
                    .add(R.id.fragmentLayout, workOutFragment, "out").hide(workOutFragment)
                    .add(R.id.fragmentLayout, workInFragment, "in")
                    .commitNow();
        }
        // After a restart the list that was showing stays the active tab.
        activeFragment = workOutFragment.isHidden() ? workInFragment : workOutFragment;
        // The All check runs after the Out check and so wins. For example, with Out hidden and All
        // shown, activeFragment becomes workAllFragment.
        if (!workAllFragment.isHidden()) activeFragment = workAllFragment;
        markTab();

        inTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab already showing reloads its list.
                if (activeFragment == workInFragment) {
                    // setRefreshing is only called when In is already the visible tab; from any
                    // other tab, the tap just switches to In.
                    workInFragment.setRefreshing(true);
                } else {
                    showTab(workInFragment);
                }
            }
        });
        outTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Out and All have no reload case; tapping them while they are showing just hides
                // and re-shows the same fragment.
                showTab(workOutFragment);
            }
        });
        allTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(workAllFragment);
            }
        });

        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact value "HOSP" opens the hospitality form; any other group,
                // including the "TRANS" default, opens the transport form.
                if (hrGroup.equals("HOSP")) {
                    startActivity(new Intent(MainActivity.this, WorkNewHospitalityActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this, WorkNewActivity.class));
                }
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiService.doLogOut(username).enqueue(new Callback<Status>() {
                    @Override
                    public void onResponse(Call<Status> call, Response<Status> response) {
                        // Any HTTP answer, even an error status, signs the user out locally; only
                        // a failed call keeps the stored user.
                        sharedPreferences.edit().remove("username").remove("hrGroup").apply();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        // finish stops Back from returning to home after sign-out.
                        finish();
                    }

                    @Override
                    public void onFailure(Call<Status> call, Throwable t) {
                        Toast.makeText(MainActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        getUserStatus();
    }

    /**
     * commit is asynchronous, so the hide and show happen on a later main-loop pass, while
     * activeFragment and the labels change at once. This is why tests wait for isHidden to change.
     */
    private void showTab(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().hide(activeFragment).show(fragment).commit();
        activeFragment = fragment;
        markTab();
    }

    /**
     * activeFragment is always one of the three lists, so exactly one label ends up selected.
     */
    private void markTab() {
        inTextView.setSelected(activeFragment == workInFragment);
        outTextView.setSelected(activeFragment == workOutFragment);
        allTextView.setSelected(activeFragment == workAllFragment);
    }

    /**
     * Shows the server's on-duty flag, then sends each change of the switch.
     */
    private void getUserStatus() {
        apiService.getUserStatus(username).enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                // The listener is removed before setChecked, so setting the server's value does
                // not send an update straight back.
                statusSwitch.setOnCheckedChangeListener(null);
                // A null body reads as off duty.
                statusSwitch.setChecked(response.body() != null && response.body().getStatus());
                // The listener is only attached here, so the server is not sent any switch change
                // made before this answer arrives.
                statusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updateUserStatus(isChecked);
                    }
                });
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Toast.makeText(MainActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateUserStatus(final boolean onDuty) {
        // The server gets the on-duty flag as the string "1" or "0".
        apiService.updateUserStatus(username, onDuty ? "1" : "0").enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                // A refusal is only reported with a toast; the switch keeps the position the user
                // set.
                if (response.body() == null || !response.body().getStatus()) {
                    Toast.makeText(MainActivity.this, "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Toast.makeText(MainActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
