/*
 * Combines a hold-to-record button with a playback row for the recorded clip. When the embedded
 * AudioRecordButton reports a finished clip, onFinish does four things: it passes the clip on to
 * the outer listener, stores the file path, swaps the button for the playback row, and sizes the
 * bar from the duration. Tapping the bar plays or stops that file through a MediaPlayer and the
 * animation layout's background AnimationDrawable. The delete label calls reset, which stops any
 * playback, forgets the path and shows the record button again. setListener has to be called
 * before a clip finishes, because onFinish calls the listener without checking it.
 */
package com.caltaren.smp.business.consultant.previewtable.voice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.utils.CommonsUtils;
import com.caltaren.smp.utils.IsEmpty;

import java.io.IOException;

public class AudioLayout extends LinearLayout implements AudioRecordButton.AudioFinishRecorderListener, View.OnClickListener {

    private Context context;
    private TextView mDuration;
    private TextView mDelete;
    private ImageView mLenth;
    private LinearLayout mRecorder;
    private LinearLayout mAnimation;
    private AudioRecordButton mButton;
    /**
     * Outer receiver of each finished clip, set through setListener.
     */
    private AudioRecordButton.AudioFinishRecorderListener listener;
    private MediaPlayer mediaPlayer;
    private AnimationDrawable animationDrawable;
    private String filePath;
    /**
     * True from a successful play until stop. onClick and reset read it to choose between stop and
     * play.
     */
    public boolean isPlaying = false;


    public AudioLayout(Context context) {
        super(context);
    }

    /**
     * Inflates the widget layout into this view, so its child views already exist when
     * onFinishInflate looks them up.
     */
    public AudioLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.widget_audio_recoder, this);

    }

    /**
     * Starts the animation before preparing. If the data source or prepare throws IOException, the
     * player is released and the flag and animation are rolled back, so the row returns to idle.
     * prepare blocks the calling thread until the file is ready.
     */
    private void play() {
        isPlaying = true;

        mediaPlayer = new MediaPlayer();

        animationDrawable.start();

        try {

            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
            animationDrawable.stop();
            return;
        }

        // 结束监听
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // A natural end of the file goes through the same stop path as a second tap,
                // releasing the player.
                stop();
            }
        });


    }

    /**
     * Dereferences mediaPlayer, so every caller reaches it only while a player exists: a tap while
     * playing, reset while playing, or the completion callback.
     */
    private void stop() {
        isPlaying = false;
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        animationDrawable.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_audio_play:
                // Taps on the bar do nothing until a recording has supplied a path; reset clears
                // the path again.
                if (!IsEmpty.string(filePath)) {
                    if (isPlaying) {
                        stop();
                    } else {
                        play();
                    }
                }
                break;
            case R.id.tv_audio_delete:
                reset();

                break;
        }
    }

    /**
     * Called by the record button once a clip of at least 0.6 s completes.
     */
    @Override
    public void onFinish(float seconds, String filePath) {
        listener.onFinish(seconds, filePath);

        this.filePath = filePath;

        mButton.setVisibility(GONE);
        mRecorder.setVisibility(View.VISIBLE);


        // The cast needs the bar's parent in the inflated layout to be a RelativeLayout. The width
        // helper receives whole seconds truncated, so 3.7 s passes 3.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLenth.getLayoutParams();
        params.width = CommonsUtils.getVoiceLineWight(context, (int) seconds);
        mLenth.setLayoutParams(params);
        // The label rounds up instead, so a 3.7 s clip shows 4 while the bar is sized for 3.
        mDuration.setText("" + (int) Math.ceil(seconds));

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mDuration = (TextView) findViewById(R.id.tv_audio_time);
        mDelete = (TextView) findViewById(R.id.tv_audio_delete);
        mLenth = (ImageView) findViewById(R.id.iv_audio_play);
        mRecorder = (LinearLayout) findViewById(R.id.ll_audio_recode);
        mAnimation = (LinearLayout) findViewById(R.id.ll_audio_animation);
        mButton = (AudioRecordButton) findViewById(R.id.btn_voice_recode);

        mDelete.setOnClickListener(this);
        mLenth.setOnClickListener(this);
        mButton.setAudioFinishRecorderListener(this);
        // The animation layout's background must be an AnimationDrawable, since play and stop
        // start and stop it.
        animationDrawable = (AnimationDrawable) mAnimation.getBackground();

    }

    /**
     * Stops playback before clearing the path, so the player is released before the row is hidden.
     */
    public void reset() {
        if (isPlaying) {
            stop();
        }
        filePath = null;

        mButton.setVisibility(VISIBLE);
        mRecorder.setVisibility(GONE);
    }


    public void setListener(AudioRecordButton.AudioFinishRecorderListener listener) {
        this.listener = listener;
    }
}
