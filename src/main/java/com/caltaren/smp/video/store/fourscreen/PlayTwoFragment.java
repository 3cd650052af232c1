/*
 * Plays several camera streams side by side, one pane per device taken from the fragment
 * arguments, and hands a tapped pane's device to the single-camera screen. onCreateView reads the
 * arguments, binds each pane's player and spinner by index from viewIds() and loadingIds(), which
 * subclasses override to change the pane count, then builds one UluCamera per device. Every
 * onResume starts all panes and shows their spinners, and player callbacks post pane-indexed
 * messages to a handler that toggles the spinners. Index i ties view, spinner, camera and device
 * together, so the id arrays and the device list must keep the same order.
 */
package com.caltaren.smp.video.store.fourscreen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltaren.smp.R;
import com.caltaren.smp.data.model.video.BDevice;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.video.store.camera.CameraActivity;
import com.caltaren.smp.widget.PlayLoadView;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.listener.OnUluPlayListener;
import com.dramerio.play.struct.UluCamera;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-pane form of the four-pane fragment, for the last 2 devices of a store: pane i plays
 * devices.get(i). Tapping a pane opens CameraActivity for that pane's device and finishes the
 * host activity. Arguments are the ones FourPlayActivity puts for every pane fragment.
 */
public class PlayTwoFragment extends Fragment implements View.OnClickListener {
    /**
     * Handler codes: what = hVISIBLE or hGONE, arg1 = the pane index.
     */
    private static final int hGONE = 224, hVISIBLE = 225;
    private static final int[] VIEW_IDS = {R.id.two_play_view_one, R.id.two_play_view_two};
    private static final int[] LOADING_IDS = {R.id.two_play_loading_one, R.id.two_play_loading_two};
    private UluPlayerView[] uluPlayerViews;
    private PlayLoadView[] playLoadViews;
    private String salePhone;
    private String marketPhone;
    private String afterPhone;
    private String mStoreId;
    private String storeName;
    private String userId;
    private String mToken = "YOUR_DRAMERIO_TOKEN";
    private List<UluCamera> cameras;
    private List<BDevice> devices = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(layout(), container, false);
        Bundle bundle = getArguments();
        this.devices = (List<BDevice>) bundle.getSerializable("device");
        this.salePhone = bundle.getString("salePhone", "");
        this.marketPhone = bundle.getString("marketPhone", "");
        this.afterPhone = bundle.getString("afterPhone", "");
        this.userId = bundle.getString("userID", "");
        this.mStoreId = bundle.getString("mStoreId", "");
        this.storeName = bundle.getString("storeName", "");
        // Both arrays are sized from viewIds(), so loadingIds() needs at least as many entries,
        // and pane i pairs player i with spinner i.
        uluPlayerViews = new UluPlayerView[viewIds().length];
        playLoadViews = new PlayLoadView[viewIds().length];
        for (int i = 0; i < viewIds().length; i++) {
            uluPlayerViews[i] = (UluPlayerView) root.findViewById(viewIds()[i]);
            playLoadViews[i] = (PlayLoadView) root.findViewById(loadingIds()[i]);
            uluPlayerViews[i].setOnClickListener(this);
        }
        // Runs after devices is read from the bundle, because initCamera walks that list.
        initCamera();
        return root;
    }

    /** The pane layout; PlayThreeFragment gives its own three panes. */
    protected int layout() {
        return R.layout.fragment_two_play;
    }

    /** The panes' player views, in device order. */
    protected int[] viewIds() {
        return VIEW_IDS;
    }

    /** The panes' loading spinners, in device order. */
    protected int[] loadingIds() {
        return LOADING_IDS;
    }

    /**
     * One camera per device, in the same order; an empty stream falls back to 700.
     */
    private void initCamera() {
        cameras = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            UluCamera uluCam = new UluCamera();
            // Channel number and default stream go through Integer.parseInt, so text that is not a
            // number throws NumberFormatException here, e.g. "1" gives 1.
            uluCam.setCamera(devices.get(i).getVideoSn(), Integer.parseInt(devices.get(i).getChannelNo()),
                    !IsEmpty.string(devices.get(i).getDefaultStream()) ? Integer.parseInt(devices.get(i).getDefaultStream()) : 700);
            uluCam.setToken(mToken);
            uluCam.setOwner(userId);
            cameras.add(uluCam);
        }
    }

    /**
     * Spinners are changed only through this handler, which runs on the looper of the thread that
     * created the fragment; msg.arg1 picks which spinner.
     */
    private Handler mPlayerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case hGONE:
                    playLoadViews[msg.arg1].loadingSuccess();
                    break;
                case hVISIBLE:
                    playLoadViews[msg.arg1].showAnimationLoading();
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        initPlayView();
    }

    private void initPlayView() {
        for (int i = 0; i < uluPlayerViews.length; i++) {
            // A final copy of i, since the anonymous listener cannot capture the loop variable; it
            // tells the handler which pane is buffering.
            final int pane = i;
            uluPlayerViews[i].initPlayer(cameras.get(i));
            uluPlayerViews[i].setOnUluPlayListener(new OnUluPlayListener() {

                @Override
                public void OnStatusMsg(int id, String msg) {
                }

                @Override
                public void OnPlayState(String arg0, int arg1, int arg2, int id, String msg) {
                    // 501 shows the pane's spinner, 502 hides it, and other ids are ignored.
                    switch (id) {
                        case 501:// 开始缓冲
                            mPlayerHandler.obtainMessage(hVISIBLE, pane, 0).sendToTarget();
                            break;
                        case 502:// 缓冲完成
                            mPlayerHandler.obtainMessage(hGONE, pane, 0).sendToTarget();
                            break;
                    }
                }
            });
            uluPlayerViews[i].play();
            // Shown straight after play() so the pane looks busy until a 502 state hides the
            // spinner.
            playLoadViews[i].showAnimationLoading();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlayView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops every pane again when the views go; onPause has already stopped them by this
        // point.
        stopPlayView();
    }

    private void stopPlayView() {
        for (UluPlayerView view : uluPlayerViews) {
            view.stop();
        }
    }

    @Override
    public void onClick(View v) {
        // Playback stops before the camera screen starts, so these streams do not keep running
        // while the host activity finishes.
        stopPlayView();
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("salePhone", salePhone);
        intent.putExtra("marketPhone", marketPhone);
        intent.putExtra("afterPhone", afterPhone);
        intent.putExtra("mStoreId", mStoreId);
        intent.putExtra("storeName", storeName);
        // The tapped view's id picks the device at the same index; only the player views carry
        // this listener, so one of the ids matches.
        for (int i = 0; i < viewIds().length; i++) {
            if (v.getId() == viewIds()[i]) {
                intent.putExtra("device", devices.get(i));
            }
        }
        intent.putExtra("source", "device");
        startActivity(intent);
        // Finishing the host means going back from the camera screen does not return to these
        // panes.
        getActivity().finish();
    }
}
