/*
 * Holds one line of the transit details as a plain bean with a getter and setter per column. It
 * carries no Gson annotations, so it is filled through its setters rather than straight from JSON.
 * Every column is a String, including quantities and dates, and nothing is parsed or checked here.
 * Any arithmetic, date order or numeric comparison has to parse the text first and decide what to
 * do with blank or null values.
 */
package com.tordalin.model.transit_details;

/**
 * One in-bound purchase order line of the TransitDetails table; every column is kept as text.
 */
public class TransitDetails {

    /**
     * Fields start null and each getter returns exactly what its setter last stored, with no
     * trimming or defaulting.
     */
    private String companyName;
    private String category;
    private String subCategory;
    /**
     * Underscore field names carry into the accessors, for example getPo_number and setPo_number.
     * Code that looks up these methods by name must use these exact spellings.
     */
    private String po_number;
    private String article;
    private String articleDescription;
    /**
     * The stock and the quantity columns below are text. A value such as "12.000" compared as a
     * string with "9" sorts before it, so compare them only after parsing.
     */
    private String stock;
    private String po_qty;
    /**
     * The pending quantity is kept as received, separate from the ordered quantity; this class
     * keeps no link between the two.
     */
    private String pending_po_qty;
    private String uom;
    private String batch;
    /**
     * The PO, ETD, ETA and DO dates are kept in whatever text form was set. Sorting them as
     * strings gives date order only if every value has the same zero-padded, year-first layout.
     */
    private String po_date;
    private String etd_date;
    private String inbound_qty;
    private String eta;
    private String external_mc_name;
    private String document_type;
    private String your_reference;
    /**
     * Indicator and type columns are free text, with no set of allowed values enforced here.
     */
    private String new_product_indicator;
    private String article_type;
    private String container_no;
    private String do_no;
    private String do_created_date;
    private String country_origin;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getPo_number() {
        return po_number;
    }

    public void setPo_number(String po_number) {
        this.po_number = po_number;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getArticleDescription() {
        return articleDescription;
    }

    public void setArticleDescription(String articleDescription) {
        this.articleDescription = articleDescription;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getPo_qty() {
        return po_qty;
    }

    public void setPo_qty(String po_qty) {
        this.po_qty = po_qty;
    }

    public String getPending_po_qty() {
        return pending_po_qty;
    }

    public void setPending_po_qty(String pending_po_qty) {
        this.pending_po_qty = pending_po_qty;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getPo_date() {
        return po_date;
    }

    public void setPo_date(String po_date) {
        this.po_date = po_date;
    }

    public String getEtd_date() {
        return etd_date;
    }

    public void setEtd_date(String etd_date) {
        this.etd_date = etd_date;
    }

    public String getInbound_qty() {
        return inbound_qty;
    }

    public void setInbound_qty(String inbound_qty) {
        this.inbound_qty = inbound_qty;
    }

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public String getExternal_mc_name() {
        return external_mc_name;
    }

    public void setExternal_mc_name(String external_mc_name) {
        this.external_mc_name = external_mc_name;
    }

    public String getDocument_type() {
        return document_type;
    }

    public void setDocument_type(String document_type) {
        this.document_type = document_type;
    }

    public String getYour_reference() {
        return your_reference;
    }

    public void setYour_reference(String your_reference) {
        this.your_reference = your_reference;
    }

    public String getNew_product_indicator() {
        return new_product_indicator;
    }

    public void setNew_product_indicator(String new_product_indicator) {
        this.new_product_indicator = new_product_indicator;
    }

    public String getArticle_type() {
        return article_type;
    }

    public void setArticle_type(String article_type) {
        this.article_type = article_type;
    }

    public String getContainer_no() {
        return container_no;
    }

    public void setContainer_no(String container_no) {
        this.container_no = container_no;
    }

    public String getDo_no() {
        return do_no;
    }

    public void setDo_no(String do_no) {
        this.do_no = do_no;
    }

    public String getDo_created_date() {
        return do_created_date;
    }

    public void setDo_created_date(String do_created_date) {
        this.do_created_date = do_created_date;
    }

    public String getCountry_origin() {
        return country_origin;
    }

    public void setCountry_origin(String country_origin) {
        this.country_origin = country_origin;
    }
}
