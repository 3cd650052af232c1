/*
 * Wraps the list of BFilesList entries. getFileInfo returns the same list reference that
 * setFileInfo stored, or null if it was never set.
 */
package com.caltaren.smp.data.model.consultant.uploadfile;

import java.io.Serializable;
import java.util.List;

//返回数据结果集
public class BFilesResult implements Serializable {
    private List<BFilesList> fileInfo;      //  列表

    /**
     * @return 列表
     */
    public List<BFilesList> getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(List<BFilesList> fileInfo) {
        this.fileInfo = fileInfo;
    }

}
