/*
 * Room queries for categories: a live list in id order that is refreshed when the table changes,
 * and a plain insert.
 */
package com.velletra.dmtechnolab.transactionDb;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CatagoryDao {

    @Query("SELECT * FROM catagoryTable ORDER BY id")
    LiveData<List<CatagoryEntry>> loadAllCatagories();

    @Insert
    void insertCatagory(CatagoryEntry catagoryEntry);
}
