/*
 * Declares the statistics endpoints as Retrofit calls returning RxJava Observables of the server's
 * Response wrapper. Five calls take no parameters and return summary models: four banner types and
 * HomeStoreData. Six report calls take a store list plus a time range. In every report call,
 * storeIds goes in the form-encoded body, while the time range and any filters go in the URL query
 * string. The cartogram usecase classes pass their stored fields straight into these methods.
 */
package com.caltaren.smp.data.interactors.cartogram;

import com.caltaren.smp.data.model.banner.HomeStoreData;
import com.caltaren.smp.data.model.cartogram.BPassFolwLineResult;
import com.caltaren.smp.data.model.cartogram.SexAgeHourStayResult;
import com.caltaren.smp.data.model.cartogram.banner.CarFlowBanner;
import com.caltaren.smp.data.model.cartogram.banner.EventReportBanner;
import com.caltaren.smp.data.model.cartogram.banner.PassFlowBanner;
import com.caltaren.smp.data.model.cartogram.banner.WorkReortBanner;
import com.caltaren.smp.data.model.cartogram.carflow.CarFlowData;
import com.caltaren.smp.data.model.cartogram.carflow.WeiMaCarFlow;
import com.caltaren.smp.data.model.cartogram.event.EventReportData;
import com.caltaren.smp.data.model.cartogram.workreporty.WorkReportData;
import com.caltaren.smp.data.network.response.Response;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface CartogramApi {
    /**
     * Sends a POST with no parameters and no body; the reply is read as CarFlowBanner.
     */
    @POST("carFlow/homeCarFlowData")
    Observable<Response<CarFlowBanner>> carFlow();

    @POST("customerFlow/homeCustomerFlowData")
    Observable<Response<PassFlowBanner>> customerFlow();

    @POST("workshop/homeWorkshopData")
    Observable<Response<WorkReortBanner>> homeWorkshopData();

    /**
     * Returns the same EventReportBanner type as AlarMessageAPi.homeActionCount, but from a
     * different path.
     */
    @POST("actions/homeActionData")
    Observable<Response<EventReportBanner>> homeActionData();
    /**
     * Its result model, HomeStoreData, comes from the model.banner package, whereas the other four
     * parameterless calls use model.cartogram.banner.
     */
    @POST("stores/homeStoreRemarkablyCount")
    Observable<Response<HomeStoreData>> homeStoreRemarkablyCount();

    /**
     * storeIds is a form Field, which is what makes FormUrlEncoded required here. The Java
     * parameter brandIds is sent under the query name brandNames, and a null value is left out of
     * the URL.
     */
    @FormUrlEncoded
    @POST("carFlow/carType_hourCarFlow")
    Observable<Response<CarFlowData>> carType_hourCarFlow(@Field("storeIds")String storeIds,
                                                          @Query("startTime")String startTime,
                                                          @Query("endTime")String endTime,
                                                          @Query("brandNames")String brandIds);

    /**
     * The only call whose result is a List, here of WeiMaCarFlow, and the only one taking
     * repeatDay. Its six String parameters are positional, so DayCarFlowCase must keep the same
     * order.
     */
    @FormUrlEncoded
    @POST("carFlow/dayCarFlow")
    Observable<Response<List<WeiMaCarFlow>>> dayCarFlow(@Field("storeIds")String storeIds,
                                                        @Query("startTime")String startTime,
                                                        @Query("endTime")String endTime,
                                                        @Query("type")String type,
                                                        @Query("brandNames")String brandIds,
                                                        @Query("repeatDay")String repeatDay);
    /**
     * Same shape as dayCarFlow without the brand and repeatDay filters; the reply is a
     * BPassFolwLineResult.
     */
    @FormUrlEncoded
    @POST("customerFlow/dayCustomerFlow")
    Observable<Response<BPassFolwLineResult>> dayCustomerFlow(@Field("storeIds")String storeIds,
                                                               @Query("startTime")String startTime,
                                                               @Query("endTime")String endTime,
                                                               @Query("type")String type);


    /**
     * Takes only stores and a time range. The two report calls below share this exact signature
     * and differ only in path and result type.
     */
    @FormUrlEncoded
    @POST("customerFlow/sex_Age_Hour_StayCustomerFlow")
    Observable<Response<SexAgeHourStayResult>> sex_Age_Hour_StayCustomerFlow(@Field("storeIds")String storeIds,
                                                                             @Query("startTime")String startTime,
                                                                             @Query("endTime")String endTime);

    /**
     * Read as WorkReportData; WorkReportyCase is its caller.
     */
    @FormUrlEncoded
    @POST("workshop/workshopEfficiencyReport")
    Observable<Response<WorkReportData>> workshopEfficiencyReport(@Field("storeIds")String storeIds,
                                                                  @Query("startTime")String startTime,
                                                                  @Query("endTime")String endTime);


    /**
     * Read as EventReportData; EventReportCase is its caller.
     */
    @FormUrlEncoded
    @POST("actions/actionStatisticsReport")
    Observable<Response<EventReportData>> actionStatisticsReport(@Field("storeIds")String storeIds,
                                                                  @Query("startTime")String startTime,
                                                                  @Query("endTime")String endTime);

}
