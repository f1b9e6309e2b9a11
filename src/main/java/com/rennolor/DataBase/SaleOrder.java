package com.rennolor.DataBase;

/**
 * One sale order of a customer: customer name, order number and order amount.
 */
public class SaleOrder {

	private final String customer_name;
	private final String saleorder_num;
	private final float amount;

	public SaleOrder(String customer_name, String saleorder_num, float amount) {
		this.customer_name = customer_name;
		this.saleorder_num = saleorder_num;
		this.amount = amount;
	}

	public String getCustomer_name() {
		return customer_name;
	}

	public String getSaleorder_num() {
		return saleorder_num;
	}

	public float getAmount() {
		return amount;
	}
}
