/*
 * Use case that deletes a plan by calling GuardApi.deletePlan with the id given to its
 * constructor, sent under the query key id.
 */
package com.caltaren.smp.data.interactors.guard.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.guard.GuardApi;

import rx.Observable;

public class GuardDeleteCase extends BaseUseCase<GuardApi> {
    private String id;

    public GuardDeleteCase(String id) {
        this.id = id;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().deletePlan(id);
    }
}
