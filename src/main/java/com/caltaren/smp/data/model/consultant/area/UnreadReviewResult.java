/*
 * Holds a single int count, reviewNumber, which reads 0 until setReviewNumber is called.
 */
package com.caltaren.smp.data.model.consultant.area;

import java.io.Serializable;

public class UnreadReviewResult implements Serializable {

    private int reviewNumber;

    public int getReviewNumber() {
        return reviewNumber;
    }

    public void setReviewNumber(int reviewNumber) {
        this.reviewNumber = reviewNumber;
    }
}
