package com.tallatia.rfs.transportation;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tallatia.rfs.R;
import com.tallatia.rfs.select.SelectBuildActivity;
import com.tallatia.rfs.select.SelectDeptActivity;
import com.tallatia.rfs.select.SelectFloorActivity;
import com.tallatia.rfs.select.SelectZoneActivity;

public class WorkNewLocationActivity extends AppCompatActivity {

    private ConstraintLayout backLayout, nextLayout;
    private ConstraintLayout oBuildLayout, oFloorLayout, oZoneLayout, oDeptLayout;
    private ConstraintLayout dBuildLayout, dFloorLayout, dZoneLayout, dDeptLayout;
    private TextView oBuildTextView, oFloorTextView, oZoneTextView, oDeptTextView;
    private TextView dBuildTextView, dFloorTextView, dZoneTextView, dDeptTextView;

    /**
     * Held only to be forwarded on Next. getStringExtra gives null for a key the launching intent
     * did not set, and that null is forwarded as is.
     */
    private String woType, shipmentType, comment;
    /**
     * Text colours of the building label captured before any pick. A cleared row gets them back so
     * it looks unselected again.
     */
    private ColorStateList defaultColor;
    /**
     * Origin codes, where an empty string means the level has not been chosen. Tapping Next before
     * any pick sends four empty strings, and a floor picker opened first receives "" as its
     * building.
     */
    private String oBuild = "", oFloor = "", oZone = "", oDept = "";
    /**
     * Destination codes, set only through request codes 5 to 8 and kept apart from the origin
     * chain.
     */
    private String dBuild = "", dFloor = "", dZone = "", dDept = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_new_location);

        Intent i = getIntent();
        woType = i.getStringExtra("woType");
        shipmentType = i.getStringExtra("shipmentType");
        comment = i.getStringExtra("comment");

        // This must run before defaultColor is read. Until it runs, oBuildTextView is still null.
        setFindViewById();
        defaultColor = oBuildTextView.getTextColors();

        // Next does no check. Any level not yet chosen is sent on as an empty string, and a level
        // filled from a reply without that key is sent as null.
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WorkNewLocationActivity.this, WorkNewEquipActivity.class);
                i.putExtra("woType", woType);
                i.putExtra("shipmentType", shipmentType);
                i.putExtra("comment", comment);
                i.putExtra("oBuild", oBuild);
                i.putExtra("oFloor", oFloor);
                i.putExtra("oZone", oZone);
                i.putExtra("oDept", oDept);
                i.putExtra("dBuild", dBuild);
                i.putExtra("dFloor", dFloor);
                i.putExtra("dZone", dZone);
                i.putExtra("dDept", dDept);
                startActivity(i);
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Request codes 1 to 4 tag the origin pickers and 5 to 8 the destination ones.
        // onActivityResult tells the rows apart only by this code, so both sides can use the same
        // picker classes.
        oBuildLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getApplicationContext(), SelectBuildActivity.class), 1);
            }
        });

        oFloorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floor picker gets the current origin building code under "build". The zone
                // and dept rows below pass the floor and zone the same way.
                startActivityForResult(new Intent(getApplicationContext(), SelectFloorActivity.class).putExtra("build", oBuild), 2);
            }
        });

        oZoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getApplicationContext(), SelectZoneActivity.class).putExtra("floor", oFloor), 3);
            }
        });

        oDeptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getApplicationContext(), SelectDeptActivity.class).putExtra("zone", oZone), 4);
            }
        });

        dBuildLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker as the origin building row. Code 5 routes its reply into dBuild and
                // the destination labels instead.
                startActivityForResult(new Intent(getApplicationContext(), SelectBuildActivity.class), 5);
            }
        });

        dFloorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getApplicationContext(), SelectFloorActivity.class).putExtra("build", dBuild), 6);
            }
        });

        dZoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getApplicationContext(), SelectZoneActivity.class).putExtra("floor", dFloor), 7);
            }
        });

        dDeptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getApplicationContext(), SelectDeptActivity.class).putExtra("zone", dZone), 8);
            }
        });
    }

    /**
     * Applies a picker's reply to one row and cascades the change along its chain. Codes 1 to 4
     * handle origin and 5 to 8 destination, and the branches on each side mirror each other
     * exactly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 counts as a pick. Any other code, such as RESULT_CANCELED (0) when
        // the picker closes without a choice, leaves every field and label as it was. data is used
        // without a null check, so a picker returning 1 must attach an intent.
        if (resultCode == 1) {
            // Example: origin building "A", floor "A2" and zone "Z1" are set, then a new building
            // "B" is picked. oBuild becomes "B", and oFloor, oZone and oDept go back to "" with
            // their prompt text. Old lower levels cannot stay paired with the new building.
            if (requestCode == 1) {
                oBuild = data.getStringExtra("code");
                String name = data.getStringExtra("name");
                oBuildTextView.setText(name);
                oBuildTextView.setTypeface(null, Typeface.BOLD);
                oBuildTextView.setTextColor(getResources().getColor(R.color.colorBlack));
                // Each cleared row gets the prompt text, normal weight and defaultColor. Together
                // these mark it as unchosen, as opposed to the bold black of a picked row.
                oFloor = "";
                oFloorTextView.setText("เลือกชั้น");
                oFloorTextView.setTypeface(null, Typeface.NORMAL);
                oFloorTextView.setTextColor(defaultColor);
                oZone = "";
                oZoneTextView.setText("เลือกโซน");
                oZoneTextView.setTypeface(null, Typeface.NORMAL);
                oZoneTextView.setTextColor(defaultColor);
                oDept = "";
                oDeptTextView.setText("เลือกแผนก");
                oDeptTextView.setTypeface(null, Typeface.NORMAL);
                oDeptTextView.setTextColor(defaultColor);
            }
            else if (requestCode == 2) {
                // The reply also carries its building under buildCode and buildName, so oBuild and
                // its label are overwritten from it. This fills the building row even if none was
                // chosen before. Zone and dept are then cleared.
                oFloor = data.getStringExtra("code");
                oBuild = data.getStringExtra("buildCode");
                String name = data.getStringExtra("name");
                oBuildTextView.setText(data.getStringExtra("buildName"));
                oBuildTextView.setTypeface(null, Typeface.BOLD);
                oBuildTextView.setTextColor(getResources().getColor(R.color.colorBlack));
                oFloorTextView.setText(name);
                oFloorTextView.setTypeface(null, Typeface.BOLD);
                oFloorTextView.setTextColor(getResources().getColor(R.color.colorBlack));
                oZone = "";
                oZoneTextView.setText("เลือกโซน");
                oZoneTextView.setTypeface(null, Typeface.NORMAL);
                oZoneTextView.setTextColor(defaultColor);
                oDept = "";
                oDeptTextView.setText("เลือกแผนก");
                oDeptTextView.setTypeface(null, Typeface.NORMAL);
                oDeptTextView.setTextColor(defaultColor);
            }
            else if (requestCode == 3) {
                // A zone reply carries its building and floor, and both are rewritten from it.
                // Only dept below it is reset.
                oZone = data.getStringExtra("code");
                oBuild = data.getStringExtra("buildCode");
                oFloor = data.getStringExtra("floorCode");
                String name = data.getStringExtra("name");
                oBuildTextView.setText(data.getStringExtra("buildName"));
                oBuildTextView.setTypeface(null, Typeface.BOLD);
                oBuildTextView.setTextColor(getResources().getColor(R.color.colorBlack));
                oFloorTextView.setText(data.getStringExtra("floorName"));
                oFloorTextView.setTypeface(null, Typeface.BOLD);
                oFloorTextView.setTextColor(getResources().getColor(R.color.colorBlack));
                oZoneTextView.setText(name);
                oZoneTextView.setTypeface(null, Typeface.BOLD);
                oZoneTextView.setTextColor(getResources().getColor(R.color.colorBlack));
                oDept = "";
                oDeptTextView.setText("เลือกแผนก");
                oDeptTextView.setTypeface(null, Typeface.NORMAL);
                oDeptTextView.setTextColor(defaultColor);
            }
            else if (requestCode == 4) {
                // A dept reply fills all four levels from buildCode, floorCode and zoneCode.
                // Nothing lies below it, so nothing is cleared.
                oDept = data.getStringExtra("code");
                oBuild = data.getStringExtra("buildCode");
                oFloor = data.getStringExtra("floorCode");
                oZone = data.getStringExtra("zoneCode");
                String name = data.getStringExtra("name");
                oBuildTextView.setText(data.getStringExtra("buildName"));
                oBuildTextView.setTypeface(null, Typeface.BOLD);
                oBuildTextView.setTextColor(getResources().getColor(R.color.colorBlack));
                oFloorTextView.setText(data.getStringExtra("floorName"));
                oFloorTextView.setTypeface(null, Typeface.BOLD);
                oFloorTextView.setTextColor(getResources().getColor(R.color.colorBlack));
                oZoneTextView.setText(data.getStringExtra("zoneName"));
                oZoneTextView.setTypeface(null, Typeface.BOLD);
                oZoneTextView.setTextColor(getResources().getColor(R.color.colorBlack));
                oDeptTextView.setText(name);
                oDeptTextView.setTypeface(null, Typeface.BOLD);
                oDeptTextView.setTextColor(getResources().getColor(R.color.colorBlack));
            }
            else if (requestCode == 5) {
                // Destination building: it sets dBuild and clears dFloor, dZone and dDept, like
                // request code 1 does for origin.
                dBuild = data.getStringExtra("code");
                String name = data.getStringExtra("name");
                dBuildTextView.setText(name);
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
            }
            else if (requestCode == 6) {
                // Destination floor: it overwrites dBuild from the reply and clears zone and dept,
                // like request code 2.
                dFloor = data.getStringExtra("code");
                dBuild = data.getStringExtra("buildCode");
                String name = data.getStringExtra("name");
                dBuildTextView.setText(data.getStringExtra("buildName"));
                dBuildTextView.setTypeface(null, Typeface.BOLD);
                dBuildTextView.setTextColor(getResources().getColor(R.color.colorBlack));
                dFloorTextView.setText(name);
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
            }
            else if (requestCode == 7) {
                // Destination zone: it rewrites dBuild and dFloor and clears only dDept, like
                // request code 3.
                dZone = data.getStringExtra("code");
                dBuild = data.getStringExtra("buildCode");
                dFloor = data.getStringExtra("floorCode");
                String name = data.getStringExtra("name");
                dBuildTextView.setText(data.getStringExtra("buildName"));
                dBuildTextView.setTypeface(null, Typeface.BOLD);
                dBuildTextView.setTextColor(getResources().getColor(R.color.colorBlack));
                dFloorTextView.setText(data.getStringExtra("floorName"));
                dFloorTextView.setTypeface(null, Typeface.BOLD);
                dFloorTextView.setTextColor(getResources().getColor(R.color.colorBlack));
                dZoneTextView.setText(name);
                dZoneTextView.setTypeface(null, Typeface.BOLD);
                dZoneTextView.setTextColor(getResources().getColor(R.color.colorBlack));
                dDept = "";
                dDeptTextView.setText("เลือกแผนก");
                dDeptTextView.setTypeface(null, Typeface.NORMAL);
                dDeptTextView.setTextColor(defaultColor);
            }
            else if (requestCode == 8) {
                // Destination dept: it fills all four destination levels from the reply, like
                // request code 4.
                dDept = data.getStringExtra("code");
                dBuild = data.getStringExtra("buildCode");
                dFloor = data.getStringExtra("floorCode");
                dZone = data.getStringExtra("zoneCode");
                String name = data.getStringExtra("name");
                dBuildTextView.setText(data.getStringExtra("buildName"));
                dBuildTextView.setTypeface(null, Typeface.BOLD);
                dBuildTextView.setTextColor(getResources().getColor(R.color.colorBlack));
                dFloorTextView.setText(data.getStringExtra("floorName"));
                dFloorTextView.setTypeface(null, Typeface.BOLD);
                dFloorTextView.setTextColor(getResources().getColor(R.color.colorBlack));
                dZoneTextView.setText(data.getStringExtra("zoneName"));
                dZoneTextView.setTypeface(null, Typeface.BOLD);
                dZoneTextView.setTextColor(getResources().getColor(R.color.colorBlack));
                dDeptTextView.setText(name);
                dDeptTextView.setTypeface(null, Typeface.BOLD);
                dDeptTextView.setTextColor(getResources().getColor(R.color.colorBlack));
            }
        }
    }

    /**
     * Binds every layout and label field from activity_work_new_location. It must run once after
     * setContentView and before any listener is attached or any label is read. An ID missing from
     * that layout leaves its field null, and the first call on it throws.
     */
    private void setFindViewById() {
        backLayout = findViewById(R.id.backLayout);
        nextLayout = findViewById(R.id.nextLayout);

        oBuildLayout = findViewById(R.id.oBuildLayout);
        oFloorLayout = findViewById(R.id.oFloorLayout);
        oZoneLayout = findViewById(R.id.oZoneLayout);
        oDeptLayout = findViewById(R.id.oDeptLayout);

        dBuildLayout = findViewById(R.id.dBuildLayout);
        dFloorLayout = findViewById(R.id.dFloorLayout);
        dZoneLayout = findViewById(R.id.dZoneLayout);
        dDeptLayout = findViewById(R.id.dDeptLayout);

        oBuildTextView = findViewById(R.id.oBuildTextView);
        oFloorTextView = findViewById(R.id.oFloorTextView);
        oZoneTextView = findViewById(R.id.oZoneTextView);
        oDeptTextView = findViewById(R.id.oDeptTextView);

        dBuildTextView = findViewById(R.id.dBuildTextView);
        dFloorTextView = findViewById(R.id.dFloorTextView);
        dZoneTextView = findViewById(R.id.dZoneTextView);
        dDeptTextView = findViewById(R.id.dDeptTextView);
    }
}
