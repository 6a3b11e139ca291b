/*
 * Immutable pair of a category name and its summed expense amount; both fields are final and are
 * set only by the constructor.
 */
package com.velletra.dmtechnolab.utils;

/**
 * One slice of the balance pie chart: a category and its expense total.
 */
public class ExpenseList {
    private final String category;
    private final int amount;

    public ExpenseList(String category, int amount) {
        this.category = category;
        this.amount = amount;
    }

    public String getCategory() {
        return category;
    }

    public int getAmount() {
        return amount;
    }
}
