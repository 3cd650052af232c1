/*
 * Asks the server to delete files through AboutApi.deleteFiles. The fileIds, isDeleteAll and type
 * strings are sent exactly as given to the constructor, and a raw Response comes back with no
 * typed payload.
 */
package com.caltaren.smp.data.interactors.about.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.about.AboutApi;

import rx.Observable;

public class FileDeleteCase extends BaseUseCase<AboutApi>{

    private String fileIds;
    private String isDeleteAll;
    private String type;

    public FileDeleteCase(String fileIds, String isDeleteAll, String type) {
        this.fileIds = fileIds;
        this.isDeleteAll = isDeleteAll;
        this.type = type;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().deleteFiles(fileIds,isDeleteAll,type);
    }
}
