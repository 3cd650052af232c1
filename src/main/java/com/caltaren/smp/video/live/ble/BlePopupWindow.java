/*
 * Builds a full-screen popup listing audio outputs: the phone speaker first, then each bonded
 * Bluetooth device reported as connected. Tapping a row switches call audio routing and marks only
 * that row as checked. mData() must run first. It scans devices, rebuilds the shared Status list
 * and calls mWindow(), which inflates the popup, wires MyAdapter to the same list and obtains the
 * AudioManager. The routing methods use that AudioManager, so they depend on mWindow() having run.
 * The last choice is kept in volumeFlags and read through resultVolumeFlags().
 */
package com.caltaren.smp.video.live.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.media.AudioManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

public class BlePopupWindow implements View.OnClickListener, ItemClickListener {
    private Context mContext;
    private PopupWindow mWindow;

    /**
     * Shared by reference with MyAdapter. Index 0 is always the phone row, which is why
     * OnItemClick treats position 0 as speaker and every other position as headset.
     */
    private ArrayList<Status> mStatusArrayList = new ArrayList<>();
    private ArrayList<BluetoothDevice> deviceList = new ArrayList<>();
    private BluetoothAdapter mBluetoothAdapter; // 当前用户blutooth
    private MyAdapter mMyAdapter;
    private LinearLayoutManager mManager;
    private Status mStatus;
    private RecyclerView mRecyclerView;
    private TextView mTextConfirm;
    private LinearLayout linearLayout;

    private View mView;
    /**
     * Stays 0 until a row has been tapped.
     */
    private int volumeFlags; // 当前声音模式: 1 手机, 2 蓝牙

    private AudioManager audioManager;

    public BlePopupWindow(Context mContext, BluetoothAdapter bluetoothAdapter, View v) {
        this.mContext = mContext;
        mBluetoothAdapter = bluetoothAdapter;
        mView = v;
    }

    /**
     * Stops and disables the SCO link before enabling the speakerphone, so audio does not stay on
     * the headset.
     */
    private void changeToSpeaker() {
        volumeFlags = 1;
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(true);
    }

    @Override
    public void OnItemClick(View view, int position) {
        // No device is passed to AudioManager, so choosing any Bluetooth row starts the same SCO
        // route.
        if (position == 0) {
            changeToSpeaker();
        } else {
            changeToHeadset();
        }
        // Leaves exactly one row checked. Tapping position 2 of 3 rows sets rows 0 and 1 false and
        // row 2 true.
        for (int i = 0; i < mStatusArrayList.size(); i++) {
            if (i == position) {
                mStatusArrayList.get(i).setActive(true);
            } else {
                mStatusArrayList.get(i).setActive(false);
            }
        }
        mMyAdapter.notifyDataSetChanged();
    }

    /**
     * Mirror of changeToSpeaker: starts SCO and turns the speakerphone off.
     */
    public void changeToHeadset() {
        volumeFlags = 2;
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Rebuilds the device and row lists from scratch on each call, then shows a fresh popup.
     */
    public void mData() {
        deviceList.clear();
        try {
            // 通过反射查询蓝牙连接状态
            Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class[]) null);
            method.setAccessible(true);
            int state = (int) method.invoke(mBluetoothAdapter, (Object[]) null);

            // Bonded devices are checked one by one only when the adapter as a whole reports a
            // connected state.
            if (state == BluetoothAdapter.STATE_CONNECTED) {
                Log.i("BLUETOOTH", "BluetoothAdapter.STATE_CONNECTED");
                Set<BluetoothDevice> devices =  mBluetoothAdapter.getBondedDevices();
                Log.i("BLUETOOTH", "devices:" + devices.size());
                for (BluetoothDevice device : devices) {
                    Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                    method.setAccessible(true);
                    boolean isConnected = (boolean) isConnectedMethod.invoke(device, (Object[]) null);

                    if (isConnected) {
                        Log.i("BLUETOOTH", "connected:" + device.getName());
                        //检测不包含
                        if (deviceList.contains(device) == false) {
                            deviceList.add(device);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mStatusArrayList.clear();
        // The phone row is always added first and starts unchecked.
        mStatus = new Status();
        mStatus.setInt(1);
        mStatus.setActive(false);
        mStatus.setNickName("手机");
        mStatusArrayList.add(mStatus);
        if (deviceList.size() != 0) {
            for (int i = 0; i < deviceList.size(); i++) {
                mStatus = new Status();
                // Each Bluetooth row starts checked, so with two connected devices both toggles
                // show on until the user taps.
                mStatus.setInt(0);
                mStatus.setActive(true);
                mStatus.setNickName(deviceList.get(i).getName());
                mStatusArrayList.add(mStatus);
            }
        }
        // With no connected device, the phone row alone is marked checked.
        if (mStatusArrayList.size() == 1) {
            mStatusArrayList.get(0).setActive(true);
        }
        mWindow();
    }

    public void mWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.blewindow, null);
        // The popup is full screen and focusable; a new window is created on every call.
        mWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mTextConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mTextConfirm.setOnClickListener(this);
        linearLayout = (LinearLayout) view.findViewById(R.id.ll);
        linearLayout.setOnClickListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.listview);
        mMyAdapter = new MyAdapter(mStatusArrayList);
        mMyAdapter.setItemClickListener(this);
        mManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(mMyAdapter);
        // Must be set before any row tap, because both routing methods dereference it.
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mWindow.setBackgroundDrawable(mContext.getDrawable(R.color.alpha_all));
        mWindow.setOutsideTouchable(true);
        mWindow.setFocusable(true);
        // Queued on the anchor view so the window is shown on its UI thread after the current
        // pass.
        mView.post(new Runnable() {
            @Override
            public void run() {
                mWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
            }
        });
        mMyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        mWindow.dismiss();
    }

    /**
     * Returns 1 after the speaker was chosen, 2 after a headset, and 0 if nothing was tapped.
     */
    public int resultVolumeFlags() {
        return volumeFlags;
    }
}
