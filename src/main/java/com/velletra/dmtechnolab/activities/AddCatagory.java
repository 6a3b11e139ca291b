/*
 * Lets the user type a category name and stores it as a new CatagoryEntry, then closes the screen.
 * The button handler trims the input and refuses it if it is empty. Otherwise it queues the insert
 * on the disk thread and queues finish behind it.
 */
package com.velletra.dmtechnolab.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velletra.dmtechnolab.R;
import com.velletra.dmtechnolab.transactionDb.AppDatabase;
import com.velletra.dmtechnolab.transactionDb.AppExecutors;
import com.velletra.dmtechnolab.transactionDb.CatagoryEntry;
import com.velletra.dmtechnolab.utils.LocaleHelper;

/**
 * Saves a new expense category.
 */
public class AddCatagory extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_catagory);
        EditText etCatagoryName = findViewById(R.id.etCatagoryName);
        findViewById(R.id.btnSaveCatagory).setOnClickListener(v -> {
            String catagoryName = etCatagoryName.getText().toString().trim();
            // A name made only of spaces trims to empty and is refused too.
            if (catagoryName.isEmpty()) {
                Toast.makeText(this, R.string.enter_catagory_name, Toast.LENGTH_SHORT).show();
                return;
            }
            AppDatabase appDatabase = AppDatabase.getInstance(this);
            // Id 0 lets Room generate the key; a name already stored is inserted again as a
            // separate row.
            AppExecutors.getInstance().diskIO().execute(() ->
                    appDatabase.catagoryDao().insertCatagory(new CatagoryEntry(0, catagoryName)));
            // mainThread() waits for the insert queued above, so the activity closes only after
            // the row has been written.
            AppExecutors.getInstance().mainThread().execute(this::finish);
        });
    }
}
