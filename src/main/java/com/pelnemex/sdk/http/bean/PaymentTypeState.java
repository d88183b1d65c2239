/*
 * Holds three int fields with plain getters and setters and no checks, so a field that is never
 * set reads as Java's default 0. What each value means is left to the code that reads them.
 */
package com.pelnemex.sdk.http.bean;

public class PaymentTypeState {
    private int isMyCard;
    private int isYueUpay;
    private int isTaiUpay;

    public int getIsMyCard() {
        return isMyCard;
    }

    public void setIsMyCard(int isMyCard) {
        this.isMyCard = isMyCard;
    }

    public int getIsYueUpay() {
        return isYueUpay;
    }

    public void setIsYueUpay(int isYueUpay) {
        this.isYueUpay = isYueUpay;
    }

    public int getIsTaiUpay() {
        return isTaiUpay;
    }

    public void setIsTaiUpay(int isTaiUpay) {
        this.isTaiUpay = isTaiUpay;
    }
}
