package com.example.mediacodecencode;

/**
 * Identity of the pushing device for the native DevInitAll: the OEM id and the device serial
 * number. The native library reads the fields.
 */
public class OEM_SN_INFO {
    public String oem_id;
    public String sn;
}
