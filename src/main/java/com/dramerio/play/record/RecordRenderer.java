/*
 * Keeps one recording at a time in mRecorder and mFile. startRecord fills both and notes the start
 * time; stopRecord and cancelRecord end the recording, then release frees the recorder and deletes
 * the file. A null mRecorder therefore means nothing is being recorded, and the stop and cancel
 * calls then do nothing.
 */
package com.dramerio.play.record;

import android.media.MediaRecorder;
import android.os.SystemClock;

import com.dramerio.play.support.L;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Records one voice message from the microphone into a temporary AAC (ADTS) file. stopRecord
 * hands the bytes to the listener, or reports "too short" for less than MIN_DURATION_MS;
 * cancelRecord throws the recording away.
 */
public class RecordRenderer {
    private static final long MIN_DURATION_MS = 1000;

    private final OnRecordRendererListener mListener;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;

    public RecordRenderer(OnRecordRendererListener listener) {
        this.mListener = listener;
    }

    public void startRecord() {
        try {
            mFile = File.createTempFile("speak", ".aac");
            mRecorder = new MediaRecorder();
            // MediaRecorder requires this order: audio source, then output format, then encoder
            // and output file, then prepare, then start.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            // The clock is read only after start() succeeds, so the duration counts actual
            // recording time.
            mStartTime = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            L.w("_fanlin", "record start fail: " + e);
            // Releasing here leaves mRecorder null, so a later stopRecord or cancelRecord returns
            // at once and does not report a second failure.
            release();
            mListener.onRecordFail(0);
        }
    }

    public void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        // The duration is measured before stopping. For example, a 700 ms recording that stops
        // without error still ends as fail type 2 because 700 is less than 1000.
        long duration = SystemClock.elapsedRealtime() - mStartTime;
        boolean stopped = stopRecorder();
        if (!stopped) {
            release();
            mListener.onRecordFail(0);
        } else if (duration < MIN_DURATION_MS) {
            release();
            mListener.onRecordFail(2);
        } else {
            // The file is read before release, because release deletes it.
            byte[] data = readFile(mFile);
            release();
            mListener.onRecordSuccess(data);
        }
    }

    public void cancelRecord() {
        if (mRecorder == null) {
            return;
        }
        // The result of stopping is ignored, since a cancel reports type 1 in every case.
        stopRecorder();
        release();
        mListener.onRecordFail(1);
    }

    private boolean stopRecorder() {
        try {
            mRecorder.stop();
            return true;
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet.
            return false;
        }
    }

    /**
     * Each field is checked and cleared on its own, so this works after a start that failed
     * partway, with a file but no prepared recorder.
     */
    private void release() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (mFile != null) {
            mFile.delete();
            mFile = null;
        }
    }

    private static byte[] readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
