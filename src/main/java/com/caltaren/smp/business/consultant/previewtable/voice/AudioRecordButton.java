/*
 * A press-and-hold button that records a voice clip through the AudioManager instance obtained for
 * ConstantMgr.FILE_PATH, showing a recording dialog while the finger is down. onTouchEvent drives
 * the flow. A press starts timing and recording. A release measures the held time, then either
 * cancels a clip under 0.6 s or calls complete. A cancelled gesture discards the clip. complete
 * releases the recorder and reports the duration and file path to the listener given to
 * setAudioFinishRecorderListener.
 */
package com.caltaren.smp.business.consultant.previewtable.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.caltaren.smp.data.mgr.ConstantMgr;

public class AudioRecordButton extends Button implements AudioManager.AudioStateListener {

    /**
     * True from a press until the release or cancel that ends it.
     */
    private boolean isRecording = false;
    /**
     * Set by complete. The next press sees it and clears the old clip's state first.
     */
    private boolean isComplete = false;
    private DialogManager mDialogManager = new DialogManager(getContext());

    private AudioManager mAudioManager;
    /**
     * Wall-clock milliseconds at the press, used to compute mTime.
     */
    private long startTime;
    /**
     * Held time in seconds; for example, 1500 ms gives 1.5.
     */
    private float mTime;


    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mAudioManager = AudioManager.getInstance(ConstantMgr.FILE_PATH);


        mAudioManager.setOnAudioStateListener(this);

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mAudioManager.prepareAudio();
                return false;
            }
        });

    }


    @Override
    public void wellPrepared() {



    }


    /**
     * 完成
     */
    private void complete() {
        // Reached only from a release after at least 0.6 s. The file path is read after the
        // recorder is released. isComplete is set just before the check, so the listener is called
        // whenever one is set.
        mDialogManager.dismissDialog();
        isComplete = true;
        setText("按住说话");
        mAudioManager.release();
        if (mAudioFinishRecorderListener != null && isComplete) {
            mAudioFinishRecorderListener.onFinish(mTime, mAudioManager.getCurrentFilePath());
        }
    }

    /**
     * Clears the per-clip state. Called only when a new press follows a completed clip.
     */
    private void reset() {
        isComplete = false;
        isRecording = false;
        mTime = 0;
    }

    public AudioRecordButton(Context context) {
        this(context, null);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Both branches start recording the same way; the else branch first clears the
                // previous clip's state.
                if (!isComplete) {
                    startTime = System.currentTimeMillis();
                    isRecording = true;
                    mAudioManager.prepareAudio();
                    mDialogManager.showRecordingDialog();
                    mDialogManager.anmation();
                    setText("松开结束");
                } else {
                    reset();
                    startTime = System.currentTimeMillis();
                    isRecording = true;
                    mAudioManager.prepareAudio();
                    mDialogManager.showRecordingDialog();
                    mDialogManager.anmation();
                    setText("松开结束");

                }
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:

                // Ignores a release that has no recording press before it.
                if (isRecording && !isComplete) {
                    mTime = (System.currentTimeMillis() - startTime) / 1000f;
                    // For example, holding for 400 ms gives 0.4, below 0.6, so the clip is
                    // cancelled and nothing is reported. Holding for 900 ms gives 0.9 and
                    // completes.
                    if (mTime < 0.6) {
                        setText("按住说话");
                        mAudioManager.cancel();
                        mDialogManager.dismissDialog();
                    } else {
                        complete();
                    }
                    isRecording = false;
                }

                break;
            // The system took the gesture away, so the clip is discarded without being reported.
            case MotionEvent.ACTION_CANCEL:
                startTime = 0;
                setText("按住说话");

                isRecording = false;
                mAudioManager.cancel();
                mDialogManager.dismissDialog();
                break;

        }

        // Consuming every event keeps the following MOVE and UP events coming to this view.
        return true;
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener mAudioFinishRecorderListener) {
        this.mAudioFinishRecorderListener = mAudioFinishRecorderListener;
    }

    private AudioFinishRecorderListener mAudioFinishRecorderListener;

    /**
     * Receives the held duration in seconds and the recorder's current file path.
     */
    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);
    }
}
