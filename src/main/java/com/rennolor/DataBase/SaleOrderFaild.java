/*
 * Holds a customer id, reference number, sale type, date and blocked value as plain strings,
 * filled by the five-argument constructor or by setters, with no checking or conversion.
 */
package com.rennolor.DataBase;

public class SaleOrderFaild {

      /**
       * The date and blocked values are free text here; any format or allowed values are up to the
       * code that fills and reads them.
       */
      private String customer_id,reference_num,sale_type,date,blocked;

    
    public SaleOrderFaild(String customer_id,String reference_num, String sale_type, String date,
            String blocked) {
        super();
        this.customer_id=customer_id;
        this.reference_num = reference_num;
        this.sale_type = sale_type;
        this.date = date;
        this.blocked = blocked;
    }
    /**
     * Leaves all five fields null until the setters are used.
     */
    public SaleOrderFaild() {
        super();
    }

    public String getCustomer_id() {
        return customer_id;
    }
    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }
    public String getReference_num() {
        return reference_num;
    }
    public void setReference_num(String reference_num) {
        this.reference_num = reference_num;
    }
    public String getSale_type() {
        return sale_type;
    }
    public void setSale_type(String sale_type) {
        this.sale_type = sale_type;
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getBlocked() {
        return blocked;
    }
    public void setBlocked(String blocked) {
        this.blocked = blocked;
    }


}
