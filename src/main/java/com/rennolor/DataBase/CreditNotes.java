package com.rennolor.DataBase;

/**
 * Credit-note totals of one sales executive: number of credit notes, number of items and the
 * total amount.
 */
public class CreditNotes {

    private String employeeid, employeename, total;
    private int qty, count;

    public CreditNotes(String employeeid, String employeename, String total, int qty, int count) {
        this.employeeid = employeeid;
        this.employeename = employeename;
        this.total = total;
        this.qty = qty;
        this.count = count;
    }

    public String getEmployeeid() {
        return employeeid;
    }

    public String getEmployeename() {
        return employeename;
    }

    public String getTotal() {
        return total;
    }

    public int getQty() {
        return qty;
    }

    public int getCount() {
        return count;
    }
}
