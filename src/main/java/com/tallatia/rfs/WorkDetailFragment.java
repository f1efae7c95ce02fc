/*
 * Shows the full details of one task, chosen by the "id" argument, and returns to the previous
 * screen when backLayout is tapped. onCreateView reads id, typeName, time and status from the
 * arguments bundle and shows the name and time at once. It then calls getTaskDetail, which fetches
 * the task through the shared MainActivity.okHttpClient while a non-cancelable progress dialog
 * blocks the screen. The response fills four optional item lists (parcel, equip, document,
 * emergency), each with its own ListAdapter, and hides the empty ones. It then copies the task's
 * text fields into the views. For task type "HOSP" the send layout is hidden and the big-cleaning
 * checkbox and its label are shown.
 */
package com.tallatia.rfs;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallatia.rfs.adapter.ListAdapter;
import com.tallatia.rfs.model.Task;
import com.tallatia.rfs.service.APIService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WorkDetailFragment extends Fragment {
    /**
     * Holds the last fetched task; it stays null until a response with a body arrives.
     */
    private Task task;
    private ListAdapter parcelAdapter, equipAdapter, documentAdapter, emergencyAdapter;
    private RecyclerView parcelRecyclerView,equipRecyclerView,documentRecyclerView,emergencyRecyclerView;
    /**
     * Filled from the arguments in onCreateView; id is the only one sent to the server.
     */
    private String id, typeName, time, status;
    private ProgressDialog progressDialog;
    private CheckBox bigCleaningCheckBox;
    private TextView nameTextView, timeTextView, idTextView, detailTextView, typeTextView,
            priorityTextView, requestTextView, contactTextView, telTextView, patientTextView,
            oBuildTextView, oFloorTextView, oZoneTextView, oDeptTextView, oRoomTextView,
            oSectionTextView, oCounterTextView, dBuildTextView, dFloorTextView, dZoneTextView,
            dDeptTextView, dRoomTextView, dSectionTextView, dCounterTextView,woType2TextView,
            parcelTextView,equipTextView,documentTextView,emergencyTextView,textView12;
    private ConstraintLayout backLayout,sendLayout;


    public WorkDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_work_detail, container, false);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.progress_dialog));
        // Back presses and outside taps cannot dismiss the dialog, so the screen stays blocked
        // until a callback dismisses it.
        progressDialog.setCancelable(false);

        // getArguments() must return a bundle, so this fragment has to be created with one; a
        // missing key yields null, which setText shows as blank text.
        id = getArguments().getString("id");
        typeName = getArguments().getString("typeName");
        time = getArguments().getString("time");
        status = getArguments().getString("status");

        // Binds every view field; it must come before the setText calls below, which would
        // otherwise hit null fields.
        setFindViewById(view);

        nameTextView.setText(typeName);
        timeTextView.setText(time);

        // The header is filled first, so the name and time show while the detail request is in
        // flight.
        getTaskDetail();

        return view;
    }
    /**
     * Only looks up views and wires the back button; no data is shown here.
     */
    private void setFindViewById(View view) {
        textView12 = view.findViewById(R.id.textView12);
        bigCleaningCheckBox = view.findViewById(R.id.bigCleaningCheckBox);
        woType2TextView = view.findViewById(R.id.woType2TextView);
        equipTextView = view.findViewById(R.id.equipTextView);
        emergencyTextView = view.findViewById(R.id.emergencyTextView);
        parcelTextView = view.findViewById(R.id.parcelTextView);
        documentTextView = view.findViewById(R.id.documentTextView);

        parcelRecyclerView = view.findViewById(R.id.parcelRecyclerView);
        equipRecyclerView = view.findViewById(R.id.equipRecyclerView);
        documentRecyclerView = view.findViewById(R.id.documentRecyclerView);
        emergencyRecyclerView = view.findViewById(R.id.emergencyRecyclerView);

        detailTextView = view.findViewById(R.id.detailTextView);
        sendLayout = view.findViewById(R.id.sendLayout);
        nameTextView = view.findViewById(R.id.nameTextView);
        timeTextView = view.findViewById(R.id.timeTextView);
        idTextView = view.findViewById(R.id.idTextView);
        typeTextView = view.findViewById(R.id.typeTextView);
        priorityTextView = view.findViewById(R.id.priorityTextView);
        requestTextView = view.findViewById(R.id.requestTextView);
        contactTextView = view.findViewById(R.id.contactTextView);
        telTextView = view.findViewById(R.id.telTextView);
        patientTextView = view.findViewById(R.id.patientTextView);
        oBuildTextView = view.findViewById(R.id.oBuildTextView);
        oFloorTextView = view.findViewById(R.id.oFloorTextView);
        oZoneTextView = view.findViewById(R.id.oZoneTextView);
        oDeptTextView = view.findViewById(R.id.oDeptTextView);
        oRoomTextView = view.findViewById(R.id.oRoomTextView);
        oSectionTextView = view.findViewById(R.id.oSectionTextView);
        oCounterTextView = view.findViewById(R.id.oCounterTextView);
        dBuildTextView = view.findViewById(R.id.dBuildTextView);
        dFloorTextView = view.findViewById(R.id.dFloorTextView);
        dZoneTextView = view.findViewById(R.id.dZoneTextView);
        dDeptTextView = view.findViewById(R.id.dDeptTextView);
        dRoomTextView = view.findViewById(R.id.dRoomTextView);
        dSectionTextView = view.findViewById(R.id.dSectionTextView);
        dCounterTextView = view.findViewById(R.id.dCounterTextView);


        backLayout = view.findViewById(R.id.backLayout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the activity's back stack; when that leaves the stack empty,
                // WorkInFragment's back-stack listener reloads its list.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Shows the progress dialog and enqueues one request; the callbacks fill the screen and always
     * dismiss the dialog.
     */
    private void getTaskDetail(){
        progressDialog.show();
        // Unlike the list fragments, this reuses the client held in MainActivity.okHttpClient
        // instead of building one per call.
        Retrofit retrofit = new Retrofit.Builder().client(MainActivity.okHttpClient)
                .baseUrl(getString(R.string.app_path))
                .addConverterFactory(GsonConverterFactory.create()).build();
        APIService apiService = retrofit.create(APIService.class);
        apiService.getTaskDetail(id).enqueue(new Callback<Task>() {
            @Override
            public void onResponse(Call<Task> call, Response<Task> response) {
                // Dismissed before the body check, so a non-2xx response with a null body still
                // unblocks the screen.
                progressDialog.dismiss();
                if (response.body() != null) {
                    task = response.body();

                    // Fresh lists for each response; each is filled only when the matching getter
                    // returns a non-empty list.
                    ArrayList parcel = new ArrayList<>();
                    ArrayList equip = new ArrayList<>();
                    ArrayList document = new ArrayList<>();
                    ArrayList emergency = new ArrayList<>();

                    // A null or empty parcel list hides its RecyclerView. The heading text is only
                    // ever made visible here, never hidden, so it keeps its layout visibility when
                    // there are no items.
                    if (task.getParcel() != null && task.getParcel().size() > 0){
                        parcel.addAll(task.getParcel());
                        parcelAdapter = new ListAdapter(getActivity(),parcel);
                        parcelRecyclerView.setLayoutManager(
                                new GridLayoutManager(getActivity(), 1));
                        parcelRecyclerView.setAdapter(parcelAdapter);
                        parcelTextView.setVisibility(View.VISIBLE);
                    }else {
                        parcelRecyclerView.setVisibility(View.GONE);
                    }

                    // Only the exact string "1" checks the box; null or any other value leaves it
                    // as it is, and the code never unchecks it.
                    if (task.getChkBigClean() != null && task.getChkBigClean().equals("1"))
                        bigCleaningCheckBox.setChecked(true);

                    // Same rule as parcel: items shown with a heading, or the RecyclerView hidden
                    // when the list is null or empty.
                    if (task.getEquip() != null && task.getEquip().size() > 0){
                        equip.addAll(task.getEquip());
                        equipAdapter = new ListAdapter(getActivity(),equip);
                        equipRecyclerView.setLayoutManager(
                                new GridLayoutManager(getActivity(), 1));
                        equipRecyclerView.setAdapter(equipAdapter);
                        equipTextView.setVisibility(View.VISIBLE);
                    }else {
                        equipRecyclerView.setVisibility(View.GONE);
                    }

                    // Same show-or-hide rule, applied to the document list.
                    if (task.getDocument() != null && task.getDocument().size() > 0){
                        document.addAll(task.getDocument());
                        documentAdapter = new ListAdapter(getActivity(),document);
                        documentRecyclerView.setLayoutManager(
                                new GridLayoutManager(getActivity(), 1));
                        documentRecyclerView.setAdapter(documentAdapter);
                        documentTextView.setVisibility(View.VISIBLE);
                    }else {
                        documentRecyclerView.setVisibility(View.GONE);
                    }

                    // Same show-or-hide rule, applied to the emergency list.
                    if (task.getEmergency() != null && task.getEmergency().size() > 0){
                        emergency.addAll(task.getEmergency());
                        emergencyAdapter = new ListAdapter(getActivity(),emergency);
                        emergencyRecyclerView.setLayoutManager(
                                new GridLayoutManager(getActivity(), 1));
                        emergencyRecyclerView.setAdapter(emergencyAdapter);
                        emergencyTextView.setVisibility(View.VISIBLE);
                    }else {
                        emergencyRecyclerView.setVisibility(View.GONE);
                    }


                    // Each field is copied straight from the task; a null getter result leaves
                    // that view blank.
                    woType2TextView.setText(task.getTransportNewTypeName());
                    detailTextView.setText(task.getTaskDetail());
                    idTextView.setText(task.getTaskID());
                    typeTextView.setText(task.getShipmentTypeName());
                    priorityTextView.setText(task.getPriorityName());
                    requestTextView.setText(task.getRequestBy());
                    contactTextView.setText(task.getContactName());
                    telTextView.setText(task.getRequestTel());
                    patientTextView.setText(task.getPatientName());
                    // The o-prefixed fields go to the o-prefixed views and the d-prefixed fields
                    // to the d-prefixed views, one to one.
                    oBuildTextView.setText(task.getOBuildingName());
                    oFloorTextView.setText(task.getOFloorName());
                    oZoneTextView.setText(task.getOZoneName());
                    oDeptTextView.setText(task.getODeptName());
                    oRoomTextView.setText(task.getORoomName());
                    oSectionTextView.setText(task.getOSectionName());
                    oCounterTextView.setText(task.getOCounterName());
                    dBuildTextView.setText(task.getDBuildingName());
                    dFloorTextView.setText(task.getDFloorName());
                    dZoneTextView.setText(task.getDZoneName());
                    dDeptTextView.setText(task.getDDeptName());
                    dRoomTextView.setText(task.getDRoomName());
                    dSectionTextView.setText(task.getDSectionName());
                    dCounterTextView.setText(task.getDCounterName());

                    // A case-sensitive match on "HOSP". For any other type, including null, the
                    // send layout, checkbox and label keep their layout visibility.
                    if (task.getTaskType() != null && task.getTaskType().equals("HOSP"))
                    {
                        sendLayout.setVisibility(View.GONE);
                        bigCleaningCheckBox.setVisibility(View.VISIBLE);
                        textView12.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<Task> call, Throwable t) {
                // The dialog is dismissed here too, so a failed or timed-out call still unblocks
                // the screen. A fragment already detached has no activity to show the toast in.
                progressDialog.dismiss();
                if (getActivity() != null)
                    Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
