/*
 * Wraps the reply's projectList; the getter hands out that same list, which is null while unset.
 */
package com.caltaren.smp.data.model.consultant.comlaints;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of storeAppeal/getStoreProjectList.
 */
public class ProjectListResult implements Serializable {

    private List<ProjectList> projectList;    // 巡检项目

    public List<ProjectList> getProjectList() {
        return projectList;
    }
}
