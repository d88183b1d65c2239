/*
 * Pairs a contribution value with a recharge amount, both kept as strings with plain accessors.
 * Nothing here parses them, so any numeric handling falls to the code that reads them.
 */
package com.pelnemex.sdk.http.bean;

public class RechargeContributionConfigData {
    private String contribution;
    private String rechargeAmount;

    public String getContribution() {
        return contribution;
    }

    public void setContribution(String contribution) {
        this.contribution = contribution;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }
}
