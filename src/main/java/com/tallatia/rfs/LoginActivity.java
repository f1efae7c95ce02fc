/*
 * Signs a user in against the back end and remembers who they are. onCreate first checks the
 * "rfsPreference" store, and a stored username skips the form and opens MainActivity at once.
 * Otherwise a tap on the login button shows a progress dialog and asks Firebase Messaging for a
 * push token. Only after that request completes does doLogin send the username, password and token
 * through Retrofit. A successful answer stores username and hrGroup, which MainActivity reads, and
 * closes this screen; any other answer, or a network failure, dismisses the dialog and shows a
 * toast, leaving the form open for another try.
 */
package com.tallatia.rfs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tallatia.rfs.model.Login;
import com.tallatia.rfs.service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's start. Signs the user in with the device's push token, when it has one, and keeps the
 * username and group; a user already signed in goes straight to MainActivity.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * These are set only when the form is shown; on the early-return path in onCreate they stay
     * null.
     */
    private EditText usernameEditText, passwordEditText;
    private Button loginButton;
    private SharedPreferences sharedPreferences;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivity reads this same file and these keys and clears them on sign-out, and the
        // tests write them directly.
        sharedPreferences = getSharedPreferences("rfsPreference", Context.MODE_PRIVATE);
        // Only the username key decides that a user is signed in; hrGroup is not checked here.
        if (sharedPreferences.getString("username", null) != null) {
            openMain();
            // Returning before setContentView means no layout is inflated and no listener is set
            // for an activity that is already finishing.
            return;
        }
        setContentView(R.layout.activity_login);

        usernameEditText = findViewById(R.id.usernameEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        loginButton = findViewById(R.id.loginButton);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog));
        // The dialog cannot be cancelled, so the form stays covered while the call runs; it is
        // dismissed in both Retrofit callbacks.
        progressDialog.setCancelable(false);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                // Without a token, as offline, the sign-in goes on without one.
                FirebaseApp.initializeApp(LoginActivity.this);
                // getToken is asynchronous, so doLogin only runs from this listener, after the
                // token request has either succeeded or failed.
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // If the token request fails, the token is null and the sign-in still goes
                        // ahead.
                        doLogin(task.isSuccessful() ? task.getResult() : null);
                    }
                });
            }
        });
    }

    private void doLogin(String token) {
        // The username is read once and captured, so the name stored on success is the one that
        // was sent, even if the field is edited while the call runs.
        final String username = usernameEditText.getText().toString();
        // This builds its own Retrofit with the default client, because MainActivity's shared
        // okHttpClient is only created once home opens.
        new Retrofit.Builder()
                .baseUrl(getString(R.string.app_path))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(APIService.class)
                .doLogin(username, passwordEditText.getText().toString(), token)
                .enqueue(new Callback<Login>() {
                    @Override
                    public void onResponse(Call<Login> call, Response<Login> response) {
                        progressDialog.dismiss();
                        // Retrofit gives a null body for a non-2xx answer, so success needs both a
                        // body and a true status.
                        if (response.body() != null && response.body().getStatus()) {
                            // apply writes to disk in the background, but MainActivity's
                            // getSharedPreferences sees the new values at once.
                            sharedPreferences.edit()
                                    .putString("username", username)
                                    .putString("hrGroup", response.body().getHrGroup())
                                    .apply();
                            openMain();
                        } else {
                            // If the server sends no body or no message, the app's own fallback
                            // text is shown instead.
                            String message = response.body() != null ? response.body().getMessage() : null;
                            Toast.makeText(LoginActivity.this, message != null ? message : "เข้าสู่ระบบไม่สำเร็จ", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Login> call, Throwable t) {
                        // onFailure covers network and conversion errors; dismissing the dialog
                        // leaves the form usable again.
                        progressDialog.dismiss();
                        Toast.makeText(LoginActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * finish takes the sign-in screen off the task, so Back from home does not return here.
     */
    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
