/*
 * Binds a list of CatagoryEntry rows to item_catagory views, one per entry in list order, showing
 * only the name. The adapter keeps the list it is given, so a change to that list shows only after
 * the adapter is notified or replaced.
 */
package com.velletra.dmtechnolab.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velletra.dmtechnolab.R;
import com.velletra.dmtechnolab.transactionDb.CatagoryEntry;

import java.util.List;

/**
 * Shows each category's name.
 */
public class CatagoryAdapter extends RecyclerView.Adapter<CatagoryAdapter.CatagoryViewHolder> {
    private final Context context;
    private final List<CatagoryEntry> catagoryEntries;

    public CatagoryAdapter(Context context, List<CatagoryEntry> catagoryEntries) {
        this.context = context;
        this.catagoryEntries = catagoryEntries;
    }

    @NonNull
    @Override
    public CatagoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so the layout's size parameters apply.
        return new CatagoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_catagory, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CatagoryViewHolder holder, int position) {
        holder.tvCatagoryName.setText(catagoryEntries.get(position).getCatagoryName());
    }

    @Override
    public int getItemCount() {
        return catagoryEntries.size();
    }

    /**
     * Looks up the TextView once for each inflated view, so binding only has to set the text.
     */
    static class CatagoryViewHolder extends RecyclerView.ViewHolder {
        final TextView tvCatagoryName;

        CatagoryViewHolder(View itemView) {
            super(itemView);
            tvCatagoryName = itemView.findViewById(R.id.tvCatagoryName);
        }
    }
}
