/*
 * Requests one page of the wait-to-finish list. The user id, keyword, sortBy and paging values are
 * passed unchanged to getWaitFinishList.
 */
package com.caltaren.smp.data.interactors.workshop.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.workshop.WorkShopApi;

import rx.Observable;

public class WaitFinishCase extends BaseUseCase<WorkShopApi> {
    private int userId;
    private String keyWord;
    private String sortBy;
    private String pageNumber;
    private String pageSize;
    /**
     * pageNumber and pageSize are kept as Strings and are not checked here. A null value is left
     * out of the query rather than defaulted.
     */
    public WaitFinishCase(int userId,String keyWord,String sortBy,String pageNumber,String pageSize){
        this.userId = userId;
        this.keyWord = keyWord;
        this.sortBy = sortBy;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }
    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getWaitFinishList(userId, keyWord, sortBy, pageNumber, pageSize);
    }
}
