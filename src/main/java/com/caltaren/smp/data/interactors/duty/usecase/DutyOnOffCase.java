/*
 * Switches one duty plan on or off through onOffPlan.
 */
package com.caltaren.smp.data.interactors.duty.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.duty.DutyApi;

import rx.Observable;

/**
 * 外勤开启("0")/关闭("1")计划.
 */
public class DutyOnOffCase extends BaseUseCase<DutyApi> {

    private String planId;
    /**
     * Here "0" means on and "1" means off, the reverse of the usual true/false reading.
     */
    private String flag;

    public DutyOnOffCase(String planId, String flag) {
        this.planId = planId;
        this.flag = flag;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().onOffPlan(planId, flag);
    }
}
