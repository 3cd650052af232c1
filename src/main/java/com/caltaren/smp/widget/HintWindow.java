package com.caltaren.smp.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.caltaren.smp.R;

/**
 * Tips shown over the live-meeting and video-task screens the first time their window gets focus:
 * one about network use and one about switching sound to a Bluetooth headset. "我知道了" closes it.
 * A PopupWindow needs the activity's window token, which is why callers show it from
 * onWindowFocusChanged.
 */
public class HintWindow implements View.OnClickListener {

    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private View mContentView;
    private LinearLayout mBluetoothLl;

    public HintWindow(Activity activity) {
        this.mActivity = activity;
        mContentView = LayoutInflater.from(activity).inflate(R.layout.popup_hint_window, null);
        mBluetoothLl = (LinearLayout) mContentView.findViewById(R.id.ll_hint_bluetooth);
        mContentView.findViewById(R.id.tv_hint_ok).setOnClickListener(this);

        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Only the button closes the tips, not a touch beside the card.
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
    }

    /**
     * Shows the tips over the whole activity. Does nothing while they are already up or once the
     * activity is finishing.
     */
    public void mWindow() {
        if (mPopupWindow.isShowing() || mActivity.isFinishing()) {
            return;
        }
        View anchor = mActivity.getWindow().getDecorView();
        if (anchor.getWindowToken() == null) {
            return;
        }
        mPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * Hides the Bluetooth tip, for screens that have no Bluetooth sound switch.
     */
    public void setVisibility() {
        mBluetoothLl.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_hint_ok) {
            mPopupWindow.dismiss();
        }
    }
}
