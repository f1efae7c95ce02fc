/*
 * Collects a laundry request and posts it to the server. onCreate reads the stored username, binds
 * the views and connects the building, floor, zone and department rows to select screens.
 * onActivityResult keeps the four location codes and labels consistent as a chain: a higher pick
 * clears the levels below it, and a lower pick fills in the levels above it. insertLaundryRequest
 * reads the text inputs at tap time and sends them with the codes. The app returns to MainActivity
 * only when the HTTP status is successful.
 */
package com.tallatia.rfs.hospitality;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tallatia.rfs.MainActivity;
import com.tallatia.rfs.R;
import com.tallatia.rfs.select.SelectBuildActivity;
import com.tallatia.rfs.select.SelectDeptActivity;
import com.tallatia.rfs.select.SelectFloorActivity;
import com.tallatia.rfs.select.SelectZoneActivity;
import com.tallatia.rfs.service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LaundryRequestNewActivity extends AppCompatActivity {
    private SharedPreferences sharedPreferences;
    private ConstraintLayout
            nextLayout,
            backLayout,
            dBuildLayout,
            dFloorLayout,
            dZoneLayout,
            dDeptLayout;

    private EditText
            requestEditText,
            telEditText,
            detailEditText;

    private TextView
            dBuildTextView,
            dFloorTextView,
            dZoneTextView,
            dDeptTextView,
            successTextView;

    /**
     * The location codes start as empty strings, so a row that was never chosen is sent as an
     * empty string rather than null. username is filled in onCreate.
     */
    private String username, dSite = "", dBuild = "", dFloor = "", dZone = "", dDept = "";

    private ColorStateList defaultColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laundry_request_new);

        sharedPreferences = getSharedPreferences("rfsPreference", MODE_PRIVATE);
        // Reads the username from the app-wide preference file. If none is stored, it is null and
        // is sent as null.
        username = sharedPreferences.getString("username", null);

        // This must run first, because defaultColor and every listener below use the view fields
        // it fills.
        setFindViewById();

        // Saves the layout's unselected text colour so that cleared rows can return to their
        // placeholder look.
        defaultColor = dBuildTextView.getTextColors();

        successTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appends a fixed phrase to the current detail text and puts the cursor after it.
                // For example, 4 typed characters plus a 10-character phrase put the selection at
                // 14.
                detailEditText.setText( detailEditText.getText().toString() + "ดำเนินการเรียบร้อยแล้ว");
                detailEditText.requestFocus();
                int position = detailEditText.getText().length();
                detailEditText.setSelection(position);
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                insertLaundryRequest();
            }
        });

        dBuildLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request codes 5 to 8 map the building, floor, zone and department screens to
                // their branches in onActivityResult. The building screen receives no filter
                // extra.
                startActivityForResult(new Intent(getApplicationContext(), SelectBuildActivity.class), 5);
            }
        });

        dFloorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each lower screen receives the code of the level above it. Before that level is
                // chosen the code is an empty string; for example, opening the zone screen first
                // sends floor as an empty string.
                startActivityForResult(new Intent(getApplicationContext(), SelectFloorActivity.class).putExtra("build", dBuild), 6);
            }
        });

        dZoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(getApplicationContext(), SelectZoneActivity.class).putExtra("floor", dFloor), 7);
            }
        });

        dDeptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(getApplicationContext(), SelectDeptActivity.class).putExtra("zone", dZone), 8);
            }
        });
    }

    /**
     * Reads request, phone and detail when next is tapped. The argument order must match the
     * APIService method, which takes the text fields before the four location codes.
     */
    private void insertLaundryRequest() {
        String request = requestEditText.getText().toString();
        String tel= telEditText.getText().toString();
        String detail = detailEditText.getText().toString();

        // A fresh Retrofit client is built for each submission, with its base URL taken from the
        // app_path string resource.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.app_path))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        APIService client = retrofit.create(APIService.class);

        Call<Void> call = client.insertLaundryRequest(username, request, tel, detail, dBuild, dFloor, dZone, dDept);
        // The callbacks come back on the main thread, so they can show toasts and start
        // MainActivity directly.
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Retrofit calls onResponse for any HTTP status, including errors. An error saved
                // nothing, so the form stays open. Otherwise CLEAR_TOP closes this form and
                // anything else above MainActivity.
                if (!response.isSuccessful()) {
                    Toast.makeText(LaundryRequestNewActivity.this, "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(LaundryRequestNewActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // This runs when no response arrived at all. The form and its inputs stay on
                // screen so the user can tap next again.
                Toast toast = Toast.makeText(LaundryRequestNewActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The select screens report a chosen item with result code 1
        if (resultCode != 1) {
            return;
        }

        // Building pick: stores the code and shows the name in bold colorBlack. It then resets
        // floor, zone and department to empty codes and placeholder labels, since all three
        // depended on the old building.
        if (requestCode == 5) {
            dBuild = data.getStringExtra("code");
            String dBuildName = data.getStringExtra("name");
            dBuildTextView.setText(dBuildName);
            dBuildTextView.setTypeface(null, Typeface.BOLD);
            dBuildTextView.setTextColor(getResources().getColor(R.color.colorBlack));
            dFloor = "";
            dFloorTextView.setText("เลือกชั้น");
            dFloorTextView.setTypeface(null, Typeface.NORMAL);
            dFloorTextView.setTextColor(defaultColor);
            dZone = "";
            dZoneTextView.setText("เลือกโซน");
            dZoneTextView.setTypeface(null, Typeface.NORMAL);
            dZoneTextView.setTextColor(defaultColor);
            dDept = "";
            dDeptTextView.setText("เลือกแผนก");
            dDeptTextView.setTypeface(null, Typeface.NORMAL);
            dDeptTextView.setTextColor(defaultColor);
        } else if (requestCode == 6) {
            dFloor = data.getStringExtra("code");
            dBuild = data.getStringExtra("buildCode");
            String dFloorName = data.getStringExtra("name");
            dBuildTextView.setText(data.getStringExtra("buildName"));
            dBuildTextView.setTypeface(null, Typeface.BOLD);
            dBuildTextView.setTextColor(getResources().getColor(R.color.colorBlack));
            dFloorTextView.setText(dFloorName);
            dFloorTextView.setTypeface(null, Typeface.BOLD);
            dFloorTextView.setTextColor(getResources().getColor(R.color.colorBlack));
            dZone = "";
            dZoneTextView.setText("เลือกโซน");
            dZoneTextView.setTypeface(null, Typeface.NORMAL);
            dZoneTextView.setTextColor(defaultColor);
            dDept = "";
            dDeptTextView.setText("เลือกแผนก");
            dDeptTextView.setTypeface(null, Typeface.NORMAL);
            dDeptTextView.setTextColor(defaultColor);
        } else if (requestCode == 7) {
            dZone = data.getStringExtra("code");
            dBuild = data.getStringExtra("buildCode");
            dFloor = data.getStringExtra("floorCode");
            String dZoneName = data.getStringExtra("name");
            dBuildTextView.setText(data.getStringExtra("buildName"));
            dBuildTextView.setTypeface(null, Typeface.BOLD);
            dBuildTextView.setTextColor(getResources().getColor(R.color.colorBlack));
            dFloorTextView.setText(data.getStringExtra("floorName"));
            dFloorTextView.setTypeface(null, Typeface.BOLD);
            dFloorTextView.setTextColor(getResources().getColor(R.color.colorBlack));
            dZoneTextView.setText(dZoneName);
            dZoneTextView.setTypeface(null, Typeface.BOLD);
            dZoneTextView.setTextColor(getResources().getColor(R.color.colorBlack));
            dDept = "";
            dDeptTextView.setText("เลือกแผนก");
            dDeptTextView.setTypeface(null, Typeface.NORMAL);
            dDeptTextView.setTextColor(defaultColor);
        } else if (requestCode == 8) {
            dDept = data.getStringExtra("code");
            dBuild = data.getStringExtra("buildCode");
            dFloor = data.getStringExtra("floorCode");
            dZone = data.getStringExtra("zoneCode");
            String dDeptName = data.getStringExtra("name");
            dBuildTextView.setText(data.getStringExtra("buildName"));
            dBuildTextView.setTypeface(null, Typeface.BOLD);
            dBuildTextView.setTextColor(getResources().getColor(R.color.colorBlack));
            dFloorTextView.setText(data.getStringExtra("floorName"));
            dFloorTextView.setTypeface(null, Typeface.BOLD);
            dFloorTextView.setTextColor(getResources().getColor(R.color.colorBlack));
            dZoneTextView.setText(data.getStringExtra("zoneName"));
            dZoneTextView.setTypeface(null, Typeface.BOLD);
            dZoneTextView.setTextColor(getResources().getColor(R.color.colorBlack));
            dDeptTextView.setText(dDeptName);
            dDeptTextView.setTypeface(null, Typeface.BOLD);
            dDeptTextView.setTextColor(getResources().getColor(R.color.colorBlack));
        }
    }

    /**
     * Binds every view field. Each id must exist in activity_laundry_request_new; otherwise
     * findViewById returns null and the first call on that field throws.
     */
    private void setFindViewById() {
        nextLayout = findViewById(R.id.nextLayout);
        backLayout = findViewById(R.id.backLayout);
        dBuildLayout = findViewById(R.id.dBuildLayout);
        dFloorLayout = findViewById(R.id.dFloorLayout);
        dZoneLayout = findViewById(R.id.dZoneLayout);
        dDeptLayout = findViewById(R.id.dDeptLayout);

        requestEditText = findViewById(R.id.requestEditText);
        telEditText = findViewById(R.id.telEditText);
        detailEditText = findViewById(R.id.detailEditText);

        dBuildTextView = findViewById(R.id.dBuildTextView);
        dFloorTextView = findViewById(R.id.dFloorTextView);
        dZoneTextView = findViewById(R.id.dZoneTextView);
        dDeptTextView = findViewById(R.id.dDeptTextView);
        successTextView = findViewById(R.id.successTextView);
    }
}
