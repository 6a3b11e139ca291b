/*
 * Binds TransactionEntry rows to item_transaction views and makes each row open AddTransaction in
 * edit mode. The tag depends on transactionType: a row whose type equals Constants.expenseCategory
 * opens as an expense edit, and any other row as an income edit, with the row's id.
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
import com.velletra.dmtechnolab.activities.AddTransaction;
import com.velletra.dmtechnolab.transactionDb.TransactionEntry;
import com.velletra.dmtechnolab.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Shows each transaction's category, description, amount and date; a tap opens it for editing.
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {
    private final Context context;
    private final List<TransactionEntry> transactionEntries;
    /**
     * Same pattern as AddTransaction uses, so a date shows in the form it is typed there.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    public TransactionAdapter(Context context, List<TransactionEntry> transactionEntries) {
        this.context = context;
        this.transactionEntries = transactionEntries;
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TransactionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_transaction, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {
        TransactionEntry entry = transactionEntries.get(position);
        holder.tvCategory.setText(entry.getCategory());
        holder.tvDescription.setText(entry.getDescription());
        // Amounts are whole numbers; an amount of 250 shows as "250 ₹".
        holder.tvAmount.setText(entry.getAmount() + " ₹");
        holder.tvDate.setText(sdf.format(entry.getDate()));
        // The constant is the receiver, so a null transactionType gives false and the row opens as
        // an income.
        boolean isExpense = Constants.expenseCategory.equals(entry.getTransactionType());
        // entry and isExpense are captured at each bind, so a recycled view gets the listener of
        // the row it now shows.
        holder.itemView.setOnClickListener(v -> context.startActivity(AddTransaction.newIntent(context,
                isExpense ? Constants.editExpenseString : Constants.editIncomeString, entry.getId())));
    }

    @Override
    public int getItemCount() {
        return transactionEntries.size();
    }

    static class TransactionViewHolder extends RecyclerView.ViewHolder {
        final TextView tvCategory, tvDescription, tvAmount, tvDate;

        TransactionViewHolder(View itemView) {
            super(itemView);
            tvCategory = itemView.findViewById(R.id.tvCategory);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvDate = itemView.findViewById(R.id.tvDate);
        }
    }
}
