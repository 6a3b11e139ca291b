/*
 * Exposes every category as LiveData, fetched once when the view model is built and kept across
 * configuration changes; AddTransaction offers this whole list for expenses.
 */
package com.velletra.dmtechnolab.transactionDb;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class CatagoryViewModel extends AndroidViewModel {
    private final LiveData<List<CatagoryEntry>> expenseList;

    public CatagoryViewModel(@NonNull Application application) {
        super(application);
        expenseList = AppDatabase.getInstance(application).catagoryDao().loadAllCatagories();
    }

    public LiveData<List<CatagoryEntry>> getExpenseList() {
        return expenseList;
    }
}
