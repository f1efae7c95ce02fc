/*
 * Lets the user search items returned by APIService.getBuild and shows them in a RecyclerView.
 * onCreate reads the saved username, wires the search box and the clear and back buttons, then
 * sends a first request with empty text. Each text change stores the text in the shared search
 * field and calls getBuild. A reply is applied only while search still equals the text it was sent
 * with, and each applied reply replaces the list, layout manager and adapter.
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

public class SelectBuildActivity extends AppCompatActivity {
  private EditText searchEditText;
  private ConstraintLayout cancelLayout;
  private ConstraintLayout backLayout;

  private RecyclerView recyclerView;
  private ArrayList<Master> masterArrayList;
  private MasterAdapter masterAdapter;

  /**
   * Starts empty. It is read when a request is sent and again when its reply arrives; that
   * comparison is what drops stale replies.
   */
  private String search;
  /**
   * Read once in onCreate and passed unchanged to every request; it stays null when nothing was
   * saved under that key.
   */
  private String username;

  private SharedPreferences sharedPreferences;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_build);

    search = "";
    // The file name and key must match wherever the username is saved; otherwise every request
    // carries a null username.
    sharedPreferences = getSharedPreferences("rfsPreference", MODE_PRIVATE);
    username = sharedPreferences.getString("username", null);

    searchEditText = findViewById(R.id.searchEditText);
    cancelLayout = findViewById(R.id.cancelLayout);
    backLayout = findViewById(R.id.backLayout);
    recyclerView = findViewById(R.id.recyclerView);

    // Puts the cursor in the search box as soon as the screen opens.
    searchEditText.requestFocus();

    searchEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit, including clearing the field, starts a new request without cancelling
        // earlier ones; only the reply for the text typed last is shown.
        search = s.toString();
        // The clear button is visible only while there is text to clear.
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
        // If the field held text, emptying it fires onTextChanged, which hides this button and
        // sends a request for empty text.
        searchEditText.setText("");
      }
    });

    backLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Handled the same way as the system back key.
        onBackPressed();
      }
    });

    // Fills the list for empty text before anything is typed, so the screen is not blank on open.
    getBuild();
  }

  /**
   * A new Retrofit client is built on each call, and the reply for the current search text
   * replaces the whole list.
   */
  private void getBuild() {
    APIService apiService = new Retrofit.Builder()
        .baseUrl(getString(R.string.app_path))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(APIService.class);

    // Replies may come back out of order, so only the one for the text now in the search box
    // is shown.
    final String query = search;
    apiService.getBuild(username, search).enqueue(new Callback<List<Master>>() {
      @Override
      public void onResponse(Call<List<Master>> call, Response<List<Master>> response) {
        // On Android, Retrofit delivers this callback on the main thread, so reading search and
        // touching views here cannot race with the text watcher. body() is null for an
        // unsuccessful status, and in that case the list on screen is kept.
        if (response.body() != null && query.equals(search)) {
          // A fresh list is built from each reply rather than editing the old one, so the adapter
          // never holds items from two replies.
          masterArrayList = new ArrayList<>();
          masterArrayList.addAll(response.body());

          // A grid with one span lays the items out as a single column; it is set again on every
          // accepted reply.
          recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
          masterAdapter = new MasterAdapter(SelectBuildActivity.this, masterArrayList);
          recyclerView.setAdapter(masterAdapter);
        }
      }

      @Override
      public void onFailure(Call<List<Master>> call, Throwable t) {
        // No query check is made here, so a failed older request still shows its message after
        // newer text was typed.
        Toast.makeText(SelectBuildActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
      }
    });
  }
}
