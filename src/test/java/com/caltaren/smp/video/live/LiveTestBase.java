package com.caltaren.smp.video.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.about.WelcomeActivity;
import com.caltaren.smp.about.login.LoginActiviy;
import com.caltaren.smp.apply.HubTestBase;
import com.caltaren.smp.data.mgr.StorageMgr;
import com.caltaren.smp.ilivesdk.MessageObservable;
import com.caltaren.smp.live.OnLineLiveActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.livesdk.LiveCloud;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Live meetings as their users go through them: the meeting list from the hub's 直播会议 tile, and the
 * other people of a meeting as Peers, each signed in to the server stand-in (over HTTP) and to the live
 * service on a device of its own, doing what the host's or the viewer's app does there.
 */
public abstract class LiveTestBase extends HubTestBase {

    /**
     * The live screens hand themselves to MessageObservable, which is kept for the process: a new run of
     * the app starts with none, not with the screens an earlier test left open.
     */
    @Before
    public void noLiveScreensLeft() {
        ((List<?>) ReflectionHelpers.getField(MessageObservable.getInstance(), "observers")).clear();
    }

    /** Starts the app at its launcher screen (which loads the regions the store picker needs) and logs in. */
    protected HomeActivity launch(String user) {
        follow(start(WelcomeActivity.class), LoginActiviy.class);
        return home(user);
    }

    /** Starts the app, logs in and opens the meeting list from the hub's 直播会议 tile, loaded. */
    protected OnLineLiveActivity meetings(String user) {
        HomeActivity home = launch(user);
        await("the live service's sig", () -> StorageMgr.get("sig") != null);
        tiles(home);
        if (find(home.getWindow().getDecorView(), "直播会议") == null) {
            tapText(home, "下拉展开");
        }
        tapText(tiles(home), "直播会议");
        OnLineLiveActivity list = open(home, OnLineLiveActivity.class);
        await("the meetings", () -> list(list).getAdapter() != null);
        return list;
    }

    /** host hosts meeting 2 (季度服务标准宣讲) on his phone; dianzhang opens it from his list and is in. */
    protected ActivityController<LiveWactherActivity> watch(Peer host) {
        return watch(host, 2, "季度服务标准宣讲");
    }

    /** host hosts a meeting; dianzhang opens it from his list and is in. */
    protected ActivityController<LiveWactherActivity> watch(Peer host, int meeting, String name) {
        host.hosts(meeting);
        OnLineLiveActivity list = meetings("dianzhang");
        tapMeeting(list.getWindow().getDecorView(), name);
        ActivityController<LiveWactherActivity> c = launched(list, LiveWactherActivity.class);
        await("in the room", () -> LiveCloud.get().members(room(meeting)).contains("dianzhang"));
        return c;
    }

    /** The popup window shown last. */
    protected static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Starts the screen the activity opened, as the system would, keeping hold of its life cycle. */
    protected static <T extends Activity> ActivityController<T> launched(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    protected static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.rv_live_video);
    }

    /** Pulls the meeting list down: it loads again. */
    protected static void refresh(Activity a) {
        ((SmartRefreshLayout) a.findViewById(R.id.refresh_live_video_fragment)).autoRefresh();
    }

    /** Each row of the meeting list as "name|state". */
    protected static List<String> rows(View root) {
        RecyclerView rv = (RecyclerView) root.findViewById(R.id.rv_live_video);
        layout(rv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View r = rv.getChildAt(i);
            out.add(((TextView) r.findViewById(R.id.tv_live_list_name)).getText() + "|"
                    + ((TextView) r.findViewById(R.id.tv_live_list_statue)).getText());
        }
        return out;
    }

    /** Taps the meeting's row. */
    protected static void tapMeeting(View root, String name) {
        tapText(root.findViewById(R.id.rv_live_video), "直播名称：" + name);
    }

    /** Who a picture of the live view shows (null: nobody). */
    protected static String shown(Activity a, int picture) {
        idle();
        CharSequence who = ((AVRootView) a.findViewById(R.id.av_live_view)).getViewByIndex(picture).getContentDescription();
        return who == null ? null : who.toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static boolean shows(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits for a dialog showing this text, and answers the view that shows it. */
    protected static TextView awaitDialog(String text) {
        TextView[] found = new TextView[1];
        await("a dialog showing " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && (found[0] = find(d.getWindow().getDecorView(), text)) != null) {
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the button with this text in the dialog showing it. */
    protected static void tapDialog(String button) {
        awaitDialog(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A file on the server's file host (path after the server's address). */
    protected byte[] fetch(String path) throws java.io.IOException {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Runs the app's clock on (timers, delayed messages). */
    protected static void passTime(java.time.Duration d) {
        ShadowLooper.idleMainLooper(d.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** A meeting as the server holds it. */
    protected Map<String, Object> meeting(Object id) {
        synchronized (server.db()) {
            return server.db().first("lives", "id", id);
        }
    }

    /** The live service's room of a meeting: the app's roomId * 10 + 1. */
    protected static int room(int meeting) {
        return meeting * 10 + 1;
    }

    /** Another person of a meeting, on a phone of his own. */
    protected Peer peer(String user) {
        return new Peer(user);
    }

    protected class Peer {
        final String user;
        final String token;
        final LiveCloud.Device device;

        Peer(String user) {
            this.user = user;
            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest("123456".getBytes(StandardCharsets.UTF_8));
                token = call("system/login", "username", user, "password", String.format("%032x", new BigInteger(1, md5)))
                        .getAsJsonObject().get("token").getAsString();
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new AssertionError(e);
            }
            String sig = call("lives/getUserSig", "username", user).getAsJsonObject().get("sig").getAsString();
            device = LiveCloud.get().device(user, sig);
        }

        /** A call to the server as this user; answers the reply's data, failing on a refusal. */
        com.google.gson.JsonElement call(String path, String... params) {
            JsonObject reply = reply(path, params);
            assertTrue(path + ": " + reply, reply.get("success").getAsBoolean());
            return reply.get("data");
        }

        JsonObject reply(String path, String... params) {
            try {
                StringBuilder q = new StringBuilder(token == null ? "" : "token=" + token);
                for (int i = 0; i < params.length; i += 2) {
                    q.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
                }
                HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path + "?" + q).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(new byte[0]);
                }
                try (InputStream in = c.getInputStream()) {
                    return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                }
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }

        /** Hosts a meeting as the host's app does: names the room's group, creates the room, starts it. */
        Peer hosts(int meeting) {
            call("lives/setRoomLiveInfo", "liveId", "" + meeting, "groupId", user, "groupType", "AVChatRoom");
            device.createRoom(room(meeting));
            call("lives/startLive", "roomId", "" + meeting);
            return this;
        }

        /** Comes into a meeting as the viewer's app does: joins the room, says so, and tells the server. */
        Peer watches(int meeting, String nickname) {
            device.joinRoom(room(meeting));
            device.sendGroupText(nickname + "加入房间");
            device.sendCustomCmd(1, "", null);
            call("lives/updateViewerCount", "roomId", "" + meeting, "userId", id(), "type", "0");
            return this;
        }

        /** The user's id on the server. */
        String id() {
            synchronized (server.db()) {
                for (Map<String, Object> u : server.db().table("users")) {
                    if (user.equals(u.get("username"))) {
                        return com.caltaren.smpserver.Db.text(u.get("id"));
                    }
                }
            }
            throw new AssertionError("no user " + user);
        }

        /** The messages this peer received, as "sender #cmd param" or "sender: text". */
        List<String> got() {
            List<String> out = new ArrayList<>();
            for (LiveCloud.Message m : device.received()) {
                out.add(m.toString());
            }
            return out;
        }
    }
}
