/*
 * Sends the read mark for one miss item through saveUserStoreMissItem, keyed by the same
 * missStoreId that the detail and appeal cases use.
 */
package com.caltaren.smp.data.interactors.consultant.complaints.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.complaints.ComplaintsApi;

import rx.Observable;

/**
 * Marks a miss item as read.
 */
public class SaveStoreMissItemCase extends BaseUseCase<ComplaintsApi> {

    private String missStoreId;

    public SaveStoreMissItemCase(String missStoreId) {
        this.missStoreId = missStoreId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The server response carries no typed data.
        return userApiClient().saveUserStoreMissItem(missStoreId);
    }
}
