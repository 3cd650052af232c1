/*
 * Mutable parameter bag passed to the native startPlay, active and openLink calls. It has public
 * fields and no logic, and its nested classes group fixed int codes.
 */
package com.dramerio.play.base;

import android.view.Surface;

public class JAYSDKParam {

	/**
	 * This is an inner class, but its constants are static, so code reads them as
	 * JAYSDKParam.Control_PTZ.MOVE_UP without any instance.
	 */
	public class Control_PTZ{

		public final static int MOVE_UP = 1; //上
		public final static int MOVE_DOWN = 2; //下
		public final static int MOVE_LEFT = 3; //左
		public final static int MOVE_RIGHT = 4; //右
		public final static int ZOOM_IN = 5;

		public final static int ZOOM_OUT = 6;
		public final static int STOP = 7;
		public final static int OPEN_AUDIO = 8; //Casting
		public final static int CLOSE_AUDIO = 9; //silent
		public final static int RESET = 10; //reset
		public final static int REBOOT = 11;
	}
	public class SeekAndPlay
	{
		public final static int AUTO_SEEK = 1;
		public final static int DRAG_SEEK = 2;
	}
	
	public Surface surface;					//surface
	public int iPara1       ;				//parament 1
	public int iPara2       ;				//parament 2
	public int iPara3;
	public String strPara1  ;			    //string paramitters
	public String strPara2  ;              //string paramitters
	public byte[] data_pata;
}
