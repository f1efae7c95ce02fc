/*
 * Shows one task's header, its editable comment and a list of status entries fetched from the
 * server, all keyed by task fields passed in the fragment arguments. getTaskStatus loads the list
 * behind a modal progress dialog through the overridable statusCall, and the save button posts the
 * edited comment with updateTaskDetail. Tapping the detail area pushes a WorkDetailFragment over
 * this one with the same task fields, and the back area leaves the screen. When status is one of
 * three codes, the comment is locked and the save button is hidden.
 */
package com.tallatia.rfs;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallatia.rfs.adapter.TaskStatusAdapter;
import com.tallatia.rfs.model.Master;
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

public class WorkStatusFragment extends Fragment {

    private EditText commentEditText;
    private Button saveButton;
    private ConstraintLayout detailLayout, toolbarLayout, backLayout;
    private TextView nameTextView, timeTextView;
    /**
     * Copied from the arguments once in onCreateView and reused by the click handlers and the
     * adapter; a missing key leaves its field null.
     */
    private String id, typeName, time, status, taskType;
    private RecyclerView recyclerView;
    private ArrayList<Master> masterArrayList;
    private TaskStatusAdapter taskStatusAdapter;
    private ProgressDialog progressDialog;
    /**
     * The comment as it was when the screen opened; saves do not change this field, and it is what
     * the adapter receives.
     */
    private String taskDetail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_status, container, false);
        // getArguments must not be null here, so callers have to set a Bundle before showing this
        // fragment.
        taskDetail = getArguments().getString("taskDetail");
        id = getArguments().getString("id");
        typeName = getArguments().getString("typeName");
        time = getArguments().getString("time");
        status = getArguments().getString("status");
        taskType = getArguments().getString("taskType");
        setFindViewById(view);
        // The dialog is not cancelable, so the screen stays blocked until a status callback
        // dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.progress_dialog));
        progressDialog.setCancelable(false);
        commentEditText.setText(taskDetail);
        nameTextView.setText(typeName);
        timeTextView.setText(time);
        // Listeners are attached only after setFindViewById has filled the view fields they use.
        setOnClick();
        // The status request starts before the lock check below; that check only changes the
        // comment field and the save button.
        getTaskStatus();
        // Tasks in these states can no longer be edited
        if (status != null) {
            // The codes are compared with equals, so they must match exactly, including case; a
            // null status skips this check and leaves the comment editable.
            if (status.equals("OTH") || status.equals("DEL") || status.equals("CCR")) {
                commentEditText.setEnabled(false);
                saveButton.setVisibility(View.GONE);
            }
        }
        return view;
    }

    private void setFindViewById(View view) {
        commentEditText = view.findViewById(R.id.commentEditText);
        saveButton = view.findViewById(R.id.saveButton);
        recyclerView = view.findViewById(R.id.recyclerView);
        nameTextView = view.findViewById(R.id.nameTextView);
        timeTextView = view.findViewById(R.id.timeTextView);
        detailLayout = view.findViewById(R.id.detailLayout);
        toolbarLayout = view.findViewById(R.id.toolbarLayout);
        backLayout = view.findViewById(R.id.backLayout);
    }

    private void setOnClick() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever the comment box holds at tap time, with no progress dialog shown
                // while the request runs.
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
                        .updateTaskDetail(id, commentEditText.getText().toString())
                        .enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                // An error status means the server did not save it. Once the user
                                // has left, there is no activity to show either toast in.
                                if (getActivity() != null)
                                    Toast.makeText(getActivity(), response.isSuccessful() ? "บันทึกเรียบร้อยแล้ว" : "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // Network and conversion failures land here, and the exception's
                                // message becomes the toast text.
                                if (getActivity() != null)
                                    Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on the task's id, name, time, status and type under the same keys this
                // fragment reads from its own arguments.
                WorkDetailFragment workDetailFragment = new WorkDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("typeName", typeName);
                bundle.putString("time", time);
                bundle.putString("status", status);
                bundle.putString("taskType", taskType);
                workDetailFragment.setArguments(bundle);
                // add keeps this fragment's view underneath the new one, and addToBackStack lets
                // back remove the new fragment and show this screen again.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragmentLayout, workDetailFragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves through the activity's own back handling, the same as pressing the system
                // back key.
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * The task's status list; HospStatusFragment asks for the hospitality one instead.
     */
    protected Call<List<Master>> statusCall(APIService apiService, String id) {
        return apiService.getTaskStatus(id);
    }

    private void getTaskStatus() {
        progressDialog.show();
        // statusCall picks which request to make; the Retrofit client built here matches the one
        // used for saving, with 30-second timeouts.
        statusCall(new Retrofit.Builder()
                .client(new OkHttpClient.Builder()
                        .connectTimeout(30L, TimeUnit.SECONDS)
                        .readTimeout(30L, TimeUnit.SECONDS)
                        .writeTimeout(30L, TimeUnit.SECONDS)
                        .build())
                .baseUrl(getString(R.string.app_path))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(APIService.class), id)
                .enqueue(new Callback<List<Master>>() {
                    @Override
                    public void onResponse(Call<List<Master>> call, Response<List<Master>> response) {
                        // A null body, as for an error status, leaves any earlier list in place;
                        // the dialog is still dismissed below.
                        if (response.body() != null) {
                            masterArrayList = new ArrayList<>();
                            masterArrayList.addAll(response.body());
                            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            // Besides the entries, the adapter gets the task's fields and its
                            // original comment for use by its rows.
                            taskStatusAdapter = new TaskStatusAdapter(getActivity(), masterArrayList, id, typeName, time, taskType, taskDetail);
                            recyclerView.setAdapter(taskStatusAdapter);
                        }
                        // Dismissed in both callbacks, because the user cannot cancel the dialog.
                        progressDialog.dismiss();
                    }
                    @Override
                    public void onFailure(Call<List<Master>> call, Throwable t) {
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        // Without this dismissal, a failed load would leave the screen blocked
                        // behind the dialog.
                        progressDialog.dismiss();
                    }
                });
    }

}
