/*
 * Shows four camera streams at once from a device list passed in the fragment arguments.
 * onCreateView reads the arguments and builds one UluCamera per device. onResume binds the first
 * four cameras to the four player views and starts them, and onPause and onDestroyView stop them.
 * Each player's listener turns play-state ids 501 and 502 into messages for mPlayerHandler, which
 * switches the matching PlayLoadView between its loading animation and loadingSuccess. Tapping any
 * player stops all four, opens CameraActivity for that slot's device and finishes the host
 * activity.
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

public class PlayFourFragment extends Fragment implements View.OnClickListener {
    /**
     * Message codes for mPlayerHandler, one hVISIBLE and one hGONE per slot, so a single handler
     * can route events from all four listeners to the right loading view. All eight values are
     * distinct, as the switch in handleMessage requires.
     */
    private static final  int hGONE1=224,hVISIBLE1=225,hVISIBLE2=226,hVISIBLE3=227,hVISIBLE4=228;
    private static final int hGONE2=229,hGONE3=230,hGONE4=231;
    private UluPlayerView uluPlayerViewOne ;
    private UluPlayerView uluPlayerViewTwo ;
    private UluPlayerView uluPlayerViewThree ;
    private UluPlayerView uluPlayerViewFour ;
    private PlayLoadView playLoadViewOne;
    private PlayLoadView playLoadViewTwo;
    private PlayLoadView playLoadViewThree;
    private PlayLoadView playLoadViewFour;
    private String salePhone;
    private String marketPhone;
    private String afterPhone;
    private String mStoreId;
    private String storeName;
    private String userId;
    /**
     * Passed to every UluCamera built in initCamera.
     */
    private String mToken = "YOUR_DRAMERIO_TOKEN";
    /**
     * Filled by initCamera in the same order as devices, so index i in cameras and index i in
     * devices describe the same device. initPlayView and onClick both rely on that pairing.
     */
    private List<UluCamera> cameras = new ArrayList<>();
    private List<BDevice>  devices=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_four_play,container,false);
        Bundle bundle = getArguments();
        // The "device" argument must hold a serialized List of BDevice. It replaces the empty list
        // the field starts with.
        this.devices = (List<BDevice>) bundle.getSerializable("device");
        // Missing text arguments fall back to empty strings, and onClick passes these values on
        // unchanged to CameraActivity.
        this.salePhone = bundle.getString("salePhone","");
        this.marketPhone = bundle.getString("marketPhone","");
        this.afterPhone = bundle.getString("afterPhone","");
        this.userId = bundle.getString("userID","");
        this.mStoreId = bundle.getString("mStoreId","");
        this.storeName = bundle.getString("storeName","");
        uluPlayerViewOne = (UluPlayerView) root.findViewById(R.id.four_play_view_one);
        uluPlayerViewTwo = (UluPlayerView) root.findViewById(R.id.four_play_view_two);
        uluPlayerViewThree = (UluPlayerView) root.findViewById(R.id.four_play_view_three);
        uluPlayerViewFour = (UluPlayerView) root.findViewById(R.id.four_play_view_four);
        playLoadViewOne = (PlayLoadView) root.findViewById(R.id.four_play_loading_one);
        playLoadViewTwo = (PlayLoadView) root.findViewById(R.id.four_play_loading_two);
        playLoadViewThree = (PlayLoadView) root.findViewById(R.id.four_play_loading_three);
        playLoadViewFour = (PlayLoadView) root.findViewById(R.id.four_play_loading_four);
        // All four players share this fragment as their click listener, and onClick tells them
        // apart by view id.
        uluPlayerViewOne.setOnClickListener(this);
        uluPlayerViewTwo.setOnClickListener(this);
        uluPlayerViewThree.setOnClickListener(this);
        uluPlayerViewFour.setOnClickListener(this);
        // Cameras are built here, before onResume calls initPlayView, which reads them by index.
        initCamera();
        return root;
    }

    /**
     * Converts each BDevice into an UluCamera with the shared token and the user id, then appends
     * it to cameras. It is called only from onCreateView.
     */
    private void initCamera() {
        for (int i = 0; i < devices.size(); i++) {
            UluCamera uluCam = new UluCamera();
            // The channel number must parse as an int, or parseInt throws NumberFormatException.
            // The default stream is parsed only when IsEmpty.string reports it non-empty;
            // otherwise 700 is used. For example, a device whose default stream is empty is set up
            // with 700.
            uluCam.setCamera(devices.get(i).getVideoSn(), Integer.parseInt(devices.get(i).getChannelNo()),
                    !IsEmpty.string(devices.get(i).getDefaultStream())?Integer.parseInt(devices.get(i).getDefaultStream()):700);
            uluCam.setToken(mToken);
            uluCam.setOwner(userId);
            cameras.add(uluCam);
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the fragment. Loading views are updated on that thread, whichever thread the
     * player listeners post from.
     */
    private Handler mPlayerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only msg.what is read here. The text the listeners put in msg.obj is not used.
            switch (msg.what) {
                case hGONE1:
                    playLoadViewOne.loadingSuccess();
                    break;
                case hGONE2:
                    playLoadViewTwo.loadingSuccess();
                    break;
                case hGONE3:
                    playLoadViewThree.loadingSuccess();
                    break;
                case hGONE4:
                    playLoadViewFour.loadingSuccess();
                    break;
                case hVISIBLE1:
                    playLoadViewOne.showAnimationLoading();
                    break;
                case hVISIBLE2:
                    playLoadViewTwo.showAnimationLoading();
                    break;
                case hVISIBLE3:
                    playLoadViewThree.showAnimationLoading();
                    break;
                case hVISIBLE4:
                    playLoadViewFour.showAnimationLoading();
                    break;
            }
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // Players are started on every resume because onPause stops them.
        initPlayView();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlayView();
    }

    /**
     * Needs cameras to hold at least four entries, or cameras.get throws
     * IndexOutOfBoundsException. Entries after the fourth are never played.
     */
    private void initPlayView() {
        uluPlayerViewOne.initPlayer(cameras.get(0));
        uluPlayerViewOne.setOnUluPlayListener(new OnUluPlayListener() {

            @Override
            public void OnStatusMsg(int id, String msg) {
            }

            @Override
            public void OnPlayState(String arg0, int arg1, int arg2, int id, String msg) {
                Message m = new Message();
                switch (id) {
                    // Trace for player one: id 501 posts hVISIBLE1, which shows playLoadViewOne's
                    // animation. Id 502 posts hGONE1, which calls loadingSuccess on the same view.
                    case 501:// 开始缓冲
                        m.what = hVISIBLE1;
                        m.obj = "OPC AY_PLAYER_LOADING_START（缓冲开始）";
                        mPlayerHandler.sendMessage(m);
                        break;
                    case 502:// 缓冲完成
                        m.what = hGONE1;
                        m.obj = "OPC AY_PLAYER_LOADING_START（缓冲完成）";
                        mPlayerHandler.sendMessage(m);
                        break;
                }
            }
        });

        uluPlayerViewOne.play();

        // Slot two follows the same pattern, routed through hVISIBLE2 and hGONE2 to
        // playLoadViewTwo.
        uluPlayerViewTwo.initPlayer(cameras.get(1));
        uluPlayerViewTwo.setOnUluPlayListener(new OnUluPlayListener() {

            @Override
            public void OnStatusMsg(int id, String msg) {
            }

            @Override
            public void OnPlayState(String arg0, int arg1, int arg2, int id, String msg) {
                Message m = new Message();
                switch (id) {
                    case 501:// 开始缓冲
                        m.what = hVISIBLE2;
                        m.obj = "OPC AY_PLAYER_LOADING_START（缓冲开始）";
                        mPlayerHandler.sendMessage(m);
                        break;
                    case 502:// 缓冲完成
                        m.what = hGONE2;
                        m.obj = "OPC AY_PLAYER_LOADING_START（缓冲完成）";
                        mPlayerHandler.sendMessage(m);
                        break;
                }
            }
        });

        uluPlayerViewTwo.play();

        // Slot three routes through hVISIBLE3 and hGONE3 to playLoadViewThree.
        uluPlayerViewThree.initPlayer(cameras.get(2));
        uluPlayerViewThree.play();
        uluPlayerViewThree.setOnUluPlayListener(new OnUluPlayListener() {

            @Override
            public void OnStatusMsg(int id, String msg) {
            }

            @Override
            public void OnPlayState(String arg0, int arg1, int arg2, int id, String msg) {
                Message m = new Message();
                switch (id) {
                    case 501:// 开始缓冲
                        m.what = hVISIBLE3;
                        m.obj = "OPC AY_PLAYER_LOADING_START（缓冲开始）";
                        mPlayerHandler.sendMessage(m);
                        break;
                    case 502:// 缓冲完成
                        m.what = hGONE3;
                        m.obj = "OPC AY_PLAYER_LOADING_START（缓冲完成）";
                        mPlayerHandler.sendMessage(m);
                        break;
                }
            }
        });

        // Slot four routes through hVISIBLE4 and hGONE4 to playLoadViewFour.
        uluPlayerViewFour.initPlayer(cameras.get(3));
        uluPlayerViewFour.setOnUluPlayListener(new OnUluPlayListener() {

            @Override
            public void OnStatusMsg(int id, String msg) {
            }

            @Override
            public void OnPlayState(String arg0, int arg1, int arg2, int id, String msg) {

                Message m = new Message();
                switch (id) {
                    case 501:// 开始缓冲
                        m.what = hVISIBLE4;
                        m.obj = "OPC AY_PLAYER_LOADING_START（缓冲开始）";
                        mPlayerHandler.sendMessage(m);
                        break;
                    case 502:// 缓冲完成
                        m.what = hGONE4;
                        m.obj = "OPC AY_PLAYER_LOADING_START（缓冲完成）";
                        mPlayerHandler.sendMessage(m);
                        break;
                }
            }
        });

        uluPlayerViewFour.play();
        // All four loading animations start right after the players are started. Each slot shows
        // loading until its player reports 502.
        playLoadViewOne.showAnimationLoading();
        playLoadViewTwo.showAnimationLoading();
        playLoadViewThree.showAnimationLoading();
        playLoadViewFour.showAnimationLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // In a normal teardown onPause has already run, so stopPlayView is called twice: once from
        // onPause and once here.
        stopPlayView();
    }

    /**
     * Called from onPause, onDestroyView and before leaving through onClick.
     */
    private void stopPlayView(){
        uluPlayerViewOne.stop();
        uluPlayerViewTwo.stop();
        uluPlayerViewThree.stop();
        uluPlayerViewFour.stop();
    }

    @Override
    public void onClick(View v) {
        // Playback in every slot stops before CameraActivity is started, not just in the slot that
        // was tapped.
        stopPlayView();
        Intent intent = new Intent(getActivity(),CameraActivity.class);
        intent.putExtra("salePhone", salePhone);
        intent.putExtra("marketPhone", marketPhone);
        intent.putExtra("afterPhone", afterPhone);
        intent.putExtra("mStoreId", mStoreId);
        intent.putExtra("storeName", storeName);
        // Picks the device whose index matches the tapped slot. A view id outside these four cases
        // would leave "device" unset.
        switch (v.getId()){
            case R.id.four_play_view_one:
                intent.putExtra("device",devices.get(0));
                break;
            case R.id.four_play_view_two:
                intent.putExtra("device",devices.get(1));
                break;
            case R.id.four_play_view_three:
                intent.putExtra("device",devices.get(2));
                break;
            case R.id.four_play_view_four:
                intent.putExtra("device",devices.get(3));
                break;
        }
        // "source" is always "device" here, whichever slot was tapped.
        intent.putExtra("source","device");
        startActivity(intent);
        // The host activity is finished, so leaving CameraActivity does not return to this grid.
        getActivity().finish();
    }
}
