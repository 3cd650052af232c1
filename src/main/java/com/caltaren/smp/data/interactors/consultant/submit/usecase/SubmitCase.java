/*
 * Gathers every value of an inspection sheet and passes them in one addPreCheck request when
 * built. These values include vehicle and owner data, photo address lists, remarks and speech from
 * both the consultant and the owner, mileage, project types, the predicted time, the yes/no flags,
 * the signature image and the time fields. The class only carries data and does not check or
 * convert anything. Because all 25 values are Strings, the compiler cannot catch a swapped
 * argument, so the caller's order is the only safeguard.
 */
package com.caltaren.smp.data.interactors.consultant.submit.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.consultant.ConsultantApi;

import rx.Observable;

/**
 * 提交检查单 with the owner's signature. The arguments keep the order AutographActivity passes them in.
 */
public class SubmitCase extends BaseUseCase<ConsultantApi> {

    /**
     * Every field is written once by the constructor and never changed afterwards, so rebuilding
     * the observable resends the same sheet.
     */
    private String plateNumber;
    private String ownerName;
    private String ownerPhone;
    private String carType;
    private String shuttleTime;
    /**
     * facadeUrls, trimUrls and vipUrls each hold a list of image addresses packed into one string.
     */
    private String facadeUrls;
    private String trimUrls;
    private String saRemark;
    private String saSpeech;
    private String ownerRemark;
    private String ownerSpeech;
    private String mileage;
    private String projectTypes;
    private String predictTime;
    private String vipUrls;
    /**
     * The four has* flags are kept as strings and sent as they are given.
     */
    private String hasVideo;
    private String hasVip;
    private String hasOld;
    private String hasClear;
    /**
     * This is the address of the signature image that the owner drew, uploaded before this case is
     * made.
     */
    private String autographUrl;
    private String storeId;
    private String registerDate;
    private String currentTime;
    private String preCheckTime;
    /**
     * This is a String here, while PreCheckCase and NewNapeCase take the sheet id as a number.
     */
    private String preCheckId;

    /**
     * The parameter order must match the order the caller uses when passing the values.
     */
    public SubmitCase(String plateNumber, String ownerName, String ownerPhone, String carType, String shuttleTime, String facadeUrls, String trimUrls, String saRemark, String saSpeech, String ownerRemark, String ownerSpeech, String mileage, String projectTypes, String predictTime, String vipUrls, String hasVideo, String hasVip, String hasOld, String hasClear, String autographUrl, String storeId, String registerDate, String currentTime, String preCheckTime, String preCheckId) {
        this.plateNumber = plateNumber;
        this.ownerName = ownerName;
        this.ownerPhone = ownerPhone;
        this.carType = carType;
        this.shuttleTime = shuttleTime;
        this.facadeUrls = facadeUrls;
        this.trimUrls = trimUrls;
        this.saRemark = saRemark;
        this.saSpeech = saSpeech;
        this.ownerRemark = ownerRemark;
        this.ownerSpeech = ownerSpeech;
        this.mileage = mileage;
        this.projectTypes = projectTypes;
        this.predictTime = predictTime;
        this.vipUrls = vipUrls;
        this.hasVideo = hasVideo;
        this.hasVip = hasVip;
        this.hasOld = hasOld;
        this.hasClear = hasClear;
        this.autographUrl = autographUrl;
        this.storeId = storeId;
        this.registerDate = registerDate;
        this.currentTime = currentTime;
        this.preCheckTime = preCheckTime;
        this.preCheckId = preCheckId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The 25 arguments are listed in the constructor's order; inserting or moving one here
        // shifts every later value into the wrong query key.
        return userApiClient().addPreCheck(plateNumber, ownerName, ownerPhone, carType, shuttleTime, facadeUrls, trimUrls, saRemark, saSpeech, ownerRemark,
                ownerSpeech, mileage, projectTypes, predictTime, vipUrls, hasVideo, hasVip, hasOld, hasClear, autographUrl,
                storeId, registerDate, currentTime, preCheckTime, preCheckId);
    }
}
