/*
 * Builds the dialog on the first showRecordingDialog call and reuses it afterwards, so anmation
 * and dismissDialog only have an effect after that first show. The level animation runs only when
 * mLevel's background is an AnimationDrawable; any other background is left alone.
 */
package com.caltaren.smp.business.consultant.previewtable.voice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.caltaren.smp.R;

/**
 * The "recording" dialog shown while a record button is held: a level animation and a hint.
 */
public class DialogManager {

    private Context mContext;
    private Dialog mDialog;
    private ImageView mLevel;

    public DialogManager(Context context) {
        this.mContext = context;
    }

    public void showRecordingDialog() {
        if (mDialog == null) {
            mDialog = new Dialog(mContext, R.style.AudioRecorderDialog);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_audio_recorder, null);
            mDialog.setContentView(view);
            // Not cancelable, so the back key cannot close it while recording; only dismissDialog
            // does.
            mDialog.setCancelable(false);
            mLevel = (ImageView) view.findViewById(R.id.iv_audio_recorder_level);
        }
        mDialog.show();
    }

    /**
     * Starts the level animation of the shown dialog.
     */
    public void anmation() {
        if (mLevel != null && mLevel.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) mLevel.getBackground()).start();
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            // Stops the animation together with the dialog; anmation starts it again on the next
            // show.
            if (mLevel.getBackground() instanceof AnimationDrawable) {
                ((AnimationDrawable) mLevel.getBackground()).stop();
            }
            mDialog.dismiss();
        }
    }
}
