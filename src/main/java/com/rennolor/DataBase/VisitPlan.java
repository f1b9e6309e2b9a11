/*
 * One planned customer visit: numeric id and company, customer code, name, area, two date strings,
 * time, and overdue and reason text. The two full constructors serve different uses. One sets both
 * date strings and leaves overdue and reason null. The other sets overdue and reason but leaves
 * Date_db null. No constructor sets company, so it reads 0 until setCompany is called.
 */
package com.rennolor.DataBase;

public class VisitPlan {

    /**
     * These are ints, so a value no constructor or setter assigns reads as 0 rather than null;
     * company is the field this always applies to.
     */
    private int id ,company;
    private String CustomerCode;
    private String Name;
    private String Date,Date_db;
    private String time;
    private String Area;
    private  String overdue,reason;

    public VisitPlan(){

    }

    /**
     * overdue and reason are not set here and stay null.
     */
    public VisitPlan(int id,String customercode,String name,String area,String date,String date_db,String time)
    {
        this.id=id;
        this.CustomerCode=customercode;
        this.Name=name;
        this.Area=area;
        this.Date=date;
        this.Date_db=date_db;
        this.time=time;
    }

    /**
     * Date_db is not assigned here, so getDate_db returns null for objects built this way until
     * setDate_db is called.
     */
    public VisitPlan(int id,String customercode,String name,String area,String date,String time, String overdue,String reason) {
        this.id=id;
        this.CustomerCode=customercode;
        this.Name=name;
        this.Area=area;
        this.Date=date;
        this.time=time;
        this.overdue=overdue;
        this.reason=reason;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        this.Area = area;
    }

    public void setCustomerCode(String customerCode) {
        this.CustomerCode = customerCode;
    }

    public String getCustomerCode() {
        return CustomerCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        this.Date = date;
    }

    public String getDate_db() {
        return Date_db;
    }

    public void setDate_db(String date_db) {
        this.Date_db = date_db;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOverdue() {
        return overdue;
    }

    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getCompany() {
        return company;
    }

    public void setCompany(int company) {
        this.company = company;
    }
}
