/*
 * Room database holding the transaction and category tables, with Date columns stored through
 * DateConverter. getInstance builds it on first use under a lock and returns the same object
 * afterwards; Room implements the DAOs it hands out.
 */
package com.velletra.dmtechnolab.transactionDb;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

@Database(entities = {TransactionEntry.class, CatagoryEntry.class}, version = 1, exportSchema = false)
@TypeConverters(DateConverter.class)
public abstract class AppDatabase extends RoomDatabase {
    private static final Object LOCK = new Object();
    private static final String DATABASE_NAME = "expenseDb";
    // TestSupport.newDatabase clears this field by name through reflection, so renaming it breaks
    // that helper.
    private static AppDatabase sInstance;

    /**
     * One database per process.
     */
    public static AppDatabase getInstance(Context context) {
        synchronized (LOCK) {
            if (sInstance == null) {
                // The application context is used so the database holds no reference to the
                // calling activity.
                sInstance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME).build();
            }
        }
        return sInstance;
    }

    public abstract TransactionDao transactionDao();

    public abstract CatagoryDao catagoryDao();
}
