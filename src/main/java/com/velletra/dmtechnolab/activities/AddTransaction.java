/*
 * Form for creating or editing one transaction. onCreate reads the tag and id that newIntent put
 * in the intent and decides expense or income, add or edit. For expenses it fills the category
 * spinner from CatagoryViewModel; for edits it loads the stored entry on the disk thread before
 * filling the fields on the main thread. saveTransaction checks the form, builds a
 * TransactionEntry, inserts or updates it off the main thread, then closes once that write has
 * run.
 */
package com.velletra.dmtechnolab.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.velletra.dmtechnolab.R;
import com.velletra.dmtechnolab.transactionDb.AppDatabase;
import com.velletra.dmtechnolab.transactionDb.AppExecutors;
import com.velletra.dmtechnolab.transactionDb.CatagoryEntry;
import com.velletra.dmtechnolab.transactionDb.CatagoryViewModel;
import com.velletra.dmtechnolab.transactionDb.TransactionDao;
import com.velletra.dmtechnolab.transactionDb.TransactionEntry;
import com.velletra.dmtechnolab.utils.Constants;
import com.velletra.dmtechnolab.utils.LocaleHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adds or edits an expense or an income, as the tag from Constants says.
 */
public class AddTransaction extends AppCompatActivity {
    /**
     * Intent extra keys; newIntent writes them and onCreate reads them, so both must use these
     * same constants.
     */
    private static final String EXTRA_TAG = "tag";
    private static final String EXTRA_ID = "id";

    private EditText etAmount, etDescription, etDate;
    private Spinner spCatagory;
    private ArrayAdapter<String> catagoryAdapter;
    /**
     * Both come from the tag in onCreate; a missing or unknown tag leaves both false, which makes
     * the form an income add.
     */
    private boolean isExpense, isEdit;
    /**
     * Stays 0 for adds, which TransactionEntry turns into a generated key; for edits it holds the
     * row that saveTransaction updates.
     */
    private int id;
    /**
     * Written on the disk thread and read on the main thread; it is null until the load has run,
     * which selectEditCatagory checks.
     */
    private TransactionEntry editEntry;
    // Dates are read as that day's midnight.
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * id is read only when tag is one of the two edit tags.
     */
    public static Intent newIntent(Context context, String tag, int id) {
        return new Intent(context, AddTransaction.class).putExtra(EXTRA_TAG, tag).putExtra(EXTRA_ID, id);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_transaction);
        etAmount = findViewById(R.id.etAmount);
        etDescription = findViewById(R.id.etDescription);
        etDate = findViewById(R.id.etDate);
        spCatagory = findViewById(R.id.spCatagory);
        findViewById(R.id.btnSave).setOnClickListener(v -> saveTransaction());

        String tag = getIntent().getStringExtra(EXTRA_TAG);
        // Example: with Constants.editIncomeString, isExpense is false and isEdit is true, so the
        // title is edit_income and the category row is hidden.
        isExpense = Constants.addExpenseString.equals(tag) || Constants.editExpenseString.equals(tag);
        isEdit = Constants.editExpenseString.equals(tag) || Constants.editIncomeString.equals(tag);
        setTitle(isExpense ? (isEdit ? R.string.edit_expense : R.string.add_expense)
                : (isEdit ? R.string.edit_income : R.string.add_income));
        // Strict parsing refuses a day or month out of range, such as day 32, instead of rolling
        // it into the next month.
        sdf.setLenient(false);
        // Today is the default; an edit overwrites it once the stored entry has loaded.
        etDate.setText(sdf.format(new Date()));

        if (isExpense) {
            // The observer runs again whenever the category table changes; each run builds a new
            // adapter, so the edited entry's category is selected again afterwards.
            ViewModelProviders.of(this).get(CatagoryViewModel.class).getExpenseList().observe(this, catagoryEntries -> {
                List<String> names = new ArrayList<>();
                for (CatagoryEntry catagoryEntry : catagoryEntries) {
                    names.add(catagoryEntry.getCatagoryName());
                }
                catagoryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
                catagoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spCatagory.setAdapter(catagoryAdapter);
                selectEditCatagory();
            });
        } else {
            // Incomes have no category to pick; saveTransaction uses Constants.incomeCategory for
            // them.
            findViewById(R.id.llCatagory).setVisibility(View.GONE);
        }

        if (isEdit) {
            id = getIntent().getIntExtra(EXTRA_ID, 0);
            TransactionDao transactionDao = AppDatabase.getInstance(this).transactionDao();
            // The load must run off the main thread, because Room rejects synchronous queries
            // there.
            AppExecutors.getInstance().diskIO().execute(() -> editEntry = transactionDao.loadTransactionById(id));
            // This task goes through the disk thread after the load, so editEntry is already set
            // when it runs.
            AppExecutors.getInstance().mainThread().execute(() -> {
                // The amount is an int, so it shows without decimals.
                etAmount.setText(String.valueOf(editEntry.getAmount()));
                etDescription.setText(editEntry.getDescription());
                etDate.setText(sdf.format(editEntry.getDate()));
                selectEditCatagory();
            });
        }
    }

    // The categories and the edited entry arrive in either order; this runs once both are here.
    private void selectEditCatagory() {
        if (editEntry != null && catagoryAdapter != null) {
            // getPosition finds the entry's stored category name in the spinner list by string
            // equality.
            spCatagory.setSelection(catagoryAdapter.getPosition(editEntry.getCategory()));
        }
    }

    private void saveTransaction() {
        String amount = etAmount.getText().toString().trim();
        if (amount.isEmpty()) {
            showMessage(R.string.enter_amount);
            return;
        }
        Date date;
        // parse needs only a leading match of dd/MM/yyyy, so text after a valid date is ignored.
        try {
            date = sdf.parse(etDate.getText().toString().trim());
        } catch (ParseException e) {
            showMessage(R.string.invalid_date);
            return;
        }
        // getSelectedItem is null when no category exists yet, and toString below would fail on
        // it, so this is checked first.
        if (isExpense && spCatagory.getSelectedItem() == null) {
            showMessage(R.string.no_catagory);
            return;
        }
        // Example: editing id 7 as an expense of 250 keeps id 7, so updateTransaction matches that
        // row; an add keeps id 0 and Room assigns the key.
        TransactionEntry transactionEntry = new TransactionEntry(id, Integer.parseInt(amount),
                isExpense ? spCatagory.getSelectedItem().toString() : Constants.incomeCategory,
                etDescription.getText().toString().trim(), date,
                isExpense ? Constants.expenseCategory : Constants.incomeCategory);
        TransactionDao transactionDao = AppDatabase.getInstance(this).transactionDao();
        AppExecutors.getInstance().diskIO().execute(() -> {
            if (isEdit) {
                transactionDao.updateTransaction(transactionEntry);
            } else {
                transactionDao.insertTransaction(transactionEntry);
            }
        });
        // Queued behind the write above, so the change is in the database by the time this screen
        // closes.
        AppExecutors.getInstance().mainThread().execute(this::finish);
    }

    private void showMessage(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
