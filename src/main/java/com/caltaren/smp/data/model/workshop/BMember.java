/*
 * Names one group and holds its BGroup entries. It is the element type of memberList in
 * BArtificerAndSaResult, and its accessors share the list by reference.
 */
package com.caltaren.smp.data.model.workshop;

import java.io.Serializable;
import java.util.List;

public class BMember implements Serializable {
    private List<BGroup> groupList;
    private String groupName;

    public List<BGroup> getGroupList() {
        return groupList;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupList(List<BGroup> groupList) {
        this.groupList = groupList;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
