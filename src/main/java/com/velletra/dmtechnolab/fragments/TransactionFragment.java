/*
 * Shows every transaction in a vertical list fed by TransactionViewModel's LiveData, which
 * TransactionDao orders by date and then id, both descending. Each emission builds a fresh
 * TransactionAdapter over the new list instead of updating the old one.
 */
package com.velletra.dmtechnolab.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velletra.dmtechnolab.R;
import com.velletra.dmtechnolab.adapters.TransactionAdapter;
import com.velletra.dmtechnolab.transactionDb.TransactionViewModel;

/**
 * Lists every transaction, newest first. The activity's button row shows with this page.
 */
public class TransactionFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_transactions, container, false);
        RecyclerView rvTransactions = parentView.findViewById(R.id.rvTransactions);
        rvTransactions.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The view model belongs to this fragment and outlives its view. Observing with the view's
        // lifecycle stops delivery when the pager destroys the view, and avoids adding a second
        // observer when the view is made again.
        ViewModelProviders.of(this).get(TransactionViewModel.class).getExpenseList().observe(getViewLifecycleOwner(),
                transactionEntries -> rvTransactions.setAdapter(new TransactionAdapter(getActivity(), transactionEntries)));
        return parentView;
    }
}
