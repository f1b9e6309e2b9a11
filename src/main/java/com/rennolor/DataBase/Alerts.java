/*
 * Holds one alert record as seven Strings plus an int company, with no validation or conversion.
 * Values are stored and returned exactly as given, so any figure compared or summed must first be
 * parsed by the caller. The seven-argument constructor passes each of its values through the
 * matching setter and leaves company at 0 until setCompany is called.
 */
package com.rennolor.DataBase;

public class Alerts {
	
	/**
	 * Each String field starts as the empty string, so an instance from the no-argument
	 * constructor returns the empty string, not null, from its getters; the seven-argument
	 * constructor overwrites these with whatever is passed, null included.
	 */
	private String ExecName ="";
	private String ExecID ="";
	private String ExecTarget ="";
	private String ExecAcieved="";
	private String ExecPerExpect ="";
	private String ExecPerAchev ="";
	private String Date ="";
    private int company;
	 
	public Alerts() 
	{
		
	}

	public Alerts(String execName, String execID, String execTarget ,String execAcieved, String execPerExpect, String execPerAchev, String date) {


		setExecName(execName);
		setExecID(execID);
	    setExecTarget(execTarget);
	    setExecAcieved(execAcieved);
	    setExecPerExpect(execPerExpect);
	    setExecPerAchev(execPerAchev);
	    setDate(date);
	 
         
	}
	public String getExecName() {
		return ExecName;
	}

	public void setExecName(String execName) {
		ExecName = execName;
	}

	public String getExecID() {
		return ExecID;
	}

	public void setExecID(String execID) {
		ExecID = execID;
	}
	public String getExecTarget() {
		return ExecTarget;
	}

	public void setExecTarget(String execTarget) {
		ExecTarget = execTarget;
	}

	public String getExecAcieved() {
		return ExecAcieved;
	}

	public void setExecAcieved(String execAcieved) {
		ExecAcieved = execAcieved;
	}

	public String getExecPerExpect() {
		return ExecPerExpect;
	}

	public void setExecPerExpect(String execPerExpect) {
		ExecPerExpect = execPerExpect;
	}

	public String getExecPerAchev() {
		return ExecPerAchev;
	}

	public void setExecPerAchev(String execPerAchev) {
		ExecPerAchev = execPerAchev;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}
    public int getCompany() {
        return company;
    }

    public void setCompany(int company) {
        this.company = company;
    }

}
