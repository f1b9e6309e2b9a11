/*
 * A mutable holder for one stock line: article, description, unit, location, batch, Atp, total
 * quantity, QIS and price, all kept as strings. Three constructors fill different subsets of the
 * fields, and any field a constructor skips stays null until its setter is called. Getters return
 * whatever was last stored, with no parsing or checking.
 */
package com.rennolor.DataBase;

public class StockDetails {

    /**
     * Every value is text, including quantities and price, so any comparison or sum needs the
     * caller to parse it first.
     */
    private String Article,Desc,Uom,Location,Batch,Atp,QIS;
    private String Price,TotalQty;

    public StockDetails(){

    }

    /**
     * Only batch, location and Atp are filled here; article, description, unit, total quantity,
     * QIS and price stay null.
     */
    public StockDetails(String batch,String location,String atp)
    {
        this.Location=location;
        this.Batch=batch;
        this.Atp=atp;
    }
    /**
     * The parameter order is not the field order: Location comes before Batch, and Uom comes after
     * Batch. Callers passing values by position must follow this list.
     */
    public StockDetails(String   Article, String Desc,String Location,String Batch,String  Uom, String Atp, String TotalQty,String QIS,String Price){

        this.Article=Article;
        this.Desc=Desc;
        this.Location=Location;
        this.Batch=Batch;
        this.Uom=Uom;
        this.Atp=Atp;
        this.TotalQty=TotalQty;
        this.QIS=QIS;
        this.Price=Price;
    }

    public String getArticle() {
        return Article;
    }

    public void setArticle(String article) {
        this.Article = article;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        this.Desc = desc;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        this.Location = location;
    }

    public String getBatch() {
        return Batch;
    }

    public void setBatch(String batch) {
        this.Batch = batch;
    }

    public String getUom() {
        return Uom;
    }

    public void setUom(String uom) {
        this.Uom = uom;
    }

    public String getAtp() {
        return Atp;
    }

    public void setAtp(String atp) {
        this.Atp = atp;
    }

    public String getTotalQty() {
        return TotalQty;
    }

    public void setTotalQty(String totalQty) {
        this.TotalQty = totalQty;
    }

    public String getQIS() {
        return QIS;
    }

    public void setQIS(String QIS) {
        this.QIS = QIS;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        this.Price = price;
    }
}
