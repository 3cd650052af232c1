/*
 * Loads the detail of a single miss item by its missStoreId through getMissItemInfo. This is the
 * same id that SaveStoreMissItemCase and EditAppealInfoCase take.
 */
package com.caltaren.smp.data.interactors.consultant.complaints.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.complaints.ComplaintsApi;

import rx.Observable;

/**
 * The miss and the appeal filed against it.
 */
public class LoseDetailsCase extends BaseUseCase<ComplaintsApi> {

    private String missStoreId;

    public LoseDetailsCase(String missStoreId) {
        this.missStoreId = missStoreId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The id is forwarded unchanged, with no null check.
        return userApiClient().getMissItemInfo(missStoreId);
    }
}
