/*
 * Plain data holder for a user's contribution statistics. It holds today's per-activity counts and
 * contribution values with their daily caps. It also holds accumulated online time and recharge
 * figures with their level labels and units. The class has no logic beyond direct getters and
 * setters and a toString that prints every field.
 */
package com.pelnemex.sdk.http.bean;

public class DayContribution {

    /**
     * The daily counters are ints, so each reads 0 until it is set.
     */
    private int todayContribution;
    private int dayLoginCount;
    private int dayLoginContribution;
    private int dayShareCount;
    private int dayShareContribution;
    private int dayOnlineContribution;
    private int dayRechargeContribution;
    /**
     * The Max fields hold daily caps: a maximum count of logins or shares, and the contribution
     * that cap is worth. They are stored independently and are not enforced against dayLoginCount
     * or dayShareCount in this class.
     */
    private int dayLoginMaxCount;
    private int dayLoginMaxContribution;
    private int dayShareMaxCount;
    private int dayShareMaxContribution;

    /**
     * These two level labels have no initializer and read null until set. rechargeLevelMax and the
     * two unit strings below start as "" instead.
     */
    private String accumulateOnlineLevel;
    private String accumulateRechargeLevel;
    /**
     * The only fractional field, so recharge totals such as 12.5 keep their decimals.
     * accumulateOnline is an int.
     */
    private double accumulateRecharge;
    /**
     * Starts as "", so an unset value prints and concatenates as empty rather than "null".
     */
    private String rechargeLevelMax = "";
    private int rechargeLevelContribution;
    private int accumulateOnline;
    /**
     * An int, while the matching rechargeLevelMax is a String. Code comparing the two levels must
     * convert one of them.
     */
    private int onlineLevelMax;
    private int onlineLevelContribution;
    /**
     * Both unit strings default to "" for the same reason as rechargeLevelMax: unset units print
     * as empty.
     */
    private String rechargeUnit = "";
    private String onlineUnit = "";

    /**
     * The getters return the stored values with no conversion or defaulting beyond the field
     * initializers.
     */
    public int getTodayContribution() {
        return todayContribution;
    }

    public void setTodayContribution(int todayContribution) {
        this.todayContribution = todayContribution;
    }

    public int getDayLoginContribution() {
        return dayLoginContribution;
    }

    public void setDayLoginContribution(int dayLoginContribution) {
        this.dayLoginContribution = dayLoginContribution;
    }

    public int getDayShareContribution() {
        return dayShareContribution;
    }

    public void setDayShareContribution(int dayShareContribution) {
        this.dayShareContribution = dayShareContribution;
    }

    public int getDayOnlineContribution() {
        return dayOnlineContribution;
    }

    public void setDayOnlineContribution(int dayOnlineContribution) {
        this.dayOnlineContribution = dayOnlineContribution;
    }

    public int getDayRechargeContribution() {
        return dayRechargeContribution;
    }

    public void setDayRechargeContribution(int dayRechargeContribution) {
        this.dayRechargeContribution = dayRechargeContribution;
    }

    public int getDayLoginMaxContribution() {
        return dayLoginMaxContribution;
    }

    public void setDayLoginMaxContribution(int dayLoginMaxContribution) {
        this.dayLoginMaxContribution = dayLoginMaxContribution;
    }

    public int getDayShareMaxContribution() {
        return dayShareMaxContribution;
    }

    public void setDayShareMaxContribution(int dayShareMaxContribution) {
        this.dayShareMaxContribution = dayShareMaxContribution;
    }

    public String getAccumulateOnlineLevel() {
        return accumulateOnlineLevel;
    }

    public void setAccumulateOnlineLevel(String accumulateOnlineLevel) {
        this.accumulateOnlineLevel = accumulateOnlineLevel;
    }

    public String getAccumulateRechargeLevel() {
        return accumulateRechargeLevel;
    }

    public void setAccumulateRechargeLevel(String accumulateRechargeLevel) {
        this.accumulateRechargeLevel = accumulateRechargeLevel;
    }

    public double getAccumulateRecharge() {
        return accumulateRecharge;
    }

    public void setAccumulateRecharge(double accumulateRecharge) {
        this.accumulateRecharge = accumulateRecharge;
    }

    public String getRechargeLevelMax() {
        return rechargeLevelMax;
    }

    public void setRechargeLevelMax(String rechargeLevelMax) {
        this.rechargeLevelMax = rechargeLevelMax;
    }

    public int getRechargeLevelContribution() {
        return rechargeLevelContribution;
    }

    public void setRechargeLevelContribution(int rechargeLevelContribution) {
        this.rechargeLevelContribution = rechargeLevelContribution;
    }

    public int getAccumulateOnline() {
        return accumulateOnline;
    }

    public void setAccumulateOnline(int accumulateOnline) {
        this.accumulateOnline = accumulateOnline;
    }

    public int getOnlineLevelMax() {
        return onlineLevelMax;
    }

    public void setOnlineLevelMax(int onlineLevelMax) {
        this.onlineLevelMax = onlineLevelMax;
    }

    public int getOnlineLevelContribution() {
        return onlineLevelContribution;
    }

    public void setOnlineLevelContribution(int onlineLevelContribution) {
        this.onlineLevelContribution = onlineLevelContribution;
    }

    public String getRechargeUnit() {
        return rechargeUnit;
    }

    public void setRechargeUnit(String rechargeUnit) {
        this.rechargeUnit = rechargeUnit;
    }

    public String getOnlineUnit() {
        return onlineUnit;
    }

    public void setOnlineUnit(String onlineUnit) {
        this.onlineUnit = onlineUnit;
    }

    public int getDayLoginCount() {
        return dayLoginCount;
    }

    public void setDayLoginCount(int dayLoginCount) {
        this.dayLoginCount = dayLoginCount;
    }

    public int getDayShareCount() {
        return dayShareCount;
    }

    public void setDayShareCount(int dayShareCount) {
        this.dayShareCount = dayShareCount;
    }

    public int getDayLoginMaxCount() {
        return dayLoginMaxCount;
    }

    public void setDayLoginMaxCount(int dayLoginMaxCount) {
        this.dayLoginMaxCount = dayLoginMaxCount;
    }

    public int getDayShareMaxCount() {
        return dayShareMaxCount;
    }

    public void setDayShareMaxCount(int dayShareMaxCount) {
        this.dayShareMaxCount = dayShareMaxCount;
    }

    @Override
    public String toString() {
        return "DayContribution{" +
                "todayContribution=" + todayContribution +
                ", dayLoginCount=" + dayLoginCount +
                ", dayLoginContribution=" + dayLoginContribution +
                ", dayShareCount=" + dayShareCount +
                ", dayShareContribution=" + dayShareContribution +
                ", dayOnlineContribution=" + dayOnlineContribution +
                ", dayRechargeContribution=" + dayRechargeContribution +
                ", dayLoginMaxCount=" + dayLoginMaxCount +
                ", dayLoginMaxContribution=" + dayLoginMaxContribution +
                ", dayShareMaxCount=" + dayShareMaxCount +
                ", dayShareMaxContribution=" + dayShareMaxContribution +
                ", accumulateOnlineLevel='" + accumulateOnlineLevel + '\'' +
                ", accumulateRechargeLevel='" + accumulateRechargeLevel + '\'' +
                ", accumulateRecharge=" + accumulateRecharge +
                ", rechargeLevelMax='" + rechargeLevelMax + '\'' +
                ", rechargeLevelContribution=" + rechargeLevelContribution +
                ", accumulateOnline=" + accumulateOnline +
                ", onlineLevelMax='" + onlineLevelMax + '\'' +
                ", onlineLevelContribution=" + onlineLevelContribution +
                ", rechargeUnit='" + rechargeUnit + '\'' +
                ", onlineUnit='" + onlineUnit + '\'' +
                '}';
    }
}
