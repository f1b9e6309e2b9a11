/*
 * A plain bean for four weekly sales amounts stored as strings, a whole-number percentage for each
 * week, and previous-period percentages and achievement strings. Only the default constructor
 * exists, so every string starts null and every int starts 0. All fields are filled through
 * setters alone. Nothing links a week's amount to its percentage, so keeping the two consistent is
 * up to the caller.
 */
package com.rennolor.DataBase;

public class WeekelySaleTotal {

    /**
     * The week amounts are strings, while their matching percentages below are ints.
     */
    private String firstweek;
    private String secondweek;
    private String thirdweek;
    private String fourthweek;
    /**
     * An int holds no fraction, so a value such as 72.5 must be rounded or truncated before it is
     * passed to setFirstweekperc. A percentage that was never set reads as 0, which cannot be told
     * apart from a real zero.
     */
    private int firstweekperc;
    private int secondweekperc;
    private int thirdweekperc;
    private int fourthweekperc;
    /**
     * The two previous-period percentages pair with the two achievement strings below. Each of the
     * four is set and read on its own, with no check that they agree.
     */
    private int prevmtdperc;
    private int prevmnthperc;
    private String prevmtdachiev;
    private String prevtotalachiev;

    public String getFirstweek() {
        return firstweek;
    }

    public void setFirstweek(String firstweek) {
        this.firstweek = firstweek;
    }

    public String getSecondweek() {
        return secondweek;
    }

    public void setSecondweek(String secondweek) {
        this.secondweek = secondweek;
    }

    public String getThirdweek() {
        return thirdweek;
    }

    public void setThirdweek(String thirdweek) {
        this.thirdweek = thirdweek;
    }

    public String getFourthweek() {
        return fourthweek;
    }

    public void setFourthweek(String fourthweek) {
        this.fourthweek = fourthweek;
    }

    public int getFirstweekperc() {
        return firstweekperc;
    }

    public void setFirstweekperc(int firstweekperc) {
        this.firstweekperc = firstweekperc;
    }

    public int getSecondweekperc() {
        return secondweekperc;
    }

    public void setSecondweekperc(int secondweekperc) {
        this.secondweekperc = secondweekperc;
    }

    public int getThirdweekperc() {
        return thirdweekperc;
    }

    public void setThirdweekperc(int thirdweekperc) {
        this.thirdweekperc = thirdweekperc;
    }

    public int getFourthweekperc() {
        return fourthweekperc;
    }

    public void setFourthweekperc(int fourthweekperc) {
        this.fourthweekperc = fourthweekperc;
    }

    public int getPrevmtdperc() {
        return prevmtdperc;
    }

    public void setPrevmtdperc(int prevmtdperc) {
        this.prevmtdperc = prevmtdperc;
    }

    public int getPrevmnthperc() {
        return prevmnthperc;
    }

    public void setPrevmnthperc(int prevmnthperc) {
        this.prevmnthperc = prevmnthperc;
    }

    public String getPrevmtdachiev() {
        return prevmtdachiev;
    }

    public void setPrevmtdachiev(String prevmtdachiev) {
        this.prevmtdachiev = prevmtdachiev;
    }

    public String getPrevtotalachiev() {
        return prevtotalachiev;
    }

    public void setPrevtotalachiev(String prevtotalachiev) {
        this.prevtotalachiev = prevtotalachiev;
    }

}
