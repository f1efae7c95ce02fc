/*
 * Final step of the new work-order flow, which loads document entries for the stored user into a
 * single-column list and submits the whole order on Next. onCreate copies the work-order type,
 * shipment type, comment, origin and destination fields, other-equipment text and equipment codes
 * from the starting intent, then calls getDocument. insertTask adds the codes of document entries
 * whose check flag is set and the other field's text, then posts everything through
 * APIService.insertTask. A successful reply returns to MainActivity; any failure leaves this
 * screen open with a toast.
 */
package com.tallatia.rfs.transportation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallatia.rfs.MainActivity;
import com.tallatia.rfs.R;
import com.tallatia.rfs.adapter.EquipAdapter;
import com.tallatia.rfs.model.Master;
import com.tallatia.rfs.service.APIService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WorkNewDocumentActivity extends AppCompatActivity {

    private ConstraintLayout nextLayout, backLayout;
    /**
     * Filled once from the intent in onCreate; any extra the previous screen did not put is null
     * here and is sent on as null.
     */
    private String username, woType, shipmentType, comment, oBuild, oFloor, oZone, oDept, dBuild, dFloor, dZone, dDept, otherEquip;
    private SharedPreferences sharedPreferences;
    private RecyclerView recyclerView;
    private EquipAdapter equipAdapter;
    private EditText otherEditText;
    /**
     * Null until getDocument's response arrives; insertTask reads the check flags of the entries
     * in this list.
     */
    private ArrayList<Master> masterArrayList;
    private ArrayList<String> equipArrayList, documentArrayList;
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_new_document);

        // Same preference file and key as the equipment screen; username is null if nothing was
        // stored and is sent as is with both requests.
        sharedPreferences = getSharedPreferences("rfsPreference", Context.MODE_PRIVATE);
        username = sharedPreferences.getString("username", null);

        backLayout = findViewById(R.id.backLayout);
        nextLayout = findViewById(R.id.nextLayout);
        otherEditText = findViewById(R.id.otherEditText);
        recyclerView = findViewById(R.id.recyclerView);

        Intent intent = getIntent();
        woType = intent.getStringExtra("woType");
        shipmentType = intent.getStringExtra("shipmentType");
        comment = intent.getStringExtra("comment");
        oBuild = intent.getStringExtra("oBuild");
        oFloor = intent.getStringExtra("oFloor");
        oZone = intent.getStringExtra("oZone");
        oDept = intent.getStringExtra("oDept");
        dBuild = intent.getStringExtra("dBuild");
        dFloor = intent.getStringExtra("dFloor");
        dZone = intent.getStringExtra("dZone");
        dDept = intent.getStringExtra("dDept");
        otherEquip = intent.getStringExtra("otherEquip");
        equipArrayList = intent.getStringArrayListExtra("equip");
        documentArrayList = new ArrayList<>();

        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new non-cancelable dialog is shown for each tap, keeping the user from tapping
                // Next again until insertTask's callback dismisses it.
                progressDialog = new ProgressDialog(WorkNewDocumentActivity.this);
                progressDialog.setTitle("กรุณารอสักครู่");
                progressDialog.show();
                progressDialog.setCancelable(false);
                insertTask();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Loading starts at once, so Next can be tapped before the list arrives; insertTask then
        // finds masterArrayList null and sends an empty document list.
        getDocument();
    }

    private void insertTask() {
        // Retrofit and the service proxy are built anew on each call, with the base URL from the
        // app_path string and Gson for JSON bodies.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.app_path))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        APIService apiService = retrofit.create(APIService.class);
        // rebuilt on every attempt so a retry does not send codes twice
        documentArrayList.clear();
        if(masterArrayList != null) {
            for(Master data : masterArrayList) {
                if(data.getCheck())
                    documentArrayList.add(data.getCode());
            }
        }
        // Arguments are positional, with woType last after the two code lists. The other field's
        // text is read at submit time and sent separately from the otherEquip value carried over
        // from the previous screen.
        Call<Void> call = apiService.insertTask(username, shipmentType, comment, oBuild, oFloor, oZone, oDept, dBuild, dFloor, dZone, dDept, otherEquip, otherEditText.getText().toString(), equipArrayList, documentArrayList, woType);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // This runs for any HTTP response, whatever its status. An error status saved
                // nothing, so the screen stays open for another try. CLEAR_TOP drops the wizard
                // screens above an existing MainActivity in the task.
                if (!response.isSuccessful()) {
                    progressDialog.dismiss();
                    Toast.makeText(WorkNewDocumentActivity.this, "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(WorkNewDocumentActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Reached when no HTTP response arrived at all; dismissing the dialog lets the
                // user tap Next again.
                progressDialog.dismiss();
                Toast.makeText(WorkNewDocumentActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getDocument() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.app_path))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        APIService apiService = retrofit.create(APIService.class);
        Call<List<Master>> call = apiService.getDocument(username);

        call.enqueue(new Callback<List<Master>>() {
            @Override
            public void onResponse(Call<List<Master>> call, Response<List<Master>> response) {
                // EquipAdapter receives this same list object that insertTask later scans for
                // checked entries.
                masterArrayList = new ArrayList<>();
                // A non-2xx reply has no body and leaves the list empty.
                if (response.body() != null)
                    masterArrayList.addAll(response.body());

                // A grid with one column lays the entries out as a single vertical list.
                recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                equipAdapter = new EquipAdapter(WorkNewDocumentActivity.this, masterArrayList);
                recyclerView.setAdapter(equipAdapter);

            }

            @Override
            public void onFailure(Call<List<Master>> call, Throwable t) {
                // After a failure masterArrayList stays null and the list stays empty, so a submit
                // sends no document codes.
                Toast.makeText(getApplicationContext(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
