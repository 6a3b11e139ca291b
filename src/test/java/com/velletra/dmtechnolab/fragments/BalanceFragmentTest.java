/*
 * Checks the balance page, pager page 1, over its three spinner ranges. The data is five
 * transactions dated today and one year ago. For each position the page must show the income,
 * expense and balance totals, one pie slice per category that has expenses, and a from - to date
 * label. The label checks show that position 0 runs from the first transaction to today, position
 * 1 covers the Sunday-to-Saturday week that holds today, and position 2 covers today's calendar
 * month.
 */
package com.velletra.dmtechnolab.fragments;

import static com.velletra.dmtechnolab.TestSupport.onDisk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.velletra.dmtechnolab.R;
import com.velletra.dmtechnolab.TestSupport;
import com.velletra.dmtechnolab.transactionDb.AppDatabase;
import com.velletra.dmtechnolab.transactionDb.CatagoryEntry;
import com.velletra.dmtechnolab.transactionDb.TransactionEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BalanceFragmentTest {
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    private String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void eachRangeShowsItsTotalsLabelAndExpensePerCategory() throws Exception {
        // Weeks here start on Monday; the app's week still runs from Sunday.
        Locale.setDefault(Locale.UK);
        Calendar calendar = Calendar.getInstance();
        // today and lastYear are cut to midnight, so both fall inside ranges whose bounds are
        // whole days.
        Date today = sdf.parse(sdf.format(calendar.getTime()));
        calendar.add(Calendar.YEAR, -1);
        Date lastYear = sdf.parse(sdf.format(calendar.getTime()));
        AppDatabase appDatabase = TestSupport.newDatabase();
        onDisk(() -> {
            for (String name : new String[]{"Food", "Travel", "Rent"}) {
                appDatabase.catagoryDao().insertCatagory(new CatagoryEntry(0, name));
            }
            // Today holds Food 300, Travel 100 and an income of 1000; a year ago holds Food 5000
            // and an income of 200. Rent has no transaction, so it must get no pie slice.
            appDatabase.transactionDao().insertTransaction(new TransactionEntry(0, 300, "Food", "", today, "Expense"));
            appDatabase.transactionDao().insertTransaction(new TransactionEntry(0, 100, "Travel", "", today, "Expense"));
            appDatabase.transactionDao().insertTransaction(new TransactionEntry(0, 1000, "Income", "", today, "Income"));
            appDatabase.transactionDao().insertTransaction(new TransactionEntry(0, 5000, "Food", "", lastYear, "Expense"));
            appDatabase.transactionDao().insertTransaction(new TransactionEntry(0, 200, "Income", "", lastYear, "Income"));
            return null;
        });

        View page = TestSupport.showPage(TestSupport.startApp(), 1);
        Spinner spinner = page.findViewById(R.id.spinner);
        // For the whole history, income is 1000 + 200 = 1200, expense is 300 + 100 + 5000 = 5400,
        // the balance is 1200 - 5400 = -4200 and Food is 300 + 5000 = 5300. The week and the month
        // hold only today's rows: 1000, 400 and 600. Math.min makes positions 1 and 2 share the
        // second string.
        String[] expected = {"1200 ₹ 5400 ₹ -4200 ₹ [Food 5300.0, Travel 100.0]", "1000 ₹ 400 ₹ 600 ₹ [Food 300.0, Travel 100.0]"};
        for (int position = 0; position < 3; position++) {
            spinner.setSelection(position);
            TestSupport.settle();
            List<String> slices = new ArrayList<>();
            // Slice values are floats, hence 5300.0 in the expected strings.
            for (PieEntry entry : ((PieChart) page.findViewById(R.id.balancePieChart)).getData().getDataSet().getValues()) {
                slices.add(entry.getLabel() + " " + entry.getValue());
            }
            assertEquals(expected[Math.min(position, 1)], text(page, R.id.amountForIncomeTextView) + " "
                    + text(page, R.id.amountForExpenseTextView) + " " + text(page, R.id.totalAmountTextView) + " " + slices);

            // The label is from - to, both in dd/MM/yyyy, and the calendar is moved to the from
            // date for the checks below.
            String[] label = text(page, R.id.dateTextView).split(" - ");
            calendar.setTime(sdf.parse(label[0]));
            if (position == 0) {
                // The whole-history range starts at the earliest transaction, one year ago, and
                // ends today.
                assertEquals(sdf.format(lastYear) + " " + sdf.format(today), label[0] + " " + label[1]);
            } else if (position == 1) {
                // The week starts on a Sunday even under the UK default, holds today, and ends six
                // days after its start.
                assertEquals(Calendar.SUNDAY, calendar.get(Calendar.DAY_OF_WEEK));
                assertTrue(!today.before(calendar.getTime()) && !today.after(sdf.parse(label[1])));
                calendar.add(Calendar.DATE, 6);
                assertEquals(sdf.format(calendar.getTime()), label[1]);
            } else {
                // The month starts on day 01 of today's month and ends on that month's last day,
                // for example 28/02/2026 in February 2026.
                assertEquals(label[0], sdf.format(today).replaceFirst("^\\d\\d", "01"));
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                assertEquals(sdf.format(calendar.getTime()), label[1]);
            }
        }
    }
}
