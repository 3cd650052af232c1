/*
 * Re-dispatches a vehicle through changeDispatch, despite the class name. The constructor stores
 * all ten arguments, and buildUseCaseObservable hands them to the client that userApiClient()
 * returns, in the same order the endpoint declares them.
 */
package com.caltaren.smp.data.interactors.workshop.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.workshop.WorkShopApi;

import rx.Observable;

/*调度界面重新调度*/
public class AddExtraCase extends BaseUseCase<WorkShopApi> {

    private String plateNumber;//	车牌号
    /**
     * A primitive int, so this value is always present in the query. Unlike the String fields, it
     * can never be dropped as null.
     */
    private int predictTime;//	预计用时
    private String projectTypes;//	待执行的项目名称
    private String saId;//	销售
    private String station;//	工位
    private String technicianIds;//	技师id
    private String type;
    private String clickTime;
    private String confirmTime;
    private String preCheckId;

    /**
     * The argument order follows changeDispatch's parameters, not the field order above.
     * technicianIds, station and saId are adjacent Strings, so swapping two of them still compiles
     * but sends the wrong values.
     */
    public AddExtraCase(String preCheckId, String type, String plateNumber, String projectTypes, String technicianIds, String station, String saId, int predictTime, String clickTime, String confirmTime) {
        this.preCheckId = preCheckId;
        this.type = type;
        this.plateNumber = plateNumber;
        this.projectTypes = projectTypes;
        this.technicianIds = technicianIds;
        this.station = station;
        this.saId = saId;
        this.predictTime = predictTime;
        this.clickTime = clickTime;
        this.confirmTime = confirmTime;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().changeDispatch(preCheckId, type, plateNumber, projectTypes,
                technicianIds, station, saId,
                predictTime, clickTime, confirmTime);
    }
}
