/*
 * Submits a laundry send. It reads six count fields, adds the site, company, hr and detail extras
 * from the header screen and the username from the rfsPreference shared preferences, and posts
 * them through APIService.insertLaundrySend. The next button calls insertLaundrySend, which
 * normalises the counts and enqueues the Retrofit call. A successful HTTP reply goes back to
 * MainActivity. An error status or a failed call shows a toast and leaves the screen with its
 * input.
 */
package com.tallatia.rfs.hospitality;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tallatia.rfs.MainActivity;
import com.tallatia.rfs.R;
import com.tallatia.rfs.service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LaundrySendSaveActivity extends AppCompatActivity {

    private ConstraintLayout
            backLayout,
            nextLayout;

    private EditText
            normalEditText,
            greenEditText,
            infectEditText,
            newEditText,
            totalEditText,
            otherEditText;

    private SharedPreferences
            sharedPreferences;

    /**
     * username is null when no "username" preference is stored. The other four come from the
     * intent and are null for any header field the user did not pick.
     */
    private String
            username,
            site,
            hr,
            company,
            detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laundry_send_save);

        // The views are looked up before the listeners below are attached to them.
        setFindViewById();

        sharedPreferences = getSharedPreferences("rfsPreference", Context.MODE_PRIVATE);
        username = sharedPreferences.getString("username",null);

        Intent intent = getIntent();
        company = intent.getStringExtra("company");
        site = intent.getStringExtra("site");
        hr = intent.getStringExtra("hr");
        detail = intent.getStringExtra("detail");

        backLayout.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) {
            onBackPressed();
        }});

        nextLayout.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) {
            // A count too large for an int stops the save before anything is sent.
            try {
                insertLaundrySend();
            } catch (NumberFormatException e) {
                Toast.makeText(LaundrySendSaveActivity.this, "กรุณาระบุจำนวนให้ถูกต้อง", Toast.LENGTH_SHORT).show();
            }
        }});
    }

    private void insertLaundrySend() {
        // A fresh Retrofit instance is built for every save, with the app_path string resource as
        // base URL and Gson as converter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.app_path))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Get instance of APIService
        APIService service = retrofit.create(APIService.class);

        // A blank field counts as "0". Any other text is parsed and printed again, so "007" is
        // sent as "7" and "+5" as "5". Text that is not an integer throws NumberFormatException,
        // which the click handler catches and shows as a toast, so no request is built.
        String normalString = "0";
        if (!normalEditText.getText().toString().equals("")) {
            normalString = String.valueOf(Integer.parseInt(normalEditText.getText().toString()));
        }
        String greenString = "0";
        if (!greenEditText.getText().toString().equals("")) {
            greenString = String.valueOf(Integer.parseInt(greenEditText.getText().toString()));
        }
        String infectString = "0";
        if (!infectEditText.getText().toString().equals("")) {
            infectString = String.valueOf(Integer.parseInt(infectEditText.getText().toString()));
        }
        String newString = "0";
        if (!newEditText.getText().toString().equals("")) {
            newString = String.valueOf(Integer.parseInt(newEditText.getText().toString()));
        }
        String totalString = "0";
        if (!totalEditText.getText().toString().equals("")) {
            totalString = String.valueOf(Integer.parseInt(totalEditText.getText().toString()));
        }
        String otherString = "0";
        if (!otherEditText.getText().toString().equals("")) {
            otherString = String.valueOf(Integer.parseInt(otherEditText.getText().toString()));
        }

        // All arguments are Strings, so they must stay in the parameter order of
        // APIService.insertLaundrySend. A swap would compile and send values in the wrong fields.
        Call<Void> call = service.insertLaundrySend(
                username,
                site,
                company,
                hr,
                detail,
                normalString,
                greenString,
                infectString,
                newString,
                totalString,
                otherString
        );

        // The request runs in the background and Retrofit on Android calls back on the main
        // thread, which lets the handlers below show toasts and start activities directly.
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Retrofit calls onResponse for any HTTP reply, error statuses included. With an
                // error nothing was saved, so the screen stays open with its input. CLEAR_TOP
                // finishes the screens above MainActivity if it is already in the back stack.
                if (!response.isSuccessful()) {
                    Toast.makeText(LaundrySendSaveActivity.this, "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(
                        LaundrySendSaveActivity.this,
                        MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Reached when no usable HTTP reply came back, for example with no network. The
                // throwable's own message is shown and the screen stays open for a retry.
                Toast.makeText(LaundrySendSaveActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * insertLaundrySend reads these views directly, so this must have run in onCreate before the
     * next button is used.
     */
    private void setFindViewById() {
        normalEditText = findViewById(R.id.normalEditText);
        greenEditText = findViewById(R.id.greenEditText);
        infectEditText = findViewById(R.id.infectEditText);
        newEditText = findViewById(R.id.newEditText);
        totalEditText = findViewById(R.id.totalEditText);
        otherEditText = findViewById(R.id.otherEditText);

        backLayout = findViewById(R.id.backLayout);
        nextLayout = findViewById(R.id.nextLayout);
    }
}
