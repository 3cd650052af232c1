/*
 * Declares two parameterless POST calls, one reading AlarMessageData and one reading
 * EventReportBanner. Each result is wrapped in the server's Response and delivered as an RxJava
 * Observable.
 */
package com.caltaren.smp.data.interactors.cartogram.home;

import com.caltaren.smp.data.model.cartogram.banner.EventReportBanner;
import com.caltaren.smp.data.model.cartogram.home.AlarMessageData;
import com.caltaren.smp.data.network.response.Response;

import retrofit2.http.POST;

import rx.Observable;

public interface AlarMessageAPi {
    @POST("messages/alarmMessage")
    Observable<Response<AlarMessageData>> alarmMessage();

    @POST("actions/homeActionCount")
    Observable<Response<EventReportBanner>> homeActionCount();

}
