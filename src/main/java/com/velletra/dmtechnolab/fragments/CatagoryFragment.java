/*
 * Lists the saved categories in a RecyclerView, or shows a no-data message when there are none,
 * and has a button that opens the AddCatagory screen. onCreateView wires the views, hides
 * MainActivity's shared button layout, starts observing the category list from CatagoryViewModel
 * and shows an intro highlight over the add button. Each emission of that list replaces the stored
 * entries and builds a new CatagoryAdapter for them.
 */
package com.velletra.dmtechnolab.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.velletra.dmtechnolab.R;
import com.velletra.dmtechnolab.activities.AddCatagory;
import com.velletra.dmtechnolab.activities.MainActivity;
import com.velletra.dmtechnolab.adapters.CatagoryAdapter;
import com.velletra.dmtechnolab.transactionDb.AppDatabase;
import com.velletra.dmtechnolab.transactionDb.CatagoryEntry;
import com.velletra.dmtechnolab.transactionDb.CatagoryViewModel;
import com.velletra.dmtechnolab.utils.CustomFontBold;

import java.util.ArrayList;
import java.util.List;

public class CatagoryFragment extends Fragment {
    private RecyclerView rvCatagories;
    private CatagoryAdapter catagoryAdapter;
    public CatagoryViewModel catagoryViewModel;
    private CustomFontBold tvNoDataFound;
    private AppDatabase mAppDb;
    /**
     * Replaced on each observer emission, and the adapter is built over this same list.
     */
    private List<CatagoryEntry> catagoryEntries;

    private AppCompatButton btnAddCatagory;

    /**
     * Hides the shared button layout whenever the view is created. mAppDb is assigned here, but
     * nothing else in this class reads it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_catagories, container, false);
        rvCatagories = parentView.findViewById(R.id.rvCatagories);
        tvNoDataFound = parentView.findViewById(R.id.tvNoDataFound);
        btnAddCatagory=parentView.findViewById(R.id.btnAddCatagory);

        MainActivity.llBtnLayout.setVisibility(View.GONE);
        // Lets RecyclerView skip measuring itself again when only the adapter's contents change.
        rvCatagories.setHasFixedSize(true);
        catagoryEntries = new ArrayList<>();
        rvCatagories.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAppDb = AppDatabase.getInstance(getContext());
        setupViewModel();

        btnAddCatagory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AddCatagory.class));
            }
        });



        introAddCatagories();


        return parentView;
    }

    /**
     * Highlights the add button after a 500 ms delay, with the focus centred and a fade animation.
     * performClick(false) means a tap on the highlight does not also click the button, and the
     * listener does nothing with the tap.
     */
    private void introAddCatagories() {
        new MaterialIntroView.Builder(getActivity())
                .enableDotAnimation(false)
                .enableIcon(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.NORMAL)
                .setDelayMillis(500)
                .setListener(new MaterialIntroListener() {
                    @Override
                    public void onUserClicked(String userClicked) {
                    }
                })
                .enableFadeAnimation(true)
                .performClick(false)
                .setInfoText("Click here to custom catagories")
                .setTarget(btnAddCatagory)
                .setUsageId("btn_catagories")
                .show();
    }

    /**
     * Each emission switches the view: a non-empty list shows the RecyclerView with a fresh
     * CatagoryAdapter, and an empty list hides it and shows tvNoDataFound instead.
     */
    public void setupViewModel() {

        catagoryViewModel = ViewModelProviders.of(this).get(CatagoryViewModel.class);
        catagoryViewModel.getExpenseList().observe(getViewLifecycleOwner(), new Observer<List<CatagoryEntry>>() {
            @Override
            public void onChanged(@Nullable List<CatagoryEntry> catagoryEntries) {
                Log.i("tag", "Actively retrieving from DB");
                CatagoryFragment.this.catagoryEntries = catagoryEntries;
                if (CatagoryFragment.this.catagoryEntries.size() != 0) {
                    rvCatagories.setVisibility(View.VISIBLE);
                    tvNoDataFound.setVisibility(View.GONE);

                    catagoryAdapter = new CatagoryAdapter(getActivity(), CatagoryFragment.this.catagoryEntries);

                    rvCatagories.setAdapter(catagoryAdapter);
                } else {
                    rvCatagories.setVisibility(View.GONE);
                    tvNoDataFound.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
