/*
 * Holds one cheque entry as eight Strings: customer, document number, receipt and cheque dates,
 * bank, cheque number, amount and executive. No constructor is declared, so each field is null
 * until its setter runs. The dates and amount are kept as text exactly as supplied; nothing here
 * parses, formats or checks them.
 */
package com.rennolor.DataBase;

public class PDC {

	private String customer_id ;
	private String doc_num;
	private String receipt_date;
	private String cheque_date;
	private String bank_name ;
	private String cheque_number;
	/**
	 * This is text, not a number, so callers that total cheques must parse it.
	 */
	private String cheque_amount ;
	private String executive_id;
	
	
	public String getCustomer_id() {
		return customer_id;
	}
	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}
	public String getDoc_num() {
		return doc_num;
	}
	public void setDoc_num(String doc_num) {
		this.doc_num = doc_num;
	}
	public String getReceipt_date() {
		return receipt_date;
	}
	public void setReceipt_date(String receipt_date) {
		this.receipt_date = receipt_date;
	}
	public String getCheque_date() {
		return cheque_date;
	}
	public void setCheque_date(String cheque_date) {
		this.cheque_date = cheque_date;
	}
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public String getCheque_number() {
		return cheque_number;
	}
	public void setCheque_number(String cheque_number) {
		this.cheque_number = cheque_number;
	}
	public String getCheque_amount() {
		return cheque_amount;
	}
	public void setCheque_amount(String cheque_amount) {
		this.cheque_amount = cheque_amount;
	}
	public String getExecutive_id() {
		return executive_id;
	}
	public void setExecutive_id(String executive_id) {
		this.executive_id = executive_id;
	} 
	
	
	
	
}
