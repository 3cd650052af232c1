/*
 * Fetches warnings and to-do items for one user through AboutApi.message, filtered by the type
 * string. It issues the same request as WarnCase.
 */
package com.caltaren.smp.data.interactors.about.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.about.AboutApi;
import com.caltaren.smp.data.model.about.message.BWarnResult;
import com.caltaren.smp.data.network.response.Response;

import rx.Observable;
import rx.functions.Func1;

public class EventCase extends BaseUseCase<AboutApi> {
    int userId;
    String type;

    public EventCase(int userId, String type) {
        this.userId = userId;
        this.type = type;
    }

    @Override
    protected Observable<Response> buildUseCaseObservable() {
        // The map returns its input as it is and only recasts the typed Response to a raw
        // Response.
        return userApiClient().message(userId, type).map(new Func1<Response<BWarnResult>, Response>() {
            @Override
            public Response call(Response<BWarnResult> bWarnResultResponse) {
                return bWarnResultResponse;
            }
        });
    }
}
