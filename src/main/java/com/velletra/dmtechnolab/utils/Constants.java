/*
 * Defines shared string constants: four action names for adding or editing expenses and incomes,
 * plus two category labels.
 */
package com.velletra.dmtechnolab.utils;

public class Constants {

    public static final String addExpenseString = "addExpense";
    public static final String editExpenseString = "editExpense";
    public static final String addIncomeString = "addIncome";
    public static final String editIncomeString = "editIncome";

    public static final String incomeCategory = "Income";
    public static final String expenseCategory = "Expense";
}
