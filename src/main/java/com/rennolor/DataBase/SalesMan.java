/*
 * Holds one salesperson's performance record: id, name, currency, image, and two blocks of
 * figures. One block is for the previous month (target, achieved, percentage and the mtd pair);
 * the other is for the current month, split into four weekly achieved/percentage pairs. All
 * figures are Strings passed in whole, so no percentage or total is computed here. The company and
 * leader integers sit outside the constructor and can be set only through setters.
 */
package com.rennolor.DataBase;

public class SalesMan {

	/**
	 * Each percentage is stored beside its achieved value rather than derived from it. Changing
	 * one does not update the other, so a caller that edits an achieved figure must also supply
	 * the matching percentage.
	 */
	private String id, name, currency, preavious_month_year, preavious_month, preavious_totalRequired, preavious_totalAchived, preavious_percentage,
	preavious_mtd,preavious_mtd_per,current_month_year,	current_month,current_totalRequired,current_firstWeek_achived,current_firstWeek_percentage,
	current_secondWeek_achived,current_secondWeek_percentage,current_thirdWeek_achived,current_thirdWeek_percentage,current_forthWeek_achived,
	current_forthWeek_percentage;
	/**
	 * Stored by reference, so changes to the array made after construction show through getImage.
	 */
	private byte[] image;
	/**
	 * Both default to 0, because neither constructor assigns them; only setLeader and setCompany
	 * change them.
	 */
	private int company, leader;
	
	/**
	 * Leaves every String field and the image null, and company and leader at 0.
	 */
	public SalesMan() {
		super();
	}
	/**
	 * Takes 21 positional String arguments followed by the image. preavious_mtd and
	 * preavious_mtd_per come right after preavious_percentage, and each week's achieved value
	 * comes before its percentage. A swapped pair still compiles and stores the values in the
	 * wrong fields.
	 */
	public SalesMan( String id, String name, String currency, String preavious_month_year, String preavious_month,
					 String preavious_totalRequired, String preavious_totalAchived, String preavious_percentage,String preavious_mtd,String preavious_mtd_per,
					 String current_month_year, String current_month, String current_totalRequired,
					 String current_firstWeek_achived, String current_firstWeek_percentage, String current_secondWeek_achived,
					 String current_secondWeek_percentage, String current_thirdWeek_achived, String current_thirdWeek_percentage,
					 String current_forthWeek_achived, String current_forthWeek_percentage, byte[] image) {
		super();
		this.id = id;
		this.name = name;
		this.currency = currency;
		this.preavious_month_year = preavious_month_year;
		this.preavious_month = preavious_month;
		this.preavious_totalRequired = preavious_totalRequired;
		this.preavious_totalAchived = preavious_totalAchived;
		this.preavious_percentage = preavious_percentage;
		this.preavious_mtd=preavious_mtd;
		this.preavious_mtd_per=preavious_mtd_per;
		this.current_month_year = current_month_year;
		this.current_month = current_month;
		this.current_totalRequired = current_totalRequired;
		this.current_firstWeek_achived = current_firstWeek_achived;
		this.current_firstWeek_percentage = current_firstWeek_percentage;
		this.current_secondWeek_achived = current_secondWeek_achived;
		this.current_secondWeek_percentage = current_secondWeek_percentage;
		this.current_thirdWeek_achived = current_thirdWeek_achived;
		this.current_thirdWeek_percentage = current_thirdWeek_percentage;
		this.current_forthWeek_achived = current_forthWeek_achived;
		this.current_forthWeek_percentage = current_forthWeek_percentage;
		this.image = image;
	}

	
	/**
	 * The mtd pair follows the same rule as the other figures: both are stored as given and never
	 * recomputed from each other.
	 */
	public String getPreavious_mtd() {
		return preavious_mtd;
	}
	public void setPreavious_mtd(String preavious_mtd) {
		this.preavious_mtd = preavious_mtd;
	}
	public String getPreavious_mtd_per() {
		return preavious_mtd_per;
	}
	public void setPreavious_mtd_per(String preavious_mtd_per) {
		this.preavious_mtd_per = preavious_mtd_per;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getPreavious_month_year() {
		return preavious_month_year;
	}
	public void setPreavious_month_year(String preavious_month_year) {
		this.preavious_month_year = preavious_month_year;
	}
	public String getPreavious_month() {
		return preavious_month;
	}
	public void setPreavious_month(String preavious_month) {
		this.preavious_month = preavious_month;
	}
	public String getPreavious_totalRequired() {
		return preavious_totalRequired;
	}
	public void setPreavious_totalRequired(String preavious_totalRequired) {
		this.preavious_totalRequired = preavious_totalRequired;
	}
	public String getPreavious_totalAchived() {
		return preavious_totalAchived;
	}
	public void setPreavious_totalAchived(String preavious_totalAchived) {
		this.preavious_totalAchived = preavious_totalAchived;
	}
	public String getPreavious_percentage() {
		return preavious_percentage;
	}
	public void setPreavious_percentage(String preavious_percentage) {
		this.preavious_percentage = preavious_percentage;
	}
	public String getCurrent_month_year() {
		return current_month_year;
	}
	public void setCurrent_month_year(String current_month_year) {
		this.current_month_year = current_month_year;
	}
	public String getCurrent_month() {
		return current_month;
	}
	public void setCurrent_month(String current_month) {
		this.current_month = current_month;
	}
	public String getCurrent_totalRequired() {
		return current_totalRequired;
	}
	public void setCurrent_totalRequired(String current_totalRequired) {
		this.current_totalRequired = current_totalRequired;
	}
	public String getCurrent_firstWeek_achived() {
		return current_firstWeek_achived;
	}
	public void setCurrent_firstWeek_achived(String current_firstWeek_achived) {
		this.current_firstWeek_achived = current_firstWeek_achived;
	}
	public String getCurrent_firstWeek_percentage() {
		return current_firstWeek_percentage;
	}
	public void setCurrent_firstWeek_percentage(String current_firstWeek_percentage) {
		this.current_firstWeek_percentage = current_firstWeek_percentage;
	}
	public String getCurrent_secondWeek_achived() {
		return current_secondWeek_achived;
	}
	public void setCurrent_secondWeek_achived(String current_secondWeek_achived) {
		this.current_secondWeek_achived = current_secondWeek_achived;
	}
	public String getCurrent_secondWeek_percentage() {
		return current_secondWeek_percentage;
	}
	public void setCurrent_secondWeek_percentage(String current_secondWeek_percentage) {
		this.current_secondWeek_percentage = current_secondWeek_percentage;
	}
	public String getCurrent_thirdWeek_achived() {
		return current_thirdWeek_achived;
	}
	public void setCurrent_thirdWeek_achived(String current_thirdWeek_achived) {
		this.current_thirdWeek_achived = current_thirdWeek_achived;
	}
	public String getCurrent_thirdWeek_percentage() {
		return current_thirdWeek_percentage;
	}
	public void setCurrent_thirdWeek_percentage(String current_thirdWeek_percentage) {
		this.current_thirdWeek_percentage = current_thirdWeek_percentage;
	}
	public String getCurrent_forthWeek_achived() {
		return current_forthWeek_achived;
	}
	public void setCurrent_forthWeek_achived(String current_forthWeek_achived) {
		this.current_forthWeek_achived = current_forthWeek_achived;
	}
	public String getCurrent_forthWeek_percentage() {
		return current_forthWeek_percentage;
	}
	public void setCurrent_forthWeek_percentage(String current_forthWeek_percentage) {
		this.current_forthWeek_percentage = current_forthWeek_percentage;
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

	/**
	 * An int rather than a String like the other fields, so callers read it without parsing.
	 */
	public int getLeader() {
		return leader;
	}

	public void setLeader(int leader) {
		this.leader = leader;
	}

	public int getCompany() {
		return company;
	}

	public void setCompany(int company) {
		this.company = company;
	}
}
