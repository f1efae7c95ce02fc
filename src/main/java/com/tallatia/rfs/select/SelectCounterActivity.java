/*
 * Searches items through APIService.getCounter for the section passed in by the launching intent,
 * and lists them in a single-column RecyclerView. onCreate reads the saved username and the
 * section extra once, wires the search box and the clear and back buttons, and issues a request
 * with empty text. Every edit updates search and calls getBuild. A reply is applied only while
 * search still matches the text it was sent with, and it replaces the adapter and list outright.
 */
package com.tallatia.rfs.select;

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

public class SelectCounterActivity extends AppCompatActivity {
  private EditText searchEditText;
  private ConstraintLayout cancelLayout;
  private ConstraintLayout backLayout;

  private RecyclerView recyclerView;
  private ArrayList<Master> masterArrayList;
  private MasterAdapter masterAdapter;

  /**
   * Taken from the launching intent; null if the caller did not supply a "section" extra.
   */
  private String section;
  private String search;
  /**
   * Null when no username was saved; sent unchanged with every request.
   */
  private String username;

  private SharedPreferences sharedPreferences;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_counter);

    search = "";
    sharedPreferences = getSharedPreferences("rfsPreference", MODE_PRIVATE);
    username = sharedPreferences.getString("username", null);
    // Read only here, so every later search uses the same section.
    section = getIntent().getStringExtra("section");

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
        // Stored before the request so getBuild captures this exact text. Earlier requests keep
        // running and are filtered when their replies arrive.
        search = s.toString();
        // The clear button is visible only while the field is non-empty.
        if (!search.equals(""))
          cancelLayout.setVisibility(View.VISIBLE);
        else cancelLayout.setVisibility(View.GONE);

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
        // Emptying a non-empty field fires onTextChanged, which hides this button and requests the
        // empty-text results.
        searchEditText.setText("");
      }
    });

    backLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    // First load with empty text and the given section, before any typing.
    getBuild();
  }

  private void getBuild() {
    // Builds a new Retrofit client per call, with the base URL taken from the app_path string
    // resource.
    APIService apiService = new Retrofit.Builder()
        .baseUrl(getString(R.string.app_path))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(APIService.class);

    // Replies may come back out of order, so only the one for the text now in the search box
    // is shown.
    final String query = search;
    // The section is sent unchanged alongside the username and the current text.
    apiService.getCounter(username, search, section).enqueue(new Callback<List<Master>>() {
      @Override
      public void onResponse(Call<List<Master>> call, Response<List<Master>> response) {
        // On Android this callback runs on the main thread, so the check against search and the
        // view updates are ordered with the text watcher. An unsuccessful status gives a null body
        // and leaves the list as it was.
        if (response.body() != null && query.equals(search)) {
          // Each reply gets its own list, so items from two replies never share an adapter.
          masterArrayList = new ArrayList<>();
          masterArrayList.addAll(response.body());

          // One span lays the items out in a single column.
          recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
          masterAdapter = new MasterAdapter(SelectCounterActivity.this, masterArrayList);
          recyclerView.setAdapter(masterAdapter);
        }
      }

      @Override
      public void onFailure(Call<List<Master>> call, Throwable t) {
        // A failure is reported whatever text is now in the box, since only successful replies are
        // checked against search.
        Toast.makeText(SelectCounterActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
      }
    });
  }
}
