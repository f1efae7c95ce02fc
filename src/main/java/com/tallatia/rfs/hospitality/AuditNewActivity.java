/*
 * Shows the first screen of a new audit. Tapping the next area opens the save screen, and tapping
 * the back area runs the normal back action.
 */
package com.tallatia.rfs.hospitality;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tallatia.rfs.R;

public class AuditNewActivity extends AppCompatActivity {
    private ConstraintLayout nextLayout;
    private ConstraintLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_new);

        nextLayout = findViewById(R.id.nextLayout);
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save screen is opened with request code 0, so this screen stays on the stack
                // below it and reappears when the user goes back from the save step.
                startActivityForResult(new Intent(AuditNewActivity.this, AuditSaveActivity.class), 0);
            }
        });

        backLayout = findViewById(R.id.backLayout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
