package com.caltaren.smp.business.consultant.previewtable.voice;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Records one voice note at a time into files under the directory given to getInstance. A note
 * starts with prepareAudio, ends with release (the file is kept and getCurrentFilePath names it)
 * or with cancel (the file is deleted).
 */
public class AudioManager {

    private static AudioManager mInstance;

    private MediaRecorder mMediaRecorder;
    private String mDir;
    private String mCurrentFilePath;
    private boolean isPrepared;
    private AudioStateListener mListener;

    /**
     * Told when the recorder has started, so the caller can show that recording runs.
     */
    public interface AudioStateListener {
        void wellPrepared();
    }

    private AudioManager(String dir) {
        this.mDir = dir;
    }

    /**
     * One recorder serves every record button. The directory of the first call is kept.
     */
    public static synchronized AudioManager getInstance(String dir) {
        if (mInstance == null) {
            mInstance = new AudioManager(dir);
        }
        return mInstance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        this.mListener = listener;
    }

    /**
     * Starts a new recording in a fresh file. A call while a recording runs is ignored. If the
     * recorder cannot start (no microphone or no permission) nothing is recorded and the file
     * path stays null.
     */
    public void prepareAudio() {
        if (isPrepared) {
            return;
        }
        File dir = new File(mDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, UUID.randomUUID().toString() + ".m4a");
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            recorder.release();
            mCurrentFilePath = null;
            return;
        }
        mMediaRecorder = recorder;
        mCurrentFilePath = file.getAbsolutePath();
        isPrepared = true;
        if (mListener != null) {
            mListener.wellPrepared();
        }
    }

    /**
     * Stops the running recording and keeps its file.
     */
    public void release() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // stop throws when nothing was captured; the file is then unusable
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        isPrepared = false;
    }

    /**
     * Stops the running recording and deletes its file.
     */
    public void cancel() {
        release();
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }
}
