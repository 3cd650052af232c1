package com.dramerio.play.listener;

/**
 * Raw OEM data (a JSON reply) received from a device; len is the number of valid bytes in data.
 */
public interface OnUluMachineListener {
    void OnRecvOEMData(String owner, int channel, int rate, byte[] data, int len);
}
