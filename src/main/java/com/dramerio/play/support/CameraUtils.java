package com.dramerio.play.support;

import com.dramerio.play.struct.UluCamera;

/**
 * Builds and reads the key that identifies one camera stream: "deviceId#channel#rate". The key
 * round-trips through getCamera (owner and token are not part of it).
 */
public class CameraUtils {
    private static final char SEPARATOR = '#';

    /**
     * The key of a camera, or null when there is no camera (for example a player view that was
     * already stopped).
     */
    public static String getCameraString(UluCamera camera) {
        if (camera == null) {
            return null;
        }
        return getCameraString(camera.getDeviceId(), camera.getChannel(), camera.getRate());
    }

    public static String getCameraString(String deviceId, int channel, int rate) {
        return deviceId + SEPARATOR + channel + SEPARATOR + rate;
    }

    /**
     * Rebuilds a camera from a key. Channel and rate are read from the end, so a device id that
     * itself holds '#' still comes back whole. Returns null for a key not made by
     * getCameraString.
     */
    public static UluCamera getCamera(String key) {
        if (key == null) {
            return null;
        }
        int rateSep = key.lastIndexOf(SEPARATOR);
        int channelSep = rateSep > 0 ? key.lastIndexOf(SEPARATOR, rateSep - 1) : -1;
        if (channelSep < 0) {
            return null;
        }
        try {
            int channel = Integer.parseInt(key.substring(channelSep + 1, rateSep));
            int rate = Integer.parseInt(key.substring(rateSep + 1));
            UluCamera camera = new UluCamera();
            camera.setCamera(key.substring(0, channelSep), channel, rate);
            return camera;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
