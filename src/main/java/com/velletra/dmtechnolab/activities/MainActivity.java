/*
 * Hosts a ViewPager whose pages and titles come from R.array.page_titles, plus two buttons that
 * open AddTransaction for a new expense or a new income. The adapter builds each page's fragment
 * when the pager asks for it. After every pager update it shows the button row only while the
 * first page is current. llBtnLayout is static and set again by each onCreate, so it always refers
 * to the newest MainActivity's row.
 */
package com.velletra.dmtechnolab.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velletra.dmtechnolab.R;
import com.velletra.dmtechnolab.fragments.BalanceFragment;
import com.velletra.dmtechnolab.fragments.CatagoryFragment;
import com.velletra.dmtechnolab.fragments.SettingFragment;
import com.velletra.dmtechnolab.fragments.TransactionFragment;
import com.velletra.dmtechnolab.utils.Constants;
import com.velletra.dmtechnolab.utils.LocaleHelper;

/**
 * Pages through transactions, balance, categories and settings. The button row under the pages
 * belongs to the transactions page; the other pages hide it.
 */
public class MainActivity extends AppCompatActivity {
    public static LinearLayout llBtnLayout;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before the adapter is attached, because finishUpdate reads it.
        llBtnLayout = findViewById(R.id.llBtnLayout);
        // The id 0 is ignored for adds; the tag alone chooses expense or income.
        findViewById(R.id.btnAddExpense).setOnClickListener(v ->
                startActivity(AddTransaction.newIntent(this, Constants.addExpenseString, 0)));
        findViewById(R.id.btnAddIncome).setOnClickListener(v ->
                startActivity(AddTransaction.newIntent(this, Constants.addIncomeString, 0)));

        // The array's length sets the page count, and each position's title is read from it.
        String[] titles = getResources().getStringArray(R.array.page_titles);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // BalanceFragment overrides setUserVisibleHint, which this behaviour calls.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Positions 3 and above all fall to the default and get a SettingFragment.
                switch (position) {
                    case 0:
                        return new TransactionFragment();
                    case 1:
                        return new BalanceFragment();
                    case 2:
                        return new CatagoryFragment();
                    default:
                        return new SettingFragment();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public void finishUpdate(@NonNull ViewGroup container) {
                super.finishUpdate(container);
                // The pages beside the current one are made here too, and some hide the row.
                llBtnLayout.setVisibility(viewPager.getCurrentItem() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
