/*
 * Carries two int values and two double values with plain accessors and no validation or
 * conversion, so a field left unset reads as 0 or 0.0. The doubles can hold fractional amounts
 * that the ints cannot.
 */
package com.pelnemex.sdk.http.bean;

public class TimeSummary {
    private int status;
    private double yestodayCoin;
    private double timeTotal;
    private int todayContribution;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getYestodayCoin() {
        return yestodayCoin;
    }

    public void setYestodayCoin(double yestodayCoin) {
        this.yestodayCoin = yestodayCoin;
    }

    public double getTimeTotal() {
        return timeTotal;
    }

    public void setTimeTotal(double timeTotal) {
        this.timeTotal = timeTotal;
    }

    public int getTodayContribution() {
        return todayContribution;
    }

    public void setTodayContribution(int todayContribution) {
        this.todayContribution = todayContribution;
    }
}
