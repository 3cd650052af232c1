/*
 * Holds one item with compositeContent and compositeResult text, an int handleId and an int sort
 * value, read and written through plain accessors.
 */
package com.caltaren.smp.data.model.consultant.area;

import java.io.Serializable;

public class CompositeList implements Serializable {

    private String compositeContent;
    private String compositeResult;
    private int handleId;
    /**
     * sort is an int here, while BCity and BProvince keep sort as a String. Items of this type
     * therefore order numerically, and an unset sort reads 0.
     */
    private int sort;

    public String getCompositeContent() {
        return compositeContent;
    }

    public String getCompositeResult() {
        return compositeResult;
    }

    public int getHandleId() {
        return handleId;
    }

    public int getSort() {
        return sort;
    }

    public void setCompositeContent(String compositeContent) {
        this.compositeContent = compositeContent;
    }

    public void setCompositeResult(String compositeResult) {
        this.compositeResult = compositeResult;
    }

    public void setHandleId(int handleId) {
        this.handleId = handleId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
