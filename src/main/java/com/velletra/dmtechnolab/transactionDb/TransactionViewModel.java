/*
 * Holds the live list of all transactions, newest first, taken once from TransactionDao when the
 * view model is created, so all observers and configuration changes share one query;
 * getExpenseList includes incomes too.
 */
package com.velletra.dmtechnolab.transactionDb;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class TransactionViewModel extends AndroidViewModel {
    private final LiveData<List<TransactionEntry>> expenseList;

    public TransactionViewModel(@NonNull Application application) {
        super(application);
        expenseList = AppDatabase.getInstance(application).transactionDao().loadAllTransactions();
    }

    public LiveData<List<TransactionEntry>> getExpenseList() {
        return expenseList;
    }
}
