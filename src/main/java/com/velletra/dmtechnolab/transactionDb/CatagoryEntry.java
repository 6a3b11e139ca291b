/*
 * Room row for one category name. An id of 0 at construction lets Room assign the key on insert,
 * as AddCatagory does.
 */
package com.velletra.dmtechnolab.transactionDb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A user-defined expense category.
 */
@Entity(tableName = "catagoryTable")
public class CatagoryEntry {
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Transactions refer to a category by this name string, not by its id.
     */
    private String catagoryName;

    public CatagoryEntry(int id, String catagoryName) {
        this.id = id;
        this.catagoryName = catagoryName;
    }

    public int getId() {
        return id;
    }

    public String getCatagoryName() {
        return catagoryName;
    }
}
