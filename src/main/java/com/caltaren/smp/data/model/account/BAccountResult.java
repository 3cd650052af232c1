/*
 * Serializable wrapper of one list of BAccountList entries. getUserList returns the list as
 * stored, and it is null until setUserList runs.
 */
package com.caltaren.smp.data.model.account;

import java.io.Serializable;
import java.util.List;

public class BAccountResult implements Serializable {
    private List<BAccountList> userList;

    public List<BAccountList> getUserList() {
        return userList;
    }

    public void setUserList(List<BAccountList> userList) {
        this.userList = userList;
    }
}
