/*
 * Shows Master items, each with a name and a code line, as a picker. Tapping a row hands that
 * item's code, its name and its building, floor and zone codes and names back to the launching
 * activity as an Intent result with code 1. The adapter then closes the activity through its back
 * handling.
 */
package com.tallatia.rfs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tallatia.rfs.R;
import com.tallatia.rfs.model.Master;

import java.util.ArrayList;

public class MasterAdapter extends RecyclerView.Adapter<MasterAdapter.MyViewHolder> {

    private ArrayList<Master> databasesList;
    /**
     * The picker activity that receives the result and is closed when a row is chosen.
     */
    private Activity activity;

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

    public MasterAdapter(Activity activity, ArrayList<Master> databasesList) {
        this.databasesList = databasesList;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Master database = databasesList.get(position);
        holder.nameTextView.setText(database.getName());
        // Builds the same code line as ListAdapter: "code: name2" when name2 is non-empty,
        // otherwise the code alone.
        if (database.getName2() != null) {
            if (!database.getName2().equals("")) {
                holder.codeTextView.setText(database.getCode() + ": " + database.getName2());
            } else {
                holder.codeTextView.setText(database.getCode());
            }
        } else {
            holder.codeTextView.setText(database.getCode());
        }
        // Return the selected item to the calling activity
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // These extra keys are what the launching activity has to read; any of the values
                // may be null if the item lacks that field.
                intent.putExtra("code", database.getCode());
                intent.putExtra("name", database.getName());
                intent.putExtra("buildCode", database.getBuildCode());
                intent.putExtra("buildName", database.getBuildName());
                intent.putExtra("floorCode", database.getFloorCode());
                intent.putExtra("floorName", database.getFloorName());
                intent.putExtra("zoneCode", database.getZoneCode());
                intent.putExtra("zoneName", database.getZoneName());
                // The caller should check for result code 1, and setResult must run first, because
                // the result is delivered when the activity finishes.
                activity.setResult(1, intent);
                activity.onBackPressed();
            }
        });
    }

    @Override
    public int getItemCount() {
        return databasesList.size();
    }

}
