/*
 * Serializable bean pairing a store name string with an int identifier held in stroeId. The name
 * starts null, but stroeId defaults to 0 until set.
 */
package com.caltaren.smp.data.model.account.accountdetails;

import java.io.Serializable;

public class BStoreList implements Serializable {
    private String storeName;
    private int stroeId;

    public String getStoreName() {
        return storeName;
    }

    public int getStroeId() {
        return stroeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStroeId(int stroeId) {
        this.stroeId = stroeId;
    }
}
