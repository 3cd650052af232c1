/*
 * Serializable group of BFile entries paired with a time string. BAlbumResult holds a list of
 * these groups, so each group carries its own file list and time.
 */
package com.caltaren.smp.data.model.about.picture;

import com.caltaren.smp.data.model.guard.guarddetails.BFile;

import java.io.Serializable;
import java.util.List;

public class BAlbumFileList implements Serializable {
    private List<BFile> fList;
    private String time;

    public List<BFile> getFList() {
        return fList;
    }

    public String getTime() {
        return time;
    }

    public void setFList(List<BFile> fList) {
        this.fList = fList;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
