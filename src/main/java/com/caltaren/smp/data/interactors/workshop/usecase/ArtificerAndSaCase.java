/*
 * Fetches the technician and sales lists. The stored type string is passed unchanged to
 * getArtificerAndSaList each time buildUseCaseObservable runs.
 */
package com.caltaren.smp.data.interactors.workshop.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.workshop.WorkShopApi;

import rx.Observable;

public class ArtificerAndSaCase extends BaseUseCase<WorkShopApi> {
    private String type;                //     是1  字符串  获取参数数据来源 如果全为-1，则为当前工单所有已派工的数据，工位技师和前台都可查看
    public ArtificerAndSaCase(String type) {
        this.type = type;
    }
    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getArtificerAndSaList(type);
    }

}
