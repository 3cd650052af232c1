/*
 * Part of the stand-in for Tencent's iLive / livesdk / IM SDKs. Not the real SDK: the live
 * service those SDKs talk to, kept in memory in this process. It holds who is signed in, the
 * rooms with their members and roles, and the messages waiting for each user. The stand-in's
 * public classes (ILiveLoginManager, ILiveRoomManager, ILVLiveManager, AVRootView) all work on
 * this one instance; the app does not call it directly.
 *
 * Rules:
 * - A session signs in as one user id (with a non-empty sig). Rooms outlive a session: signing
 *   out leaves the user listed in its room, the way a phone that goes quiet stays in a room, and
 *   the same user can take its room up again later (createRoom or joinRoom of that room).
 * - createRoom makes the signed-in user the room's host; joinRoom needs the room to exist. A room
 *   goes away when its last member quits.
 * - Messages: a group message goes to every member of the sender's room except the sender, a
 *   C2C message to its destination user. A message for the signed-in user is delivered at once
 *   to the listener set with ILVLiveManager.init; one for any other user waits until that user
 *   signs in. Nobody receives their own messages back (the app shows its own lines itself).
 * - Results reach the ILiveCallBack on the main thread, after the call has returned.
 */
package com.tencent.livesdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.view.AVRootView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LiveCloud {
    public static final String MODULE = "ILiveSDK";

    public static final int ERR_NOT_LOGIN = 8001;
    public static final int ERR_BAD_ARGUMENT = 8002;
    public static final int ERR_ROOM_NOT_EXIST = 8003;
    public static final int ERR_ALREADY_IN_ROOM = 8004;
    public static final int ERR_NOT_IN_ROOM = 8005;
    public static final int ERR_NO_PERMISSION = 8006;
    public static final int ERR_NOT_RECORDING = 8007;
    public static final int ERR_NO_CAMERA = 8008;

    static final String ROLE_HOST = "Host";
    static final String ROLE_GUEST = "Guest";

    private static final LiveCloud INSTANCE = new LiveCloud();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Rooms by room id. */
    private final Map<Integer, Room> rooms = new HashMap<>();
    /** Messages waiting for users who are not signed in. */
    private final Map<String, List<Runnable>> inbox = new HashMap<>();

    private ILVLiveConfig config;
    private AVRootView rootView;

    // The session of this process.
    private String me;
    private Integer roomId;
    private int cameraId = 0;
    private int activeCamera = -1;
    private int pausedCamera = -1;
    private String recording;

    private static final class Member {
        String role;
        boolean camera;
        boolean mic;

        Member(String role, boolean camera, boolean mic) {
            this.role = role;
            this.camera = camera;
            this.mic = mic;
        }
    }

    private static final class Room {
        final int id;
        final String groupId;
        final String hostId;
        final LinkedHashMap<String, Member> members = new LinkedHashMap<>();

        Room(int id, String groupId, String hostId) {
            this.id = id;
            this.groupId = groupId;
            this.hostId = hostId;
        }
    }

    private LiveCloud() {
    }

    public static LiveCloud get() {
        return INSTANCE;
    }

    // ---------------------------------------------------------------- callbacks

    private <T> void succeed(final ILiveCallBack<T> callBack, final T data) {
        if (callBack != null) {
            mainHandler.post(() -> callBack.onSuccess(data));
        }
    }

    private void fail(final ILiveCallBack<?> callBack, final int code, final String msg) {
        if (callBack != null) {
            mainHandler.post(() -> callBack.onError(MODULE, code, msg));
        }
    }

    // ---------------------------------------------------------------- sign-in

    public synchronized String me() {
        return me;
    }

    public synchronized void login(String id, String sig, ILiveCallBack callBack) {
        if (id == null || id.isEmpty() || sig == null || sig.isEmpty()) {
            fail(callBack, ERR_BAD_ARGUMENT, "user id and sig are required");
            return;
        }
        if (me != null && !me.equals(id)) {
            endSession();
        }
        me = id;
        succeed(callBack, null);
        List<Runnable> waiting = inbox.remove(id);
        if (waiting != null) {
            for (Runnable delivery : waiting) {
                mainHandler.post(delivery);
            }
        }
    }

    public synchronized void logout(ILiveCallBack callBack) {
        if (me == null) {
            fail(callBack, ERR_NOT_LOGIN, "not signed in");
            return;
        }
        endSession();
        succeed(callBack, null);
    }

    /** Forgets the session's room, camera and recording; the room keeps the user as a member. */
    private void endSession() {
        roomId = null;
        activeCamera = -1;
        pausedCamera = -1;
        recording = null;
        me = null;
        render();
    }

    // ---------------------------------------------------------------- set-up

    synchronized void setConfig(ILVLiveConfig config) {
        this.config = config;
    }

    synchronized void setRootView(AVRootView view) {
        this.rootView = view;
        render();
    }

    // ---------------------------------------------------------------- rooms

    synchronized void createRoom(int id, ILVLiveRoomOption option, ILiveCallBack callBack) {
        if (me == null) {
            fail(callBack, ERR_NOT_LOGIN, "not signed in");
            return;
        }
        if (roomId != null) {
            fail(callBack, ERR_ALREADY_IN_ROOM, "already in room " + roomId);
            return;
        }
        Room room = rooms.get(id);
        if (room != null && !me.equals(room.hostId)) {
            fail(callBack, ERR_ALREADY_IN_ROOM, "room " + id + " already exists");
            return;
        }
        if (room == null) {
            String groupId = option.getIMGroupId();
            room = new Room(id, groupId == null || groupId.isEmpty() ? me : groupId, me);
            rooms.put(id, room);
        }
        enter(room, ROLE_HOST, option);
        succeed(callBack, id);
    }

    synchronized void joinRoom(int id, ILVLiveRoomOption option, ILiveCallBack callBack) {
        if (me == null) {
            fail(callBack, ERR_NOT_LOGIN, "not signed in");
            return;
        }
        if (roomId != null) {
            fail(callBack, ERR_ALREADY_IN_ROOM, "already in room " + roomId);
            return;
        }
        Room room = rooms.get(id);
        if (room == null) {
            fail(callBack, ERR_ROOM_NOT_EXIST, "room " + id + " does not exist");
            return;
        }
        enter(room, me.equals(room.hostId) ? ROLE_HOST : ROLE_GUEST, option);
        succeed(callBack, id);
    }

    private void enter(Room room, String role, ILVLiveRoomOption option) {
        cameraId = option.cameraId;
        room.members.put(me, new Member(role, option.autoCamera, option.autoMic));
        roomId = room.id;
        activeCamera = option.autoCamera ? cameraId : -1;
        pausedCamera = -1;
        render();
    }

    synchronized void quitRoom(ILiveCallBack callBack) {
        if (roomId == null) {
            fail(callBack, ERR_NOT_IN_ROOM, "not in a room");
            return;
        }
        int left = roomId;
        leaveRoom();
        succeed(callBack, left);
    }

    private void leaveRoom() {
        Room room = rooms.get(roomId);
        if (room != null) {
            room.members.remove(me);
            if (room.members.isEmpty()) {
                rooms.remove(room.id);
            }
        }
        roomId = null;
        activeCamera = -1;
        pausedCamera = -1;
        recording = null;
        render();
    }

    synchronized void changeRole(String role, boolean camera, boolean mic, ILiveCallBack<ILVChangeRoleRes> callBack) {
        Room room = currentRoom();
        if (room == null) {
            fail(callBack, ERR_NOT_IN_ROOM, "not in a room");
            return;
        }
        Member member = room.members.get(me);
        member.role = role;
        member.camera = camera;
        member.mic = mic;
        activeCamera = camera ? cameraId : -1;
        pausedCamera = -1;
        render();
        succeed(callBack, new ILVChangeRoleRes(role));
    }

    private Room currentRoom() {
        return roomId == null ? null : rooms.get(roomId);
    }

    /** Leaves the room (if any) without a callback and lets go of the video view. */
    synchronized void release() {
        if (roomId != null) {
            leaveRoom();
        }
        rootView = null;
    }

    // ---------------------------------------------------------------- camera

    public synchronized String currentGroupId() {
        Room room = currentRoom();
        return room == null ? null : room.groupId;
    }

    public synchronized int activeCamera() {
        return activeCamera;
    }

    public synchronized int switchCamera(int id) {
        if (activeCamera == -1) {
            return ERR_NO_CAMERA;
        }
        cameraId = id;
        activeCamera = id;
        return 0;
    }

    public synchronized int enableCamera(int id, boolean enable) {
        Room room = currentRoom();
        if (room == null) {
            return ERR_NOT_IN_ROOM;
        }
        Member member = room.members.get(me);
        if (enable) {
            cameraId = id;
            activeCamera = id;
            member.camera = true;
        } else if (activeCamera == id) {
            activeCamera = -1;
            member.camera = false;
        }
        render();
        return 0;
    }

    synchronized void pause() {
        if (activeCamera != -1) {
            pausedCamera = activeCamera;
            activeCamera = -1;
        }
    }

    synchronized void resume() {
        if (pausedCamera != -1 && roomId != null) {
            activeCamera = pausedCamera;
        }
        pausedCamera = -1;
    }

    // ---------------------------------------------------------------- recording

    public synchronized void startRecord(String fileName, ILiveCallBack callBack) {
        Room room = currentRoom();
        if (room == null) {
            fail(callBack, ERR_NOT_IN_ROOM, "not in a room");
        } else if (!me.equals(room.hostId)) {
            fail(callBack, ERR_NO_PERMISSION, "only the host records");
        } else if (fileName == null || fileName.isEmpty()) {
            fail(callBack, ERR_BAD_ARGUMENT, "a file name is required");
        } else if (recording != null) {
            fail(callBack, ERR_BAD_ARGUMENT, "already recording " + recording);
        } else {
            recording = fileName;
            succeed(callBack, fileName);
        }
    }

    public synchronized void stopRecord(ILiveCallBack<List<String>> callBack) {
        if (recording == null) {
            fail(callBack, ERR_NOT_RECORDING, "not recording");
            return;
        }
        List<String> files = Collections.singletonList(recording);
        recording = null;
        succeed(callBack, files);
    }

    // ---------------------------------------------------------------- messages

    synchronized void sendText(final ILVText text, ILiveCallBack callBack) {
        if (me == null) {
            fail(callBack, ERR_NOT_LOGIN, "not signed in");
            return;
        }
        final String sender = me;
        if (text.type == ILVText.ILVTextType.eGroupMsg) {
            Room room = currentRoom();
            if (room == null || text.destId == null || !text.destId.equals(room.groupId)) {
                fail(callBack, ERR_NOT_IN_ROOM, "not in group " + text.destId);
                return;
            }
            for (String member : others(room)) {
                deliver(member, listener -> listener.onNewTextMsg(text, sender, new TIMUserProfile(sender)));
            }
        } else {
            if (text.destId == null || text.destId.isEmpty()) {
                fail(callBack, ERR_BAD_ARGUMENT, "no receiver");
                return;
            }
            deliver(text.destId, listener -> listener.onNewTextMsg(text, sender, new TIMUserProfile(sender)));
        }
        succeed(callBack, new TIMMessage(sender));
    }

    synchronized void sendCustomCmd(final ILVCustomCmd cmd, ILiveCallBack<TIMMessage> callBack) {
        if (me == null) {
            fail(callBack, ERR_NOT_LOGIN, "not signed in");
            return;
        }
        final String sender = me;
        if (cmd.type == ILVText.ILVTextType.eGroupMsg) {
            Room room = currentRoom();
            if (room == null) {
                fail(callBack, ERR_NOT_IN_ROOM, "not in a room");
                return;
            }
            for (String member : others(room)) {
                deliver(member, listener -> listener.onNewCustomMsg(cmd, sender, new TIMUserProfile(sender)));
            }
        } else {
            if (cmd.destId == null || cmd.destId.isEmpty()) {
                fail(callBack, ERR_BAD_ARGUMENT, "no receiver");
                return;
            }
            deliver(cmd.destId, listener -> listener.onNewCustomMsg(cmd, sender, new TIMUserProfile(sender)));
        }
        succeed(callBack, new TIMMessage(sender));
    }

    private List<String> others(Room room) {
        List<String> ids = new ArrayList<>(room.members.keySet());
        ids.remove(me);
        return ids;
    }

    private interface Delivery {
        void to(ILVLiveConfig.ILVLiveMsgListener listener);
    }

    /**
     * Hands the message to the listener when receiver is signed in here, else keeps it until
     * receiver signs in. The listener is looked up when the message is handed over.
     */
    private void deliver(String receiver, final Delivery delivery) {
        Runnable handOver = () -> {
            ILVLiveConfig.ILVLiveMsgListener listener;
            synchronized (LiveCloud.this) {
                listener = config == null ? null : config.getLiveMsgListener();
            }
            if (listener != null) {
                delivery.to(listener);
            }
        };
        if (receiver.equals(me)) {
            mainHandler.post(handOver);
        } else {
            List<Runnable> waiting = inbox.get(receiver);
            if (waiting == null) {
                waiting = new ArrayList<>();
                inbox.put(receiver, waiting);
            }
            waiting.add(handOver);
        }
    }

    // ---------------------------------------------------------------- video views

    /**
     * Shows the room on the registered view: the host in view 0, then every other member whose
     * camera is on, in the order they entered.
     */
    private void render() {
        if (rootView == null) {
            return;
        }
        List<String> shown = new ArrayList<>();
        Room room = currentRoom();
        if (room != null) {
            if (room.members.containsKey(room.hostId)) {
                shown.add(room.hostId);
            }
            for (Map.Entry<String, Member> entry : room.members.entrySet()) {
                if (!entry.getKey().equals(room.hostId) && entry.getValue().camera) {
                    shown.add(entry.getKey());
                }
            }
        }
        final AVRootView view = rootView;
        mainHandler.post(() -> view.renderMembers(shown));
    }
}
