/*
 * A setter/getter bean for one row of a visit report. It holds customer code, name and area, visit
 * and order counts, order, collection and outstanding values, employee name, remarks, date and
 * time, and latitude, longitude, a marked area and a difference value. Every field is a String
 * that starts as null. With only the default constructor, rows are built by calling setters one at
 * a time, and no value is checked or converted.
 */
package com.rennolor.DataBase;

public class WeeklyVisit {

    /**
     * Counts and money amounts are stored as text, so sorting or totalling them requires parsing.
     * A null means that field's setter was never called for this row.
     */
    private String CustomerCode,Name,NoofVisit,NoofOrder,OrderValue,CollectionValue,EmployeeName,Remarks,Date,Outstanding;
    /**
     * Difference is stored exactly as given and is not derived from Latitude, Longitude or
     * AreaMarked. Any distance or gap must be worked out before setDifference is called.
     */
    private String Area,Time,Latitude,Longitude,AreaMarked,Difference;

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        // These setters assign without this.; that works only because the parameter is lower-case
        // and the field upper-case. If the parameter were renamed to match the field, the line
        // would assign the parameter to itself and leave the field unchanged.
        Time = time;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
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
        this.Area = area;
    }

    public String getCustomerCode() {
        return CustomerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.CustomerCode = customerCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getNoofVisit() {
        return NoofVisit;
    }

    public void setNoofVisit(String noofVisit) {
        this.NoofVisit = noofVisit;
    }

    public String getNoofOrder() {
        return NoofOrder;
    }

    public void setNoofOrder(String noofOrder) {
        this.NoofOrder = noofOrder;
    }

    public String getOrderValue() {
        return OrderValue;
    }

    public void setOrderValue(String orderValue) {
        this.OrderValue = orderValue;
    }

    public String getCollectionValue() {
        return CollectionValue;
    }

    public void setCollectionValue(String collectionValue) {
        this.CollectionValue = collectionValue;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.EmployeeName = employeeName;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        this.Remarks = remarks;
    }

    public String getOutstanding() {
        return Outstanding;
    }

    public void setOutstanding(String outstanding) {
        this.Outstanding = outstanding;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        this.Date = date;
    }

}
