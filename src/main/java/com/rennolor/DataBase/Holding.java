package com.rennolor.DataBase;

/**
 * One holding line of an article from SAP ZAPP_ART_HOLDING: the sales document (VBELN), the
 * salesman (VORNA) and customer (NAME1) holding it, the held quantity (OMENG), its age in days
 * (AGDAY) and the batch (CHARG).
 */
public class Holding {

	private final String docNo;
	private final String salesman;
	private final String customer;
	private final int qty;
	private final int ageDays;
	private final String batch;

	public Holding(String docNo, String salesman, String customer, int qty, int ageDays, String batch) {
		this.docNo = docNo;
		this.salesman = salesman;
		this.customer = customer;
		this.qty = qty;
		this.ageDays = ageDays;
		this.batch = batch;
	}

	public String getDocNo() {
		return docNo;
	}

	public String getSalesman() {
		return salesman;
	}

	public String getCustomer() {
		return customer;
	}

	public int getQty() {
		return qty;
	}

	public int getAgeDays() {
		return ageDays;
	}

	public String getBatch() {
		return batch;
	}
}
