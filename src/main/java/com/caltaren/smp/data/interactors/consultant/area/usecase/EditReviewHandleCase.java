/*
 * Submits the decision on one handled item. handleId selects the item, compositeContent is the
 * text, and compositeResult is the verdict. All three go unchanged to AreaApi.editReviewHandle,
 * whose keys match the fields of CompositeList.
 */
package com.caltaren.smp.data.interactors.consultant.area.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.area.AreaApi;

import rx.Observable;

/**
 * 提交复检结果; compositeResult "通过" or "驳回".
 */
public class EditReviewHandleCase extends BaseUseCase<AreaApi> {

    private String handleId;
    private String compositeContent;
    private String compositeResult;

    public EditReviewHandleCase(String handleId, String compositeContent, String compositeResult) {
        this.handleId = handleId;
        this.compositeContent = compositeContent;
        this.compositeResult = compositeResult;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // All three arguments are Strings, so keep this order in step with editReviewHandle; a
        // swap would compile unnoticed.
        return userApiClient().editReviewHandle(handleId, compositeContent, compositeResult);
    }
}
