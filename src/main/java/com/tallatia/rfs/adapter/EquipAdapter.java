/*
 * Shows a checkable list of Master items and writes each check change straight back to the item's
 * Master object. The list is the one the caller passed in, so the caller reads the selections from
 * its own list. Tapping anywhere on a row toggles its checkbox and so updates the item as well.
 */
package com.tallatia.rfs.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tallatia.rfs.R;
import com.tallatia.rfs.model.Master;

import java.util.ArrayList;

public class EquipAdapter extends RecyclerView.Adapter<EquipAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied, so check flags set here are visible to whoever owns the list.
     */
    private ArrayList<Master> databasesList;
    /**
     * Kept from the constructor; no binding step here reads it.
     */
    private Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTextView;
        private CheckBox checkBox;
        private ConstraintLayout layout;
        public MyViewHolder(View view) {
            super(view);
            nameTextView = view.findViewById(R.id.nameTextView);
            checkBox = view.findViewById(R.id.checkBox);
            layout = view.findViewById(R.id.layout);
        }
    }

    public EquipAdapter(Activity activity, ArrayList<Master> databasesList) {
        this.databasesList = databasesList;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_equip, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Master database = databasesList.get(position);
        holder.nameTextView.setText(database.getName());
        // A recycled holder shows this item's own check, and the previous item's listener is
        // removed first so that setting it doesn't change that item.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(database.getCheck());
        // Stores the new state as the item's check flag, so it survives the holder being recycled
        // and rebound to the same item.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    database.setCheck(true);
                } else {
                    database.setCheck(false);
                }
            }
        });
        // Tapping the row toggles its checkbox
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the checkbox here fires the listener above, which updates the item; for
                // example, a row shown unchecked becomes checked and its Master gets check set to
                // true.
                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(false);
                } else {
                    holder.checkBox.setChecked(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list as it stands, so items the caller adds or removes show after it
        // notifies the adapter.
        return databasesList.size();
    }

}
