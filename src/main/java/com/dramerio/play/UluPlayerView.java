/*
 * Embeds a camera video stream in a SurfaceView and drives it through the JAYNetPlay singleton,
 * either as a live/device session or, in cloud mode, as a URL link. initPlayer must come first: it
 * builds the private UluCamera that every other call passes to JAYNetPlay, registers the surface
 * callback, and records whether the start succeeded, which play and seekToDate check before
 * acting. Surface creation and destruction attach and detach the render target through active and
 * disActive. mPlayState records the last successful playback command, and stop tears the session
 * down and clears the camera. Voice talkback runs through a RecordRenderer whose callbacks either
 * send the captured audio or report failure.
 */
package com.dramerio.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.dramerio.play.base.JAYNetPlay;
import com.dramerio.play.base.JAYSDKParam;
import com.dramerio.play.base.ScaleSurfaceView;
import com.dramerio.play.listener.OnUluDeviceListener;
import com.dramerio.play.listener.OnUluMachineListener;
import com.dramerio.play.listener.OnUluPlayListener;
import com.dramerio.play.machine.MachineControl;
import com.dramerio.play.record.OnRecordRendererListener;
import com.dramerio.play.record.RecordRenderer;
import com.dramerio.play.struct.PlayControl;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.struct.UluPlayerConfiguration;
import com.dramerio.play.struct.UluSnapInfo;
import com.dramerio.play.struct.VSTResponse;
import com.dramerio.play.support.DateUtils;
import com.dramerio.play.support.L;
import com.dramerio.play.support.MResource;

import java.util.Calendar;

public class UluPlayerView extends ScaleSurfaceView implements SurfaceHolder.Callback, OnRecordRendererListener, OnUluPlayListener {
    private static String TAG = "__UluPlayerView";
    private static String mAlarmName = "alarm.aac";
    private static String mAlarmName_30 = "alarm30s.aac";

    /**
     * Set only by the playback commands below: 0 initially and after stop, 1 after play, 2 after a
     * local seek, 3 after pause, 4 after resume, 5 after a cloud playLink.
     */
    private int mPlayState = 0;
    /**
     * Seek target in whole seconds since the epoch, taken from Calendar milliseconds divided by
     * 1000.
     */
    private int mSeekTime = 0;
    /**
     * Guards startSpeak against a second concurrent recording; both RecordRenderer callbacks clear
     * it.
     */
    private boolean mIsRecording = false;
    /**
     * Result of the last startPlay or openLink; play and the public seekToDate variants refuse to
     * act while it is false.
     */
    private boolean mStartSuccess = false;
    private boolean mIsCloudSeek = false;                    //是否云在线回放
    private RecordRenderer mRecordRenderer;
    private UluCamera mCamera;
    private OnUluPlayListener mPlayListener;
    private OnUluDeviceListener mDeviceListener;
    /**
     * Running fast-forward multiplier sent to the device; init and a Normal speed reset it, and a
     * device report with control 60031 overwrites it.
     */
    private int mFFSpeed = 0;                               //快进倍速
    private Context mContext;

    public UluPlayerView(Context context) {
        super(context);
        mContext = context;
    }

    public UluPlayerView(Context context, AttributeSet set) {
        super(context, set);
        mContext = context;
    }

    public UluPlayerView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        mContext = context;
    }

    /**
     * Called from initPlayer; registering this view as holder callback is what makes
     * surfaceCreated and surfaceDestroyed call active and disActive, and stop removes it again.
     */
    private void init() {
        mFFSpeed = 0;
        getHolder().addCallback(this);
    }

    /**
     * Acts only in cloud mode after a successful start; the date string is only logged, playback
     * restarts from the link and the state becomes 5.
     */
    private boolean seekToCloud(String date) {
        L.i("_fanlin", "seekToCloud()->url: " + date);
        if (mStartSuccess) {
            if (mIsCloudSeek) {
                if (!JAYNetPlay.getInstance().playLink(mCamera)) {
                    return false;
                }

                mPlayState = 5;
                return true;
            } else {
                L.w("_fanlin", "player start not cloud");
            }
        } else {
            L.w("_fanlin", "player start false");
        }

        return false;
    }

    private boolean seekToDate(Calendar seekTime, int duration, int state) {
        L.i("_fanlin", "seekToDate()->seekTime " + DateUtils.UTC2TimeString(seekTime) + ", duration=" + duration + ", rate=" + state);
        if (mStartSuccess) {
            // Integer division truncates, e.g. 90,500 ms gives 90 s.
            mSeekTime = (int) (seekTime.getTimeInMillis() / 1000);
            mCamera.setRate(state);
            if (!JAYNetPlay.getInstance().seekTo(mCamera, mSeekTime, duration, 1, 1)) {
                return false;
            }
        } else {
            L.w("_fanlin", "player start false");
            return false;
        }
        mPlayState = 2;
        return true;
    }

    /**
     * 设置历史的快进快退播放控制
     */
    private boolean setPlayerControl(PlayControl control, PlayControl.Speed speed) {
        // Speed steps are relative: each non-Normal call adds speed.getValue() to the total, so
        // two calls with a value of 2 send "2" and then "4", while Normal resets the total and
        // sends "0". MachineControl builds the command for this camera's channel, and it goes out
        // as pass-through user data.
        if (mCamera != null) {
            if (!speed.equals(PlayControl.Speed.Normal)) {
                mFFSpeed += speed.getValue();
            } else {
                mFFSpeed = 0;
            }

            return sendUserData(MachineControl.getInstance().setPlayerControl(String.valueOf(mCamera.getChannel()), control, String.valueOf(mFFSpeed)));
        } else {
            L.d("_fanlin", "camera is null");
        }

        return false;
    }

    @Override
    public void OnPlayState(String deviceId, int channel, int type, int code, String msg) {
        // Forwards only events whose deviceId, channel and type match this view's camera; all
        // others are dropped.
        if (mCamera.equalsCameraInfo(deviceId, channel, type))
            mPlayListener.OnPlayState(deviceId, channel, type, code, msg);
    }

    @Override
    public void OnStatusMsg(int code, String msg) {
        // Status messages are forwarded without any camera check.
        mPlayListener.OnStatusMsg(code, msg);
    }

    public void active() {
        // Hands this view's current surface to JAYNetPlay for the camera; surfaceCreated calls
        // this.
        JAYSDKParam sdkParam = new JAYSDKParam();
        sdkParam.surface = getHolder().getSurface();
        JAYNetPlay.getInstance().active(mCamera, sdkParam);
    }

    public void cancelSpeak() {
        if (mRecordRenderer != null)
            mRecordRenderer.cancelRecord();
    }

    /**
     * Moves rendering to another surface by detaching the current one and starting the session
     * again in the current mode: startPlay with the token, or openLink with the URL in cloud mode.
     * A null surface falls back to this view's own. The result replaces mStartSuccess, so a
     * failure here also blocks later play and seek calls.
     */
    public boolean changPlayerView(Surface surface) {
        JAYSDKParam sdkParam = new JAYSDKParam();
        if (surface != null) {
            sdkParam.surface = surface;
        } else {
            sdkParam.surface = getHolder().getSurface();
        }

        // The current surface is detached before the session is started again with the new one.
        disActive();
        if (!mIsCloudSeek) {
            mStartSuccess = JAYNetPlay.getInstance().startPlay(mCamera, mCamera.getToken(), sdkParam);
        } else {
            mStartSuccess = JAYNetPlay.getInstance().openLink(mCamera, mCamera.getUrl(), sdkParam);
        }

        return mStartSuccess;
    }

    public void disActive() {
        JAYNetPlay.getInstance().disActive(mCamera);
    }

    /**
     * 关闭音频输出
     */
    public boolean disableAudio() {
        return JAYNetPlay.getInstance().disableAudio(mCamera);
    }

    /**
     * 雲台--视图镜头下移
     */
    public void down(int speed) {
        JAYNetPlay.getInstance().controlPtz(mCamera, 2, speed);
    }

    /**
     * 开启音频输出
     */
    public boolean enableAudio() {
        return JAYNetPlay.getInstance().enableAudio(mCamera);
    }

    /**
     * 清空缓冲区
     */
    public void flush() {
        JAYNetPlay.getInstance().flush(mCamera);
    }

    /**
     * 获取播放器状态
     */
    public int getPlayState() {
        return mPlayState;
    }

    /**
     * Same as the two-argument form with an empty description.
     */
    public boolean getScreenShot(String path) {
        return getScreenShot(path, "");
    }

    public boolean getScreenShot(String path, String desc) {
        // The snapshot request carries the target path, the font path held by UluListenerManager
        // and the caption text.
        return JAYNetPlay.getInstance().getScreenShot(mCamera, new UluSnapInfo(path, UluListenerManager.mFontPath, desc));
    }

    public void initPlayer(UluCamera camera) {
        initPlayer(camera, false);
    }

    /**
     * Must run before the other methods, since each of them passes mCamera to JAYNetPlay; stop
     * sets mCamera back to null.
     */
    public void initPlayer(UluCamera camera, boolean isCloud) {
        L.d("_fanlin", "initPlayer()->DC(" + camera.getDeviceId() + "," + camera.getChannel() + "," + camera.getRate() + ")"
                + camera.getOwner() + "," + camera.getToken() + "," + camera.getUrl());

        JAYNetPlay cpp = JAYNetPlay.getInstance();

        cpp.init();

        init();
        // A fresh UluCamera is built from the caller's values, so the setRate calls in this class
        // change this object rather than the caller's; the URL is not a constructor argument and
        // is copied only in cloud mode.
        mCamera = new UluCamera(camera.getDeviceId(), camera.getChannel(), camera.getRate(), camera.getOwner(), camera.getToken());

        JAYSDKParam sdkParam = new JAYSDKParam();
        sdkParam.surface = getHolder().getSurface();

        mIsCloudSeek = isCloud;
        if (mIsCloudSeek) {
            // Cloud playback runs at rate 2, while the local seek path sets rate 0.
            mCamera.setRate(2);
            mCamera.setUrl(camera.getUrl());

            mStartSuccess = cpp.openLink(mCamera, mCamera.getUrl(), sdkParam);
        } else {
            // Live/device mode logs in as the camera owner before starting with the token.
            cpp.setLoginUser(mCamera.getOwner());
            mStartSuccess = cpp.startPlay(mCamera, mCamera.getToken(), sdkParam);
        }

        L.i("_fanlin", "initPlayer()->start state=" + mStartSuccess);
    }

    /**
     * 判断是否正在播放
     */
    public boolean isPlaying() {
        // Any state other than 0 (stopped) or 3 (paused) counts as playing, including seeked (2),
        // resumed (4) and cloud (5).
        return getPlayState() != 0 && getPlayState() != 3;
    }

    public void left(int speed) {
        JAYNetPlay.getInstance().controlPtz(mCamera, 3, speed);
    }

    /**
     * With a play listener set, type 2 reports 8001 and type 1 reports 8002, each with its localized text. Other types are
     * only logged. mIsRecording is always cleared so startSpeak can run again.
     */
    @Override
    public void onRecordFail(int type) {
        if (mPlayListener != null && type == 2) {
            mPlayListener.OnStatusMsg(8001, getResources().getString(MResource.getIdByName(mContext,
                    "string", "c4player_store_player_voiceshort")));
        } else if (mPlayListener != null && type == 1) {
            mPlayListener.OnStatusMsg(8002, getResources().getString(MResource.getIdByName(mContext,
                    "string", "c4player_store_player_voicecancel")));
        }

        L.w("_fanlin", "speak send fail");
        mIsRecording = false;
    }

    @Override
    public void onRecordSuccess(byte[] buffer) {
        if (buffer == null) {
            L.w("_fanlin", "speak send fail, data is null");
        } else {
            if (!JAYNetPlay.getInstance().speak(mCamera, buffer, buffer.length)) {
                L.w("_fanlin", "speak send fail");
            } else {
                L.i("_fanlin", "speak send true");
            }
        }

        mIsRecording = false;
    }

    /**
     * 暂停播放
     */
    public void pause() {
        JAYNetPlay.getInstance().pause(mCamera);
        mPlayState = 3;
    }

    /**
     * Starts live viewing on a session opened by initPlayer or changPlayerView; the state becomes
     * 1 only if playLive succeeds.
     */
    public boolean play() {
        L.d("_fanlin", "play()");
        if (mStartSuccess) {
            if (JAYNetPlay.getInstance().playLive(mCamera)) {
                L.d("_fanlin", "play()->success");
            } else {
                L.d("_fanlin", "play()->false");
                return false;
            }
        } else {
            L.w("_fanlin", "player start false");
            return false;
        }
        mPlayState = 1;
        return true;
    }

    /**
     * 恢复播放
     */
    public void resume() {
        JAYNetPlay.getInstance().resume(mCamera);
        mPlayState = 4;
    }

    /**
     * 雲台--视图镜头右移
     */
    public void right(int speed) {
        JAYNetPlay.getInstance().controlPtz(mCamera, 4, speed);
    }

    /**
     * 切换到指定时间点播放
     */
    public boolean seekToDate(Calendar seekTime) {
        return seekToDate(seekTime, 0);
    }

    /**
     * The second argument is logged as a duration and passed to seekTo in that position. In cloud
     * mode the time is ignored, and playback restarts from the link at rate 2, ending in state 5.
     * Otherwise the rate is set to 0 and the device seeks to the time in seconds, ending in state
     * 2. Both paths need a successful start.
     */
    public boolean seekToDate(Calendar seekTime, int taskId) {
        L.i("_fanlin", "seekToDate()->seekTime " + DateUtils.UTC2TimeString(seekTime) + ", duration=" + taskId);
        if (mStartSuccess) {
            if (mIsCloudSeek) {
                mCamera.setRate(2);
                if (JAYNetPlay.getInstance().playLink(mCamera)) {
                    mPlayState = 5;
                    return true;
                }
                return false;
            } else {
                mSeekTime = (int) (seekTime.getTimeInMillis() / 1000);
                mCamera.setRate(0);
                if (!JAYNetPlay.getInstance().seekTo(mCamera, mSeekTime, taskId, 1, 1)) {
                    return false;
                }

                mPlayState = 2;
            }
        } else {
            L.w("_fanlin", "player start false");
            return false;
        }

        return true;
    }

    /**
     * 发送报警音频
     */
    public boolean sendAlarm() {
        // Loads the bundled 30-second alarm clip from resources and sends it as a single speak
        // payload.
        byte[] buffer = MResource.getByteArray(mContext, mAlarmName_30);
        return JAYNetPlay.getInstance().speak(mCamera, buffer, buffer.length);
    }

    /**
     * 发送自定义语音文件
     */
    public boolean sendCustom(byte[] buffer) {
        if (buffer != null) {
            return JAYNetPlay.getInstance().speak(mCamera, buffer, buffer.length);
        } else {
            L.w("_fanlin", "speak send null");
            return false;
        }
    }

    /**
     * 发送透传数据
     */
    public boolean sendUserData(byte[] data) {
        // Null data returns false without contacting the device.
        if (data != null) {
            return JAYNetPlay.getInstance().transferUserData(mCamera, data, data.length);
        }

        return false;
    }

    /**
     * 设置音量
     */
    public boolean setAudioVolume(int volume) {
        return JAYNetPlay.getInstance().setAudioVolume(mCamera, volume);
    }

    /**
     * 设置播放监听器
     */
    public void setOnUluPlayListener(OnUluPlayListener listener) {
        // The listener is registered under the current mCamera, so this call belongs after
        // initPlayer.
        this.mPlayListener = listener;
        UluListenerManager.getInstance().addPlayListener(mCamera, mPlayListener);
    }

    /**
     * 设置机芯监听器
     */
    public void setOnUluPlayListener(OnUluPlayListener playListener, OnUluDeviceListener deviceListener) {
        this.mPlayListener = playListener;
        this.mDeviceListener = deviceListener;
        UluListenerManager.getInstance().addPlayListener(mCamera, mPlayListener);

        // Device responses are parsed by MachineControl; nothing is parsed while there is no
        // device listener, and null parse results are dropped.
        OnUluMachineListener machineListener = new OnUluMachineListener() {
            @Override
            public void OnRecvOEMData(String owner, int channel, int rate, byte[] data, int len) {
                if (mDeviceListener != null) {
                    VSTResponse dataObj = MachineControl.getInstance().ParseMachineControl(data, len);
                    if (dataObj != null) {
                        switch (dataObj.control) {
                            // Control 60031 reports the device's current play speed; storing it
                            // keeps the next relative step in setPlayerControl in line with the
                            // device.
                            case 60031:
                                // The reported level is parsed as a decimal integer.
                                mFFSpeed = Integer.parseInt(dataObj.playSpeed.level);
                                break;

                            default:
                                break;
                        }

                        mDeviceListener.OnDeviceResponse(owner, channel, rate, dataObj);
                    }
                }
            }
        };

        UluListenerManager.getInstance().addMachineListener(mCamera, machineListener);
    }

    /**
     * 设置历史快进
     */
    public boolean setPlayerControl(PlayControl.Speed speed) {
        // Always sends the FastForward control together with the accumulated speed.
        return setPlayerControl(PlayControl.FastForward, speed);
    }

    /**
     * 设置实时流采样比率
     */
    public boolean setRatio(UluPlayerConfiguration.Ratio ratio) {
        return JAYNetPlay.getInstance().setWindowRatio(mCamera, ratio.getValue());
    }

    /**
     * 设置实时流旋转角度
     */
    public boolean setRotation(UluPlayerConfiguration.Rotation rotation) {
        return JAYNetPlay.getInstance().rotateScreen(mCamera, rotation.getValue());
    }

    public boolean setWindowScale(Context context, int width, int height, float scale_size) {
        return JAYNetPlay.getInstance().setWindowScale(mCamera, width, height, scale_size);
    }

    /**
     * SDK录像
     */
    public boolean startRecord(String fileName) {
        return JAYNetPlay.getInstance().startRecord(mCamera, fileName);
    }

    /**
     * 开始录音
     */
    public boolean startSpeak() {
        // A call made while a recording runs cancels that recording and returns false instead of
        // starting another; a retry succeeds once a RecordRenderer callback has cleared
        // mIsRecording.
        if (!mIsRecording) {
            mIsRecording = true;
            // A new renderer is made for each recording, with this view receiving onRecordSuccess
            // or onRecordFail.
            mRecordRenderer = new RecordRenderer(this);
            mRecordRenderer.startRecord();

            return true;
        } else {
            cancelSpeak();
            L.d("_fanlin", "record is exist, tries again after a delay");
        }

        return false;
    }

    /**
     * 停止播放器
     */
    public void stop() {
        // The session is closed the way it was opened: stopLink in cloud mode, stopPlay otherwise.
        if (!mIsCloudSeek) {
            JAYNetPlay.getInstance().stopPlay(mCamera);
        } else {
            JAYNetPlay.getInstance().stopLink(mCamera);
        }

        // Listeners are removed while mCamera still identifies them; nulling the camera first
        // would lose the key they were registered under.
        UluListenerManager.getInstance().removeMachineListener(mCamera);
        UluListenerManager.getInstance().removePlayListener(mCamera);

        mPlayState = 0;
        mCamera = null;
        mPlayListener = null;
        mIsCloudSeek = false;

        // Unregisters the surface callback so later surface events no longer call active or
        // disActive; initPlayer adds it again.
        getHolder().removeCallback(this);
    }

    /**
     * 雲台--停止转动镜头
     */
    public void stopPTZ() {
        // PTZ command 7 with speed 0 stops movement; the direction and zoom methods use commands 1
        // to 6.
        JAYNetPlay.getInstance().controlPtz(mCamera, 7, 0);
    }

    /**
     * SDK停止录像
     */
    public boolean stopRecord() {
        return JAYNetPlay.getInstance().stopRecord(mCamera);
    }

    /**
     * 停止录音
     */
    public void stopSpeak() {
        if (mRecordRenderer != null)
            mRecordRenderer.stopRecord();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        // Each new surface is handed to JAYNetPlay through active, and surfaceDestroyed detaches
        // it again.
        active();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        disActive();
    }

    /**
     * 雲台--视图镜头上移
     */
    public void up(int speed) {
        JAYNetPlay.getInstance().controlPtz(mCamera, 1, speed);
    }

    public void updateResolution(Context context, int width, int height, boolean isAdjustScale) {
        update(context, width, height);
    }

    /**
     * 雲台--镜头Zoom In
     */
    public void zoomIn(int speed) {
        JAYNetPlay.getInstance().controlPtz(mCamera, 5, speed);
    }

    /**
     * 雲台--镜头Zoom Out
     */
    public void zoomOut(int speed) {
        JAYNetPlay.getInstance().controlPtz(mCamera, 6, speed);
    }
}
