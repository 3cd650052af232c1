/*
 * Singleton Java front end to a native client library. The static block loads the native libraries
 * when the class is first initialized. Every operation after init is a native method, and most of
 * them take an UluCamera. init registers the UluListenerManager singleton as the native callback
 * receiver on its first call only; later calls just log. The constructor is private, so callers
 * reach the instance through getInstance.
 */
package com.dramerio.play.base;

import com.dramerio.play.UluListenerManager;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.struct.UluLogReportInfo;
import com.dramerio.play.struct.UluSnapInfo;
import com.dramerio.play.support.L;

public class JAYNetPlay {
	
	public static String TAG="__"+JAYNetPlay.class.getSimpleName();
	
	static {
		// The libraries load in list order inside one try, so a failure skips the rest of the
		// list. The error is logged and printed rather than rethrown, so class initialization
		// still succeeds. The failure then shows up as an UnsatisfiedLinkError from the first
		// native call that needs a library that did not load.
		try {
			System.loadLibrary("yuv");
			System.loadLibrary("ijkffmpeg");
			System.loadLibrary("webrtc_apms");
			System.loadLibrary("faac");
			System.loadLibrary("AYClient_SDK_Android");
		} catch (UnsatisfiedLinkError e) {
			L.i("_fanlin", "Can not load library");
			e.printStackTrace();
		}
	}

	/**
	 * Makes the callback registration happen once however often init is called. It is set to false
	 * after the first call on either branch.
	 */
	private boolean mIsFirst = true;
	
	/**
	 * Created eagerly during class initialization. Static initializers run in source order, so
	 * this happens after the static block has loaded the libraries.
	 */
	private static final JAYNetPlay single= new JAYNetPlay();
    public static JAYNetPlay getInstance() {
        return single;
    }
	private JAYNetPlay() {
		
	}
	
	//init sdk
	public void init() {
		L.i("_fanlin", "init()->is first="+mIsFirst);
		//initial call back register
		if (mIsFirst) {
			JAYNetPlay.getInstance().setCallBack(UluListenerManager.getInstance());
		}
		
		mIsFirst=false;
	}

	//callback
	public native void setCallBack(AYClientSDKCallBack cb);

	//get sdk version
	public native String getVersion();

	//startPlay
	public native boolean startPlay(UluCamera camera, String userID, JAYSDKParam param);
	
	//stop net play
	public native boolean stopPlay(UluCamera camera);

	//pause button
	public native boolean pause(UluCamera camera);

	//resume button
	public native boolean resume(UluCamera camera);

	//drag to play
	public native boolean seekTo(UluCamera camera, int seektime, int begintime, int endtime, int sektimecmd);

	//startRecord
	public native boolean startRecord(UluCamera camera, String userID);

	//stopRecord
	public native boolean stopRecord(UluCamera camera);

	//startDeviceDiscovery
	public native boolean startDeviceDiscovery();

	//stopDeviceDiscovery
	public native void stopDeviceDiscovery();

	//set local video path
	public native void setLocalPath(String path);

	public native boolean active(UluCamera camera, JAYSDKParam param);

	public native boolean disActive(UluCamera camera);

	public native boolean speak(UluCamera camera,byte[] bytess,int size);

	public native boolean openLink(UluCamera camera, String url, JAYSDKParam param);

	public native boolean stopLink(UluCamera camera);

	public native boolean playLink(UluCamera camera);

	public native boolean transferUserData(UluCamera camera, byte[] bytess,int size);

	public native boolean playLive(UluCamera camera);

	public native boolean flush(UluCamera camera);

	public native boolean setResolution(UluCamera camera, int resolution,int channel,boolean nvr);

	public native void setLoginUser(String loginUser);

	public native boolean enableAudio(UluCamera camera);

	public native boolean disableAudio(UluCamera camera);

	public native void setLogReport(UluLogReportInfo path);

	public native boolean controlPtz(UluCamera camera, int type, int speed);

	public native boolean queryNvrHistory(UluCamera camera, int reportDataStartTime, int reportDataEndTime);

	public native boolean setAudioVolume(UluCamera camera, int volume);

	public native boolean getScreenShot(UluCamera camera, UluSnapInfo snapInfo);

	public native void notifyNetworkChanged();

	public native boolean rotateScreen(UluCamera camera, int type);

	public native boolean setWindowScale(UluCamera camera, int H,int V,float scale);

	public native boolean setWindowRatio(UluCamera camera, int isRatio);

}
