/*
 * Shows a read-only list of Master items, each with its name and a code line; rows have no click
 * handling.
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
import com.tallatia.rfs.model.Master;

import java.util.ArrayList;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.MyViewHolder> {

    /**
     * Held by reference, so the adapter shows the caller's current list whenever it rebinds.
     */
    private ArrayList<Master> databasesList;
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

    public ListAdapter(Activity activity, ArrayList<Master> databasesList) {
        this.databasesList = databasesList;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates recyclerview_master, whereas MasterAdapter inflates recyclerview_list for its
        // rows.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_master, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Master database = databasesList.get(position);
        holder.nameTextView.setText(database.getName());
        // Code B2 with name2 Main Hall shows "B2: Main Hall"; a null or empty name2 shows just
        // "B2".
        if (database.getName2() != null) {
            if (!database.getName2().equals("")) {
                holder.codeTextView.setText(database.getCode() + ": " + database.getName2());
            } else {
                holder.codeTextView.setText(database.getCode());
            }
        } else {
            holder.codeTextView.setText(database.getCode());
        }
    }

    @Override
    public int getItemCount() {
        // Follows the caller's list size, so an empty list shows no rows.
        return databasesList.size();
    }

}
