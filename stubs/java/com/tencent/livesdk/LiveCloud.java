/*
 * Part of the stand-in for Tencent's iLive / livesdk / IM SDKs. Not the real SDK: the live
 * service those SDKs talk to, kept in memory in this process. It holds who is signed in, the
 * rooms with their members and roles, and the messages waiting for each user. The stand-in's
 * public classes (ILiveLoginManager, ILiveRoomManager, ILVLiveManager, AVRootView) all work on
 * this one instance through the session of this app; the app does not call it directly.
 *
 * Other phones: device(id, sig) signs another user in on another device of the same service (a
 * host or viewer on another phone, a PC host). A Device enters rooms, turns its camera on and
 * off, and sends and receives the same text and custom messages as the app; what it receives is
 * kept in its list. This is how a run with one app meets a second member of a room.
 *
 * Rules:
 * - The service lives in this process and starts empty with it: ILVLiveManager.init (once per
 *   start of the app) begins with no rooms, sessions or waiting messages.
 * - A session signs in as one user id (with a non-empty sig); one user is signed in on one
 *   device at a time: the app signing in as a user another device holds takes over from it.
 *   Rooms outlive a session: signing out leaves the user listed in its room, the way a phone that
 *   goes quiet stays in a room, and the same user can take its room up again later (createRoom or
 *   joinRoom of that room).
 * - createRoom makes the signed-in user the room's host; joinRoom needs the room to exist. A room
 *   goes away when its last member quits.
 * - Messages: a group message goes to every member of the sender's room except the sender, a
 *   C2C message to its destination user. A message for a user signed in here or on a device is
 *   delivered at once (to the listener set with ILVLiveManager.init, or to the device's list);
 *   one for any other user waits until that user signs in. Nobody receives their own messages
 *   back (the app shows its own lines itself).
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

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Rooms by room id. */
    private final Map<Integer, Room> rooms = new HashMap<>();
    /** Messages waiting for users who are signed in nowhere. */
    private final Map<String, List<Delivery>> inbox = new HashMap<>();
    /** Users signed in on other devices, by user id. */
    private final Map<String, Device> devices = new LinkedHashMap<>();

    private ILVLiveConfig config;
    private AVRootView rootView;

    /** The session of this app. */
    private final Session local = new Session();

    /** One signed-in user on one device: its room, camera and recording. */
    private static final class Session {
        String me;
        Integer roomId;
        int cameraId = 0;
        int activeCamera = -1;
        int pausedCamera = -1;
        String recording;

        void leave() {
            roomId = null;
            activeCamera = -1;
            pausedCamera = -1;
            recording = null;
        }
    }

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
        return local.me;
    }

    public synchronized void login(String id, String sig, ILiveCallBack callBack) {
        if (id == null || id.isEmpty() || sig == null || sig.isEmpty()) {
            fail(callBack, ERR_BAD_ARGUMENT, "user id and sig are required");
            return;
        }
        if (local.me != null && !local.me.equals(id)) {
            endSession();
        }
        Device other = devices.remove(id);
        if (other != null) {
            other.session.leave();
            other.session.me = null;
        }
        local.me = id;
        succeed(callBack, null);
        handOverWaiting(id);
    }

    public synchronized void logout(ILiveCallBack callBack) {
        if (local.me == null) {
            fail(callBack, ERR_NOT_LOGIN, "not signed in");
            return;
        }
        endSession();
        succeed(callBack, null);
    }

    /** Forgets the session's room, camera and recording; the room keeps the user as a member. */
    private void endSession() {
        local.leave();
        local.me = null;
        render();
    }

    /** Delivers what waited for a user who has just signed in somewhere. */
    private void handOverWaiting(String id) {
        List<Delivery> waiting = inbox.remove(id);
        if (waiting != null) {
            for (Delivery delivery : waiting) {
                deliver(id, delivery);
            }
        }
    }

    // ---------------------------------------------------------------- set-up

    /** The app starts: the service starts empty with it, and messages for the app go to config's listener. */
    synchronized void setConfig(ILVLiveConfig config) {
        mainHandler = new Handler(Looper.getMainLooper());
        rooms.clear();
        inbox.clear();
        for (Device d : devices.values()) {
            d.session.leave();
            d.session.me = null;
        }
        devices.clear();
        local.leave();
        local.me = null;
        rootView = null;
        this.config = config;
    }

    synchronized void setRootView(AVRootView view) {
        this.rootView = view;
        render();
    }

    // ---------------------------------------------------------------- rooms

    /** Why s may not create room id with its host as groupId, or null when it may (and then it has). */
    private String create(Session s, int id, String groupId, boolean camera, boolean mic) {
        if (s.roomId != null) {
            return "already in room " + s.roomId;
        }
        Room room = rooms.get(id);
        if (room != null && !s.me.equals(room.hostId)) {
            return "room " + id + " already exists";
        }
        if (room == null) {
            room = new Room(id, groupId == null || groupId.isEmpty() ? s.me : groupId, s.me);
            rooms.put(id, room);
        }
        enter(s, room, ROLE_HOST, camera, mic);
        return null;
    }

    synchronized void createRoom(int id, ILVLiveRoomOption option, ILiveCallBack callBack) {
        if (local.me == null) {
            fail(callBack, ERR_NOT_LOGIN, "not signed in");
            return;
        }
        local.cameraId = option.cameraId;
        String refused = create(local, id, option.getIMGroupId(), option.autoCamera, option.autoMic);
        if (refused != null) {
            fail(callBack, ERR_ALREADY_IN_ROOM, refused);
            return;
        }
        succeed(callBack, id);
    }

    synchronized void joinRoom(int id, ILVLiveRoomOption option, ILiveCallBack callBack) {
        if (local.me == null) {
            fail(callBack, ERR_NOT_LOGIN, "not signed in");
            return;
        }
        if (local.roomId != null) {
            fail(callBack, ERR_ALREADY_IN_ROOM, "already in room " + local.roomId);
            return;
        }
        Room room = rooms.get(id);
        if (room == null) {
            fail(callBack, ERR_ROOM_NOT_EXIST, "room " + id + " does not exist");
            return;
        }
        local.cameraId = option.cameraId;
        enter(local, room, local.me.equals(room.hostId) ? ROLE_HOST : ROLE_GUEST, option.autoCamera, option.autoMic);
        succeed(callBack, id);
    }

    private void enter(Session s, Room room, String role, boolean camera, boolean mic) {
        room.members.put(s.me, new Member(role, camera, mic));
        s.roomId = room.id;
        s.activeCamera = camera ? s.cameraId : -1;
        s.pausedCamera = -1;
        render();
    }

    synchronized void quitRoom(ILiveCallBack callBack) {
        if (local.roomId == null) {
            fail(callBack, ERR_NOT_IN_ROOM, "not in a room");
            return;
        }
        int left = local.roomId;
        leaveRoom(local);
        succeed(callBack, left);
    }

    private void leaveRoom(Session s) {
        Room room = rooms.get(s.roomId);
        if (room != null) {
            room.members.remove(s.me);
            if (room.members.isEmpty()) {
                rooms.remove(room.id);
            }
        }
        s.leave();
        render();
    }

    /** Why s may not take role with camera and mic as given, or null when it may (and then it has). */
    private String changeRole(Session s, String role, boolean camera, boolean mic) {
        Room room = roomOf(s);
        if (room == null) {
            return "not in a room";
        }
        Member member = room.members.get(s.me);
        member.role = role;
        member.camera = camera;
        member.mic = mic;
        s.activeCamera = camera ? s.cameraId : -1;
        s.pausedCamera = -1;
        render();
        return null;
    }

    synchronized void changeRole(String role, boolean camera, boolean mic, ILiveCallBack<ILVChangeRoleRes> callBack) {
        String refused = changeRole(local, role, camera, mic);
        if (refused != null) {
            fail(callBack, ERR_NOT_IN_ROOM, refused);
            return;
        }
        succeed(callBack, new ILVChangeRoleRes(role));
    }

    private Room roomOf(Session s) {
        return s.roomId == null ? null : rooms.get(s.roomId);
    }

    /** Leaves the room (if any) without a callback and lets go of the video view. */
    synchronized void release() {
        if (local.roomId != null) {
            leaveRoom(local);
        }
        rootView = null;
    }

    /** The members of a room in the order they entered, empty when there is no such room. */
    public synchronized List<String> members(int roomId) {
        Room room = rooms.get(roomId);
        return room == null ? Collections.<String>emptyList() : new ArrayList<>(room.members.keySet());
    }

    // ---------------------------------------------------------------- camera

    public synchronized String currentGroupId() {
        Room room = roomOf(local);
        return room == null ? null : room.groupId;
    }

    public synchronized int activeCamera() {
        return local.activeCamera;
    }

    public synchronized int switchCamera(int id) {
        if (local.activeCamera == -1) {
            return ERR_NO_CAMERA;
        }
        local.cameraId = id;
        local.activeCamera = id;
        return 0;
    }

    public synchronized int enableCamera(int id, boolean enable) {
        Room room = roomOf(local);
        if (room == null) {
            return ERR_NOT_IN_ROOM;
        }
        Member member = room.members.get(local.me);
        if (enable) {
            local.cameraId = id;
            local.activeCamera = id;
            member.camera = true;
        } else if (local.activeCamera == id) {
            local.activeCamera = -1;
            member.camera = false;
        }
        render();
        return 0;
    }

    synchronized void pause() {
        if (local.activeCamera != -1) {
            local.pausedCamera = local.activeCamera;
            local.activeCamera = -1;
        }
    }

    synchronized void resume() {
        if (local.pausedCamera != -1 && local.roomId != null) {
            local.activeCamera = local.pausedCamera;
        }
        local.pausedCamera = -1;
    }

    // ---------------------------------------------------------------- recording

    public synchronized void startRecord(String fileName, ILiveCallBack callBack) {
        Room room = roomOf(local);
        if (room == null) {
            fail(callBack, ERR_NOT_IN_ROOM, "not in a room");
        } else if (!local.me.equals(room.hostId)) {
            fail(callBack, ERR_NO_PERMISSION, "only the host records");
        } else if (fileName == null || fileName.isEmpty()) {
            fail(callBack, ERR_BAD_ARGUMENT, "a file name is required");
        } else if (local.recording != null) {
            fail(callBack, ERR_BAD_ARGUMENT, "already recording " + local.recording);
        } else {
            local.recording = fileName;
            succeed(callBack, fileName);
        }
    }

    public synchronized void stopRecord(ILiveCallBack<List<String>> callBack) {
        if (local.recording == null) {
            fail(callBack, ERR_NOT_RECORDING, "not recording");
            return;
        }
        List<String> files = Collections.singletonList(local.recording);
        local.recording = null;
        succeed(callBack, files);
    }

    /** The file the app's session is recording now, or null. */
    public synchronized String recording() {
        return local.recording;
    }

    // ---------------------------------------------------------------- messages

    /** A message as handed to its receiver. */
    private interface Delivery {
        void to(ILVLiveConfig.ILVLiveMsgListener listener);
    }

    /** Why s may not send to the receivers, or null; receivers gets the ids to deliver to. */
    private String receivers(Session s, ILVText.ILVTextType type, String destId, boolean checkGroup, List<String> receivers) {
        if (s.me == null) {
            return "not signed in";
        }
        if (type == ILVText.ILVTextType.eGroupMsg) {
            Room room = roomOf(s);
            if (room == null || (checkGroup && (destId == null || !destId.equals(room.groupId)))) {
                return "not in group " + destId;
            }
            receivers.addAll(room.members.keySet());
            receivers.remove(s.me);
        } else {
            if (destId == null || destId.isEmpty()) {
                return "no receiver";
            }
            receivers.add(destId);
        }
        return null;
    }

    private String sendText(Session s, final ILVText text) {
        List<String> to = new ArrayList<>();
        String refused = receivers(s, text.type, text.destId, true, to);
        if (refused == null) {
            final String sender = s.me;
            for (String receiver : to) {
                deliver(receiver, listener -> listener.onNewTextMsg(text, sender, new TIMUserProfile(sender)));
            }
        }
        return refused;
    }

    private String sendCustomCmd(Session s, final ILVCustomCmd cmd) {
        List<String> to = new ArrayList<>();
        String refused = receivers(s, cmd.type, cmd.destId, false, to);
        if (refused == null) {
            final String sender = s.me;
            for (String receiver : to) {
                deliver(receiver, listener -> listener.onNewCustomMsg(cmd, sender, new TIMUserProfile(sender)));
            }
        }
        return refused;
    }

    synchronized void sendText(ILVText text, ILiveCallBack callBack) {
        String refused = sendText(local, text);
        if (refused != null) {
            fail(callBack, local.me == null ? ERR_NOT_LOGIN : ERR_NOT_IN_ROOM, refused);
            return;
        }
        succeed(callBack, new TIMMessage(local.me));
    }

    synchronized void sendCustomCmd(ILVCustomCmd cmd, ILiveCallBack<TIMMessage> callBack) {
        String refused = sendCustomCmd(local, cmd);
        if (refused != null) {
            fail(callBack, local.me == null ? ERR_NOT_LOGIN : ERR_NOT_IN_ROOM, refused);
            return;
        }
        succeed(callBack, new TIMMessage(local.me));
    }

    /**
     * Hands the message to receiver where it is signed in: the app's listener (on the main thread,
     * looked up when the message is handed over) or a device's list; else keeps it until receiver
     * signs in.
     */
    private void deliver(String receiver, final Delivery delivery) {
        if (receiver.equals(local.me)) {
            mainHandler.post(() -> {
                ILVLiveConfig.ILVLiveMsgListener listener;
                synchronized (LiveCloud.this) {
                    listener = config == null ? null : config.getLiveMsgListener();
                }
                if (listener != null) {
                    delivery.to(listener);
                }
            });
        } else if (devices.containsKey(receiver)) {
            delivery.to(devices.get(receiver).listener);
        } else {
            List<Delivery> waiting = inbox.get(receiver);
            if (waiting == null) {
                waiting = new ArrayList<>();
                inbox.put(receiver, waiting);
            }
            waiting.add(delivery);
        }
    }

    // ---------------------------------------------------------------- other devices

    /**
     * Signs user id in on another device (another phone, or a PC) and returns it; the same device
     * when id is signed in on one already. The sig must not be empty. Messages that waited for id
     * reach the device's list.
     */
    public synchronized Device device(String id, String sig) {
        if (id == null || id.isEmpty() || sig == null || sig.isEmpty()) {
            throw new IllegalArgumentException("user id and sig are required");
        }
        if (id.equals(local.me)) {
            throw new IllegalStateException(id + " is signed in on this app");
        }
        Device d = devices.get(id);
        if (d == null) {
            d = new Device(id);
            devices.put(id, d);
            handOverWaiting(id);
        }
        return d;
    }

    /** A message a device received. */
    public static final class Message {
        /** The sender's user id. */
        public final String sender;
        /** The custom command, or 0 for a text message. */
        public final int cmd;
        /** The custom command's parameter, or the text of a text message. */
        public final String text;

        Message(String sender, int cmd, String text) {
            this.sender = sender;
            this.cmd = cmd;
            this.text = text;
        }

        @Override
        public String toString() {
            return sender + (cmd == 0 ? ": " : " #" + cmd + " ") + text;
        }
    }

    /**
     * A user signed in on another device. Its calls act at once and throw IllegalStateException
     * with the reason when the service refuses them.
     */
    public final class Device {
        private final Session session = new Session();
        private final List<Message> messages = new ArrayList<>();
        private final ILVLiveConfig.ILVLiveMsgListener listener = new ILVLiveConfig.ILVLiveMsgListener() {
            @Override
            public void onNewTextMsg(ILVText text, String senderId, TIMUserProfile userProfile) {
                messages.add(new Message(senderId, 0, text.getText()));
            }

            @Override
            public void onNewCustomMsg(ILVCustomCmd cmd, String senderId, TIMUserProfile userProfile) {
                messages.add(new Message(senderId, cmd.getCmd(), cmd.getParam()));
            }

            @Override
            public void onNewOtherMsg(TIMMessage message) {
            }
        };

        private Device(String id) {
            session.me = id;
        }

        private Session signedIn() {
            if (session.me == null) {
                throw new IllegalStateException("the device is signed out");
            }
            return session;
        }

        private void check(String refused) {
            if (refused != null) {
                throw new IllegalStateException(refused);
            }
        }

        public String id() {
            return session.me;
        }

        /** Creates room id and enters it as its host, camera and microphone on. */
        public void createRoom(int id) {
            synchronized (LiveCloud.this) {
                check(create(signedIn(), id, null, true, true));
            }
        }

        /** Enters room id as a guest, camera and microphone off. */
        public void joinRoom(int id) {
            synchronized (LiveCloud.this) {
                Session s = signedIn();
                Room room = rooms.get(id);
                check(s.roomId != null ? "already in room " + s.roomId : room == null ? "room " + id + " does not exist" : null);
                enter(s, room, s.me.equals(room.hostId) ? ROLE_HOST : ROLE_GUEST, false, false);
            }
        }

        public void quitRoom() {
            synchronized (LiveCloud.this) {
                Session s = signedIn();
                check(s.roomId == null ? "not in a room" : null);
                leaveRoom(s);
            }
        }

        /** Takes role in its room with camera and microphone on or off. */
        public void changeRole(String role, boolean camera, boolean mic) {
            synchronized (LiveCloud.this) {
                check(LiveCloud.this.changeRole(signedIn(), role, camera, mic));
            }
        }

        /** A text to everybody else in its room. */
        public void sendGroupText(String text) {
            synchronized (LiveCloud.this) {
                Session s = signedIn();
                Room room = roomOf(s);
                check(sendText(s, new ILVText(ILVText.ILVTextType.eGroupMsg, room == null ? null : room.groupId, text)));
            }
        }

        /** A custom command to one user (destId), or to everybody else in its room when destId is null. */
        public void sendCustomCmd(int cmd, String param, String destId) {
            ILVCustomCmd c = new ILVCustomCmd();
            c.setCmd(cmd);
            c.setParam(param);
            if (destId != null) {
                c.setType(ILVText.ILVTextType.eC2CMsg);
                c.setDestId(destId);
            }
            synchronized (LiveCloud.this) {
                check(LiveCloud.this.sendCustomCmd(signedIn(), c));
            }
        }

        /** What the device has received so far, oldest first. */
        public List<Message> received() {
            synchronized (LiveCloud.this) {
                return new ArrayList<>(messages);
            }
        }

        /** Signs out: the device stays listed in its room, and later messages wait for the user. */
        public void signOut() {
            synchronized (LiveCloud.this) {
                devices.remove(session.me);
                session.leave();
                session.me = null;
            }
        }
    }

    // ---------------------------------------------------------------- video views

    /**
     * Shows the app's room on the registered view: the host in view 0, then every other member
     * whose camera is on, in the order they entered.
     */
    private void render() {
        if (rootView == null) {
            return;
        }
        List<String> shown = new ArrayList<>();
        Room room = roomOf(local);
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
