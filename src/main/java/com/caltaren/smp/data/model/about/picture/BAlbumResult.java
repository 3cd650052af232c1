/*
 * Serializable top level of a two-tier structure. It holds a list of BAlbumFileList groups, and
 * each group holds a time and its files.
 */
package com.caltaren.smp.data.model.about.picture;

import java.io.Serializable;
import java.util.List;

public class BAlbumResult implements Serializable {
    private List<BAlbumFileList> fileList;

    public List<BAlbumFileList> getFileList() {
        return fileList;
    }

    public void setFileList(List<BAlbumFileList> fileList) {
        this.fileList = fileList;
    }
}
