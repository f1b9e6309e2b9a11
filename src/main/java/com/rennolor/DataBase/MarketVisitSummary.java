/*
 * Holds one row of summary figures: NoofVisit, NoofOrder, order and collection values,
 * Outstanding, thirteen numbered Y columns and a Total, all as Strings. No constructor is declared
 * and no method computes anything. Every field is null until set, and Total is not the sum of Y1
 * to Y13 unless the caller makes it so.
 */
package com.rennolor.DataBase;

public class MarketVisitSummary {
	
	private String   Area;
	private String   CustomerCode;
	/**
	 * Counts are Strings as well, so sorting them as text puts 10 before 9 unless they are parsed
	 * first.
	 */
	private String   NoofVisit;
	private String   NoofOrder;
	private String   OrderValue;
	private String   CollectionValue;
	private String   EmployeeName;
	private String   Outstanding;
	/**
	 * Y1 to Y13 are independent fields with one getter and one setter each. There is no array or
	 * index access, so code that handles all of them must call each accessor by name.
	 */
	private String   Y1;
	private String   Y2;
	 private String   Y3;
	 private String   Y4;
	 private String   Y5;
	 private String   Y6;
	 private String   Y7;
	 private String   Y8;
	 private String   Y9;
	 private String   Y10;
	 private String   Y11;
	 private String   Y12;
	 private String   Y13;
	 /**
	  * Stored as given; setting any Y field does not update it.
	  */
	 private String   Total;
	private String   CustomerName;
	/**
	 * This is kept separate from EmployeeName. Neither field is ever copied into the other, so a
	 * reader must use whichever one the producer filled.
	 */
	private String   EmpName;
	 
	
	public String getArea() {
		return Area;
	}
	public void setArea(String area) {
		Area = area;
	}
	public String getCustomerCode() {
		return CustomerCode;
	}
	public void setCustomerCode(String customerCode) {
		CustomerCode = customerCode;
	}
	public String getNoofVisit() {
		return NoofVisit;
	}
	public void setNoofVisit(String noofVisit) {
		NoofVisit = noofVisit;
	}
	public String getNoofOrder() {
		return NoofOrder;
	}
	public void setNoofOrder(String noofOrder) {
		NoofOrder = noofOrder;
	}
	public String getOrderValue() {
		return OrderValue;
	}
	public void setOrderValue(String orderValue) {
		OrderValue = orderValue;
	}
	public String getCollectionValue() {
		return CollectionValue;
	}
	public void setCollectionValue(String collectionValue) {
		CollectionValue = collectionValue;
	}
	public String getEmployeeName() {
		return EmployeeName;
	}
	public void setEmployeeName(String employeeName) {
		EmployeeName = employeeName;
	}
	public String getOutstanding() {
		return Outstanding;
	}
	public void setOutstanding(String outstanding) {
		Outstanding = outstanding;
	}
	public String getY1() {
		return Y1;
	}
	public void setY1(String y1) {
		Y1 = y1;
	}
	public String getY2() {
		return Y2;
	}
	public void setY2(String y2) {
		Y2 = y2;
	}
	public String getY3() {
		return Y3;
	}
	public void setY3(String y3) {
		Y3 = y3;
	}
	public String getY4() {
		return Y4;
	}
	public void setY4(String y4) {
		Y4 = y4;
	}
	public String getY5() {
		return Y5;
	}
	public void setY5(String y5) {
		Y5 = y5;
	}
	public String getY6() {
		return Y6;
	}
	public void setY6(String y6) {
		Y6 = y6;
	}
	public String getY7() {
		return Y7;
	}
	public void setY7(String y7) {
		Y7 = y7;
	}
	public String getY8() {
		return Y8;
	}
	public void setY8(String y8) {
		Y8 = y8;
	}
	public String getY9() {
		return Y9;
	}
	public void setY9(String y9) {
		Y9 = y9;
	}
	public String getY10() {
		return Y10;
	}
	public void setY10(String y10) {
		Y10 = y10;
	}
	public String getY11() {
		return Y11;
	}
	public void setY11(String y11) {
		Y11 = y11;
	}
	public String getY12() {
		return Y12;
	}
	public void setY12(String y12) {
		Y12 = y12;
	}
	public String getY13() {
		return Y13;
	}
	public void setY13(String y13) {
		Y13 = y13;
	}
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
	}
	public String getCustomerName() {
		return CustomerName;
	}
	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}
	public String getEmpName() {
		return EmpName;
	}
	public void setEmpName(String empName) {
		EmpName = empName;
	}
	 
	
	
	
	
	
}
