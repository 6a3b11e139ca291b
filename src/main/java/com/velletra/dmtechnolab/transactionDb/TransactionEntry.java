/*
 * Room row for one transaction. The amount is a whole number, the date is stored through
 * DateConverter, and the category holds a category name rather than a key into catagoryTable.
 * Instances get all fields in the constructor and are only read afterwards. The same object
 * carrying its id serves both insert and update.
 */
package com.velletra.dmtechnolab.transactionDb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * One expense or income. transactionType is Constants.expenseCategory or
 * Constants.incomeCategory; an income's category is Constants.incomeCategory too.
 */
@Entity(tableName = "transactionTable")
public class TransactionEntry {
    // 0 lets Room generate the id on insert.
    @PrimaryKey(autoGenerate = true)
    private int id;
    private int amount;
    private String category;
    private String description;
    /**
     * Sorting and the range sums in TransactionDao compare the stored millisecond value of this
     * field.
     */
    private Date date;
    /**
     * Decides which sums include the row and which edit tag TransactionAdapter sends.
     */
    private String transactionType;

    public TransactionEntry(int id, int amount, String category, String description, Date date, String transactionType) {
        this.id = id;
        this.amount = amount;
        this.category = category;
        this.description = description;
        this.date = date;
        this.transactionType = transactionType;
    }

    public int getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public Date getDate() {
        return date;
    }

    public String getTransactionType() {
        return transactionType;
    }
}
