/*
 * Middle step of the new work-order flow, which loads equipment entries for the stored user into a
 * single-column list and forwards the order to WorkNewDocumentActivity. onCreate wires Back and
 * Next, then calls getEquip, whose callback fills masterArrayList and attaches an EquipAdapter.
 * Next collects the codes of entries whose check flag is set. It copies the work-order, shipment,
 * comment, origin and destination extras unchanged from the starting intent, adds the other
 * field's text as otherEquip, and starts the document screen. No order data is posted from here.
 */
package com.tallatia.rfs.transportation;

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

public class WorkNewEquipActivity extends AppCompatActivity {

    private ConstraintLayout backLayout, nextLayout;
    private RecyclerView recyclerView;
    private String username;
    private SharedPreferences sharedPreferences;
    private EquipAdapter equipAdapter;
    private EditText otherEditText;
    /**
     * Null until getEquip's response arrives; Next treats null as no entries checked.
     */
    private ArrayList<Master> masterArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_new_equip);

        sharedPreferences = getSharedPreferences("rfsPreference", Context.MODE_PRIVATE);
        // Read once in onCreate; null if no username was stored, and passed as is to getEquip.
        username = sharedPreferences.getString("username", null);

        backLayout = findViewById(R.id.backLayout);
        recyclerView = findViewById(R.id.recyclerView);
        nextLayout = findViewById(R.id.nextLayout);
        otherEditText = findViewById(R.id.otherEditText);

        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Extras are read at tap time from the intent that started this screen, and each
                // missing one is forwarded as null.
                Intent getIntent = getIntent();
                Intent intent = new Intent(WorkNewEquipActivity.this, WorkNewDocumentActivity.class);

                // A new list on each tap, so going back and tapping Next again sends only the
                // current checks. For example, with three entries and only the second checked, the
                // list holds just that entry's code.
                ArrayList<String> equipArrayList = new ArrayList<>();
                if(masterArrayList != null) {
                    for(Master data : masterArrayList) {
                        if(data.getCheck())
                            equipArrayList.add(data.getCode());
                    }
                }

                intent.putStringArrayListExtra("equip", equipArrayList);

                intent.putExtra("woType", getIntent.getStringExtra("woType"));
                intent.putExtra("shipmentType", getIntent.getStringExtra("shipmentType"));
                intent.putExtra("comment", getIntent.getStringExtra("comment"));
                intent.putExtra("oBuild", getIntent.getStringExtra("oBuild"));
                intent.putExtra("oFloor", getIntent.getStringExtra("oFloor"));
                intent.putExtra("oZone", getIntent.getStringExtra("oZone"));
                intent.putExtra("oDept", getIntent.getStringExtra("oDept"));

                intent.putExtra("dBuild", getIntent.getStringExtra("dBuild"));
                intent.putExtra("dFloor", getIntent.getStringExtra("dFloor"));
                intent.putExtra("dZone", getIntent.getStringExtra("dZone"));
                intent.putExtra("dDept", getIntent.getStringExtra("dDept"));

                // An empty field gives an empty string here, not null.
                intent.putExtra("otherEquip", otherEditText.getText().toString());
                startActivity(intent);
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the normal back handling, which by default finishes this screen.
                onBackPressed();
            }
        });

        getEquip();
    }

    private void getEquip() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.app_path))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        APIService apiService = retrofit.create(APIService.class);
        // Same per-call Retrofit setup as the document screen, here asking getEquip for this
        // user's equipment entries.
        Call<List<Master>> call = apiService.getEquip(username);

        call.enqueue(new Callback<List<Master>>() {
            @Override
            public void onResponse(Call<List<Master>> call, Response<List<Master>> response) {
                // The same list object goes to EquipAdapter and is later scanned by Next for
                // checked entries.
                masterArrayList = new ArrayList<>();
                // A non-2xx reply has no body and leaves the list empty.
                if (response.body() != null)
                    masterArrayList.addAll(response.body());

                recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                equipAdapter = new EquipAdapter(WorkNewEquipActivity.this, masterArrayList);
                recyclerView.setAdapter(equipAdapter);

            }

            @Override
            public void onFailure(Call<List<Master>> call, Throwable t) {
                // After a failure masterArrayList stays null, so Next forwards an empty equipment
                // list.
                Toast.makeText(getApplicationContext(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
