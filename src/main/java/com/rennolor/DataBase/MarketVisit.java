/*
 * Holds one market visit record as fifteen String fields with only getters and setters. No
 * constructor is declared, so every field starts null. Date, Time and Systemtime are three
 * separate strings with no link kept between them. Latitude and Longitude are text that callers
 * must parse before any numeric use.
 */
package com.rennolor.DataBase;

public class MarketVisit {
	
	 private String   CustomerCode;
	 private String   OrderValue;
	 private String   CollectionValue;
	 private String   Date;
	 private String   Time;
	 private String   EmployeeName;
	 private String   Remarks;
	 private String   Name;
	 private String Area;
	 private String Systemtime;
	 private String Outstanding;
	 private String AreaMarked;
	 /**
	  * Stored as given; nothing in this class derives it from any other field.
	  */
	 private String Difference;
	 private String Latitude;
	 private String Longitude;

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		// The field name is capitalised and the parameter is not, which lets these setters assign
		// without using this. If either were renamed to match the other, the assignment would
		// write the parameter to itself and the field would never change.
		Latitude = latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getAreaMarked() {
		return AreaMarked;
	}

	public void setAreaMarked(String areaMarked) {
		AreaMarked = areaMarked;
	}

	public String getDifference() {
		return Difference;
	}

	public void setDifference(String difference) {
		Difference = difference;
	}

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
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public String getEmployeeName() {
		return EmployeeName;
	}
	public void setEmployeeName(String employeeName) {
		EmployeeName = employeeName;
	}
	public String getRemarks() {
		return Remarks;
	}
	public void setRemarks(String remarks) {
		Remarks = remarks;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getSystemtime() {
		return Systemtime;
	}
	public void setSystemtime(String systemtime) {
		Systemtime = systemtime;
	}
	public String getOutstanding() {
		return Outstanding;
	}
	public void setOutstanding(String outstanding) {
		Outstanding = outstanding;
	}

	 
	
	
	
}
