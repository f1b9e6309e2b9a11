/*
 * Holds one customer's sales row across thirteen monthly columns plus an overall value, keyed by
 * customer code and name. There is no explicit constructor, so the default one leaves all sixteen
 * fields null until each setter is called. Every value is a String stored unchanged; the overall
 * figure is set on its own and is not summed from the months here.
 */
package com.rennolor.DataBase;

public class Sales_Monthly {

	/**
	 * The fields start with a capital letter, while the accessors follow the usual getX/setX
	 * pattern, so each setter assigns the field without this. because the lowercase parameter does
	 * not hide it.
	 */
	private String CustomerCode;
	private String Name;
	/**
	 * The columns are numbered first to thirteenth rather than named after calendar months. Which
	 * period each one covers is set by whoever fills the row, not by this class.
	 */
	private String First_month;
	private String Second_month;
	private String Third_month;
	private String Fourth_month;
	private String Fifth_month;
	private String Sixth_month;
	private String Seventh_month;
	private String Eighth_month;
	private String Nineth_month;
	private String Tenth_month;
	private String Eleventh_month;
	private String Twelth_month;
	private String Thirteenth_month;
	/**
	 * Overall is independent of the thirteen month fields; setting a month does not change it.
	 */
	private String Overall;
	
	
	public String getCustomerCode() {
		return CustomerCode;
	}
	/**
	 * Customer code and name are stored as given, with no check that they are present or unique.
	 */
	public void setCustomerCode(String customerCode) {
		CustomerCode = customerCode;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getFirst_month() {
		return First_month;
	}
	public void setFirst_month(String first_month) {
		First_month = first_month;
	}
	public String getSecond_month() {
		return Second_month;
	}
	public void setSecond_month(String second_month) {
		Second_month = second_month;
	}
	public String getThird_month() {
		return Third_month;
	}
	public void setThird_month(String third_month) {
		Third_month = third_month;
	}
	public String getFourth_month() {
		return Fourth_month;
	}
	public void setFourth_month(String fourth_month) {
		Fourth_month = fourth_month;
	}
	public String getFifth_month() {
		return Fifth_month;
	}
	public void setFifth_month(String fifth_month) {
		Fifth_month = fifth_month;
	}
	public String getSixth_month() {
		return Sixth_month;
	}
	public void setSixth_month(String sixth_month) {
		Sixth_month = sixth_month;
	}
	public String getSeventh_month() {
		return Seventh_month;
	}
	public void setSeventh_month(String seventh_month) {
		Seventh_month = seventh_month;
	}
	public String getEighth_month() {
		return Eighth_month;
	}
	public void setEighth_month(String eighth_month) {
		Eighth_month = eighth_month;
	}
	public String getNineth_month() {
		return Nineth_month;
	}
	public void setNineth_month(String nineth_month) {
		Nineth_month = nineth_month;
	}
	public String getTenth_month() {
		return Tenth_month;
	}
	public void setTenth_month(String tenth_month) {
		Tenth_month = tenth_month;
	}
	public String getEleventh_month() {
		return Eleventh_month;
	}
	public void setEleventh_month(String eleventh_month) {
		Eleventh_month = eleventh_month;
	}
	public String getTwelth_month() {
		return Twelth_month;
	}
	public void setTwelth_month(String twelth_month) {
		Twelth_month = twelth_month;
	}
	public String getThirteenth_month() {
		return Thirteenth_month;
	}
	public void setThirteenth_month(String thirteenth_month) {
		Thirteenth_month = thirteenth_month;
	}
	public String getOverall() {
		return Overall;
	}
	public void setOverall(String overall) {
		Overall = overall;
	}
	
}
