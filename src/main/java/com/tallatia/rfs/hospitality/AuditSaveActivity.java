/*
 * Shows the save step of a new audit, which is reached from the first audit screen. The next area
 * returns to the main screen, and the back area goes back one step.
 */
package com.tallatia.rfs.hospitality;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tallatia.rfs.MainActivity;
import com.tallatia.rfs.R;

public class AuditSaveActivity extends AppCompatActivity {
    private ConstraintLayout backLayout;
    private ConstraintLayout nextLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_save);

        backLayout = findViewById(R.id.backLayout);
        nextLayout = findViewById(R.id.nextLayout);
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP removes every activity above MainActivity in the task, so both audit
                // screens close instead of a second main screen being stacked on top of them.
                startActivity(new Intent(AuditSaveActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
