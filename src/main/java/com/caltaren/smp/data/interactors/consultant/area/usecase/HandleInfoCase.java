/*
 * Loads the handling details of one miss item. reviewMissId selects the item and sort selects its
 * review round; both are passed as given to AreaApi.getReviewHandleInfo.
 */
package com.caltaren.smp.data.interactors.consultant.area.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.area.AreaApi;

import rx.Observable;

/**
 * The appeal and the review rounds of one miss item.
 */
public class HandleInfoCase extends BaseUseCase<AreaApi> {

    private String reviewMissId;
    private String sort;

    public HandleInfoCase(String reviewMissId, String sort) {
        this.reviewMissId = reviewMissId;
        this.sort = sort;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getReviewHandleInfo(reviewMissId, sort);
    }
}
