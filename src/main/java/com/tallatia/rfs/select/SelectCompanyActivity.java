/*
 * Searches items through APIService.getCompany as the user types and lists them in a single-column
 * RecyclerView. onCreate loads the saved username, wires the search box and the clear and back
 * buttons, and sends an initial request with empty text. Each edit stores the text in search and
 * calls getBuild. A reply is displayed only if search has not changed since its request, and it
 * replaces the list and adapter as a whole.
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

public class SelectCompanyActivity extends AppCompatActivity {
  private EditText searchEditText;
  private ConstraintLayout cancelLayout;
  private ConstraintLayout backLayout;

  private RecyclerView recyclerView;
  private ArrayList<Master> masterArrayList;
  private MasterAdapter masterAdapter;

  /**
   * Shared between the text watcher and the reply callback; it starts as an empty string, not
   * null.
   */
  private String search;
  /**
   * Null when no username has been saved; it is still passed to each request as it is.
   */
  private String username;

  private SharedPreferences sharedPreferences;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_company);

    search = "";
    sharedPreferences = getSharedPreferences("rfsPreference", MODE_PRIVATE);
    username = sharedPreferences.getString("username", null);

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
        // Set before getBuild runs so the request captures the new text. Requests already in
        // flight are not cancelled.
        search = s.toString();
        // The clear button shows only for non-empty text.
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
        // When the field held text, emptying it triggers onTextChanged, which hides this button
        // and requests results for empty text.
        searchEditText.setText("");
      }
    });

    backLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    // Loads the results for empty text so the list is populated before the first keystroke.
    getBuild();
  }

  private void getBuild() {
    // A new Retrofit client and service are built for every request, using the base URL from the
    // app_path string resource.
    APIService apiService = new Retrofit.Builder()
        .baseUrl(getString(R.string.app_path))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(APIService.class);

    // Replies may come back out of order, so only the one for the text now in the search box
    // is shown.
    final String query = search;
    apiService.getCompany(username, search).enqueue(new Callback<List<Master>>() {
      @Override
      public void onResponse(Call<List<Master>> call, Response<List<Master>> response) {
        // Retrofit on Android runs this on the main thread, so comparing with search and updating
        // views is ordered with the text watcher. A null body from an error status leaves the
        // current list in place.
        if (response.body() != null && query.equals(search)) {
          // A new list per reply keeps items from different replies from being mixed.
          masterArrayList = new ArrayList<>();
          masterArrayList.addAll(response.body());

          // One span means a single column; the layout manager and adapter are replaced on each
          // accepted reply.
          recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
          masterAdapter = new MasterAdapter(SelectCompanyActivity.this, masterArrayList);
          recyclerView.setAdapter(masterAdapter);
        }
      }

      @Override
      public void onFailure(Call<List<Master>> call, Throwable t) {
        // Failures are shown even for outdated queries, because only onResponse compares against
        // search.
        Toast.makeText(SelectCompanyActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
      }
    });
  }
}
