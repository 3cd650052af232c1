/*
 * Builds and reads small JSON control messages for a device. Each builder starts from a common
 * header holding an OEM id and a version, adds a numeric control code as text plus its command
 * fields, logs the JSON and returns its bytes. Incoming bytes go through ParseMachineControl,
 * which trims the buffer and has ParseJsonHead store oem_id, version and control on the instance.
 * It then dispatches on the control code to a rotate or play-speed parser. Failures are logged as
 * numbered errors and come back as null or false, and the parsed values stay on the one shared
 * instance until the next parse.
 */
package com.dramerio.play.machine;

import com.dramerio.play.struct.PlayControl;
import com.dramerio.play.struct.VSTResponse;
import com.dramerio.play.support.L;
import com.dramerio.play.support.Transform;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MachineControl {

	private static final String TAG = "__MachineControl";
	
	/**
	 * Written into every outgoing header as an integer, while version goes in as a string.
	 */
	private static final int OEM_ID = 100;
	private static final String VERSION = "1.0.0.1";
	/**
	 * Created when the class loads, and getInstance always returns it, so the header fields and
	 * mRotate are shared by all callers.
	 */
	private static final MachineControl mMachineControl = new MachineControl();
	
	/**
	 * Filled by ParseJsonHead from the last message read. strControl keeps the code as text, and
	 * getControl parses it on each call.
	 */
	private String strOEMId;
	private String strVersion;	
	private String strControl;
	
	/**
	 * Replaced on every rotate reply, including one that fails to parse.
	 */
	private JRotate mRotate;
	
	/**
	 * Request codes use the 5xxxx range, while ParseMachineControl accepts the 6xxxx codes back,
	 * e.g. a rotate reply must carry control 60001.
	 */
	public static final int CMD_Query_Rotate = 50001;
	public static final int CMD_Set_Rotate = 50002;
	
	public static final int CMD_Parse_Rotate = 60001;
	
	

	public static final int CMD_Set_Reboot = 50011;
	public static final int CMD_Set_Reset = 50021;

	
	public static final int CMD_Set_PlaySpeed = 50031;
	public static final int CMD_Parse_PlaySpeed = 60031;
	
	
	/**
	 * Text values for the switch field of reboot and reset requests.
	 */
	public static final String Control_Switch_On = "1";
	public static final String Control_Switch_Off = "0";
	
	
	protected static final boolean OpenLog = true;
	
	public static MachineControl getInstance()
	{
		return mMachineControl;		
	}
	
	
	protected JSONObject CreateJsonHead() throws JSONException
	{
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("oem_id", OEM_ID);
		jsonObj.put("version", VERSION);
		return jsonObj;
	}
	
	protected boolean ParseJsonHead(byte[] response)
	{
		String str_JSON = Transform.Bytes2String(response);		
		printParseJson("ParseJsonHead", str_JSON);
		
		
		// This text check passes if any one of the three keys appears. The getString calls below
		// still require all three, so a message holding only version fails with 5015.
		if (str_JSON.indexOf("oem_id") ==-1 && str_JSON.indexOf("version") ==-1 && str_JSON.indexOf("control") ==-1  )
		{
			refreshLastError(5018, "This is not json");
			return false;
		}
		
		try
		{
			// 第一：建立JSONTokener或JSONArray对象
			JSONTokener jsonParser = new JSONTokener(str_JSON);
			// Every header value is read with getString, so a numeric oem_id such as 100 is
			// accepted and stored as its text.
			JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
			
			// 第二：通过JSONObject.getString()方法获取对应的值
			setOEMId(jsonObj.getString("oem_id"));
			setVersion(jsonObj.getString("version"));
			setControl(jsonObj.getString("control"));	
			
		}catch(JSONException e)
		{
			e.printStackTrace();
			refreshLastError(5015, "Parse json error");
			return false;
		}
		return true;		
	}
	
	
	/**
	 * len is the count of valid bytes at the start of response_org. Only that prefix goes to the
	 * header and rotate parsers, so stale bytes after it never reach them.
	 */
	public VSTResponse ParseMachineControl(byte[] response_org,int len) {		
		
		// A buffer shorter than len is rejected with the same code as a JSON error.
		if (response_org == null || response_org.length <  len)
		{
			refreshLastError(5015, "Parse json error");
			return null;
		}		
		byte[] response = new byte[len];
		Arrays.fill(response, (byte) 0x0);
		System.arraycopy(response_org, 0, response, 0, len);			
		
		if (!ParseJsonHead(response))
		{			
			return null;
		}
		
		VSTResponse responseValue = new VSTResponse();
		responseValue.oem_id = getOEMId();
		responseValue.version = getVersion();
		responseValue.control = getControl();
		
		// getControl parses the control text just stored, so "60001" selects the rotate parser.
		// Any other code, including the 5xxxx request codes, falls through to the unknown-command
		// error.
		switch (getControl())
		{
		// Rotate values are kept here in mRotate and read through getRotate, while play-speed
		// values are read into the VSTResponse itself.
		case CMD_Parse_Rotate:
			if (!ParseRotate(response))
				return null;
			return responseValue;
		case CMD_Parse_PlaySpeed:
			responseValue.parsePlaySpeed(response_org);
			return responseValue;			
		default:
			break;			
		}
		
		refreshLastError(5020, "Unknown command");
		return null;
	}
	
	private boolean ParseRotate(byte[] response_org)
	{
		String str_JSON = Transform.Bytes2String(response_org);
		// printParseJson logs only for the name ParseJsonHead, so this call logs nothing.
		printParseJson("ParseRotate", str_JSON);
		
		// 第一：建立JSONTokener或JSONArray对象
		JSONTokener jsonParser = new JSONTokener(str_JSON);
		// Created before parsing, so a failed parse still leaves a new, possibly half-filled
		// object.
		mRotate = new JRotate();
		try 
		{
			JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
			mRotate.setTurnHorizontal(jsonObj.getString("turn_h"));
			mRotate.setTurnVertical(jsonObj.getString("turn_v"));
			return true;
		} catch (JSONException e) 
		{
			e.printStackTrace();
			refreshLastError(5015, "Parse json error");
			return false;
		}
	}

	private byte[] QueryRotate()
	{
		JSONObject jsonObj = null;
		try {
			jsonObj = CreateJsonHead();
			jsonObj.put("control", String.valueOf(CMD_Query_Rotate));
		}
		catch (JSONException e) {
			e.printStackTrace();
			refreshLastError(5014, "Build json error");
			return null;
		}
		return SendJson("QueryRotate", jsonObj.toString());			
	}
	
	

	
	/**
	 * Channel and level go in as given, switch comes from play_control, and control is "50031".
	 * Returns null if building the JSON fails.
	 */
	public byte[] setPlayerControl(String channel,PlayControl play_control,String level)
	{
		JSONObject jsonObj = null;
		try {
			jsonObj = CreateJsonHead();
			jsonObj.put("control", String.valueOf(CMD_Set_PlaySpeed));
			jsonObj.put("channel", channel);			
			jsonObj.put("switch", play_control.getValueString());
			jsonObj.put("level", level);				
			
		}
		catch (JSONException e) {
			e.printStackTrace();
			refreshLastError(5014, "Build json error");
			return null;
		}
		return SendJson("setPlayerControl", jsonObj.toString());	
	}
	
	private byte[] SetRotate(String turn_h,String turn_v)
	{
		JSONObject jsonObj = null;
		try {
			jsonObj = CreateJsonHead();
			jsonObj.put("control", String.valueOf(CMD_Set_Rotate));
			jsonObj.put("turn_h", turn_h);			
			jsonObj.put("turn_v", turn_v);		
			
			
		}
		catch (JSONException e) {
			e.printStackTrace();
			refreshLastError(5014, "Build json error");
			return null;
		}
		return SendJson("SetRotate", jsonObj.toString());	
	}	
	
	
	private byte[] SetReboot(String str_switch)
	{
		JSONObject jsonObj = null;
		try {
			jsonObj = CreateJsonHead();
			jsonObj.put("control", String.valueOf(CMD_Set_Reboot));
			jsonObj.put("switch", str_switch);				
			
		}
		catch (JSONException e) {
			e.printStackTrace();
			refreshLastError(5014, "Build json error");
			return null;
		}
		return SendJson("SetReboot", jsonObj.toString());	
	}
	
	private byte[] SetReset(String str_switch)
	{
		JSONObject jsonObj = null;
		try {
			jsonObj = CreateJsonHead();
			jsonObj.put("control", String.valueOf(CMD_Set_Reset));
			jsonObj.put("switch", str_switch);				
			
		}
		catch (JSONException e) {
			e.printStackTrace();
			refreshLastError(5014, "Build json error");
			return null;
		}
		return SendJson("SetReset", jsonObj.toString());	
	}
	
	/**
	 * Nothing is sent from here: the request is logged and its bytes are returned for the caller
	 * to transmit.
	 */
	private byte[] SendJson(String strJsonName,String str_JSON)
	{
		return printJson("SendJson " + strJsonName,str_JSON);
	}
	
	private byte[] printJson(String strCallName,String str_JSON)
	{
		if (OpenLog)
			L.i("_devlog",   strCallName +  " Send Json Len:" + str_JSON.length()  + "String: " + str_JSON);	
		// getBytes uses the platform default charset.
		return str_JSON.getBytes();
	}

	private void printParseJson(String strCallName,String str_JSON)
	{
		if ("ParseJsonHead".equals(strCallName))
		{
			if (OpenLog)
				L.i("_devlog",   strCallName +  " Recive Json Len:" + str_JSON.length() + "String: " + str_JSON);			
		}

	}

	/**
	 * Only logs the code and text; no last-error value is kept for callers to read.
	 */
	private void refreshLastError(int error,String errorString)
	{
		L.e("_devlog",   error + "," + errorString);
	}
	
	
	
	public String getOEMId() {
		return strOEMId;
	}

	protected void setOEMId(String strOEMId) {
		this.strOEMId = strOEMId;
	}

	public String getVersion() {
		return strVersion;
	}

	protected void setVersion(String strVersion) {
		this.strVersion = strVersion;
	}


	public int getControl() {
		return Integer.parseInt(strControl);
	}


	protected void setControl(String control) {
		this.strControl = control;
	}


	public JRotate getRotate() {
		return mRotate;
	}	
	
	
}
