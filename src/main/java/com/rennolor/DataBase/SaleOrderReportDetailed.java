/*
 * Holds one detail row of an employee's sales documents: code, employee id, document date,
 * customer name, document number and total amount, all as strings set by the constructor or
 * setters.
 */
package com.rennolor.DataBase;

public class SaleOrderReportDetailed {

	/**
	 * All six values are stored unparsed; the date and amount keep whatever format the source gave
	 * them.
	 */
	private String sod_code, sod_emp_id, sod_documentdate, sod_cusname, sod_docno, sod_toatalamount;
			

	/**
	 * Leaves all six fields null.
	 */
	public SaleOrderReportDetailed() {
		super();
	}


	public SaleOrderReportDetailed(String sod_code, String sod_emp_id, String sod_documentdate, String sod_cusname, String sod_docno, String sod_toatalamount) {
		super();
		this.sod_code = sod_code;
		this.sod_emp_id = sod_emp_id;
		this.sod_documentdate = sod_documentdate;
		this.sod_cusname = sod_cusname;
		this.sod_docno = sod_docno;
		this.sod_toatalamount = sod_toatalamount;
	}


	public String getSod_code() {
		return sod_code;
	}


	public void setSod_code(String sod_code) {
		this.sod_code = sod_code;
	}


	public String getSod_emp_id() {
		return sod_emp_id;
	}


	public void setSod_emp_id(String sod_emp_id) {
		this.sod_emp_id = sod_emp_id;
	}


	public String getSod_documentdate() {
		return sod_documentdate;
	}


	public void setSod_documentdate(String sod_documentdate) {
		this.sod_documentdate = sod_documentdate;
	}


	public String getSod_cusname() {
		return sod_cusname;
	}


	public void setSod_cusname(String sod_cusname) {
		this.sod_cusname = sod_cusname;
	}


	public String getSod_docno() {
		return sod_docno;
	}


	public void setSod_docno(String sod_docno) {
		this.sod_docno = sod_docno;
	}


	/**
	 * These two accessors put a lowercase s after get/set, unlike the others, so callers must use
	 * exactly getsod_toatalamount and setsod_toatalamount.
	 */
	public String getsod_toatalamount() {
		return sod_toatalamount;
	}


	public void setsod_toatalamount(String sod_toatalamount) {
		this.sod_toatalamount = sod_toatalamount;
	}
	
	
	
	
	
	
	
}
