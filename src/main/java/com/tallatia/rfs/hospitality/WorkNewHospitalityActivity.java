/*
 * Shows a menu screen of six tappable layouts. Five of them each open another activity with a
 * plain Intent that carries no extras, and the sixth goes back. onCreate inflates the layout,
 * fills the fields through setFindViewById, and then attaches one listener per layout. Since
 * startActivity does not finish this activity, it stays on the back stack and reappears when the
 * opened screen closes.
 */
package com.tallatia.rfs.hospitality;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tallatia.rfs.R;

public class WorkNewHospitalityActivity extends AppCompatActivity {

    /**
     * All six layouts are assigned only in setFindViewById and read only by onCreate when it
     * attaches the listeners.
     */
    private ConstraintLayout auditLayout;

    private ConstraintLayout requestLayout;

    private ConstraintLayout keyControlLayout;

    private ConstraintLayout backLayout;

    private ConstraintLayout sendLayout;

    private ConstraintLayout returnLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_new_hospitality);
        // This must run after setContentView, because findViewById searches the inflated layout;
        // called earlier it returns null and the first setOnClickListener throws a
        // NullPointerException.
        setFindViewById();

        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WorkNewHospitalityActivity.this, LaundrySendNewActivity.class));
            }
        });


        returnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WorkNewHospitalityActivity.this, LaundryReturnNewActivity.class));
            }
        });

        requestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WorkNewHospitalityActivity.this, LaundryRequestNewActivity.class));
            }
        });

        keyControlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WorkNewHospitalityActivity.this, KeyControlNewActivity.class));
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Treats this tile like the system back button, which by default finishes this
                // activity.
                onBackPressed();
            }
        });


        auditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WorkNewHospitalityActivity.this, AuditNewActivity.class));
            }
        });

    }

    /**
     * Each id must exist in activity_work_new_hospitality, or the matching field stays null and
     * onCreate fails when it attaches that listener.
     */
    private void setFindViewById() {
        auditLayout = findViewById(R.id.auditLayout);
        requestLayout = findViewById(R.id.requestLayout);
        keyControlLayout = findViewById(R.id.keyControlLayout);
        backLayout = findViewById(R.id.backLayout);
        sendLayout = findViewById(R.id.sendLayout);
        returnLayout = findViewById(R.id.returnLayout);
    }
}
