/*
 * Tests two parts of the data layer on a new database. The first part checks the DAO sums by
 * transaction type, by category and between two dates. The second checks AppExecutors: a task
 * queued on the main thread after a slow disk task must still see that disk task's result, and it
 * must run on the main looper.
 */
package com.velletra.dmtechnolab.transactionDb;

import static com.velletra.dmtechnolab.TestSupport.onDisk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.velletra.dmtechnolab.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Test
    public void sumsFollowTypeCategoryAndInclusiveDateBounds() throws Exception {
        TransactionDao dao = TestSupport.newDatabase().transactionDao();
        int[] sums = onDisk(() -> {
            // On an empty table every sum, and getFirstDate, gives 0, so their total is 0.
            int empty = dao.getAmountByTransactionType("Expense") + dao.getSumExpenseByCategory("Food") + (int) dao.getFirstDate();
            // Dates are in milliseconds: the Food rows sit at 1000 and 3000, and the Travel and
            // Income rows at 2000.
            dao.insertTransaction(new TransactionEntry(0, 100, "Food", "", new Date(1000), "Expense"));
            dao.insertTransaction(new TransactionEntry(0, 50, "Food", "", new Date(3000), "Expense"));
            dao.insertTransaction(new TransactionEntry(0, 30, "Travel", "", new Date(2000), "Expense"));
            dao.insertTransaction(new TransactionEntry(0, 500, "Income", "", new Date(2000), "Income"));
            // The expense total is 100 + 50 + 30 = 180. Expense between 1000 and 2000 is 100 + 30
            // = 130, so both bounds count, while 1001 to 1999 holds nothing. Food sums to 150, and
            // category Income sums to 0, so only expenses are counted. Food between 1000 and 2999
            // is 100, and between 1001 and 3000 it is 50. The first date is 1000.
            return new int[]{empty,
                    dao.getAmountByTransactionType("Expense"), dao.getAmountByTransactionType("Income"),
                    dao.getAmountbyCustomDates("Expense", 1000, 2000), dao.getAmountbyCustomDates("Expense", 1001, 1999),
                    dao.getSumExpenseByCategory("Food"), dao.getSumExpenseByCategory("Income"),
                    dao.getSumExpenseByCategoryCustomDate("Food", 1000, 2999),
                    dao.getSumExpenseByCategoryCustomDate("Food", 1001, 3000), (int) dao.getFirstDate()};
        });
        assertEquals("[0, 180, 500, 130, 0, 150, 0, 100, 50, 1000]", java.util.Arrays.toString(sums));
    }

    @Test
    public void mainThreadTaskRunsAfterTheDiskTasksQueuedBeforeIt() throws Exception {
        // computed[1] starts at -1 so that the wait can tell when the main-thread task has run.
        int[] computed = {0, -1};
        Looper[] looper = new Looper[1];
        // The disk task sleeps 200 ms first, so a main-thread task that ran ahead of it would read
        // 0 instead of 42.
        AppExecutors.getInstance().diskIO().execute(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            computed[0] = 42;
        });
        AppExecutors.getInstance().mainThread().execute(() -> {
            computed[1] = computed[0];
            looper[0] = Looper.myLooper();
        });
        TestSupport.waitFor(() -> computed[1] != -1);
        // A value of 42 shows the ordering, and the looper check shows the task ran on the main
        // thread.
        assertEquals(42, computed[1]);
        assertSame(Looper.getMainLooper(), looper[0]);
    }
}
