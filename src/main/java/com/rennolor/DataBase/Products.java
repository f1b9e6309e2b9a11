/*
 * Holds one article record as plain mutable state: the article and its description, UOM, table,
 * sale type, customer and group, validity dates, price and currency, the mc group of fields, batch
 * data, country and an image. It does no parsing, checking or computation; every value is stored
 * as given and read back unchanged. Three constructors fill different subsets of the fields and
 * setters fill the rest. The copy constructor copies the 23 String fields that the first
 * constructor sets. It leaves image, normalfoc_article, mc_foc_item_qty and the setter-only fields
 * at their defaults.
 */
package com.rennolor.DataBase;

public class Products {

	/**
	 * Prices, dates and quantities are kept as String, so a caller that needs numbers or dates
	 * must convert them; nothing here rejects a malformed value.
	 */
	private String UOM, table, salType, customer_id, custGroup, saleDst, valFromDt, valToDt, sellPrice, currency;
	/**
	 * No constructor assigns these seven fields, so they stay null until their setters are called,
	 * and the copy constructor does not carry them over.
	 */
	private String remarks, price_return, batch_return, NO_STOCK_IND, NO_STOCK_FOC, PRC_DIFF_IND, PRC_DIFF_NEW;
	private String article, articleDiscription;

	private String mc, devision, batch,mc_min_qty,mc_uom,mc_foc_qty,mc_foc_uom,mc_foc_item;
	private String batch_qty,mc_selection,country;
	/**
	 * The only numeric field. It starts at 0, and no constructor sets it, so its value comes only
	 * from setMc_foc_item_qty.
	 */
	private int 	mc_foc_item_qty;
	/**
	 * The array reference is stored as passed and returned as is, so a caller that changes the
	 * array afterwards also changes what this object holds.
	 */
	private byte[] image;
	/**
	 * Set only by the second constructor or its setter; it is null after the first, copy or
	 * no-argument constructor.
	 */
	private String normalfoc_article;

	/**
	 * The arguments are positional and almost all are String, so the compiler cannot catch a swap.
	 * Note that mc_foc_qty comes before mc_uom here, while the fields are declared in the other
	 * order.
	 */
	public Products(String article,String articleDiscription, String UOM, String table, String salType, String customer_id, String custGroup,
			String saleDst, String valFromDt, String valToDt, String sellPrice, String currency, String mc,
			String devision, String batch, String mc_min_qty,String mc_foc_qty,String mc_uom,String mc_foc_uom,String mc_foc_item,String batch_qty,String mc_selection,String country, byte[] image) {
		super();
		this.article=article;
		this.articleDiscription=articleDiscription;
		this.UOM = UOM;
		this.table = table;
		this.salType = salType;
		this.customer_id = customer_id;
		this.custGroup = custGroup;
		this.saleDst = saleDst;
		this.valFromDt = valFromDt;
		this.valToDt = valToDt;
		this.sellPrice = sellPrice;
		this.currency = currency;
		this.mc = mc;
		this.devision = devision;
		this.batch = batch;
		this.mc_min_qty=mc_min_qty;
		this.mc_uom=mc_uom;
		this.mc_foc_qty=mc_foc_qty;
		this.mc_foc_uom=mc_foc_uom;
		this.mc_foc_item=mc_foc_item;
		this.batch_qty=batch_qty;
		this.mc_selection=mc_selection;
		this.country=country;
		this.image = image;

	}

	/**
	 * This constructor repeats every assignment of the first constructor instead of calling it,
	 * then also sets normalfoc_article. A field added to one constructor must be added to the
	 * other by hand.
	 */
	public Products(String article,String articleDiscription, String UOM, String table, String salType, String customer_id, String custGroup,
					String saleDst, String valFromDt, String valToDt, String sellPrice, String currency, String mc,
					String devision, String batch, String mc_min_qty,String mc_foc_qty,String mc_uom,String mc_foc_uom,String mc_foc_item,String batch_qty,String mc_selection,String country, byte[] image,String normalfoc_article) {
		super();
		this.article=article;
		this.articleDiscription=articleDiscription;
		this.UOM = UOM;
		this.table = table;
		this.salType = salType;
		this.customer_id = customer_id;
		this.custGroup = custGroup;
		this.saleDst = saleDst;
		this.valFromDt = valFromDt;
		this.valToDt = valToDt;
		this.sellPrice = sellPrice;
		this.currency = currency;
		this.mc = mc;
		this.devision = devision;
		this.batch = batch;
		this.mc_min_qty=mc_min_qty;
		this.mc_uom=mc_uom;
		this.mc_foc_qty=mc_foc_qty;
		this.mc_foc_uom=mc_foc_uom;
		this.mc_foc_item=mc_foc_item;
		this.batch_qty=batch_qty;
		this.mc_selection=mc_selection;
		this.country=country;
		this.image = image;
		this.normalfoc_article=normalfoc_article;

	}

	/**
	 * Reads obj directly, so a null argument throws NullPointerException. The String references
	 * are shared, which is harmless because String is immutable. The new object's image stays null
	 * rather than pointing to obj's array.
	 */
	public Products(Products obj) {
		
		this.article=obj.article;
		this.articleDiscription=obj.articleDiscription;
		this.UOM = obj.UOM;
		this.table = obj.table;
		this.salType = obj.salType;
		this.customer_id = obj.customer_id;
		this.custGroup = obj.custGroup;
		this.saleDst = obj.saleDst;
		this.valFromDt = obj.valFromDt;
		this.valToDt = obj.valToDt;
		this.sellPrice = obj.sellPrice;
		this.currency = obj.currency;
		this.mc = obj.mc;
		this.devision = obj.devision;
		this.batch = obj.batch;
		this.mc_min_qty=obj.mc_min_qty;
		this.mc_uom=obj.mc_uom;
		this.mc_foc_qty=obj.mc_foc_qty;
		this.mc_foc_uom=obj.mc_foc_uom;
		this.mc_foc_item=obj.mc_foc_item;
		this.batch_qty=obj.batch_qty;
		this.mc_selection=obj.mc_selection;
		this.country=obj.country;
	}

	/**
	 * Leaves every reference field null and mc_foc_item_qty at 0; callers fill it through setters.
	 */
	public Products() {
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getMc_selection() {
		return mc_selection;
	}

	public void setMc_selection(String mc_selection) {
		this.mc_selection = mc_selection;
	}

	public String getBatch_qty() {
		return batch_qty;
	}

	public void setBatch_qty(String batch_qty) {
		this.batch_qty = batch_qty;
	}

	public int getMc_foc_item_qty() {
		return mc_foc_item_qty;
	}

	public void setMc_foc_item_qty(int mc_foc_item_qty) {
		this.mc_foc_item_qty = mc_foc_item_qty;
	}

	
	public String getArticle() {
		return article;
	}

	public void setArticle(String article) {
		this.article = article;
	}	
	
	public String getArticleDiscription() {
		return articleDiscription;
	}

	public void setArticleDiscription(String articleDiscription) {
		this.articleDiscription = articleDiscription;
	}

	public String getUOM() {
		return UOM;
	}

	/**
	 * No this. is needed because the parameter is spelled uOM and does not hide the field.
	 */
	public void setUOM(String uOM) {
		UOM = uOM;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getSalType() {
		return salType;
	}

	public void setSalType(String salType) {
		this.salType = salType;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public String getCustGroup() {
		return custGroup;
	}

	public void setCustGroup(String custGroup) {
		this.custGroup = custGroup;
	}

	public String getSaleDst() {
		return saleDst;
	}

	public void setSaleDst(String saleDst) {
		this.saleDst = saleDst;
	}

	public String getValFromDt() {
		return valFromDt;
	}

	public void setValFromDt(String valFromDt) {
		this.valFromDt = valFromDt;
	}

	public String getValToDt() {
		return valToDt;
	}

	public void setValToDt(String valToDt) {
		this.valToDt = valToDt;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getMc() {
		return mc;
	}

	public void setMc(String mc) {
		this.mc = mc;
	}

	public String getDevision() {
		return devision;
	}

	public void setDevision(String devision) {
		this.devision = devision;
	}

	public String getBatch() {
		return batch;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public byte[] getImage() {
		return image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}

	public String getNormalfoc_article() {
		return normalfoc_article;
	}

	public void setNormalfoc_article(String normalfoc_article) {
		this.normalfoc_article = normalfoc_article;
	}

	public String getMc_min_qty() {
		return mc_min_qty;
	}

	public void setMc_min_qty(String mc_min_qty) {
		this.mc_min_qty = mc_min_qty;
	}

	public String getMc_uom() {
		return mc_uom;
	}

	public void setMc_uom(String mc_uom) {
		this.mc_uom = mc_uom;
	}

	public String getMc_foc_qty() {
		return mc_foc_qty;
	}

	public void setMc_foc_qty(String mc_foc_qty) {
		this.mc_foc_qty = mc_foc_qty;
	}

	public String getMc_foc_uom() {
		return mc_foc_uom;
	}

	public void setMc_foc_uom(String mc_foc_uom) {
		this.mc_foc_uom = mc_foc_uom;
	}

	public String getMc_foc_item() {
		return mc_foc_item;
	}

	public void setMc_foc_item(String mc_foc_item) {
		this.mc_foc_item = mc_foc_item;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * The return and indicator values are held as raw strings with no check on their content.
	 */
	public String getPrice_return() {
		return this.price_return;
	}

	public void setPrice_return(String price_return) {
		this.price_return = price_return;
	}

	public String getBatch_return() {
		return this.batch_return;
	}

	
	public void setBatch_return(String batch_return) {
		this.batch_return = batch_return;
	}

	public String getNO_STOCK_IND() {
	   return this.NO_STOCK_IND;
	}

	public void setNO_STOCK_IND(String no_stock_ind) {
		this.NO_STOCK_IND = no_stock_ind;
	}

	public String getNO_STOCK_FOC() {
	   return this.NO_STOCK_FOC;
	}

	public void setNO_STOCK_FOC(String no_stock_foc) {
		this.NO_STOCK_FOC = no_stock_foc;
	}

	public String getPRC_DIFF_IND() {
	   return this.PRC_DIFF_IND;
	}

	public void setPRC_DIFF_IND(String prc_diff_ind) {
		this.PRC_DIFF_IND = prc_diff_ind;
	}

	public String getPRC_DIFF_NEW() {
	   return this.PRC_DIFF_NEW;
	}

	public void setPRC_DIFF_NEW(String prc_diff_new) {
		this.PRC_DIFF_NEW = prc_diff_new;
	}
}
