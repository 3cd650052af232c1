/*
 * Use case that builds the parameterless getUserModule request, whose payload is a list of
 * UserModuleData.
 */
package com.caltaren.smp.data.interactors.user.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.user.UserApi;

public class GetUserModuleCase extends BaseUseCase<UserApi> {

    @Override
    protected rx.Observable buildUseCaseObservable() {
        return userApiClient().getUserModule();
    }
}
