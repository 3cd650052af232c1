/*
 * Marks a job finished by sending the pre-check id, the uploaded file URL and the click and
 * confirm times to finishWork. Unlike the other workshop cases, its fields have public setters.
 * buildUseCaseObservable reads the fields when it runs, so values changed after construction but
 * before that point are the ones sent.
 */
package com.caltaren.smp.data.interactors.workshop.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.workshop.WorkShopApi;

import rx.Observable;

public class FinishWorkCase extends BaseUseCase<WorkShopApi> {
    private String preCheckId;
    private String fileUrl;
    private String clickTime;
    private String confirmTime;

    public FinishWorkCase(String preCheckId, String fileUrl, String clickTime, String confirmTime) {
        this.preCheckId = preCheckId;
        this.fileUrl = fileUrl;
        this.clickTime = clickTime;
        this.confirmTime = confirmTime;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().finishWork(preCheckId,fileUrl,clickTime,confirmTime);
    }

    public String getClickTime() {
        return clickTime;
    }

    public void setClickTime(String clickTime) {
        this.clickTime = clickTime;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * Setting fileUrl after construction, for example once an upload has produced its URL, changes
     * what finishWork receives, provided it happens before buildUseCaseObservable runs.
     */
    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getPreCheckId() {
        return preCheckId;
    }

    public void setPreCheckId(String preCheckId) {
        this.preCheckId = preCheckId;
    }
}
