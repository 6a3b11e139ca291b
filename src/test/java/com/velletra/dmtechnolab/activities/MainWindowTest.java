/*
 * Drives MainActivity and AddTransaction under Robolectric, each test on a new database from
 * TestSupport.newDatabase, and checks four things: the pager layout, that saved expenses and
 * incomes reach both the list and the DAO, that bad input is refused, and that editing an entry
 * rewrites it. The helpers work in a chain. addCatagories seeds the categories an expense needs,
 * open clicks a main-screen button and follows the AddTransaction it started, and save fills the
 * form and presses save. After each accepted save the tests wait until the form activity is
 * finishing before they read the list or the database.
 */
package com.velletra.dmtechnolab.activities;

import static com.velletra.dmtechnolab.TestSupport.follow;
import static com.velletra.dmtechnolab.TestSupport.onDisk;
import static com.velletra.dmtechnolab.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velletra.dmtechnolab.R;
import com.velletra.dmtechnolab.TestSupport;
import com.velletra.dmtechnolab.fragments.BalanceFragment;
import com.velletra.dmtechnolab.fragments.CatagoryFragment;
import com.velletra.dmtechnolab.fragments.SettingFragment;
import com.velletra.dmtechnolab.transactionDb.AppDatabase;
import com.velletra.dmtechnolab.transactionDb.CatagoryEntry;
import com.velletra.dmtechnolab.transactionDb.TransactionDao;
import com.velletra.dmtechnolab.transactionDb.TransactionEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {
    /**
     * Uses the dd/MM/yyyy pattern that the app shows in the list and asks for in its date toast.
     * Formatting and then parsing now drops the time of day, so sdf.parse(sdf.format(new Date()))
     * is today at midnight.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    private AppDatabase appDatabase;
    private TransactionDao dao;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new database, so the ids of the rows it saves start at 1, and the
        // lookups loadTransactionById(1) and (2) find those rows.
        appDatabase = TestSupport.newDatabase();
        dao = appDatabase.transactionDao();
    }

    private void addCatagories() throws Exception {
        // Food goes in first, so it is the spinner entry that save() leaves selected for a new
        // expense; Travel becomes position 1, which the edit test picks.
        onDisk(() -> {
            appDatabase.catagoryDao().insertCatagory(new CatagoryEntry(0, "Food"));
            appDatabase.catagoryDao().insertCatagory(new CatagoryEntry(0, "Travel"));
            return null;
        });
    }

    private AddTransaction open(MainActivity main, int button) throws Exception {
        main.findViewById(button).performClick();
        AddTransaction add = follow(main, AddTransaction.class);
        TestSupport.settle();
        return add;
    }

    /**
     * The description is always Lunch. A null date leaves etDate as the screen filled it, which
     * the expense test expects to be today.
     */
    private void save(AddTransaction add, String amount, String date) {
        ((EditText) add.findViewById(R.id.etAmount)).setText(amount);
        ((EditText) add.findViewById(R.id.etDescription)).setText("Lunch");
        if (date != null) {
            ((EditText) add.findViewById(R.id.etDate)).setText(date);
        }
        add.findViewById(R.id.btnSave).performClick();
    }

    @Test
    public void startShowsFourPagesWithTheButtonRowOnTheTransactionsPage() throws Exception {
        MainActivity main = TestSupport.startApp();
        ViewPager viewPager = main.findViewById(R.id.viewPager);
        assertEquals(4, viewPager.getAdapter().getCount());
        assertEquals("Categories", viewPager.getAdapter().getPageTitle(2));
        assertTrue(TestSupport.visibleTexts(main.getWindow().getDecorView()).containsAll(Arrays.asList("Add expense", "Add income")));
        // Visits every page and then returns to the first one. Both going out and coming back, the
        // button row must show only while page 0, the transactions page, is current.
        for (int page : new int[]{1, 2, 3, 2, 1, 0}) {
            TestSupport.showPage(main, page);
            assertEquals(page == 0 ? View.VISIBLE : View.GONE, MainActivity.llBtnLayout.getVisibility());
        }
        // Pages out of the pager's reach lose their views, and the views' observers go with them.
        SettingFragment settings = (SettingFragment) TestSupport.fragment(main, 3);
        assertFalse(settings.catagoryViewModel.getExpenseList().hasObservers() || settings.transactionViewModel.getExpenseList().hasObservers()
                || ((CatagoryFragment) TestSupport.fragment(main, 2)).catagoryViewModel.getExpenseList().hasObservers());
        // Page 1 is two steps from page 3, so moving to settings takes the balance page out of
        // reach in turn.
        TestSupport.showPage(main, 3);
        assertFalse(((BalanceFragment) TestSupport.fragment(main, 1)).catagoryViewModel.getExpenseList().hasObservers());
    }

    @Test
    public void addedExpenseAndIncomeAreListedAndStoredWithTheirType() throws Exception {
        addCatagories();
        MainActivity main = TestSupport.startApp();
        AddTransaction add = open(main, R.id.btnAddExpense);
        // No date is typed, so the stored expense must carry today's date and the first category,
        // Food.
        save(add, "250", null);
        waitFor(add::isFinishing);
        AddTransaction income = open(main, R.id.btnAddIncome);
        // Income forms hide the category row. The stored category of an income is the word Income,
        // as the last assertion checks.
        assertEquals(View.GONE, income.findViewById(R.id.llCatagory).getVisibility());
        save(income, "1000", null);
        waitFor(income::isFinishing);

        RecyclerView rvTransactions = main.findViewById(R.id.rvTransactions);
        // Waits until both rows are bound before reading their texts. Amounts are shown with a ₹
        // suffix, and the income row shows Income where a category would be.
        waitFor(() -> rvTransactions.getChildCount() == 2);
        assertTrue(TestSupport.visibleTexts(rvTransactions).containsAll(Arrays.asList(
                "Food", "Lunch", "250 ₹", sdf.format(new Date()), "Income", "1000 ₹")));
        TransactionEntry expense = onDisk(() -> dao.loadTransactionById(1));
        // The stored date must equal today at midnight, so the date the screen fills in carries no
        // time of day.
        assertEquals(Arrays.asList("Expense", "Food", 250, sdf.parse(sdf.format(new Date()))), Arrays.asList(
                expense.getTransactionType(), expense.getCategory(), expense.getAmount(), expense.getDate()));
        // Row 2 is the income because it was saved second; its type and its category are both
        // Income.
        assertEquals("Income Income", onDisk(() -> dao.loadTransactionById(2).getTransactionType() + " " + dao.loadTransactionById(2).getCategory()));
    }

    @Test
    public void refusesEmptyAmountUnreadableDateAndExpenseWithoutCategory() throws Exception {
        // One screen takes three save attempts in turn. Each attempt is refused with its own
        // toast, and the activity stays open.
        AddTransaction add = open(TestSupport.startApp(), R.id.btnAddExpense);
        save(add, "", null);
        assertEquals("Please enter an amount", ShadowToast.getTextOfLatestToast());
        // 31/02/2026 fits the pattern but names no real day, and it must still be refused.
        save(add, "20", "31/02/2026");
        assertEquals("Please enter the date as dd/MM/yyyy", ShadowToast.getTextOfLatestToast());
        // The amount and the date now pass, but no category was seeded in this test, so the
        // expense is refused for lacking one.
        save(add, "20", "28/02/2026");
        assertEquals("Please add a category first", ShadowToast.getTextOfLatestToast());
        TestSupport.settle();
        assertFalse(add.isFinishing());
        // getFirstDate gives 0 on an empty table, as DataLayerTest shows, so a 0 here means
        // nothing was stored.
        assertEquals(0L, (long) onDisk(() -> dao.getFirstDate()));
    }

    @Test
    public void editingAnEntryUpdatesIt() throws Exception {
        addCatagories();
        onDisk(() -> {
            // Seeded straight through the DAO as row 1: an expense of 100 in Food, dated
            // 05/03/2026.
            dao.insertTransaction(new TransactionEntry(0, 100, "Food", "Bus", sdf.parse("05/03/2026"), "Expense"));
            return null;
        });
        MainActivity main = TestSupport.startApp();
        RecyclerView rvTransactions = main.findViewById(R.id.rvTransactions);
        waitFor(() -> rvTransactions.getChildCount() == 1);
        // Tapping the row opens AddTransaction as an editor, filled from the stored entry.
        rvTransactions.getChildAt(0).performClick();
        AddTransaction edit = follow(main, AddTransaction.class);
        Spinner spCatagory = edit.findViewById(R.id.spCatagory);
        // The category is selected only once the categories have loaded, so the test waits for
        // Food before it checks the other fields.
        waitFor(() -> "Food".equals(spCatagory.getSelectedItem()));
        assertEquals("Edit expense", edit.getTitle());
        assertEquals("100", ((EditText) edit.findViewById(R.id.etAmount)).getText().toString());
        assertEquals("05/03/2026", ((EditText) edit.findViewById(R.id.etDate)).getText().toString());

        // Position 1 is Travel, the category addCatagories inserted second.
        spCatagory.setSelection(1);
        save(edit, "120", null);
        waitFor(edit::isFinishing);
        TransactionEntry entry = onDisk(() -> dao.loadTransactionById(1));
        // The amount and the category change, while the untouched date stays 05/03/2026, all in
        // the same row 1.
        assertEquals(Arrays.asList(120, "Travel", sdf.parse("05/03/2026")), Arrays.asList(entry.getAmount(), entry.getCategory(), entry.getDate()));
        // The expense total is 120, not 100 + 120 = 220, so the edit replaced the old amount
        // rather than adding a second row.
        assertEquals(120, (int) onDisk(() -> dao.getAmountByTransactionType("Expense")));
    }
}
