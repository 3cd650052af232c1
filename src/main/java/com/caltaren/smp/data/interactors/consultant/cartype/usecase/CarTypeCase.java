/*
 * Wraps one brand-grouped car type lookup behind BaseUseCase, built from the keyword given at
 * construction.
 */
package com.caltaren.smp.data.interactors.consultant.cartype.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.workshop.WorkShopApi;

import rx.Observable;

/**
 * 车型列表, grouped by brand. An empty keyWord lists every type.
 */
public class CarTypeCase extends BaseUseCase<WorkShopApi> {

    private String keyWord;

    public CarTypeCase(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The keyword is handed to getCarType unchanged, with no trimming or null check here.
        return userApiClient().getCarType(keyWord);
    }
}
