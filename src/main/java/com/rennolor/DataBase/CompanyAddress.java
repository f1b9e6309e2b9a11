package com.rennolor.DataBase;

/**
 * Letterhead of the current company (table CompanyAddress) for the statement exports. vat_iden
 * tells whether the VAT columns apply (1); the table has no column for it.
 */
public class CompanyAddress {

	private int id;
	private String name;
	private String address;
	private int po_box;
	private String tel;
	private String fax;
	private int vat_iden;

	public CompanyAddress() {

	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getPo_box() {
		return po_box;
	}

	public void setPo_box(int po_box) {
		this.po_box = po_box;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public int getVat_iden() {
		return vat_iden;
	}

}
