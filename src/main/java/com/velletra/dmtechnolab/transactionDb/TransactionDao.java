/*
 * Room queries over transactionTable: a live newest-first list, a lookup by id, insert and update,
 * and sums of amount filtered by type, category and date range. The default methods either widen
 * the range to every possible timestamp or fix the type to expenses, and then call one of the two
 * summing queries.
 */
package com.velletra.dmtechnolab.transactionDb;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.velletra.dmtechnolab.utils.Constants;

import java.util.List;

/**
 * Transactions and the sums the balance page shows. Date bounds are inclusive, in milliseconds; a
 * sum over no rows is 0.
 */
@Dao
public interface TransactionDao {

    /**
     * id DESC breaks ties, so of two transactions on the same day the later-added one comes first.
     */
    @Query("SELECT * FROM transactionTable ORDER BY date DESC, id DESC")
    LiveData<List<TransactionEntry>> loadAllTransactions();

    /**
     * Returns null when no row has that id. It runs synchronously, so callers must be off the main
     * thread.
     */
    @Query("SELECT * FROM transactionTable WHERE id = :id")
    TransactionEntry loadTransactionById(int id);

    @Insert
    void insertTransaction(TransactionEntry transactionEntry);

    @Update
    void updateTransaction(TransactionEntry transactionEntry);

    @Query("SELECT COALESCE(SUM(amount), 0) FROM transactionTable WHERE transactionType = :transactionType AND date BETWEEN :startDate AND :endDate")
    int getAmountbyCustomDates(String transactionType, long startDate, long endDate);

    @Query("SELECT COALESCE(SUM(amount), 0) FROM transactionTable WHERE transactionType = :transactionType AND category = :category AND date BETWEEN :startDate AND :endDate")
    int getSumByCategoryCustomDate(String transactionType, String category, long startDate, long endDate);

    // The earliest transaction's date, or 0 when there is none.
    @Query("SELECT MIN(date) FROM transactionTable")
    long getFirstDate();

    default int getAmountByTransactionType(String transactionType) {
        // The range from Long.MIN_VALUE to Long.MAX_VALUE covers every stored date, giving the
        // all-time total for the type.
        return getAmountbyCustomDates(transactionType, Long.MIN_VALUE, Long.MAX_VALUE);
    }

    default int getSumExpenseByCategory(String category) {
        return getSumExpenseByCategoryCustomDate(category, Long.MIN_VALUE, Long.MAX_VALUE);
    }

    /**
     * The type is fixed to Constants.expenseCategory, so an income that shares the category name
     * is never counted.
     */
    default int getSumExpenseByCategoryCustomDate(String category, long startDate, long endDate) {
        return getSumByCategoryCustomDate(Constants.expenseCategory, category, startDate, endDate);
    }
}
