/*
 * Queries a camera's recorded-video list for a time range and delivers it, trimmed to the
 * requested day, to a per-camera listener. queryVideoHistory registers the singleton as history
 * listener with UluListenerManager and stores the caller's listener in mHistoryMap under the
 * camera's key string. If no player is using the camera, it first opens a temporary session
 * without a surface. OnHistoryList filters and forwards the result, then posts a message that, 100
 * ms later on the main thread, unregisters the listener, closes the session if the camera still
 * isn't playing, and frees the key. Only one query per camera key can be pending.
 */
package com.dramerio.play;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dramerio.play.base.JAYNetPlay;
import com.dramerio.play.base.JAYSDKParam;
import com.dramerio.play.listener.OnUluHistoryListener;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.support.CameraUtils;
import com.dramerio.play.support.DateUtils;
import com.dramerio.play.support.L;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class UluVideoHistory implements OnUluHistoryListener {
    public static String TAG = "__UluVideoHistory";
    /**
     * Pending queries keyed by CameraUtils.getCameraString; an entry lives from the start of a
     * query until the delayed teardown or a failed query removes it.
     */
    private Map<String, OnUluHistoryListener> mHistoryMap = new HashMap<String, OnUluHistoryListener>();
    private static final UluVideoHistory single = new UluVideoHistory();
    private Handler stopHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A key already removed is ignored, so teardown for a camera runs at most once per
            // query.
            if (mHistoryMap.get(msg.obj) != null) {
                UluCamera camera = CameraUtils.getCamera(msg.obj + "");
                UluListenerManager.getInstance().removeHistoryListener(camera);

                // A session used by a playing view is left open; only a session with no player is
                // stopped.
                if (!UluListenerManager.getInstance().cameraPlaying(camera)) {
                    L.d("_fanlin", "stopHandler->stopPlay(),DC(" + camera.getDeviceId() + "," + camera.getChannel() + ","
                            + camera.getRate() + ")" + camera.getOwner() + "," + camera.getToken());

                    JAYNetPlay.getInstance().stopPlay(camera);
                }
                mHistoryMap.remove(msg.obj);
            }
        }
    };

    public static UluVideoHistory getInstance() {
        return single;
    }

    @Override
    public void OnHistoryList(String deviceId, int channel, int rate, int day, int[] times, int[] states) {
        // Results for cameras with no pending query are ignored.
        OnUluHistoryListener listener = mHistoryMap.get(CameraUtils.getCameraString(deviceId, channel, rate));
        if (listener != null) {
            int count = 0;
            // Scratch arrays are sized to the full input, then trimmed to count; e.g. 5 entries of
            // which 3 fall on the requested day give two arrays of length 3, in input order.
            int[] tmpTime = new int[times.length];
            int[] tmpState = new int[times.length];

            // keep only the entries of the requested day, packed to the front
            for (int i = 0, n = times.length; i < n; ++i) {
                if (DateUtils.equalSameDay(day, times[i])) {
                    tmpTime[count] = times[i];
                    tmpState[count] = states[i];
                    ++count;
                }

            }

            int[] tmpTime_C = new int[count];
            int[] tmpState_C = new int[count];

            for (int i = 0; i < count; ++i) {
                tmpTime_C[i] = tmpTime[i];
                tmpState_C[i] = tmpState[i];
            }

            listener.OnHistoryList(deviceId, channel, rate, day, tmpTime_C, tmpState_C);

            Message msg = new Message();
            msg.obj = CameraUtils.getCameraString(deviceId, channel, rate);

            // Teardown is posted rather than done here, so it runs on the main thread after the
            // listener call returns.
            stopHandler.sendMessageDelayed(msg, 100);
        }
    }


    /**
     * 查询历史录像列表
     */
    public boolean queryVideoHistory(UluCamera camera, Calendar startTime, Calendar endTime, OnUluHistoryListener mOnUluHistoryListener) {
        // Forces rate 1 on the caller's camera before any key is built, so every key for a history
        // query carries rate 1.
        camera.setRate(1);

        L.d("_fanlin", "queryVideoHistory()->mHistoryMap size " + mHistoryMap.size() + ",DC(" + camera.getDeviceId() + ","
                + camera.getChannel() + "," + camera.getRate() + ")" + camera.getOwner() + "," + camera.getToken()
                + ", start:" + DateUtils.UTC2TimeString(startTime));

        if (!UluListenerManager.getInstance().cameraPlaying(camera)) {
            // Idle camera: a copy is used for the temporary session, which starts with an empty
            // JAYSDKParam and so has no surface attached.
            UluCamera cameraTmp = new UluCamera(camera.getDeviceId(), camera.getChannel(), camera.getRate(), camera.getOwner(), camera.getToken());
            if (mHistoryMap.get(CameraUtils.getCameraString(cameraTmp)) != null) {
                L.d("_fanlin", "queryVideoHistory()->the last query is not over, please try again later.");
                return false;
            }

            JAYNetPlay.getInstance().init();
            JAYNetPlay.getInstance().setLoginUser(cameraTmp.getOwner());

            if (JAYNetPlay.getInstance().startPlay(cameraTmp, cameraTmp.getToken(), new JAYSDKParam())) {
                UluListenerManager.getInstance().addHistoryListener(cameraTmp, this);
                mHistoryMap.put(CameraUtils.getCameraString(cameraTmp), mOnUluHistoryListener);
                // Start and end are passed as whole seconds; on failure the map entry, the
                // listener and the temporary session are all undone so a retry is accepted.
                if (!JAYNetPlay.getInstance().queryNvrHistory(cameraTmp, (int) (startTime.getTimeInMillis() / 1000), (int) (endTime.getTimeInMillis() / 1000))) {
                    mHistoryMap.remove(CameraUtils.getCameraString(cameraTmp));
                    UluListenerManager.getInstance().removeHistoryListener(cameraTmp);
                    JAYNetPlay.getInstance().stopPlay(cameraTmp);
                    return false;
                }
            } else {
                return false;
            }
        } else {
            // Camera already playing: the existing session is reused, so a failed query removes
            // only the registrations and leaves playback running.
            if (mHistoryMap.get(CameraUtils.getCameraString(camera)) != null) {
                L.d("_fanlin", "queryVideoHistory()->the last query is not over, please try again later.");
                return false;
            }

            UluListenerManager.getInstance().addHistoryListener(camera, this);
            mHistoryMap.put(CameraUtils.getCameraString(camera), mOnUluHistoryListener);
            if (!JAYNetPlay.getInstance().queryNvrHistory(camera, (int) (startTime.getTimeInMillis() / 1000), (int) (endTime.getTimeInMillis() / 1000))) {
                mHistoryMap.remove(CameraUtils.getCameraString(camera));
                UluListenerManager.getInstance().removeHistoryListener(camera);
                return false;
            }
        }

        return true;
    }

}
