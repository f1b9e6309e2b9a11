/*
 * Carries one customer's details as mutable fields, nearly all Strings, so amounts, limits and day
 * counts are held as text and must be parsed before any arithmetic. The two constructors fill
 * different subsets of fields and setters fill the rest. Fields that neither constructor touches
 * stay null, or 0 for the int fields. No method checks or derives a value, so each getter returns
 * exactly what was last stored.
 */
package com.rennolor.DataBase;

public class Customer {
	private String id;
	private String name;
	private String group;
	private String saleDst;
	private String creditLimit;
	private String currency;
	private String creditDays;
	private String totalOutstanding;
	private String pdc;
	private String customer_sale;
	private String exposure;
	private String pricelist;
	private String country;
	private String execid;
	private String email;
	private String area;
	/**
	 * No constructor sets this, so it stays 0 until setCompany is called.
	 */
	private int company;

	/**
	 * This field and the five below are set only through their setters and are null otherwise.
	 */
	private String salesOrderlimit;
	private String remainingOrderValue;
	private String pmSale;
	private String group_name;
	private String type;
	private String type_code;

	/**
	 * These are given 0 explicitly, the same value Java gives an unset int, so a Customer whose
	 * setters are never called returns 0 for both.
	 */
	private int teamleader =0;
	private int manager =0;

	public Customer() {

	}

	/**
	 * Sets only these six fields, with execid stored through setExecid. All credit, balance,
	 * contact and pricing fields stay null.
	 */
	public Customer(String id, String name, String group, String saleDst,String country,String execid) {
		this.id = id;
		this.name = name;
		this.group= group;
		this.saleDst = saleDst;
		this.country =country;
		this.setExecid(execid);
	}

	/**
	 * The parameter order differs from the field declaration order: group comes after
	 * totalOutstanding, saleDst after customer_sale, and country last. Because every parameter is
	 * a String, a caller that swaps two positions still compiles and silently stores values in the
	 * wrong fields. execid is not set by this constructor and stays null unless setExecid is
	 * called.
	 */
	public Customer(String id, String name, String creditLimit,
			String currency, String creditDays, String totalOutstanding,
			String group, String pdc, String customer_sale, String saleDst,
			String pricelist, String exposure, String country) {
		this.id = id;
		this.name = name;
		this.creditLimit = creditLimit;
		this.currency = currency;
		this.creditDays = creditDays;
		this.totalOutstanding = totalOutstanding;
		this.group = group;
		this.pdc = pdc;
		this.customer_sale = customer_sale;
		this.saleDst = saleDst;
		this.pricelist = pricelist;
		this.exposure = exposure;
		this.country = country;
	}

	public String getExposure() {
		return exposure;
	}

	public void setExposure(String exposure) {
		this.exposure = exposure;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreditLimit() {
		return creditLimit;
	}

	public void setCreditLimit(String creditLimit) {
		this.creditLimit = creditLimit;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getCreditDays() {
		return creditDays;
	}

	public void setCreditDays(String creditDays) {
		this.creditDays = creditDays;
	}

	public String getTotalOutstanding() {
		return totalOutstanding;
	}

	public void setTotalOutstanding(String totalOutstanding) {
		this.totalOutstanding = totalOutstanding;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getPdc() {
		return pdc;
	}

	public void setPdc(String pdc) {
		this.pdc = pdc;
	}

	public String getCustomer_sale() {
		return customer_sale;
	}

	public void setCustomer_sale(String customer_sale) {
		this.customer_sale = customer_sale;
	}

	public String getSaleDst() {
		return saleDst;
	}

	public void setSaleDst(String saleDst) {
		this.saleDst = saleDst;
	}

	public String getPricelist() {
		return pricelist;
	}

	public void setPricelist(String pricelist) {
		this.pricelist = pricelist;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getExecid() {
		return execid;
	}

	public void setExecid(String execid) {
		this.execid = execid;
	}

	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public int getTeamleader() {
		return teamleader;
	}
	public void setTeamleader(int teamleader) {
		this.teamleader = teamleader;
	}

	public int getManager() {
		return manager;
	}
	public void setManager(int manager) {
		this.manager = manager;
	}

	public int getCompany() {
		return company;
	}

	public void setCompany(int company) {
		this.company = company;
	}

	public String getRemainingOrderValue() {
		return remainingOrderValue;
	}

	public void setRemainingOrderValue(String remainingOrderValue) {
		this.remainingOrderValue = remainingOrderValue;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getSalesOrderlimit() {
		return salesOrderlimit;
	}

	public void setSalesOrderlimit(String salesOrderlimit) {
		this.salesOrderlimit = salesOrderlimit;
	}

	public String getPmSale() {
		return pmSale;
	}

	public void setPmSale(String pmSale) {
		this.pmSale = pmSale;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType_code() {
		return type_code;
	}

	public void setType_code(String type_code) {
		this.type_code = type_code;
	}
}
