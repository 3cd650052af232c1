/*
 * Wraps a list of AreaProjectList entries in projectList, which is null until setProjectList is
 * called and is returned as the same reference.
 */
package com.caltaren.smp.data.model.consultant.area;

import java.io.Serializable;
import java.util.List;

public class AreaProjectResult implements Serializable {

    private List<AreaProjectList> projectList;

    public List<AreaProjectList> getProjectList() {
        return projectList;
    }

    public void setProjectList(List<AreaProjectList> projectList) {
        this.projectList = projectList;
    }
}
