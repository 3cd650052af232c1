/*
 * Pairs two independent ArrayList fields, iList of BIList and vList of BViewer. Each is null until
 * it is set, and each getter returns the stored list itself.
 */
package com.caltaren.smp.data.model.video;

import java.io.Serializable;
import java.util.ArrayList;

public class BViewerListResult implements Serializable {
    private ArrayList<BIList> iList;
    private ArrayList<BViewer> vList;

    public ArrayList<BIList> getiList() {
        return iList;
    }

    public ArrayList<BViewer> getvList() {
        return vList;
    }

    public void setiList(ArrayList<BIList> iList) {
        this.iList = iList;
    }

    public void setvList(ArrayList<BViewer> vList) {
        this.vList = vList;
    }
}
