package com.caltaren.smp.video.live;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.view.View;
import android.widget.RadioButton;

import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.common.PurposeActivity;
import com.caltaren.smp.common.employeeselect.EmployeeSelectActivity;
import com.caltaren.smp.common.storeselect.StoreSelectActivity;
import com.caltaren.smp.live.OnLineLiveActivity;
import com.caltaren.smp.video.live.addplan.AddLiveActivity;
import com.caltaren.smp.video.live.addplan.DurationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import me.iwf.photopicker.PhotoPickerActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The meeting list: find a meeting and open it, replay a finished one, plan one. */
@RunWith(RobolectricTestRunner.class)
public class LiveListTest extends LiveTestBase {

    /**
     * An invited viewer finds the planned and the finished meeting and filters them by name; the
     * planned one is not open yet; once its host starts it, a refresh shows it live and it opens to watch.
     */
    @Test
    public void findALiveMeetingAndOpenIt() {
        OnLineLiveActivity list = meetings("dianzhang");
        View root = list.getWindow().getDecorView();
        assertEquals(List.of("直播名称：季度服务标准宣讲|未开始", "直播名称：新车型售后培训|可回看"), rows(root));
        type(list, R.id.et_live_video, "培训");
        assertEquals(List.of("直播名称：新车型售后培训|可回看"), rows(root));
        type(list, R.id.et_live_video, "");

        tapMeeting(root, "季度服务标准宣讲");
        awaitToast("直播尚未开始");
        assertEquals(null, org.robolectric.Shadows.shadowOf(list).getNextStartedActivity());

        peer("sgm").hosts(2);
        refresh(list);
        await("the meeting live", () -> rows(root).contains("直播名称：季度服务标准宣讲|直播中"));
        tapMeeting(root, "季度服务标准宣讲");
        Intent watch = nextStarted(list);
        assertEquals(LiveWactherActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("2", watch.getStringExtra("roomId"));
        assertEquals("sgm", watch.getStringExtra("hostName"));
        assertEquals("APP", watch.getStringExtra("createPlatform"));
    }

    /** On the video tab's 直播 page, a finished meeting plays its recording in the video player. */
    @Test
    public void replayAFinishedMeeting() {
        HomeActivity home = launch("dianzhang");
        tapTab(home, 0);
        ((RadioButton) home.findViewById(R.id.rb_video_live)).performClick();
        await("the meetings", () -> list(home) != null && list(home).getAdapter() != null);
        tapMeeting(home.getWindow().getDecorView(), "新车型售后培训");
        Intent player = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("video/*", player.getType());
        assertEquals(server.url() + "com-caltaren-smartcat/smartcat-app/live/record_1.mp4", player.getData().toString());
        assertTrue(onFileHost(player.getData().toString()));
    }

    /**
     * A store manager plans a meeting: name, store, start, purpose, 30 minutes, a viewer and a cover
     * from the phone's pictures (uploaded to the file host); it is listed as his, and for the viewer, who
     * gets a notice.
     */
    @Test
    public void scheduleAMeeting() throws Exception {
        OnLineLiveActivity list = meetings("dianzhang");
        tap(list, R.id.tv_live_video_add);
        AddLiveActivity add = open(list, AddLiveActivity.class);
        type(add, R.id.et_add_live_name, "新品上市培训");

        pickStore(add, "上海浦东店");

        tap(add, R.id.ll_add_live_time);
        tapDialog("确认");

        tap(add, R.id.ll_add_live_use);
        PurposeActivity use = open(add, PurposeActivity.class);
        tap(use, R.id.rb_purpose_meeting);
        tap(use, R.id.bt_purpose_yes);
        back(add, use);

        chooseDuration(add, R.id.rb_duration_thirty);
        assertEquals("30分钟", text(add, R.id.tv_add_live_duration));

        tap(add, R.id.ll_add_live_watcher);
        EmployeeSelectActivity viewers = open(add, EmployeeSelectActivity.class);
        tapText(viewers, "主管");
        tapText(viewers, "吴主管");
        tap(viewers, R.id.event_detial_bt);
        back(add, viewers);
        assertEquals("吴主管", text(add, R.id.tv_add_live_watcher));

        File picture = new File(add.getCacheDir(), "cover.jpg");
        Bitmap blue = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            blue.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Pictures.files = List.of(picture.getPath());
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(Pictures.class).create(media);
        tap(add, R.id.iv_add_live_photo);
        PhotoPickerActivity picker = open(add, PhotoPickerActivity.class);
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(1)).getChildAt(0);
        await("the phone's pictures", () -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 1, 1);
        tapDialog("确定");
        back(add, picker);
        await("the cover uploaded", () -> shows(add, R.id.iv_add_live_file));

        tap(add, R.id.tv_add_live_confirm);
        awaitDialog("添加计划成功");
        Map<String, Object> planned = meeting(3);
        assertEquals("新品上市培训", planned.get("liveName"));
        assertEquals("1800", planned.get("duration"));
        assertEquals("会议", planned.get("application"));
        assertEquals("[1]", String.valueOf(planned.get("storeIds")));
        assertEquals("[8]", String.valueOf(planned.get("viewerIds")));
        assertEquals(picture.length(), fetch("com-caltaren-smartcat/" + planned.get("firstPic")).length);
        tapDialog("确定");
        assertTrue(add.isFinishing());

        assertEquals("邀请您观看直播：新品上市培训", peer("zhuguan").call("messages/infoCenterList", "type", "1")
                .getAsJsonObject().get("mList").getAsJsonArray().get(0).getAsJsonObject().get("content").getAsString());
        refresh(list);
        await("the new meeting listed", () -> rows(list.getWindow().getDecorView()).contains("直播名称：新品上市培训|我的直播"));
    }

    /** The planner taps 全选 on the viewer list of his store: everyone listed becomes a viewer, but one taken out. */
    @Test
    public void inviteEveryoneListed() {
        OnLineLiveActivity list = meetings("dianzhang");
        tap(list, R.id.tv_live_video_add);
        AddLiveActivity add = open(list, AddLiveActivity.class);
        pickStore(add, "上海浦东店");
        tap(add, R.id.ll_add_live_watcher);
        EmployeeSelectActivity viewers = open(add, EmployeeSelectActivity.class);
        waitFor(viewers, "主管");
        tapText(viewers, "全选");
        assertEquals("取消全选", text(viewers, R.id.tv_toolbar_right));
        // A search, cleared, reloads the list; a group tapped while it loads folds; a person tapped after it
        // is found in the selection and leaves it.
        type(viewers, R.id.search_et, "吴");
        synchronized (server.db()) {
            type(viewers, R.id.search_et, "");
            tapText(viewers, "主管");
        }
        quiet();
        tapText(viewers, "主管");
        tapText(viewers, "吴主管");
        tap(viewers, R.id.event_detial_bt);
        back(add, viewers);
        assertEquals("冯顾问,陈主任,蒋店员,褚技师,卫技师,郑销售", text(add, R.id.tv_add_live_watcher));
    }

    /** The planner picks 其他 for the duration and confirms with no minutes typed: the 30 minutes chosen before stay. */
    @Test
    public void confirmOtherDurationWithNoMinutes() {
        OnLineLiveActivity list = meetings("dianzhang");
        tap(list, R.id.tv_live_video_add);
        AddLiveActivity add = open(list, AddLiveActivity.class);
        chooseDuration(add, R.id.rb_duration_thirty);
        chooseDuration(add, R.id.rb_duration_self);
        assertEquals("30分钟", text(add, R.id.tv_add_live_duration));
    }

    /** Opens the store screen from the plan form, ticks one store and confirms it. */
    private void pickStore(AddLiveActivity add, String name) {
        tap(add, R.id.ll_add_live_store);
        StoreSelectActivity store = open(add, StoreSelectActivity.class);
        tapText(store, name);
        tap(store, R.id.tv_store_select_confirm);
        back(add, store);
    }

    /** Opens the duration screen from the plan form, ticks one choice and confirms it. */
    private void chooseDuration(AddLiveActivity add, int choice) {
        tap(add, R.id.ll_add_live_duration);
        DurationActivity duration = open(add, DurationActivity.class);
        tap(duration, choice);
        tap(duration, R.id.tv_duration_confirm);
        back(add, duration);
    }

    /** The phone's pictures (MediaStore): the files a test puts there. */
    public static class Pictures extends ContentProvider {
        static List<String> files = List.of();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.MIME_TYPE});
            for (int i = 0; i < files.size(); i++) {
                c.addRow(new Object[]{i + 1, files.get(i), "image/jpeg"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
