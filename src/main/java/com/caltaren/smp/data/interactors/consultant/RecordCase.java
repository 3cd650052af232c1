/*
 * Keeps the search word from the constructor and passes it as the keyWord query to
 * ConsultantApi.historyRecord. Part of a plate number narrows the records to matching plates.
 */
package com.caltaren.smp.data.interactors.consultant;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.ConsultantApi;

import rx.Observable;

/**
 * 查看入场检查记录. A null keyWord lists every record.
 */
public class RecordCase extends BaseUseCase<ConsultantApi> {

    private String keyWord;

    public RecordCase(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().historyRecord(keyWord);
    }
}
