/*
 * Routes play-SDK callbacks to per-camera listeners. The singleton registers itself as
 * JAYNetPlay's callback when created. It keeps three maps from a camera key string, built by
 * CameraUtils.getCameraString, to play, history and machine listeners. Each callback builds the
 * key from its own arguments and forwards to the matching listener, or drops the event if none is
 * registered. init sets the SDK's local folder and the font path held in mFontPath.
 */
package com.dramerio.play;

import android.content.Context;

import com.dramerio.play.base.AYClientSDKCallBack;
import com.dramerio.play.base.JAYNetPlay;
import com.dramerio.play.listener.OnUluHistoryListener;
import com.dramerio.play.listener.OnUluMachineListener;
import com.dramerio.play.listener.OnUluPlayListener;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.struct.UluLogReportInfo;
import com.dramerio.play.support.CameraUtils;
import com.dramerio.play.support.DateUtils;
import com.dramerio.play.support.FUtils;
import com.dramerio.play.support.L;
import com.dramerio.play.support.SDKFileUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能： SDK Callback 功能模块统一管理
 */
public class UluListenerManager implements AYClientSDKCallBack {
    private static String TAG = "__UluListenerManager";
    /**
     * Eager creation registers the SDK callback as soon as this class is loaded.
     */
    private static final UluListenerManager mCallbackManager = new UluListenerManager();
    /**
     * Each map holds at most one listener per camera key; adding again for the same key replaces
     * the earlier one.
     */
    private Map<String, OnUluPlayListener> mPlayMap;
    private Map<String, OnUluHistoryListener> mHistoryMap;
    private Map<String, OnUluMachineListener> mMachineMap;
    /**
     * Static and empty until an init call sets it; the deprecated init(String) sets it back to
     * empty.
     */
    public static String mFontPath = "";

    private UluListenerManager() {
        JAYNetPlay.getInstance().setCallBack(this);
        //创建map集合
        mPlayMap = new HashMap<>();
        mHistoryMap = new HashMap<>();
        mMachineMap = new HashMap<>();
    }

    public static UluListenerManager getInstance() {
        return mCallbackManager;
    }

    public void init(Context ctx) {
        // Installs the SDK font, then applies the SDK folder and the font path from SDKFileUtils.
        SDKFileUtils.installFont(ctx);
        init(SDKFileUtils.mSDKFolder, SDKFileUtils.getFontPath());
    }


    public void init(Context ctx, String fontPath) {
        // Uses the default SDK folder with the caller's font path instead of installing one.
        init(SDKFileUtils.mSDKFolder, fontPath);
    }

    @Deprecated
    public void init(String path) {
        init(path, "");
    }

    private void init(String path, String fontPath) {
        // The folder is created before the SDK is told to use it as its local path.
        FUtils.createFolder(path);
        JAYNetPlay.getInstance().setLocalPath(path);
        mFontPath = fontPath;
    }

    public void initLogReport(String owner, String logFilePath) {
        JAYNetPlay.getInstance().setLogReport(new UluLogReportInfo(owner, logFilePath));
    }

    @Override
    public void OnNvrHistoryList(String id, int channel, int recordtype, int error, int[] btime, int[] etime) {
        L.v("_fanlin", "OnNvrHistoryList >>" + id + "," + channel + "," + recordtype + "," + error +
                "," + DateUtils.UTC2TimeString(error) + ", length=" + btime.length);
        // Logs each interval; etime must be at least as long as btime, or indexing throws.
        for (int i = 0; i < btime.length; i++) {
            L.i("_fanlin", "video history " + i + ":" + DateUtils.UTC2TimeString(btime[i]) + " to " + DateUtils.UTC2TimeString(etime[i]), L.MiniLog);
        }

        // The key comes from id, channel and record type, so only the listener added for that
        // camera gets its history list.
        OnUluHistoryListener l = mHistoryMap.get(CameraUtils.getCameraString(id, channel, recordtype));
        if (l != null) {
            l.OnHistoryList(id, channel, recordtype, error, btime, etime);
        }
    }

    @Override
    public void OnPlaystateChange(String id, int channel, int recordtype, int error, String errorString) {
        L.v("_fanlin", "OnPlaystateChange >>" + error + "," + id + "," + channel + "," + recordtype + "," + errorString, L.MiniLog);
        OnUluPlayListener ml = mPlayMap.get(CameraUtils.getCameraString(id, channel, recordtype));
        if (ml != null) {
            ml.OnPlayState(id, channel, recordtype, error, errorString);
        }
    }

    @Override
    public void OnStatusMsg(int error, String errorString) {
        // Status messages are only logged; no listener receives them.
        L.v("_fanlin", "OnStatusMsg >>" + error + "," + errorString, L.MiniLog);
    }

    @Override
    public void OnRecvOEMData(String id, int mode, int channel, byte[] buffer, int iLen) {
        L.v("_fanlin", "OnRecvOEMData >>" + iLen, L.MiniLog);
        // Key arguments are id, mode and channel in that order.
        OnUluMachineListener ml = mMachineMap.get(CameraUtils.getCameraString(id, mode, channel));
        if (ml != null) {
            ml.OnRecvOEMData(id, mode, channel, buffer, iLen);
        }
    }

    public void addPlayListener(UluCamera mCamera, OnUluPlayListener l) {
        mPlayMap.put(CameraUtils.getCameraString(mCamera), l);
    }

    public void removePlayListener(UluCamera mCamera) {
        mPlayMap.remove(CameraUtils.getCameraString(mCamera));
    }

    public boolean cameraPlaying(UluCamera mCamera) {
        // True only while a play listener is registered for the camera; removePlayListener makes
        // it false again.
        return mPlayMap.get(CameraUtils.getCameraString(mCamera)) != null;
    }


    public void addHistoryListener(UluCamera mCamera, OnUluHistoryListener l) {
        mHistoryMap.put(CameraUtils.getCameraString(mCamera), l);
    }

    public void removeHistoryListener(UluCamera mCamera) {
        mHistoryMap.remove(CameraUtils.getCameraString(mCamera));
    }


    public void addMachineListener(UluCamera mCamera, OnUluMachineListener l) {
        mMachineMap.put(CameraUtils.getCameraString(mCamera), l);
    }

    public void removeMachineListener(UluCamera mCamera) {
        mMachineMap.remove(CameraUtils.getCameraString(mCamera));
    }

}
