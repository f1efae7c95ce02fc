/*
 * Collects the header of a laundry return: the user picks a site, an hr entry and a company, each
 * on its own selection screen, and may type a free-text detail. Each picker is started with
 * startActivityForResult under its own request code: 1 for SelectSiteActivity, 2 for
 * SelectHrActivity and 3 for SelectCompanyActivity. onActivityResult keeps the returned code in a
 * field and shows the returned name on the matching label. The next button sends the three codes
 * and the detail text as extras to LaundryReturnSaveListActivity. setFindViewById must run before
 * any listener is attached, because the listeners are set on the views it looks up.
 */
package com.tallatia.rfs.hospitality;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tallatia.rfs.R;
import com.tallatia.rfs.select.SelectCompanyActivity;
import com.tallatia.rfs.select.SelectHrActivity;
import com.tallatia.rfs.select.SelectSiteActivity;

public class LaundryReturnNewActivity extends AppCompatActivity {

    // Objects
    private ConstraintLayout
            dSiteLayout,
            hrLayout,
            companyLayout,
            nextLayout,
            backLayout;

    private TextView
            dSiteTextView,
            hrTextView,
            companyTextView;

    private EditText
            detailEditText;

    /**
     * Codes returned by the pickers. Each stays null until its picker comes back with result code
     * 1, and a null code is forwarded as is by the next button.
     */
    private String
            dSite,
            hr,
            company;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laundry_return_new);

        setFindViewById();

        // Each row launches its picker under a distinct request code, which is how
        // onActivityResult later tells the answers apart.
        dSiteLayout.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) {
            startActivityForResult(new Intent(
                            getApplicationContext(),
                            SelectSiteActivity.class),
                    1);
        }});

        hrLayout.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) {
            startActivityForResult(new Intent(
                            getApplicationContext(),
                            SelectHrActivity.class),
                    2);
        }});

        companyLayout.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) {
            startActivityForResult(new Intent(
                            getApplicationContext(),
                            SelectCompanyActivity.class),
                    3);
        }});

        backLayout.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) {
            onBackPressed();
        }});

        nextLayout.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) {
            Intent intent = new Intent(
                    LaundryReturnNewActivity.this,
                    LaundryReturnSaveListActivity.class);

            // The keys "site", "company", "hr" and "detail" are the ones the save-list screen
            // reads. A blank detail field forwards an empty string, not null.
            intent.putExtra("site", dSite);
            intent.putExtra("company", company);
            intent.putExtra("hr", hr);
            intent.putExtra("detail", detailEditText.getText().toString());

            startActivity(intent);
        }});
    }

    private void setFindViewById() {

        dSiteLayout = findViewById(R.id.dSiteLayout);
        hrLayout = findViewById(R.id.hrLayout);
        companyLayout = findViewById(R.id.companyLayout);


        dSiteTextView = findViewById(R.id.dSiteTextView);
        hrTextView = findViewById(R.id.hrTextView);
        companyTextView = findViewById(R.id.companyTextView);

        detailEditText = findViewById(R.id.detailEditText);

        nextLayout = findViewById(R.id.nextLayout);
        backLayout = findViewById(R.id.backLayout);

    }

    /**
     * Only result code 1 is acted on. Any other result, such as RESULT_CANCELED when the picker is
     * left with back, keeps the earlier code and label. Picking the same kind again overwrites the
     * previous choice.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1) {

            if (requestCode == 1) {
                String code = data.getStringExtra("code");
                String name = data.getStringExtra("name");

                // Only the code is kept for sending on; the name is for display only. Bold black
                // replaces whatever styling the layout gave the label.
                dSite = code;
                dSiteTextView.setText(name);
                dSiteTextView.setTypeface(null, Typeface.BOLD);
                dSiteTextView.setTextColor(getResources().getColor(R.color.colorBlack));
            } else if (requestCode == 2) {
                // Same handling as the site branch, but for SelectHrActivity's answer under
                // request code 2.
                String code = data.getStringExtra("code");
                String name = data.getStringExtra("name");

                hr = code;
                hrTextView.setText(name);
                hrTextView.setTypeface(null, Typeface.BOLD);
                hrTextView.setTextColor(getResources().getColor(R.color.colorBlack));
            } else if (requestCode == 3) {
                // Same handling again, for SelectCompanyActivity's answer under request code 3.
                String code = data.getStringExtra("code");
                String name = data.getStringExtra("name");

                company = code;
                companyTextView.setText(name);
                companyTextView.setTypeface(null, Typeface.BOLD);
                companyTextView.setTextColor(getResources().getColor(R.color.colorBlack));
            }
        }
    }
}
