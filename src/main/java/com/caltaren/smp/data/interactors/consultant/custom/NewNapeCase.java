/*
 * Queries the extra projects already added to one order, given by preCheckId, for one user.
 */
package com.caltaren.smp.data.interactors.consultant.custom;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.workshop.WorkShopApi;

import rx.Observable;

/**
 * 查询额外接工单项目 of one order.
 */
public class NewNapeCase extends BaseUseCase<WorkShopApi> {

    /**
     * Both ids are primitive ints, so they can never be null and are always sent.
     */
    private int preCheckId;
    private int userId;

    public NewNapeCase(int preCheckId, int userId) {
        this.preCheckId = preCheckId;
        this.userId = userId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getExtraProjectList(preCheckId, userId);
    }
}
