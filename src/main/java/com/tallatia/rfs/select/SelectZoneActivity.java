/*
 * Screen that searches zones within the floor named by the launching intent, asking the server
 * again on each change to the search text. onCreate reads the saved username and the floor extra,
 * wires the search, clear and back controls, then loads the unfiltered zones. Every text change
 * stores the text in search and calls getBuild, which sends username, search and floor to getZone.
 * getBuild's reply replaces the list only while search still matches the text of its request. All
 * of these handlers run on the main thread and share the search field.
 */
package com.tallatia.rfs.select;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallatia.rfs.R;
import com.tallatia.rfs.adapter.MasterAdapter;
import com.tallatia.rfs.model.Master;
import com.tallatia.rfs.service.APIService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SelectZoneActivity extends AppCompatActivity {
    private ConstraintLayout cancelLayout, backLayout;
    private EditText searchEditText;
    private RecyclerView recyclerView;
    /**
     * floor starts empty, but onCreate replaces it with the intent extra before any request is
     * sent.
     */
    private String search = "", username, floor = "";
    private SharedPreferences sharedPreferences = null;
    private MasterAdapter masterAdapter;
    private ArrayList<Master> masterArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_zone);
        sharedPreferences = getSharedPreferences("rfsPreference", Context.MODE_PRIVATE);
        // Null when no username was saved; each request then goes out without a username
        // parameter.
        username = sharedPreferences.getString("username", null);
        // Null when the intent carries no "floor" extra, and Retrofit then omits that query
        // parameter. Unlike search, this value stays fixed for the screen's lifetime.
        floor = getIntent().getStringExtra("floor");
        searchEditText = findViewById(R.id.searchEditText);
        cancelLayout = findViewById(R.id.cancelLayout);
        backLayout = findViewById(R.id.backLayout);
        recyclerView = findViewById(R.id.recyclerView);

        searchEditText.requestFocus();
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search = s.toString();
                if (!search.equals("")) {
                    cancelLayout.setVisibility(View.VISIBLE);
                } else {
                    cancelLayout.setVisibility(View.GONE);
                }
                // One request per change: deleting the last character of "b" fires this with an
                // empty search and reloads every zone for the floor.
                getBuild();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search = "";
                // Clearing the box fires onTextChanged, which hides the clear button and performs
                // the reload.
                searchEditText.setText("");
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Initial load with an empty search, before the user types anything.
        getBuild();
    }

    private void getBuild() {
        // The base URL comes from the app_path resource, which must end in '/' for Retrofit to
        // accept it.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(R.string.app_path)).addConverterFactory(GsonConverterFactory.create()).build();
        final APIService apiService = retrofit.create(APIService.class);
        // Replies may come back out of order, so only the one for the text now in the search box
        // is shown.
        final String query = search;
        apiService.getZone(username, search, floor).enqueue(new Callback<List<Master>>() {
            @Override
            public void onResponse(@NonNull Call<List<Master>> call, @NonNull Response<List<Master>> response) {
                // A stale reply is dropped. Example: a reply for "b" that arrives after "bc" was
                // typed fails query.equals(search). A null body from an error status is ignored as
                // well.
                if (response.body() != null && query.equals(search)) {
                    masterArrayList = new ArrayList<>();
                    masterArrayList.addAll(response.body());
                    // A single-span grid acts as a one-column list; each accepted reply gets a
                    // fresh list and a fresh adapter.
                    recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                    masterAdapter = new MasterAdapter(SelectZoneActivity.this, masterArrayList);
                    recyclerView.setAdapter(masterAdapter);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Master>> call, @NonNull Throwable t) {
                // Only connection and JSON-conversion failures reach here. The toast shows the
                // error text and the list is kept.
                Toast.makeText(SelectZoneActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
