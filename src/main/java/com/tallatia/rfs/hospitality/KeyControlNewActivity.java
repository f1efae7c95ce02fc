/*
 * Collects a key-control request and posts it to the server. onCreate loads the stored username,
 * binds the views and connects each location row to a select screen. Each select screen answers
 * through onActivityResult, which stores the chosen code in the matching d* field and restyles
 * that row's label. insertKeyControl reads these fields and the text inputs only when the next
 * area is tapped, so it sends whatever was chosen by then. Codes that were never chosen are still
 * null when sent. Floor, zone and department form a chain: a lower pick also reports the levels
 * above it.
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
import com.tallatia.rfs.select.SelectCounterActivity;
import com.tallatia.rfs.select.SelectDeptActivity;
import com.tallatia.rfs.select.SelectFloorActivity;
import com.tallatia.rfs.select.SelectSectionActivity;
import com.tallatia.rfs.select.SelectZoneActivity;
import com.tallatia.rfs.service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class KeyControlNewActivity extends AppCompatActivity {
    private SharedPreferences sharedPreferences;
    private String username;

    private TextView
            successTextView,
            dSectionTextView,
            dDeptTextView,
            dZoneTextView,
            dFloorTextView,
            dCounterTextView;

    private EditText
            requestEditText,
            telEditText,
            keyEditText,
            detailEditText;

    //  Default variable for global use
    private String
            dFloor,
            dZone,
            dDept,
            dSection,
            dCounter;


    private ConstraintLayout
            nextLayout,
            backLayout,
            dSectionLayout,
            dDeptLayout,
            dZoneLayout,
            dFloorLayout,
            dCounterLayout;

    private ColorStateList defaultColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_control_new);

        // The username comes from the app-wide preference file. getString returns null when no
        // username is stored, and that null is passed unchanged into the request.
        sharedPreferences = getSharedPreferences("rfsPreference", MODE_PRIVATE);
        username = sharedPreferences.getString("username", null);

        // This must run before any listener is attached or defaultColor is read, because every
        // view field is null until this method fills it.
        setFindViewById();

        successTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appends a fixed phrase to whatever is already typed, then moves the cursor to
                // the end. For example, with 5 characters typed and a 10-character phrase, the
                // selection lands at 15.
                detailEditText.setText( detailEditText.getText().toString() + "ดำเนินการเรียบร้อยแล้ว");
                detailEditText.requestFocus();
                int position = detailEditText.getText().length();
                detailEditText.setSelection(position);
            }
        });

        // Saves the layout's unselected text colour so that onActivityResult can return a cleared
        // row to its placeholder look.
        defaultColor = dSectionTextView.getTextColors();

        dFloorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request codes 6 to 10 link each select screen to its branch in onActivityResult.
                // This form has no building row, so the floor screen receives an empty build
                // extra.
                startActivityForResult(new Intent(getApplicationContext(), SelectFloorActivity.class).putExtra("build", ""), 6);
            }
        });

        dZoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each lower screen receives the code of the level above it as the extra. If no
                // floor has been picked yet, dFloor is still null and null is passed.
                startActivityForResult(new Intent(getApplicationContext(), SelectZoneActivity.class).putExtra("floor", dFloor), 7);
            }
        });

        dDeptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The department screen receives the current zone code, which is empty after a new
                // floor pick has cleared it.
                startActivityForResult(new Intent(getApplicationContext(), SelectDeptActivity.class).putExtra("zone", dZone), 8);
            }
        });

        dSectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The section screen is filtered by the department code, but choosing a section
                // does not change the floor, zone or department rows.
                startActivityForResult(new Intent(getApplicationContext(), SelectSectionActivity.class).putExtra("dept", dDept), 9);
            }
        });

        dCounterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The counter screen receives the section code. The counter pick is stored on its
                // own and does not affect the other rows.
                startActivityForResult(new Intent(getApplicationContext(), SelectCounterActivity.class).putExtra("section", dSection), 10);
            }
        });

        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                insertKeyControl();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Reads the four text inputs at tap time and sends them in one asynchronous call together with
     * the username and the five location codes. The argument order must match the APIService
     * declaration.
     */
    private void insertKeyControl() {
        String request = requestEditText.getText().toString();
        String tel = telEditText.getText().toString();
        String key = keyEditText.getText().toString();
        String detail = detailEditText.getText().toString();

        // A new Retrofit client is built for each submission, with its base URL taken from the
        // app_path string resource. The call is typed Void, so no response body is used.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.app_path))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIService client = retrofit.create(APIService.class);
        Call<Void> call = client.insertKeyControl(username, dFloor, dDept, dZone, dSection, dCounter, request, tel, key, detail);
        // enqueue runs the request off the main thread, and on Android it delivers both callbacks
        // back on the main thread. That is why the callbacks can show a toast and start an
        // activity directly.
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Every HTTP response, whatever its status, leads here. CLEAR_TOP then removes
                // this form and anything else above MainActivity.
                startActivity(new Intent(KeyControlNewActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Only failures that produce no response reach this callback. The form stays open
                // with its inputs intact, so tapping next again resends them.
                Toast toast = Toast.makeText(KeyControlNewActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * Binds every view field. Each id must exist in activity_key_control_new; otherwise
     * findViewById returns null and the first call on that field throws.
     */
    private void setFindViewById() {
        successTextView = findViewById(R.id.successTextView);
        requestEditText = findViewById(R.id.requestEditText);
        telEditText = findViewById(R.id.telEditText);
        keyEditText = findViewById(R.id.keyEditText);
        detailEditText = findViewById(R.id.detailEditText);
        dFloorLayout = findViewById(R.id.dFloorLayout);
        dZoneLayout = findViewById(R.id.dZoneLayout);
        dDeptLayout = findViewById(R.id.dDeptLayout);
        dSectionLayout = findViewById(R.id.dSectionLayout);
        dCounterLayout = findViewById(R.id.dCounterLayout);
        dFloorTextView = findViewById(R.id.dFloorTextView);
        dZoneTextView = findViewById(R.id.dZoneTextView);
        dDeptTextView = findViewById(R.id.dDeptTextView);
        dCounterTextView = findViewById(R.id.dCounterTextView);
        dSectionTextView = findViewById(R.id.dSectionTextView);
        nextLayout = findViewById(R.id.nextLayout);
        backLayout = findViewById(R.id.backLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The select screens report a chosen item with result code 1
        if (resultCode != 1) {
            return;
        }

        // Floor pick: stores the code and shows the name in bold colorBlack. It then resets zone
        // and department to empty codes and placeholder labels, because those rows belonged to the
        // old floor. Section and counter keep their values.
        if (requestCode == 6) {
            dFloor = data.getStringExtra("code");
            String dFloorName = data.getStringExtra("name");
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
            dFloor = data.getStringExtra("floorCode");
            String dZoneName = data.getStringExtra("name");
            String dFloorName = data.getStringExtra("floorName");
            dFloorTextView.setText(dFloorName);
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
            dFloor = data.getStringExtra("floorCode");
            dZone = data.getStringExtra("zoneCode");
            String dDeptName = data.getStringExtra("name");
            String dFloorName = data.getStringExtra("floorName");
            String dZoneName = data.getStringExtra("zoneName");
            dFloorTextView.setText(dFloorName);
            dFloorTextView.setTypeface(null, Typeface.BOLD);
            dFloorTextView.setTextColor(getResources().getColor(R.color.colorBlack));
            dZoneTextView.setText(dZoneName);
            dZoneTextView.setTypeface(null, Typeface.BOLD);
            dZoneTextView.setTextColor(getResources().getColor(R.color.colorBlack));
            dDeptTextView.setText(dDeptName);
            dDeptTextView.setTypeface(null, Typeface.BOLD);
            dDeptTextView.setTextColor(getResources().getColor(R.color.colorBlack));
        } else if (requestCode == 9) {
            dSection = data.getStringExtra("code");
            String dSectionName = data.getStringExtra("name");
            dSectionTextView.setText(dSectionName);
            dSectionTextView.setTypeface(null, Typeface.BOLD);
            dSectionTextView.setTextColor(getResources().getColor(R.color.colorBlack));
        } else if (requestCode == 10) {
            dCounter = data.getStringExtra("code");
            String dCounterName = data.getStringExtra("name");
            dCounterTextView.setText(dCounterName);
            dCounterTextView.setTypeface(null, Typeface.BOLD);
            dCounterTextView.setTextColor(getResources().getColor(R.color.colorBlack));
        }
    }
}
