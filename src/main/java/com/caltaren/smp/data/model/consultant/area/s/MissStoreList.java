/*
 * Groups a list of this package's MissList entries under one text value; MissStoreListResult holds
 * a list of these groups.
 */
package com.caltaren.smp.data.model.consultant.area.s;

import java.io.Serializable;
import java.util.List;

public class MissStoreList implements Serializable {

    private String quotasContent;
    private List<MissList> missList;

    public String getQuotasContent() {
        return quotasContent;
    }

    public void setQuotasContent(String quotasContent) {
        this.quotasContent = quotasContent;
    }

    public List<MissList> getMissList() {
        return missList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getMissList.
     */
    public void setMissList(List<MissList> missList) {
        this.missList = missList;
    }
}
