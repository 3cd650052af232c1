/*
 * Asks the server to send a text-message verification code for the given username and mobile
 * number through AboutApi.phoneCode on the user client.
 */
package com.caltaren.smp.data.interactors.about.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.about.AboutApi;
import com.caltaren.smp.data.model.about.BCodeResult;
import com.caltaren.smp.data.network.response.Response;

import rx.Observable;
import rx.functions.Func1;

public class PhoneCodeCase extends BaseUseCase<AboutApi> {

    String username;
    String mobile;

    public PhoneCodeCase(String username, String mobile) {
        this.username = username;
        this.mobile = mobile;
    }

    @Override
    protected Observable<Response> buildUseCaseObservable() {
        // This identity map only recasts Response<BCodeResult> to a raw Response so the result
        // fits the declared Observable<Response> type.
        return userApiClient().phoneCode(username, mobile).map(new Func1<Response<BCodeResult>, Response>() {
            @Override
            public Response call(Response<BCodeResult> bSuggestResultResponse) {
                return bSuggestResultResponse;
            }
        });
    }
}
