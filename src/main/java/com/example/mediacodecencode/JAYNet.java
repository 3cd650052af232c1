/*
 * Bridges Java to the native ulu_net library for device setup, teardown and per-frame stream
 * reporting. start runs native init, connectBLMgr and callback registration in that order on the
 * shared instance, then sets mIsInit. send forwards a frame only while that flag is set, and
 * destroy clears it before native uninit. The flag's effect is to drop frames sent before start or
 * after destroy.
 */
package com.example.mediacodecencode;

public class JAYNet{

    // Native implementation of the device and stream calls below
    static {
        System.loadLibrary("ulu_net");
    }

    private boolean mIsInit = false;
    private static JAYNet mJAYnet;

    // Lazily created shared instance
    public static JAYNet getInstance() {
        if (mJAYnet == null) {
            mJAYnet = new JAYNet();
        }
        return mJAYnet;
    }

    private native void registCallback();
    private native boolean DevInitAll(OEM_SN_INFO sn, DEV_ATTRIBUTE attribute, String binsHex);
    private native boolean DevUnInit();
    private native boolean DevStreamEventRep(StreamEvent ev, byte[] data);



    private native void connectBLMgr();

    public native void setLiveListener(LiveListener listener);


    //start
    public void start(OEM_SN_INFO sn, DEV_ATTRIBUTE attribute, String binsHex){
        getInstance().DevInitAll(sn, attribute, binsHex);
        getInstance().connectBLMgr();
        getInstance().registCallback();

        mIsInit = true;
    }
    //destroy
    public void destroy(){
        mIsInit = false;
        getInstance().DevUnInit();
    }


    //send
    public void send (int channelnum,int bitRate, int frm_type, long frm_timpstamp, int frm_size, byte[] data){
        if (mIsInit){
            StreamEvent ev = new StreamEvent();
            ev.channelnum = channelnum;
            // Narrowing to short wraps values above 32767, so a bitRate of 40000 arrives as
            // -25536.
            ev.bit_rate = Integer.valueOf(bitRate).shortValue();
            ev.frm_type = Integer.valueOf(frm_type).shortValue();
            // The cast keeps only the low 32 bits of the long timestamp.
            ev.frm_ts = (int) frm_timpstamp;
            ev.frm_size = frm_size;

            getInstance().DevStreamEventRep(ev, data);
        }
    }

}
