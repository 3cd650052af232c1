package com.dramerio.play.listener;

import com.dramerio.play.struct.VSTResponse;

/**
 * A parsed device reply to a MachineControl request.
 */
public interface OnUluDeviceListener {
    void OnDeviceResponse(String owner, int channel, int rate, VSTResponse response);
}
