package com.caltaren.smp.video.live;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Surface;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ToggleButton;

import com.caltaren.smp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The phone's own devices during a meeting: a screenshot uploaded and the sound switched between
 * speaker and a Bluetooth headset. The phone side of these is given by shadows: a screen-capture
 * service that mirrors the windows on screen, and an adapter that reports a connected headset.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {LiveDeviceTest.Projections.class, LiveDeviceTest.Projection.class, LiveDeviceTest.Headsets.class})
public class LiveDeviceTest extends LiveTestBase {

    /**
     * The viewer takes a screenshot: the controls hide, the phone asks for screen capture; allowed, the
     * picture goes to the file host and into his album; refused, the controls come back and he is told.
     */
    @Test
    public void takeAndUploadAScreenshot() throws Exception {
        LiveWactherActivity w = watch(peer("sgm")).get();
        tap(w, R.id.iv_live_footer_screen);
        assertFalse(shows(w, R.id.iv_live_footer));
        Intent prompt = nextStarted(w);
        Shadows.shadowOf(w).receiveResult(prompt, Activity.RESULT_CANCELED, null);
        awaitToast("你取消了授权，请您重新赋予权限后重试！");
        assertTrue(shows(w, R.id.iv_live_footer));
        clearToast();

        tap(w, R.id.iv_live_footer_screen);
        Shadows.shadowOf(w).receiveResult(nextStarted(w), Activity.RESULT_OK, new Intent());
        passTime(java.time.Duration.ofMillis(600));
        awaitToast("截图成功！");
        assertTrue(shows(w, R.id.iv_live_footer));
        Map<String, Object> shot;
        synchronized (server.db()) {
            List<Map<String, Object>> files = server.db().where("files", "source", "4");
            shot = files.get(files.size() - 1);
        }
        assertEquals("7", String.valueOf(shot.get("userId")));
        String key = String.valueOf(shot.get("key"));
        assertTrue(key, key.startsWith("smartcat-app/action/pic/android/7/"));
        byte[] jpeg = fetch("com-caltaren-smartcat/" + key);
        assertTrue(jpeg.length > 100 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
    }

    /**
     * With a headset connected, the meeting's sound list offers 手机 and the headset, the headset on;
     * choosing 手机 turns the speaker on, the headset again sends the sound to it.
     */
    @Test
    public void switchTheSoundBetweenSpeakerAndHeadset() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);
        BluetoothDevice headset = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        Shadows.shadowOf(headset).setName("AirPods");
        Shadows.shadowOf(headset).setConnected(true);
        Shadows.shadowOf(adapter).setBondedDevices(Set.of(headset));
        AudioManager audio = (AudioManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);

        LiveWactherActivity w = watch(peer("sgm")).get();
        await("the sound list", () -> popup() != null && popup().getContentView().findViewById(R.id.listview) != null
                && popup().isShowing());
        assertEquals(List.of("手机 off", "AirPods on"), sounds());
        tapSound("手机");
        assertEquals(List.of("手机 on", "AirPods off"), sounds());
        assertTrue(audio.isSpeakerphoneOn());
        assertFalse(audio.isBluetoothScoOn());

        popup().dismiss();
        tap(w, R.id.iv_live_change_ble);
        await("the sound list again", () -> popup().isShowing());
        tapSound("AirPods");
        assertEquals(List.of("手机 off", "AirPods on"), sounds());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertTrue(audio.isBluetoothScoOn());
        assertFalse(audio.isSpeakerphoneOn());
    }

    private static RecyclerView soundList() {
        RecyclerView rv = (RecyclerView) popup().getContentView().findViewById(R.id.listview);
        layout(rv);
        return rv;
    }

    /** The rows of the sound list as "name on|off". */
    private static List<String> sounds() {
        List<String> out = new ArrayList<>();
        RecyclerView rv = soundList();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View r = rv.getChildAt(i);
            out.add(texts(r.findViewById(R.id.nickname)).get(0) + (((ToggleButton) r.findViewById(R.id.button)).isChecked() ? " on" : " off"));
        }
        return out;
    }

    private static void tapSound(String name) {
        tapText(soundList(), name);
    }

    /** The phone's screen-capture service: it grants a projection for an allowed request. */
    @Implements(MediaProjectionManager.class)
    public static class Projections {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent data) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                return null;
            }
            return ReflectionHelpers.callConstructor(MediaProjection.class,
                    ReflectionHelpers.ClassParameter.from(Context.class, org.robolectric.RuntimeEnvironment.getApplication()),
                    ReflectionHelpers.ClassParameter.from(IMediaProjection.class, null));
        }
    }

    /** A screen projection: a mirror display draws the windows on screen, bottom first, into its surface. */
    @Implements(MediaProjection.class)
    public static class Projection {
        @Implementation
        protected void __constructor__(Context context, IMediaProjection impl, DisplayManager displays) {
        }

        @Implementation
        protected void stop() {
        }

        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                                                     Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            Canvas canvas = surface.lockCanvas(null);
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                window.draw(canvas);
            }
            surface.unlockCanvasAndPost(canvas);
            return null;
        }
    }

    /** The phone's Bluetooth: connected while one of its paired devices is. */
    @Implements(BluetoothAdapter.class)
    public static class Headsets extends ShadowBluetoothAdapter {
        @Implementation
        protected int getConnectionState() {
            for (BluetoothDevice d : getBondedDevices()) {
                if (d.isConnected()) {
                    return BluetoothAdapter.STATE_CONNECTED;
                }
            }
            return BluetoothAdapter.STATE_DISCONNECTED;
        }
    }
}
