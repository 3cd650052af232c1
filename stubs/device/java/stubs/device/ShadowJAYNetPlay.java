/*
 * Stand-in for the camera devices and their native player SDK (libAYClient_SDK_Android behind
 * com.dramerio.play.base.JAYNetPlay's native methods). It is not that SDK: it is a Robolectric shadow of
 * JAYNetPlay, registered for every run in src/test/resources/robolectric.properties, that behaves as the
 * cameras the app talks to do, written from the app's calls (UluPlayerView, UluVideoHistory,
 * UluListenerManager, CameraActivity):
 *  - a stream is opened per camera key (device serial, channel, rate) by startPlay; playLive and seekTo
 *    answer on the callback with play states 501 (buffering) then 502 (buffered), posted to the main
 *    thread as the SDK's own thread would deliver them, never inside the call;
 *  - queryNvrHistory answers with the recorded ranges (one per hour) of the asked span, up to now;
 *  - getScreenShot writes a real small JPEG of the current picture at the given path;
 *  - startRecord / stopRecord write an MP4 file (ftyp, mvhd with the recorded length, mdat) at the given path;
 *  - controlPtz takes the pan/tilt/zoom commands 1-7 of a playing camera and keeps them in the device's log;
 *  - transferUserData takes the play-speed control (50031) of a playback and answers with the speed (60031).
 * What the devices did can be read through Shadow.extract(JAYNetPlay.getInstance()) (streams, ptzLog).
 */
package stubs.device;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dramerio.play.base.AYClientSDKCallBack;
import com.dramerio.play.base.JAYNetPlay;
import com.dramerio.play.base.JAYSDKParam;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.struct.UluSnapInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(value = JAYNetPlay.class, isInAndroidSdk = false)
public class ShadowJAYNetPlay {

    /** Play states the app reacts to. */
    public static final int BUFFERING = 501;
    public static final int BUFFERED = 502;

    /** PTZ command names by type (JAYSDKParam.Control_PTZ). */
    private static final String[] PTZ = {"", "up", "down", "left", "right", "zoomIn", "zoomOut", "stop"};

    /** One open stream of a camera. */
    public static final class Stream {
        public final String deviceId;
        public final int channel;
        public final String owner;
        public final String token;
        /** "opened", "live" or "playback". */
        public String mode = "opened";
        /** For a playback: the recorded second (epoch) it started from. */
        public int playbackFrom;
        /** Play-speed level of a playback: 0 normal, n plays at 2^n. */
        public int speedLevel;
        public boolean paused;
        public boolean audio;
        public boolean surface;
        /** The file being recorded, and since when (elapsedRealtime). */
        String recordPath;
        long recordStart;

        Stream(String deviceId, int channel, String owner, String token) {
            this.deviceId = deviceId;
            this.channel = channel;
            this.owner = owner;
            this.token = token;
        }

        public boolean isRecording() {
            return recordPath != null;
        }
    }

    /** Open streams by "deviceId#channel#rate". */
    private static final Map<String, Stream> streams = new LinkedHashMap<>();
    /** Every PTZ command the cameras took: "deviceId#channel type speed", e.g. "VS00011#1 left 5". */
    private static final List<String> ptzLog = new ArrayList<>();
    private static String loginUser;
    private static String localPath;

    /** The SDK's callback sink (UluListenerManager); it is set once per process, so it outlives a test. */
    private AYClientSDKCallBack callBack;

    @Resetter
    public static void reset() {
        streams.clear();
        ptzLog.clear();
        loginUser = null;
        localPath = null;
    }

    private static String key(UluCamera c) {
        return c.getDeviceId() + "#" + c.getChannel() + "#" + c.getRate();
    }

    /** The stream open for the camera as it is now (its rate included), or null. */
    private static Stream stream(UluCamera c) {
        return c == null ? null : streams.get(key(c));
    }

    /** The streams now open, by key. */
    public Map<String, Stream> streams() {
        return Collections.unmodifiableMap(streams);
    }

    /** The stream open for a camera serial and channel, whatever its rate; null when none is. */
    public Stream stream(String deviceId, int channel) {
        for (Stream s : streams.values()) {
            if (s.deviceId.equals(deviceId) && s.channel == channel) {
                return s;
            }
        }
        return null;
    }

    public List<String> ptzLog() {
        return Collections.unmodifiableList(ptzLog);
    }

    public String loginUser() {
        return loginUser;
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Posts the play states of a stream that starts showing pictures: buffering, then buffered. */
    private void buffer(UluCamera c) {
        final String id = c.getDeviceId();
        final int channel = c.getChannel();
        final int rate = c.getRate();
        post(() -> {
            if (callBack != null) {
                callBack.OnPlaystateChange(id, channel, rate, BUFFERING, "buffering");
            }
        });
        post(() -> {
            if (callBack != null && streams.containsKey(id + "#" + channel + "#" + rate)) {
                callBack.OnPlaystateChange(id, channel, rate, BUFFERED, "buffered");
            }
        });
    }

    @Implementation
    protected void setCallBack(AYClientSDKCallBack cb) {
        callBack = cb;
    }

    @Implementation
    protected String getVersion() {
        return "device stand-in 1.0";
    }

    @Implementation
    protected void setLoginUser(String user) {
        loginUser = user;
    }

    @Implementation
    protected void setLocalPath(String path) {
        localPath = path;
    }

    /** Opens a stream of the camera; a camera needs a serial and a token to let a user in. */
    @Implementation
    protected boolean startPlay(UluCamera camera, String userID, JAYSDKParam param) {
        if (camera == null || camera.getDeviceId() == null || camera.getDeviceId().isEmpty()
                || userID == null || userID.isEmpty()) {
            return false;
        }
        Stream s = new Stream(camera.getDeviceId(), camera.getChannel(), loginUser, userID);
        s.surface = param != null && param.surface != null;
        streams.put(key(camera), s);
        return true;
    }

    @Implementation
    protected boolean stopPlay(UluCamera camera) {
        Stream s = stream(camera);
        if (s == null) {
            return false;
        }
        if (s.isRecording()) {
            finishRecording(s);
        }
        streams.remove(key(camera));
        return true;
    }

    @Implementation
    protected boolean playLive(UluCamera camera) {
        Stream s = stream(camera);
        if (s == null) {
            return false;
        }
        s.mode = "live";
        s.paused = false;
        s.speedLevel = 0;
        buffer(camera);
        return true;
    }

    /** Plays the camera's recording from seektime (epoch seconds); a time to come has no recording. */
    @Implementation
    protected boolean seekTo(UluCamera camera, int seektime, int begintime, int endtime, int sektimecmd) {
        Stream s = stream(camera);
        if (s == null || seektime <= 0 || seektime > System.currentTimeMillis() / 1000) {
            return false;
        }
        s.mode = "playback";
        s.playbackFrom = seektime;
        s.paused = false;
        s.speedLevel = 0;
        buffer(camera);
        return true;
    }

    @Implementation
    protected boolean pause(UluCamera camera) {
        Stream s = stream(camera);
        if (s == null) {
            return false;
        }
        s.paused = true;
        return true;
    }

    @Implementation
    protected boolean resume(UluCamera camera) {
        Stream s = stream(camera);
        if (s == null) {
            return false;
        }
        s.paused = false;
        return true;
    }

    @Implementation
    protected boolean active(UluCamera camera, JAYSDKParam param) {
        Stream s = stream(camera);
        if (s == null) {
            return false;
        }
        s.surface = param != null && param.surface != null;
        return true;
    }

    @Implementation
    protected boolean disActive(UluCamera camera) {
        Stream s = stream(camera);
        if (s == null) {
            return false;
        }
        s.surface = false;
        return true;
    }

    @Implementation
    protected boolean enableAudio(UluCamera camera) {
        Stream s = stream(camera);
        if (s == null) {
            return false;
        }
        s.audio = true;
        return true;
    }

    @Implementation
    protected boolean disableAudio(UluCamera camera) {
        Stream s = stream(camera);
        if (s == null) {
            return false;
        }
        s.audio = false;
        return true;
    }

    /** Takes a PTZ command (1 up ... 7 stop) for a camera that is showing pictures. */
    @Implementation
    protected boolean controlPtz(UluCamera camera, int type, int speed) {
        Stream s = stream(camera);
        if (s == null || s.mode.equals("opened") || type < 1 || type >= PTZ.length) {
            return false;
        }
        ptzLog.add(s.deviceId + "#" + s.channel + " " + PTZ[type] + " " + speed);
        return true;
    }

    /**
     * The recorded ranges of [start, end) up to now, one per hour (the recorder's files), answered as
     * (camera, the asked start, range starts, range ends).
     */
    @Implementation
    protected boolean queryNvrHistory(UluCamera camera, int start, int end) {
        Stream s = stream(camera);
        if (s == null || end <= start) {
            return false;
        }
        long now = System.currentTimeMillis() / 1000;
        List<int[]> ranges = new ArrayList<>();
        long last = Math.min(end, now);
        for (long t = start; t < last; t += 3600) {
            ranges.add(new int[]{(int) t, (int) Math.min(t + 3600, last)});
        }
        final int[] begins = new int[ranges.size()];
        final int[] ends = new int[ranges.size()];
        for (int i = 0; i < ranges.size(); i++) {
            begins[i] = ranges.get(i)[0];
            ends[i] = ranges.get(i)[1];
        }
        final String id = camera.getDeviceId();
        final int channel = camera.getChannel();
        final int rate = camera.getRate();
        post(() -> {
            if (callBack != null) {
                callBack.OnNvrHistoryList(id, channel, rate, start, begins, ends);
            }
        });
        return true;
    }

    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"?([^\",}]*)\"?");

    /** The play-speed control of a playback: sets the level and answers with the level now played. */
    @Implementation
    protected boolean transferUserData(UluCamera camera, byte[] data, int size) {
        Stream s = stream(camera);
        if (s == null || data == null || size > data.length) {
            return false;
        }
        Map<String, String> json = new LinkedHashMap<>();
        Matcher m = FIELD.matcher(new String(data, 0, size, StandardCharsets.UTF_8));
        while (m.find()) {
            json.put(m.group(1), m.group(2));
        }
        if (!"50031".equals(json.get("control")) || !s.mode.equals("playback")) {
            return false;
        }
        s.speedLevel = Integer.parseInt(json.getOrDefault("level", "0"));
        final byte[] reply = ("{\"oem_id\":\"" + json.get("oem_id") + "\",\"version\":\"" + json.get("version")
                + "\",\"control\":\"60031\",\"channel\":\"" + s.channel + "\",\"level\":\"" + s.speedLevel + "\"}")
                .getBytes(StandardCharsets.UTF_8);
        final String id = camera.getDeviceId();
        final int channel = camera.getChannel();
        final int rate = camera.getRate();
        post(() -> {
            if (callBack != null) {
                callBack.OnRecvOEMData(id, channel, rate, reply, reply.length);
            }
        });
        return true;
    }

    /** Writes the picture the camera shows now as a JPEG at the snapshot's path. */
    @Implementation
    protected boolean getScreenShot(UluCamera camera, UluSnapInfo snapInfo) {
        Stream s = stream(camera);
        if (s == null || s.mode.equals("opened") || snapInfo == null || snapInfo.getPath() == null) {
            return false;
        }
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int h = s.deviceId.hashCode() * 31 + s.channel;
        g.setColor(new Color(60 + (h & 0x7f), 60 + ((h >> 8) & 0x7f), 60 + ((h >> 16) & 0x7f)));
        g.fillRect(0, 0, 320, 180);
        g.setColor(Color.DARK_GRAY);
        g.fillRect(0, 120, 320, 60);
        g.setColor(s.mode.equals("live") ? Color.GREEN : Color.ORANGE);
        g.fillRect(8, 8, 24, 12);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            write(snapInfo.getPath(), out.toByteArray());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Starts recording the stream into the file at path; one recording per stream at a time. */
    @Implementation
    protected boolean startRecord(UluCamera camera, String path) {
        Stream s = stream(camera);
        if (s == null || s.mode.equals("opened") || s.isRecording() || path == null) {
            return false;
        }
        s.recordPath = path;
        s.recordStart = SystemClock.elapsedRealtime();
        return true;
    }

    @Implementation
    protected boolean stopRecord(UluCamera camera) {
        Stream s = stream(camera);
        if (s == null || !s.isRecording()) {
            return false;
        }
        return finishRecording(s);
    }

    /** Writes the recording as an MP4 file: ftyp, moov/mvhd with its length in ms, and the mdat. */
    private static boolean finishRecording(Stream s) {
        long ms = SystemClock.elapsedRealtime() - s.recordStart;
        String path = s.recordPath;
        s.recordPath = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(28);
            out.writeBytes("ftypisom");
            out.writeInt(0x200);
            out.writeBytes("isomiso2mp41");
            out.writeInt(8 + 108);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.writeInt(0);                        // version, flags
            int now = (int) (System.currentTimeMillis() / 1000);
            out.writeInt(now);                      // creation time
            out.writeInt(now);                      // modification time
            out.writeInt(1000);                     // time scale: ms
            out.writeInt((int) ms);                 // duration
            out.writeInt(0x00010000);               // rate 1.0
            out.writeShort(0x0100);                 // volume 1.0
            out.write(new byte[10]);                // reserved
            int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
            for (int v : matrix) {
                out.writeInt(v);
            }
            out.write(new byte[24]);                // pre-defined
            out.writeInt(1);                        // next track id
            byte[] media = (s.deviceId + "#" + s.channel + " " + ms + "ms").getBytes(StandardCharsets.UTF_8);
            out.writeInt(8 + media.length);
            out.writeBytes("mdat");
            out.write(media);
            out.flush();
            write(path, bytes.toByteArray());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void write(String path, byte[] data) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
