/*
 * Holds one line of an order response: Article, Qty, Uom, Price, Total_Price, Batch and a set of
 * indicator and FOC fields, all as Strings copied as given. The seventeen-argument constructor
 * fills every field except mc, which is set only by setMc and stays null otherwise. Nothing here
 * checks the indicators or recomputes Total_Price from Price and Qty, so stored values are
 * whatever the producer supplied.
 */
package com.rennolor.DataBase;

public class PlaceOrderResponce {

	/**
	 * This is not a constructor parameter, so it stays null unless setMc is called.
	 */
	private String mc;
	private String Article;
	private String Qty;
	private String Uom;
	private String Price;
	private String Total_Price;
	private String Batch;


	private String NO_STOCK_IND;
	private String NO_STOCK_FOC;
	private String PRC_DIFF_IND;
	private String PRC_DIFF_NEW;
	private String FOC_STD;
	private String FOC_ART;
	private String FOC_MCL;
	private String FOC_ITEM;
	private String remarks;
	private String CHARG_LIST;
	/**
	 * The constructor fills this from its INDICATOR parameter, while the getter and setter use the
	 * INDICATOR1 name.
	 */
	private String INDICATOR1;

	/**
	 * Leaves every field null so the setters can fill them.
	 */
	public PlaceOrderResponce() {

	}

	/**
	 * Arguments are positional and all Strings, so their order must match exactly: article, qty,
	 * uom, price, totalPrice, batch, noStockInd, noStockFoc, prcDiffInd, prcDiffNew, focStd,
	 * focArt, focMcl, focItem, remarks, chargList, then INDICATOR. A swapped pair still compiles
	 * and lands in the wrong field.
	 */
	public PlaceOrderResponce(String article, String qty, String uom, String price, String totalPrice, String batch, String noStockInd, String noStockFoc, String prcDiffInd, String prcDiffNew, String focStd, String focArt, String focMcl, String focItem, String remarks, String chargList, String INDICATOR) {
		Article = article;
		Qty = qty;
		Uom = uom;
		Price = price;
		Total_Price = totalPrice;
		Batch = batch;
		NO_STOCK_IND = noStockInd;
		NO_STOCK_FOC = noStockFoc;
		PRC_DIFF_IND = prcDiffInd;
		PRC_DIFF_NEW = prcDiffNew;
		FOC_STD = focStd;
		FOC_ART = focArt;
		FOC_MCL = focMcl;
		FOC_ITEM = focItem;
		this.remarks = remarks;
		CHARG_LIST = chargList;
		INDICATOR1 =INDICATOR;
	}

	public String getINDICATOR1() {
		return INDICATOR1;
	}

	public void setINDICATOR1(String INDICATOR) {
		this.INDICATOR1 = INDICATOR;
	}

	public String getMc() {
		return mc;
	}
	public void setMc(String MC) {
		this.mc = MC;
	}

	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getArticle() {
		return Article;
	}

	public void setArticle(String article) {
		Article = article;
	}

	public String getQty() {
		return Qty;
	}

	public void setQty(String qty) {
		Qty = qty;
	}

	public String getUom() {
		return Uom;
	}

	public void setUom(String uom) {
		Uom = uom;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getTotal_Price() {
		return Total_Price;
	}

	public void setTotal_Price(String total_Price) {
		Total_Price = total_Price;
	}

	public String getBatch() {
		return Batch;
	}

	public void setBatch(String batch) {
		Batch = batch;
	}

	public String getNO_STOCK_IND() {
		return NO_STOCK_IND;
	}

	public void setNO_STOCK_IND(String NO_STOCK_IND) {
		this.NO_STOCK_IND = NO_STOCK_IND;
	}

	public String getNO_STOCK_FOC() {
		return NO_STOCK_FOC;
	}

	public void setNO_STOCK_FOC(String NO_STOCK_FOC) {
		this.NO_STOCK_FOC = NO_STOCK_FOC;
	}

	public String getPRC_DIFF_IND() {
		return PRC_DIFF_IND;
	}

	public void setPRC_DIFF_IND(String pRC_DIFF_IND) {
		PRC_DIFF_IND = pRC_DIFF_IND;
	}

	public String getPRC_DIFF_NEW() {
		return PRC_DIFF_NEW;
	}

	public void setPRC_DIFF_NEW(String pRC_DIFF_NEW) {
		PRC_DIFF_NEW = pRC_DIFF_NEW;
	}

	public String getCHARG_LIST() {
		return CHARG_LIST;
	}

	public void setCHARG_LIST(String CHARG_LIST) {
		this.CHARG_LIST = CHARG_LIST;
	}

	public String getFOC_ITEM() {
		return FOC_ITEM;
	}

	public void setFOC_ITEM(String fOC_ITEM) {
		FOC_ITEM = fOC_ITEM;
	}

	public String getFOC_STD() {
		return FOC_STD;
	}

	public void setFOC_STD(String fOC_STD) {
		FOC_STD = fOC_STD;
	}

	public String getFOC_ART() {
		return FOC_ART;
	}

	public void setFOC_ART(String fOC_ART) {
		FOC_ART = fOC_ART;
	}

	public String getFOC_MCL() {
		return FOC_MCL;
	}

	public void setFOC_MCL(String fOC_MCL) {
		FOC_MCL = fOC_MCL;
	}

}
