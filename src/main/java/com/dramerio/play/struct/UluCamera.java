package com.dramerio.play.struct;

/**
 * One camera stream: the device serial, its channel and the stream rate (for example 700 or 1000
 * for live, 0 for playback, 1 for a history query, 2 for cloud playback), plus the user that owns
 * the session, the token it logs in with and, for cloud playback, the URL.
 */
public class UluCamera {
    private String deviceId;
    private int channel;
    private int rate;
    private String owner;
    private String token;
    private String url;

    public UluCamera() {
    }

    public UluCamera(String deviceId, int channel, int rate, String owner, String token) {
        this.deviceId = deviceId;
        this.channel = channel;
        this.rate = rate;
        this.owner = owner;
        this.token = token;
    }

    /**
     * Points this object at another stream. Owner, token and URL are kept.
     */
    public void setCamera(String deviceId, int channel, int rate) {
        this.deviceId = deviceId;
        this.channel = channel;
        this.rate = rate;
    }

    /**
     * True when the device, channel and rate (type) all match this camera.
     */
    public boolean equalsCameraInfo(String deviceId, int channel, int type) {
        return this.channel == channel && this.rate == type
                && (this.deviceId == null ? deviceId == null : this.deviceId.equals(deviceId));
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
