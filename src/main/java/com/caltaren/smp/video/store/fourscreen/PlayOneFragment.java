/*
 * Shows a single camera stream: the first device from the list passed in the fragment arguments.
 * onCreateView reads the arguments, starts the loading animation and builds the camera list.
 * onResume binds cameras.get(0) to the player and plays it, and onPause and onDestroyView stop it.
 * Play-state ids 501 and 502 are posted to mPlayerHandler, which toggles the one PlayLoadView. A
 * tap stops playback, opens CameraActivity for the first device and finishes the host activity.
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

public class PlayOneFragment extends Fragment implements View.OnClickListener {
    /**
     * Message codes for the one slot, read by this fragment's own handler.
     */
    private static final  int hGONE=224,hVISIBLE=225;
    private UluPlayerView uluPlayerViewOne ;
    private PlayLoadView playLoadViewOne;
    private String salePhone;
    private String marketPhone;
    private String afterPhone;
    private String mStoreId;
    private String storeName;
    private String userId;
    private String mToken = "YOUR_DRAMERIO_TOKEN";
    /**
     * Assigned a new list in initCamera, so a rebuilt view starts from an empty list instead of
     * adding to the old one.
     */
    private List<UluCamera> cameras;
    private List<BDevice> devices=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_one_play,container,false);
        Bundle bundle = getArguments();
        // The "device" argument must hold a serialized List of BDevice. Text arguments fall back
        // to empty strings.
        this.devices = (List<BDevice>) bundle.getSerializable("device");
        this.salePhone = bundle.getString("salePhone","");
        this.marketPhone = bundle.getString("marketPhone","");
        this.afterPhone = bundle.getString("afterPhone","");
        this.userId = bundle.getString("userID","");
        this.mStoreId = bundle.getString("mStoreId","");
        this.storeName = bundle.getString("storeName","");
        uluPlayerViewOne = (UluPlayerView) root.findViewById(R.id.one_play_view_one);
        playLoadViewOne = (PlayLoadView) root.findViewById(R.id.one_play_loading_one);
        uluPlayerViewOne.setOnClickListener(this);
        // The loading animation starts when the view is created, before the player is bound in
        // onResume.
        playLoadViewOne.showAnimationLoading();
        initCamera();
        return root;
    }

    /**
     * Builds one UluCamera per device, although only index 0 is played. The channel number must
     * parse as an int, and the stream falls back to 700 when IsEmpty.string reports it empty.
     */
    private void initCamera() {
        cameras = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            UluCamera uluCam = new UluCamera();
            uluCam.setCamera(devices.get(i).getVideoSn(), Integer.parseInt(devices.get(i).getChannelNo()),
                    !IsEmpty.string(devices.get(i).getDefaultStream())?Integer.parseInt(devices.get(i).getDefaultStream()):700);
            uluCam.setToken(mToken);
            uluCam.setOwner(userId);
            cameras.add(uluCam);
        }
    }
    private Handler mPlayerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only msg.what is read, and msg.obj is ignored.
            switch (msg.what) {
                case hGONE:
                    playLoadViewOne.loadingSuccess();
                    break;
                case hVISIBLE:
                    playLoadViewOne.showAnimationLoading();
                    break;
            }
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // The player restarts on every resume because onPause stops it.
        initPlayView();
    }

    private void initPlayView() {
        // Needs at least one device; with an empty list, get(0) throws IndexOutOfBoundsException.
        uluPlayerViewOne.initPlayer(cameras.get(0));
        uluPlayerViewOne.setOnUluPlayListener(new OnUluPlayListener() {

            @Override
            public void OnStatusMsg(int id, String msg) {
            }

            @Override
            public void OnPlayState(String arg0, int arg1, int arg2, int id, String msg) {
                Message m = new Message();
                switch (id) {
                    case 501:// 开始缓冲
                        m.what = hVISIBLE;
                        m.obj = "OPC AY_PLAYER_LOADING_START（缓冲开始）";
                        mPlayerHandler.sendMessage(m);
                        break;
                    case 502:// 缓冲完成
                        m.what = hGONE;
                        m.obj = "OPC AY_PLAYER_LOADING_START（缓冲完成）";
                        mPlayerHandler.sendMessage(m);
                        break;
                }
            }
        });

        uluPlayerViewOne.play();
    }
    @Override
    public void onPause() {
        super.onPause();
        stopPlayView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after onPause in a normal teardown, so stop is called twice.
        stopPlayView();
    }

    private void stopPlayView(){
        uluPlayerViewOne.stop();
    }

    @Override
    public void onClick(View v) {
        // Playback stops before CameraActivity is started.
        stopPlayView();
        Intent intent = new Intent(getActivity(),CameraActivity.class);
        intent.putExtra("salePhone", salePhone);
        intent.putExtra("marketPhone", marketPhone);
        intent.putExtra("afterPhone", afterPhone);
        intent.putExtra("mStoreId", mStoreId);
        intent.putExtra("storeName", storeName);
        // Both "device" and "source" are added only inside this case. one_play_view_one is the
        // only view given this listener, so both extras are set on every tap.
        switch (v.getId()){
            case R.id.one_play_view_one:
                intent.putExtra("device",devices.get(0));
                intent.putExtra("source","device");
                break;
        }

        startActivity(intent);
        // The host activity is finished, so leaving CameraActivity does not return here.
        getActivity().finish();
    }
}
