/*
 * Lists Master records and lets the user pick one together with a count. Tapping a row is refused
 * with a toast if the row's code is already in the list of chosen codes. Otherwise a dialog asks
 * for the count. A count of 1 or more sends the record's fields and the count back to the calling
 * screen as extras with result code 1, then closes the activity. The activity and the chosen-code
 * list are shared by every row's click listener.
 */
package com.tallatia.rfs.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tallatia.rfs.R;
import com.tallatia.rfs.model.Master;

import java.util.ArrayList;

public class MasterNumberAdapter extends RecyclerView.Adapter<MasterNumberAdapter.MyViewHolder> {

    private ArrayList<Master> databasesList;
    private Activity activity;
    /**
     * Codes already chosen. A null list means nothing has been chosen yet, so every row can be
     * picked.
     */
    private ArrayList<String> stringArrayList;

    /**
     * Keeps references to the lists rather than copies, so later changes to them show up in clicks
     * and in getItemCount.
     */
    public MasterNumberAdapter(Activity activity, ArrayList<Master> databasesList,
                               ArrayList stringArrayList) {
        this.databasesList = databasesList;
        this.activity = activity;
        this.stringArrayList = stringArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_master, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position){
        final Master database = databasesList.get(position);
        holder.nameTextView.setText(database.getName());
        // For example, code "A1" with name2 "Cotton" shows "A1: Cotton"; a null or empty name2
        // shows just "A1".
        if (database.getName2() != null && !database.getName2().equals("")) {
            holder.codeTextView.setText(database.getCode() + ": " + database.getName2());
        } else {
            holder.codeTextView.setText(database.getCode());
        }

        // The listener is replaced on every bind, so a recycled holder always acts on the Master
        // of its current position.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean selected = true;

                // Any entry equal to the row's code blocks the dialog; the loop keeps going after
                // a match but the result doesn't change.
                if (stringArrayList != null)
                    for (String str : stringArrayList) if (database.getCode().equals(str)) selected = false;

                if (selected) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    // Inflated without a parent because the AlertDialog supplies the window the
                    // view lives in.
                    View dialogView = inflater.inflate(R.layout.dialog_number, null);
                    builder.setView(dialogView);

                    final AlertDialog dialog = builder.create();

                    final EditText numberEditText = dialogView.findViewById(R.id.numberEditText);
                    TextView nameTextView = dialogView.findViewById(R.id.nameTextView);
                    nameTextView.setText(database.getName());
                    // The transparent window background lets only the dialog layout's own drawing
                    // show.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    Button positiveButton = dialogView.findViewById(R.id.positiveButton);
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Empty text, a count too large for an int, zero and negative numbers
                            // are all rejected, so only counts of 1 or more are returned.
                            int number = 0;
                            try {
                                number = Integer.parseInt(numberEditText.getText().toString());
                            } catch (NumberFormatException e) {
                                // stays 0 and is rejected below
                            }
                            if (number > 0) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                // The receiving activity reads these keys; the count goes as a
                                // string, e.g. 3 becomes "3".
                                intent.putExtra("code", database.getCode());
                                intent.putExtra("name", database.getName());
                                intent.putExtra("name2", database.getName2());
                                intent.putExtra("buildCode", database.getBuildCode());
                                intent.putExtra("buildName", database.getBuildName());
                                intent.putExtra("floorCode", database.getFloorCode());
                                intent.putExtra("floorName", database.getFloorName());
                                intent.putExtra("zoneCode", database.getZoneCode());
                                intent.putExtra("zoneName", database.getZoneName());
                                intent.putExtra("zoneName", database.getZoneName());
                                intent.putExtra("number", String.valueOf(number));
                                // Uses result code 1, not RESULT_OK, so the caller must test for
                                // 1.
                                activity.setResult(1, intent);
                                // Leaves through the normal back path so the result set above is
                                // delivered to the caller.
                                activity.onBackPressed();
                            } else {
                                Toast.makeText(activity, "กรุณาระบุจำนวนให้ถูกต้อง", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // Keeps the keyboard up as soon as the dialog opens; requestFocus after show
                    // puts the cursor in the count field.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    dialog.show();
                    numberEditText.requestFocus();
                } else {
                    Toast.makeText(activity, "ประเภทผ้านี้มีการเลือกไปแล้ว กรุณาตรวจสอบ",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public int getItemCount() {
        return databasesList.size();
    }

    /**
     * Caches the row's view lookups so binding doesn't search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTextView, codeTextView;
        private ConstraintLayout layout;

        public MyViewHolder(View view) {
            super(view);
            nameTextView = view.findViewById(R.id.nameTextView);
            codeTextView = view.findViewById(R.id.codeTextView);
            layout = view.findViewById(R.id.layout);
        }
    }
}
