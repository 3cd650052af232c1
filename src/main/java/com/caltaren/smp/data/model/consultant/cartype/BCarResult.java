/*
 * Serializable wrapper around a list of BList groups; the list reference is stored and returned as
 * given, and reads null until set.
 */
package com.caltaren.smp.data.model.consultant.cartype;

import java.io.Serializable;
import java.util.List;

public class BCarResult implements Serializable {

    private List<BList> memberList;

    public List<BList> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<BList> memberList) {
        this.memberList = memberList;
    }
}
