/*
 * Shows income, expense and balance totals and a pie chart of expense per category, for all time,
 * the current week or the current month as picked in a spinner. A spinner selection runs one of
 * the balance methods, which sums amounts on the disk executor into shared int fields and posts a
 * main-thread task that writes them to the text views, then calls setupPieChart. setupPieChart
 * fills expenseArray with per-category sums on the disk executor and keeps the non-zero ones in
 * expenseList, and a main-thread task draws them. The observed category list sets the size of
 * expenseArray, and expenseArray is also the lock that the disk and main-thread tasks share.
 */
package com.velletra.dmtechnolab.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.velletra.dmtechnolab.R;
import com.velletra.dmtechnolab.activities.MainActivity;
import com.velletra.dmtechnolab.transactionDb.AppDatabase;
import com.velletra.dmtechnolab.transactionDb.AppExecutors;
import com.velletra.dmtechnolab.transactionDb.CatagoryEntry;
import com.velletra.dmtechnolab.transactionDb.CatagoryViewModel;
import com.velletra.dmtechnolab.utils.Constants;
import com.velletra.dmtechnolab.utils.ExpenseList;
import com.velletra.dmtechnolab.utils.LocaleHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Listens to its own spinner, where positions 0, 1 and 2 select the all-time, current-week and
 * current-month figures.
 */
public class BalanceFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private PieChart pieChart;
    private TextView balanceTv, expenseTv, incomeTv;
    private TextView dateTv;
    private AppDatabase mAppDb;
    public CatagoryViewModel catagoryViewModel;
    private List<CatagoryEntry> catagoryEntries;
    private AppCompatSpinner spinner;

    /**
     * Holds per-category expense sums indexed like catagoryEntries and doubles as the monitor
     * guarding catagoryEntries, expenseArray and expenseList. Its size must be at least
     * catagoryEntries.size(), because the fill methods use set(i, ...) and never add.
     */
    List<Integer> expenseArray = new ArrayList<>();
    /**
     * These three are written by disk-executor tasks and read by main-thread tasks; balanceAmount
     * is incomeAmount minus expenseAmount, so 5000 income and 3200 expense give 1800.
     */
    private int incomeAmount;
    private int expenseAmount;
    private int balanceAmount;
    /**
     * Earliest transaction time in milliseconds from getFirstDate, used as the start of the
     * all-time date label.
     */
    long firstDate;
    /**
     * Each entry pairs a category name with its non-zero sum, and this is what the chart draws, so
     * a category with a zero sum gets no slice.
     */
    ArrayList<ExpenseList> expenseList;

    /**
     * Every view field is assigned before getAllBalanceAmount runs, because its main-thread task
     * writes to dateTv and the amount views. The spinner listener is set before setupSpinner loads
     * the items.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_balance_new, container, false);
        pieChart = parentView.findViewById(R.id.balancePieChart);

        spinner = parentView.findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);
        mAppDb = AppDatabase.getInstance(getContext());
        balanceTv = parentView.findViewById(R.id.totalAmountTextView);
        expenseTv = parentView.findViewById(R.id.amountForExpenseTextView);
        incomeTv = parentView.findViewById(R.id.amountForIncomeTextView);
        MainActivity.llBtnLayout.setVisibility(View.GONE);
        dateTv = parentView.findViewById(R.id.dateTextView);
        expenseList = new ArrayList<>();
        catagoryEntries = new ArrayList<>();

        setupSpinner();
        setupViewModel();
        getAllBalanceAmount();

        return parentView;
    }

    /**
     * Passes the incoming context through LocaleHelper.onAttach and attaches with whatever context
     * it returns.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(LocaleHelper.onAttach(context));
    }

    /**
     * Each emission of the category list resets expenseArray to the new category count and then
     * recomputes the chart. An exception during setup is only printed, and the chart then gets no
     * updates.
     */
    public void setupViewModel() {

        try {
            catagoryViewModel = ViewModelProviders.of(this).get(CatagoryViewModel.class);
            // The view is the lifecycle owner, so a new view does not add to the old observers.
            catagoryViewModel.getExpenseList().observe(getViewLifecycleOwner(), new Observer<List<CatagoryEntry>>() {
                @Override
                public void onChanged(@Nullable List<CatagoryEntry> catagoryEntries) {
                    Log.i("tag", "Actively retrieving from DB");
                    // The disk tasks read these lists under the same lock.
                    synchronized (expenseArray) {
                        BalanceFragment.this.catagoryEntries = catagoryEntries;
                        // Holds one slot per category so that setupPieChart can read expenseArray
                        // by category position.
                        expenseArray.clear();
                        // With three categories the list becomes [0, 1, 2], which makes indices 0
                        // to 2 valid for set() in the pie methods.
                        for (int i = 0; i < BalanceFragment.this.catagoryEntries.size(); i++) {
                            expenseArray.add(i);
                        }
                    }
                    // Called outside the lock, because setupPieChart's tasks take the lock
                    // themselves on their own threads.
                    setupPieChart();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the items from R.array.date_array. The order of that array has to match the 0, 1 and 2
     * branches in onItemSelected and setupPieChart.
     */
    private void setupSpinner() {
        try {

            ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(getContext(), R.array.date_array, android.R.layout.simple_spinner_item);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinnerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides MainActivity's shared button layout while this fragment is visible to the user and
     * shows it when it is not. Becoming visible also reloads the spinner adapter.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("fragment", String.valueOf(isVisibleToUser));
        if (isVisibleToUser) {
            setupSpinner();
            MainActivity.llBtnLayout.setVisibility(View.GONE);
        } else
            MainActivity.llBtnLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Posts two tasks: a disk task that refreshes expenseArray for the selected period and
     * rebuilds expenseList, and a main-thread task that turns expenseList into pie entries. Both
     * hold the expenseArray lock, so the drawing task sees either the old expenseList or the fully
     * rebuilt one, never a half-built one.
     */
    private void setupPieChart() {
        try {
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (expenseArray) {
                        // The spinner position is read on the disk thread, and a position other
                        // than 0, 1 or 2 leaves expenseArray as it was.
                        if (spinner.getSelectedItemPosition() == 0) {
                            getAllPieValues();
                        } else if (spinner.getSelectedItemPosition() == 1) {
                            try {
                                getWeekPieValues();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else if (spinner.getSelectedItemPosition() == 2) {
                            try {
                                getMonthPieValues();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        // Only non-zero sums are kept: sums [1200, 0, 300] for three categories
                        // give expenseList two entries and the chart two slices.
                        expenseList.clear();
                        for (int i = 0; i < catagoryEntries.size(); i++) {
                            if (expenseArray.get(i) != 0) {
                                expenseList.add(new ExpenseList(catagoryEntries.get(i).getCatagoryName(), expenseArray.get(i)));
                            }
                        }
                    }
                }
            });

            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    // chartData is built outside the lock, and only the copy out of expenseList
                    // happens inside it.
                    List<PieEntry> chartData = new ArrayList<>();

                    synchronized (expenseArray) {
                        for (int i = 0; i < expenseList.size(); i++) {
                            chartData.add(new PieEntry(expenseList.get(i).getAmount(), expenseList.get(i).getCategory()));
                        }
                    }
                    pieChart.setVisibility(View.VISIBLE);

                    // A null label leaves the data set without a name.
                    PieDataSet pieDataSet = new PieDataSet(chartData, null);
                    pieDataSet.setColors(ColorTemplate.COLORFUL_COLORS);

                    PieData pieData = new PieData(pieDataSet);
                    pieData.setValueTextSize(16f);
                    pieData.setValueTextColor(Color.BLACK);
                    // Together with setUsePercentValues, each slice is labelled with its share of
                    // the total, so sums 1200 and 300 show as 80 and 20 percent.
                    pieData.setValueFormatter(new PercentFormatter());
                    pieChart.setUsePercentValues(true);
                    pieChart.setData(pieData);
                    pieChart.animateY(1000);
                    pieChart.invalidate();
                    pieChart.getDescription().setText("");
                    pieChart.getLegend().setPosition(Legend.LegendPosition.LEFT_OF_CHART);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 0 covers all transactions, 1 the current week and 2 the current month, which
     * matches the branches in setupPieChart. The totals are refreshed before the chart for each
     * selection.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (parent.getSelectedItemPosition() == 0) {
                getAllBalanceAmount();
                setupPieChart();
            } else if (parent.getSelectedItemPosition() == 1) {
                try {
                    getWeekBalanceAmount();
                    setupPieChart();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (parent.getSelectedItemPosition() == 2) {
                try {
                    getMonthBalanceAmount();
                    setupPieChart();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Runs on the disk executor under the expenseArray lock and writes each category's all-time
     * expense sum into the slot with the same index. An exception stops the loop, and the later
     * slots keep their previous values.
     */
    private void getAllPieValues() {
        try {
            for (int i = 0; i < catagoryEntries.size(); i++) {
                expenseArray.set(i, mAppDb.transactionDao().getSumExpenseByCategory(catagoryEntries.get(i).getCatagoryName()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums each category's expenses between the start of this week's Sunday and the start of its
     * Saturday.
     */
    private void getWeekPieValues() throws ParseException {
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            // Moves to the Sunday that starts the current week, whatever the locale's first day.
            c.setFirstDayOfWeek(Calendar.SUNDAY);
            c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            // Formatting to dd/MM/yyyy and parsing back drops the time of day. On a Wednesday at
            // 14:30 the calendar has moved to Sunday 14:30, and the round trip gives Sunday 00:00
            // local time.
            String strtDate = sdf.format(c.getTime());
            long startDateInMillis = sdf.parse(strtDate).getTime();
            // Six days after Sunday is Saturday, which the round trip also cuts to 00:00, so the
            // end bound is Saturday at midnight.
            c.add(Calendar.DATE, 6);
            String lastDate = sdf.format(c.getTime());
            long endDateInMillis = sdf.parse(lastDate).getTime();

            for (int i = 0; i < catagoryEntries.size(); i++) {
                expenseArray.set(i, mAppDb.transactionDao().getSumExpenseByCategoryCustomDate(catagoryEntries.get(i).getCatagoryName(), startDateInMillis, endDateInMillis));

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like the weekly version, but the range runs from the 1st to the last day of the
     * current month, with both bounds cut to 00:00 by the format-and-parse round trip.
     */
    private void getMonthPieValues() throws ParseException {
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            c.set(Calendar.DAY_OF_MONTH, 1);
            String strtDate = sdf.format(c.getTime());
            long startDateInMillis = sdf.parse(strtDate).getTime();
            // getActualMaximum gives the real length of this month, for example 28 or 29 for
            // February and 30 for April.
            c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
            String lastDate = sdf.format(c.getTime());
            long endDateInMillis = sdf.parse(lastDate).getTime();

            for (int i = 0; i < catagoryEntries.size(); i++) {
                expenseArray.set(i, mAppDb.transactionDao().getSumExpenseByCategoryCustomDate(catagoryEntries.get(i).getCatagoryName(), startDateInMillis, endDateInMillis));

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts two disk tasks, one for the first transaction time and one for the income and expense
     * totals, and then a main-thread task that formats the fields.
     */
    private void getAllBalanceAmount() {

        try {

            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    firstDate = mAppDb.transactionDao().getFirstDate();
                }
            });

            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    //calculate total amount of income and expense from all the transactions

                    incomeAmount = mAppDb.transactionDao().getAmountByTransactionType(Constants.incomeCategory);
                    expenseAmount = mAppDb.transactionDao().getAmountByTransactionType(Constants.expenseCategory);
                    balanceAmount = incomeAmount - expenseAmount;

                }
            });
            //show the computed amounts in the text views
            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    // The label runs from the first transaction date to today in dd/MM/yyyy, and
                    // each amount gets the rupee sign, for example 1800 ₹.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String date = simpleDateFormat.format(new Date(firstDate)) + " - " + simpleDateFormat.format(Calendar.getInstance().getTime());
                    dateTv.setText(date);
                    balanceTv.setText(balanceAmount + " ₹");
                    incomeTv.setText(incomeAmount + " ₹");
                    expenseTv.setText(expenseAmount + " ₹");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same Sunday-to-Saturday bounds as getWeekPieValues and sets the date label directly
     * on the calling thread. Income and expense between the bounds are summed on the disk
     * executor. sdate and edate are effectively final, which lets the anonymous Runnable capture
     * them.
     */
    private void getWeekBalanceAmount() throws ParseException {
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            c.setFirstDayOfWeek(Calendar.SUNDAY);
            c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            String strtDate = sdf.format(c.getTime());
            long sdate = sdf.parse(strtDate).getTime();
            c.add(Calendar.DATE, 6);
            String lastDate = sdf.format(c.getTime());
            long edate = sdf.parse(lastDate).getTime();

            final String date = strtDate + " - " + lastDate;
            dateTv.setText(date);

            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    //calculate total amount of income and expense for the current week
                    incomeAmount = mAppDb.transactionDao().getAmountbyCustomDates(Constants.incomeCategory, sdate, edate);
                    expenseAmount = mAppDb.transactionDao().getAmountbyCustomDates(Constants.expenseCategory, sdate, edate);
                    balanceAmount = incomeAmount - expenseAmount;

                }
            });

            //show the computed amounts in the text views
            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    balanceTv.setText(balanceAmount + " ₹");
                    incomeTv.setText(incomeAmount + " ₹");
                    expenseTv.setText(expenseAmount + " ₹");
                }
            });
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Month version of getWeekBalanceAmount, with bounds from the 1st to the last day of the
     * month. Its catch takes any Exception, not only ParseException.
     */
    private void getMonthBalanceAmount() throws ParseException {
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            c.set(Calendar.DAY_OF_MONTH, 1);
            String strtDate = sdf.format(c.getTime());
            long sdate = sdf.parse(strtDate).getTime();
            c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
            String lastDate = sdf.format(c.getTime());
            long edate = sdf.parse(lastDate).getTime();

            final String date = strtDate + " - " + lastDate;
            dateTv.setText(date);

            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    //calculate total amount of income and expense for the current month
                    incomeAmount = mAppDb.transactionDao().getAmountbyCustomDates(Constants.incomeCategory, sdate, edate);
                    expenseAmount = mAppDb.transactionDao().getAmountbyCustomDates(Constants.expenseCategory, sdate, edate);
                    balanceAmount = incomeAmount - expenseAmount;

                }
            });
            //show the computed amounts in the text views
            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    balanceTv.setText(balanceAmount + " ₹");
                    incomeTv.setText(incomeAmount + " ₹");
                    expenseTv.setText(expenseAmount + " ₹");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
