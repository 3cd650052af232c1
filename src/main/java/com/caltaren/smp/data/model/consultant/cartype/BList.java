/*
 * Names one group and holds its entries as a list of BGroupList, stored and returned by reference
 * with no copying; BCarResult keeps a list of these.
 */
package com.caltaren.smp.data.model.consultant.cartype;

import java.io.Serializable;
import java.util.List;

public class BList implements Serializable{

    private List<BGroupList> groupList;
    private String groupName;

    public List<BGroupList> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<BGroupList> groupList) {
        this.groupList = groupList;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
