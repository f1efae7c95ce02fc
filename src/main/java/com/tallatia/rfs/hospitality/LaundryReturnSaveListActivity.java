/*
 * Builds the list of fabric types and their counts for a laundry return, between the header screen
 * and the count screen. Tapping the type row opens SelectFabricTypeActivity. Each returned item is
 * put at the head of fabricTypeArrayList, the adapter is refreshed and the running total is
 * recomputed into totalTextView. FabricTypeAdapter holds the same list object, so adding to it and
 * calling notifyDataSetChanged is how new rows appear. The next button forwards the header extras
 * unchanged, together with the list as a parcelable array list, to LaundryReturnSaveActivity.
 */
package com.tallatia.rfs.hospitality;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallatia.rfs.R;
import com.tallatia.rfs.adapter.FabricTypeAdapter;
import com.tallatia.rfs.model.FabricType;
import com.tallatia.rfs.select.SelectFabricTypeActivity;

import java.util.ArrayList;

public class LaundryReturnSaveListActivity extends AppCompatActivity {
    // Object
    private RecyclerView
            recyclerView;

    private ConstraintLayout
            backLayout,
            typeLayout,
            nextLayout;

    private TextView
            typeTextView;

    /**
     * Public, and also passed to FabricTypeAdapter's constructor. onActivityResult here rewrites
     * it after each addition.
     */
    public TextView
            totalTextView;

    private ArrayList<FabricType>
            fabricTypeArrayList;

    private FabricTypeAdapter
            fabricTypeAdapter;

    private String
            company,
            site,
            hr,
            detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laundry_return_save_list);

        // These four values are not used on this screen. They are only carried through to
        // LaundryReturnSaveActivity under the same keys.
        Intent intent = getIntent();
        company = intent.getStringExtra("company");
        site = intent.getStringExtra("site");
        hr = intent.getStringExtra("hr");
        detail = intent.getStringExtra("detail");

        recyclerView = findViewById(R.id.recyclerView);
        totalTextView = findViewById(R.id.totalTextView);
        typeTextView = findViewById(R.id.typeTextView);
        typeLayout = findViewById(R.id.typeLayout);
        backLayout = findViewById(R.id.backLayout);
        nextLayout = findViewById(R.id.nextLayout);

        backLayout.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) {
            onBackPressed();
        }});

        nextLayout.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) {
            Intent intent = new Intent(
                    LaundryReturnSaveListActivity.this,
                    LaundryReturnSaveActivity.class);

            intent.putExtra("site", site);
            intent.putExtra("company", company);
            intent.putExtra("hr", hr);
            intent.putExtra("detail", detail);
            // The list is copied into the intent at tap time, so an empty list is sent if nothing
            // has been picked yet.
            intent.putParcelableArrayListExtra("fabricTypeArrayList", fabricTypeArrayList);

            startActivity(intent);
        }});

        // This first listener sends no list of codes that have already been chosen. It is replaced
        // in onActivityResult once an item has been added.
        typeLayout.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) {
            startActivityForResult(new Intent(
                            getApplicationContext(),
                            SelectFabricTypeActivity.class),
                    1);
        }});

        // The list is created before the adapter so that the adapter holds this exact instance.
        // Assigning a new list to the field later would leave the adapter showing the old one.
        fabricTypeArrayList = new ArrayList<>();

        fabricTypeAdapter = new FabricTypeAdapter(
                this,
                fabricTypeArrayList,
                totalTextView);
        // A grid with one column lays the rows out as a single vertical list.
        recyclerView.setLayoutManager(
                new GridLayoutManager(
                        getApplicationContext(),
                        1)
        );
        recyclerView.setAdapter(fabricTypeAdapter);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 with request code 1 adds an item; any other result leaves the list
        // and total unchanged.
        if(resultCode == 1) {
            if (requestCode == 1) {
                String code = data.getStringExtra("code");
                String name = data.getStringExtra("name");
                String name2 = data.getStringExtra("name2");
                String number = data.getStringExtra("number");

                // Inserting at index 0 shows the newest pick first, and the list is sent onward in
                // this same order.
                fabricTypeArrayList.add(0, new FabricType(code, name, name2, number));
                fabricTypeAdapter.notifyDataSetChanged();

                // The total is recomputed over every item rather than adjusted by the new one. For
                // example, numbers "5" and "3" give 8, which is shown as "8" followed by the unit
                // text.
                int total = 0;
                for (FabricType fabricType : fabricTypeArrayList) {
                    total += Integer.parseInt(fabricType.getNumber());
                }
                totalTextView.setText(total + " ชิ้น");

                // From now on, pass the already chosen codes to the selection screen
                typeLayout.setOnClickListener(new View.OnClickListener() { @Override
                public void onClick(View v) {
                    // The codes are gathered when the row is tapped, not when this listener is
                    // set. The "stringArrayList" extra therefore includes every item added up to
                    // that tap.
                    ArrayList<String> stringArrayList = new ArrayList<>();
                    for(FabricType fabricType : fabricTypeArrayList) {
                        stringArrayList.add(fabricType.getCode());
                    }

                    startActivityForResult(new Intent(
                                    getApplicationContext(),
                                    SelectFabricTypeActivity.class)
                                    .putStringArrayListExtra("stringArrayList", stringArrayList),
                            1);
                }});
            }
        }


    }
}
