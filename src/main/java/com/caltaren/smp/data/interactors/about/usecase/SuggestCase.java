/*
 * Submits feedback text for a user through AboutApi.suggestion. Because content is a @Query
 * parameter, the whole feedback text is placed in the request URL.
 */
package com.caltaren.smp.data.interactors.about.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.about.AboutApi;

import rx.Observable;

public class SuggestCase extends BaseUseCase<AboutApi> {

    String content;
    int userId;

    public SuggestCase(String content, int userId) {
        this.content = content;
        this.userId = userId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().suggestion(content, userId);
    }
}
