/*
 * Groups a list of this package's MissList entries under one text value; ReAppealResult holds a
 * list of these groups.
 */
package com.caltaren.smp.data.model.consultant.comlaints;

import java.io.Serializable;
import java.util.List;

public class QuotaList implements Serializable {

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
     * Stores the given list reference, not a copy.
     */
    public void setMissList(List<MissList> missList) {
        this.missList = missList;
    }
}
