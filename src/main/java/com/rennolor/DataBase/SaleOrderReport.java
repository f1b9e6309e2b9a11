/*
 * Holds one row of per-employee sales figures (target, confirmed, open order, open delivery,
 * total, achieved, today's order) together with the employee's id and name. Every value is a
 * String passed in through the constructor or setters and returned unchanged. No arithmetic links
 * the figures; any total or percentage is stored, not computed here.
 */
package com.rennolor.DataBase;

public class SaleOrderReport {

	/**
	 * Amounts are Strings, so summing or comparing them requires the caller to parse them first.
	 */
	private String so_emp_id, so_emp_name, so_emp_target, so_confirmed_sales,	so_openorder, so_opendelivery, so_totalsales, so_achieved, so_todaysorder;
			

	/**
	 * Leaves all nine fields null.
	 */
	public SaleOrderReport() {
		super();
	}

	
	/**
	 * The nine String arguments are positional: so_openorder comes before so_opendelivery.
	 * Swapping any two still compiles and silently stores the wrong figure.
	 */
	public SaleOrderReport(String so_emp_id, String so_emp_name,
			String so_emp_target, String so_confirmed_sales,String so_openorder, String so_opendelivery, String so_totalsales,
			String so_achieved, String so_todaysorder) {
		super();
		this.so_emp_id = so_emp_id;
		this.so_emp_name = so_emp_name;
		this.so_emp_target = so_emp_target;
		this.so_confirmed_sales = so_confirmed_sales;
		this.so_openorder = so_openorder;
		this.so_opendelivery = so_opendelivery;
		this.so_totalsales = so_totalsales;
		this.so_achieved = so_achieved;
		this.so_todaysorder = so_todaysorder;
	}


	public String getSo_emp_id() {
		return so_emp_id;
	}


	public void setSo_emp_id(String so_emp_id) {
		this.so_emp_id = so_emp_id;
	}


	public String getSo_emp_name() {
		return so_emp_name;
	}


	public void setSo_emp_name(String so_emp_name) {
		this.so_emp_name = so_emp_name;
	}


	public String getSo_emp_target() {
		return so_emp_target;
	}


	public void setSo_emp_target(String so_emp_target) {
		this.so_emp_target = so_emp_target;
	}


	public String getSo_confirmed_sales() {
		return so_confirmed_sales;
	}


	public void setSo_confirmed_sales(String so_confirmed_sales) {
		this.so_confirmed_sales = so_confirmed_sales;
	}

	/**
	 * The accessor order differs from the constructor order (open delivery listed before open
	 * order); the pairs are independent, so order has no effect.
	 */
	public String getSo_opendelivery() {
		return so_opendelivery;
	}


	public void setSo_opendelivery(String so_opendelivery) {
		this.so_opendelivery = so_opendelivery;
	}

	public String getSo_openorder() {
		return so_openorder;
	}


	public void setSo_openorder(String so_openorder) {
		this.so_openorder = so_openorder;
	}


	public String getSo_totalsales() {
		return so_totalsales;
	}


	public void setSo_totalsales(String so_totalsales) {
		this.so_totalsales = so_totalsales;
	}


	public String getSo_achieved() {
		return so_achieved;
	}


	public void setSo_achieved(String so_achieved) {
		this.so_achieved = so_achieved;
	}


	public String getSo_todaysorder() {
		return so_todaysorder;
	}


	public void setSo_todaysorder(String so_todaysorder) {
		this.so_todaysorder = so_todaysorder;
	}

	
	
	
	
}
