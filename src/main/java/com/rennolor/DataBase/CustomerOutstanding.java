/*
 * Holds one invoice row for a customer, with dates, invoice and LpoNo numbers, amounts, balances
 * and aged days all kept as Strings exactly as supplied. The ten-argument constructor fills the
 * core columns. cusname, trade_disc, amount_before_vat and vat_amount are set only through setters
 * and stay null otherwise. No method computes a balance or total, so CumBalance is whatever the
 * producer stored and is not derived from Balance here.
 */
package com.rennolor.DataBase;

public class CustomerOutstanding {

	private String cusname;
	private String customer_id;
	private String invoiceDate;
	private String invoicetype;
	private String LpoNo;
	private String invoiceNo;
	private String Amount;
	private String Adjust;
	private String Balance;
	/**
	 * Stored independently of Balance and Amount; changing either of those through its setter
	 * leaves this value untouched.
	 */
	private String CumBalance;
	private String agedDays;
    private String trade_disc;
	private String amount_before_vat;
	private String vat_amount;

    public String getCusname() {
        return cusname;
    }

    public void setCusname(String cusname) {
        this.cusname = cusname;
    }

    /**
     * Leaves every field null; values arrive only through the setters.
     */
    public CustomerOutstanding() {

	}

	/**
	 * Takes invoiceNo before lpoNo, the reverse of the field declaration order. Every parameter is
	 * a String, so a caller passing them in field order compiles but stores the lpoNo value in
	 * invoiceNo and the invoiceNo value in LpoNo.
	 */
	public CustomerOutstanding(String customer_id, String invoiceDate,
							   String invoicetype, String invoiceNo, String lpoNo, String amount,
							   String adjust, String balance, String cumBalance, String agedDays) {
		this.customer_id = customer_id;
		this.invoiceDate = invoiceDate;
		this.invoicetype = invoicetype;
		this.LpoNo = lpoNo;
		this.invoiceNo = invoiceNo;
		Amount = amount;
		Adjust = adjust;
		Balance = balance;
		CumBalance = cumBalance;
		this.agedDays = agedDays;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public String getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(String invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	public String getInvoicetype() {
		return invoicetype;
	}

	public void setInvoicetype(String invoicetype) {
		this.invoicetype = invoicetype;
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}

	public String getLpoNo() {
		return LpoNo;
	}

	public void setLpoNo(String lpoNo) {
		LpoNo = lpoNo;
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getAdjust() {
		return Adjust;
	}

	public void setAdjust(String adjust) {
		Adjust = adjust;
	}

	public String getBalance() {
		return Balance;
	}

	public void setBalance(String balance) {
		Balance = balance;
	}

	public String getCumBalance() {
		return CumBalance;
	}

	public void setCumBalance(String cumBalance) {
		CumBalance = cumBalance;
	}

	public String getAgedDays() {
		return agedDays;
	}

	public void setAgedDays(String agedDays) {
		this.agedDays = agedDays;
	}



	public String getTrade_disc() {
		return trade_disc;
	}

	public void setTrade_disc(String trade_disc) {
		this.trade_disc = trade_disc;
	}

	public String getAmount_before_vat() {
		return amount_before_vat;
	}

	public void setAmount_before_vat(String amount_before_vat) {
		this.amount_before_vat = amount_before_vat;
	}

	public String getVat_amount() {
		return vat_amount;
	}

	public void setVat_amount(String vat_amount) {
		this.vat_amount = vat_amount;
	}
}
