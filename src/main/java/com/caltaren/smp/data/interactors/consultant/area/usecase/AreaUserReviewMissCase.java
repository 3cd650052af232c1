/*
 * Sends one miss item's id, as given to the constructor, to AreaApi.saveUserReviewMiss, which
 * records that item as read.
 */
package com.caltaren.smp.data.interactors.consultant.area.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.area.AreaApi;

import rx.Observable;

/**
 * Marks a miss item as read.
 */
public class AreaUserReviewMissCase extends BaseUseCase<AreaApi> {

    private String reviewMissId;

    public AreaUserReviewMissCase(String reviewMissId) {
        this.reviewMissId = reviewMissId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().saveUserReviewMiss(reviewMissId);
    }
}
