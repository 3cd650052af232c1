/*
 * Use case that stores one phone number at construction and sends it as the phone query parameter
 * of sendRegisteredSms.
 */
package com.caltaren.smp.data.interactors.user.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.user.UserApi;

public class SendRegisteredSmsCase extends BaseUseCase<UserApi> {

    private String phone;

    public SendRegisteredSmsCase(String phone) {
        this.phone = phone;
    }

    @Override
    protected rx.Observable buildUseCaseObservable() {
        return userApiClient().sendRegisteredSms(phone);
    }
}
