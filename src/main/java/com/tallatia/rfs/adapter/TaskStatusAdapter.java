/*
 * Shows the status choices for one task as radio rows and sends a chosen status to the server.
 * Each row is checked when its code equals the shared current task status kept in every Master.
 * Checking a row writes that code into every Master and starts the Retrofit update. A successful
 * reply pops the current screen and, for task type "TRANS" or "HOSP", pushes a fresh status
 * fragment built from the task values given to the constructor. A HOSP update to "HOSP-S09" only
 * pops. The progress dialog is shown for the whole request and dismissed in both callbacks.
 */
package com.tallatia.rfs.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tallatia.rfs.HospStatusFragment;
import com.tallatia.rfs.R;
import com.tallatia.rfs.WorkStatusFragment;
import com.tallatia.rfs.model.Master;
import com.tallatia.rfs.model.Status;
import com.tallatia.rfs.service.APIService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TaskStatusAdapter extends RecyclerView.Adapter<TaskStatusAdapter.MyViewHolder> {

    private ArrayList<Master> databasesList;
    private Activity activity;
    /**
     * The task values come from the constructor and pass unchanged into the next fragment's
     * arguments; username is read from preferences at send time.
     */
    private String id, typeName, time, taskType, taskDetail, username;
    private ProgressDialog progressDialog;
    private SharedPreferences sharedPreferences;

    public TaskStatusAdapter(Activity activity, ArrayList<Master> databasesList, String id, String typeName,
                             String time, String taskType, String taskDetail) {
        this.databasesList = databasesList;
        this.id = id;
        this.activity = activity;
        this.typeName = typeName;
        this.time = time;
        this.taskType = taskType;
        this.taskDetail = taskDetail;
        // The progress dialog exists only when there is an activity; updateTaskStatus returns
        // early without one, so it never touches a missing dialog.
        if (activity != null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.progress_dialog));
            progressDialog.setCancelable(false);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_task_status, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position){
        final Master database = databasesList.get(position);
        holder.nameTextView.setText(database.getName());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The task status is the same in every row, so if it is one of these four codes, for
        // example "CCR", every radio button is disabled.
        if (database.getTaskStatus().equals("HOSP-S09") || database.getTaskStatus().equals("CCR")
                || database.getTaskStatus().equals("DEL") || database.getTaskStatus().equals("OTH")) {
            holder.radioButton.setEnabled(false);
        } else {
            holder.radioButton.setEnabled(true);
        }

        // The old row's listener must not fire when a recycled holder is checked for this row.
        holder.radioButton.setOnCheckedChangeListener(null);
        // For example, a row with code "HOSP-S03" is checked when the task status is also
        // "HOSP-S03".
        if (database.getCode().equals(database.getTaskStatus())) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        // Attached after setChecked, so it reacts only to later changes, such as the user tapping
        // the button.
        holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every Master gets the new code, so later binds check only the chosen row and
                // apply the disabled rule above to the new status.
                for (Master master: databasesList) {
                    master.setTaskStatus(database.getCode());
                }
                updateTaskStatus(database.getCode());
            }
        });
    }

    public int getItemCount() {
        return databasesList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTextView;
        private RadioButton radioButton;
        private ConstraintLayout layout;

        public MyViewHolder(View view) {
            super(view);
            nameTextView = view.findViewById(R.id.nameTextView);
            radioButton = view.findViewById(R.id.radioButton);
            layout = view.findViewById(R.id.layout);
        }
    }

    /**
     * Sends the task id, the new status and the saved username. The non-cancelable progress dialog
     * stays up until a reply or a failure arrives. Without an activity nothing can be sent.
     */
    private void updateTaskStatus(final String status) {
        if (activity == null) {
            return;
        }
        progressDialog.show();
        // username is null if no value was saved under "username".
        sharedPreferences = activity.getSharedPreferences("rfsPreference", Context.MODE_PRIVATE);
        username = sharedPreferences.getString("username", null);
        String serverUrl = activity.getString(R.string.app_path);
        // Builds a new client on each call; the base URL comes from the app_path string, and Gson
        // turns the reply into a Status.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIService apiService = retrofit.create(APIService.class);
        Call<Status> call = apiService.updateTaskStatus(id, status, username);
        // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main thread,
        // which lets them touch fragments and show toasts.
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                // Success needs both a parsed body and a true status; an HTTP error leaves the
                // body null and leads to the toast.
                if (response.body() != null && response.body().getStatus()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    bundle.putString("typeName", typeName);
                    bundle.putString("time", time);
                    // The new status goes in under both "status" and "taskStatus".
                    bundle.putString("status", status);
                    bundle.putString("taskType", taskType);
                    bundle.putString("taskStatus", status);
                    bundle.putString("taskDetail", taskDetail);
                    // Any task type other than "TRANS" or "HOSP" gets no navigation; only the
                    // dialog is dismissed.
                    if (taskType.equals("TRANS")) {
                        // Pops the current status screen before adding the new one, so repeated
                        // changes replace the screen instead of stacking copies.
                        WorkStatusFragment workStatusFragment = new WorkStatusFragment();
                        workStatusFragment.setArguments(bundle);
                        ((FragmentActivity) activity).getSupportFragmentManager().popBackStack();
                        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                                .add(R.id.fragmentLayout, workStatusFragment).addToBackStack(null).commit();
                    } else if (taskType.equals("HOSP")) {
                        HospStatusFragment hospStatusFragment = new HospStatusFragment();
                        hospStatusFragment.setArguments(bundle);
                        ((FragmentActivity) activity).getSupportFragmentManager().popBackStack();
                        // "HOSP-S09" only pops, going back to the previous screen; it is also one
                        // of the statuses that disable every row.
                        if (!status.equals("HOSP-S09")) {
                            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                                    .add(R.id.fragmentLayout, hospStatusFragment).addToBackStack(null).commit();
                        }
                    }
                } else {
                    Toast.makeText(activity, "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                }
                // Runs after both the success and the error branch, so the dialog never stays up
                // after a reply.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                progressDialog.dismiss();
                // Shows the failure's message, for example from a network error; the dialog is
                // dismissed first.
                Toast.makeText(activity, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
