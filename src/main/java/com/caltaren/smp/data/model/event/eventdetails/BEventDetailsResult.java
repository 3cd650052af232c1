/*
 * Holds the detail of one event as a serializable bean: a single BFile, an event-level remark, a
 * sponsorId and a list of EventProcess steps. Each value is set and read through plain accessors
 * that perform no checks.
 */
package com.caltaren.smp.data.model.event.eventdetails;

import com.caltaren.smp.data.model.guard.guarddetails.BFile;

import java.io.Serializable;
import java.util.List;

public class BEventDetailsResult implements Serializable {

    private BFile fileDevice;
    private String remark;
    private String sponsorId;
    /**
     * The list is stored and returned by reference with no copy, so later edits to the caller's
     * list show through getProcess. It stays null until setProcess is called.
     */
    private List<EventProcess> process;

    public BFile getFileDevice() {
        return fileDevice;
    }

    public void setFileDevice(BFile fileDevice) {
        this.fileDevice = fileDevice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSponsorId() {
        return sponsorId;
    }

    public void setSponsorId(String sponsorId) {
        this.sponsorId = sponsorId;
    }

    public List<EventProcess> getProcess() {
        return process;
    }

    public void setProcess(List<EventProcess> process) {
        this.process = process;
    }

}
