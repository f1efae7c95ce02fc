/*
 * Shows FabricType rows, each with a name, a code line, a piece number and a remove action.
 * Removing a row edits the list the caller passed in, rebinds every row and writes the new total
 * into the caller's TextView. The adapter writes that total only when a row is removed, never when
 * rows are bound.
 */
package com.tallatia.rfs.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tallatia.rfs.R;
import com.tallatia.rfs.model.FabricType;

import java.util.ArrayList;

public class FabricTypeAdapter extends RecyclerView.Adapter<FabricTypeAdapter.MyViewHolder> {

    private ArrayList<FabricType> databasesList;
    private Activity activity;
    /**
     * Owned by the caller's layout; this adapter only overwrites its text.
     */
    private TextView totalTextView;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView removeTextView, numberTextView, nameTextView, codeTextView;
        private ConstraintLayout layout;
        public MyViewHolder(View view) {
            super(view);
            removeTextView = view.findViewById(R.id.removeTextView);
            numberTextView = view.findViewById(R.id.numberTextView);
            nameTextView = view.findViewById(R.id.nameTextView);
            codeTextView = view.findViewById(R.id.codeTextView);
            layout = view.findViewById(R.id.layout);
        }
    }

    public FabricTypeAdapter(Activity activity, ArrayList<FabricType> databasesList, TextView totalTextView) {
        this.databasesList = databasesList;
        this.activity = activity;
        this.totalTextView = totalTextView;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_number, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final FabricType database = databasesList.get(position);
        holder.nameTextView.setText(database.getName());
        // The code line shows "code: name2" when name2 is set and otherwise the code alone; code
        // A1 with name2 Silk gives "A1: Silk", and a null or empty name2 gives "A1".
        if (database.getName2() != null) {
            if (!database.getName2().equals("")) {
                holder.codeTextView.setText(database.getCode() + ": " + database.getName2());
            } else {
                holder.codeTextView.setText(database.getCode());
            }
        } else {
            holder.codeTextView.setText(database.getCode());
        }
        // getNumber holds the count as text; it is shown as is here and parsed only when a row is
        // removed.
        holder.numberTextView.setText(database.getNumber());
        holder.removeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list belongs to the caller, so the removal also changes the caller's data.
                databasesList.remove(position);
                // A full refresh rebinds every row, so each remaining row's listener gets its new
                // position.
                notifyDataSetChanged();
                // Recalculate the total piece count of the remaining items
                int sum = 0;
                // Every number must parse as a whole number, or this throws NumberFormatException;
                // with 3 and 2 left the total reads "5 ชิ้น", and an empty list gives 0.
                for (FabricType fabricType: databasesList) {
                    sum += Integer.parseInt(fabricType.getNumber());
                }
                totalTextView.setText(sum + " ชิ้น");
            }
        });
    }

    @Override
    public int getItemCount() {
        return databasesList.size();
    }

}
