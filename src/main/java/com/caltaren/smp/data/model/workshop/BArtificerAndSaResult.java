/*
 * Top of a three-level nesting: this result holds BMember entries, and each BMember holds a
 * groupName plus a list of BGroup.
 */
package com.caltaren.smp.data.model.workshop;

import java.io.Serializable;
import java.util.List;

public class BArtificerAndSaResult implements Serializable {
    private List<BMember> memberList;

    public List<BMember> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<BMember> memberList) {
        this.memberList = memberList;
    }
}
