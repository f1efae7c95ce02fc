/*
 * Collects the first step of a new work order: a shipment type and a work-order type, each chosen
 * on its own selection screen, plus a free-text comment. The two pickers are started for a result
 * with request codes 1 and 2. onActivityResult stores the returned code in shipmentType or woType
 * and shows the returned name. Next proceeds only once both codes are set, passing them and the
 * comment as extras to WorkNewLocationActivity. Otherwise it shows a short toast.
 */
package com.tallatia.rfs.transportation;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tallatia.rfs.R;
import com.tallatia.rfs.select.SelectShipmentTypeActivity;
import com.tallatia.rfs.select.SelectWoTypeActivity;

public class WorkNewActivity extends AppCompatActivity {

    private ConstraintLayout woTypeLayout, typeLayout, backLayout, nextLayout;
    private TextView woTypeTextView, typeTextView;
    private EditText commentEditText;
    /**
     * Both stay null until the matching picker returns result code 1, so the Next handler reads
     * null as "not chosen yet".
     */
    private String shipmentType, woType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_new);

        woTypeLayout = findViewById(R.id.woTypeLayout);
        woTypeTextView = findViewById(R.id.woTypeTextView);
        typeLayout = findViewById(R.id.typeLayout);
        commentEditText = findViewById(R.id.commentEditText);
        typeTextView = findViewById(R.id.typeTextView);

        backLayout = findViewById(R.id.backLayout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        nextLayout = findViewById(R.id.nextLayout);
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the two selections are required; an empty comment field is passed on as an
                // empty string, not null.
                if(shipmentType != null && woType != null) {
                    Intent intent = new Intent(WorkNewActivity.this, WorkNewLocationActivity.class);
                    intent.putExtra("shipmentType", shipmentType);
                    intent.putExtra("woType", woType);
                    intent.putExtra("comment", commentEditText.getText().toString());
                    startActivity(intent);
                }else {
                    Toast.makeText(WorkNewActivity.this, "กรุณากรอกข้อมูล", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // listener
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SelectShipmentTypeActivity.class);
                // Request code 1 is what lets onActivityResult tell a shipment-type reply from a
                // work-order-type reply.
                startActivityForResult(intent, 1);
            }
        });

        woTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SelectWoTypeActivity.class);
                // Request code 2 routes the picker's reply to woType and its label.
                startActivityForResult(intent, 2);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only result code 1 counts, so any other result, such as a cancelled picker, keeps the
        // earlier choice and label. The code extra is what gets stored, while only the name extra
        // is shown.
        if (requestCode == 1 && resultCode == 1) {
            String code = intent.getStringExtra("code");
            String name = intent.getStringExtra("name");
            shipmentType = code;
            typeTextView.setText(name);
            // Bold black text marks the field as chosen once a value has come back.
            typeTextView.setTypeface(null, Typeface.BOLD);
            typeTextView.setTextColor(getResources().getColor(R.color.colorBlack));
        }else if (requestCode == 2 && resultCode == 1) {
            String code = intent.getStringExtra("code");
            String name = intent.getStringExtra("name");
            woType = code;
            woTypeTextView.setText(name);
            woTypeTextView.setTypeface(null, Typeface.BOLD);
            woTypeTextView.setTextColor(getResources().getColor(R.color.colorBlack));
        }
    }

}
