/*
 * Packs the extra project form of one order into a single addExtraProject request. The form covers
 * the photos, the originally planned delivery time, the new predicted time and two timestamps.
 */
package com.caltaren.smp.data.interactors.consultant.custom;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.workshop.WorkShopApi;

import rx.Observable;

/**
 * 添加额外项目: photos, the planned and the new delivery time.
 */
public class NapeFormCase extends BaseUseCase<WorkShopApi> {

    /**
     * Photo addresses are sent as one string and are not split here.
     */
    private String picUrls;
    private String originalTime;
    private String predictTime;
    /**
     * This is a boxed Integer, so unlike the int in NewNapeCase it can hold null.
     */
    private Integer preCheckId;
    /**
     * These two timestamps are also passed to handleCar by HandCarCase and HandInCarCase.
     */
    private String clickTime;
    private String confirmTime;

    public NapeFormCase(String picUrls, String originalTime, String predictTime, Integer preCheckId, String clickTime, String confirmTime) {
        this.picUrls = picUrls;
        this.originalTime = originalTime;
        this.predictTime = predictTime;
        this.preCheckId = preCheckId;
        this.clickTime = clickTime;
        this.confirmTime = confirmTime;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The arguments go out in the constructor's order.
        return userApiClient().addExtraProject(picUrls, originalTime, predictTime, preCheckId, clickTime, confirmTime);
    }
}
