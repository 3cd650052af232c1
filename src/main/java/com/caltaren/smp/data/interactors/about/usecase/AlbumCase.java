/*
 * Loads one page of a user's album through AboutApi.album on the user client. The constructor
 * keeps the user id, type and paging strings, and they are forwarded unchanged when the request is
 * built.
 */
package com.caltaren.smp.data.interactors.about.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.about.AboutApi;
import com.caltaren.smp.data.model.about.picture.BAlbumResult;
import com.caltaren.smp.data.network.response.Response;

import rx.Observable;
import rx.functions.Func1;

public class AlbumCase extends BaseUseCase<AboutApi> {

    int userId;
    int type;
    String pageNumber;
    String pageTotal;

    public AlbumCase(int userId, int type, String pageNumber, String pageTotal) {
        this.userId = userId;
        this.type = type;
        this.pageNumber = pageNumber;
        this.pageTotal = pageTotal;
    }

    @Override
    protected Observable<Response> buildUseCaseObservable() {
        // This identity map only widens Response<BAlbumResult> to a raw Response to match the
        // declared return type, and the same object passes through unchanged.
        return userApiClient().album(userId,type,pageNumber,pageTotal).map(new Func1<Response<BAlbumResult>, Response>() {
            @Override
            public Response call(Response<BAlbumResult> bAlbumResultResponse) {
                return bAlbumResultResponse;
            }
        });
    }
}
