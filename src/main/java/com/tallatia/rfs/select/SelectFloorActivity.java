/*
 * Shows a searchable, single-column list of Master records from the floor endpoint, filtered by
 * the typed text and by the build value passed in through the launching Intent. onCreate reads the
 * stored username and the build extra, wires the search box, clear button and back button, then
 * loads the unfiltered list once. Each text change stores the new text in search and calls
 * getBuild, which sends username, search and build in one asynchronous request. A reply rebuilds
 * the adapter only if search still equals the text that request was sent with.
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

public class SelectFloorActivity extends AppCompatActivity {

    private SharedPreferences sharedPreferences;

    private String username;

    /**
     * Starts empty, so the first load from onCreate asks for the list with no text filter.
     */
    private String search = "";

    /**
     * Overwritten in onCreate by the Intent extra; getStringExtra gives null when the launcher put
     * no such extra.
     */
    private String build = "";

    private EditText searchEditText;

    private ConstraintLayout cancelLayout;

    private ConstraintLayout backLayout;

    private RecyclerView recyclerView;

    private MasterAdapter masterAdapter;

    private ArrayList<Master> masterArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_floor);

        this.sharedPreferences = this.getSharedPreferences("rfsPreference", Context.MODE_PRIVATE);
        // Read once here and reused by every request; getString returns null if the key was never
        // stored.
        this.username = this.sharedPreferences.getString("username", null);

        this.build = getIntent().getStringExtra("build");

        this.searchEditText = findViewById(R.id.searchEditText);
        this.cancelLayout = findViewById(R.id.cancelLayout);
        this.backLayout = findViewById(R.id.backLayout);
        this.recyclerView = findViewById(R.id.recyclerView);

        searchEditText.requestFocus();

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // search is set before getBuild runs, so the request and the check on its reply
                // both see the new text.
                search = s.toString();
                // The clear button is visible only while there is text to clear.
                if (!search.equals("")) {
                    cancelLayout.setVisibility(View.VISIBLE);
                } else {
                    cancelLayout.setVisibility(View.GONE);
                }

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
                // Setting the box to empty fires the text watcher above, which hides the clear
                // button and reloads the list with no filter.
                searchEditText.setText(search);
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Fills the list once before any typing, using the empty search.
        getBuild();
    }

    private void getBuild() {
        // A new Retrofit client and service are built on every call, with the base URL taken from
        // the app_path string resource.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(R.string.app_path)).addConverterFactory(GsonConverterFactory.create()).build();
        APIService service = retrofit.create(APIService.class);
        // Replies may come back out of order, so only the one for the text now in the search box
        // is shown.
        final String query = search;
        Call<List<Master>> call = service.getFloor(this.username, this.search, this.build);
        // enqueue returns at once and Retrofit delivers the callbacks on the Android main thread,
        // so quick typing can leave several requests in flight while the views stay touchable from
        // the callbacks.
        call.enqueue(new Callback<List<Master>>() {
            @Override
            public void onResponse(Call<List<Master>> call, Response<List<Master>> response) {
                // A reply with no body, such as a non-success status, leaves the current list as
                // it is and shows nothing. Example: typing A then AB sends two requests; if the A
                // reply lands after AB was typed, query A differs from search AB and that reply is
                // dropped.
                if (response.body() != null && query.equals(search)) {
                    // Each accepted reply builds a fresh list, a one-column grid layout manager
                    // and a new adapter, replacing whatever was shown before.
                    masterArrayList = new ArrayList<>();
                    masterArrayList.addAll(response.body());
                    recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                    masterAdapter = new MasterAdapter(SelectFloorActivity.this, masterArrayList);
                    recyclerView.setAdapter(masterAdapter);
                }
            }

            @Override
            public void onFailure(Call<List<Master>> call, Throwable t) {
                // Network and conversion errors end here with only a short toast of the error
                // text; the list keeps its previous contents.
                Toast.makeText(SelectFloorActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
