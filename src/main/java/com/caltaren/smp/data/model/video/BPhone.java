/*
 * Groups three telephone numbers as strings with plain accessors. BPhoneResult wraps one instance,
 * and BStore repeats the same three fields rather than holding a BPhone.
 */
package com.caltaren.smp.data.model.video;

import java.io.Serializable;

public class BPhone implements Serializable {
    private String haseeTel;
    private String marketTel;
    private String salesTel;

    public String getHaseeTel() {
        return haseeTel;
    }

    public String getMarketTel() {
        return marketTel;
    }

    public String getSalesTel() {
        return salesTel;
    }

    public void setHaseeTel(String haseeTel) {
        this.haseeTel = haseeTel;
    }

    public void setMarketTel(String marketTel) {
        this.marketTel = marketTel;
    }

    public void setSalesTel(String salesTel) {
        this.salesTel = salesTel;
    }
}
