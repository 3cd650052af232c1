/*
 * Drives the event screens end to end through EventTestSupport: each test logs in through the real
 * login screen, opens screens from the intents the app started, hands picker results back with
 * returnTo or returnHome, and then checks the rows, dialogs and toasts the test server's answers
 * produce. Screens opened with open() must be closed and returned in that order, because returnTo
 * looks up the intent each screen was started with. A second login in one test replaces
 * homeController, so later pause or resume calls act on the newest home screen.
 */
package com.caltaren.smp.event;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.common.employeeselect.EmployeeSelectActivity;
import com.caltaren.smp.common.timeselect.EventTimeActivity;
import com.caltaren.smp.common.timeselect.SelectTimeActivity;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.model.guard.guarddetails.BFile;
import com.caltaren.smp.data.model.video.BDevice;
import com.caltaren.smp.event.eventcreate.EventCreateActivity;
import com.caltaren.smp.event.eventdetails.EventDetailsActivity;
import com.caltaren.smp.event.eventdetails.addeventdetails.AddEventDetailsActivity;
import com.caltaren.smp.event.eventdetails.addeventdetails.NotCheckActivity;
import com.caltaren.smp.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smp.event.eventlist.EvenementFragment;
import com.caltaren.smp.video.store.camera.CameraActivity;
import com.dramerio.play.support.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the launcher on, against the server stand-in's seed (see EventListsTest):
 * creating an event, passing it on, reporting it done, accepting or rejecting it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class EventWorkTest extends EventTestSupport {

    /**
     * An event from a camera screenshot, as CameraActivity's "create event?" dialog opens the form: type,
     * deadline, executor and remark; it is then waiting for its executor.
     */
    @Test
    public void createAnEventFromAScreenshotForAnExecutor() {
        login("dianzhang");
        BFile shot = new BFile();
        shot.setFileId(7);
        // The picture address points at the test server, so the form can load the screenshot it
        // shows.
        shot.setFileUrl(server.url() + "com-caltaren-smartcat/smartcat-app/user/pic/android/7/shot_showroom_3.jpg");
        shot.setStoreName("上海浦东店");
        shot.setDeviceName("上海浦东店-展厅");
        shot.setCreateTime(DateUtils.createDate(System.currentTimeMillis()));
        // The store id is passed through the form to the employee picker; the check after the
        // picker opens relies on this exact value.
        shot.setStoreId("1");
        BDevice device = new BDevice();
        device.setDeviceId(11);
        device.setdName("上海浦东店-展厅");
        // Built as the camera screen does it: the screenshot under "mList" and the device under
        // "device".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventCreateActivity.class);
        intent.putExtra("mList", shot);
        intent.putExtra("device", device);
        EventCreateActivity form = start(EventCreateActivity.class, intent);
        // The form joins the store name and the device name with a slash.
        assertTrue(texts(form).contains("上海浦东店/上海浦东店-展厅"));

        // A toast still showing would swallow the validation message, so the last one is hidden
        // first.
        clearToast();
        tap(form, R.id.event_create_yes);
        // Submitting with no type, deadline or executor never reaches the server; the form only
        // shows this toast.
        assertEquals("数据填写不完整！", toast());

        ((RadioButton) form.findViewById(R.id.rb_store_five)).performClick();
        tap(form, R.id.event_create_time);
        // open() also asserts that the started intent targets EventTimeActivity before it builds
        // that screen.
        EventTimeActivity limit = open(form, EventTimeActivity.class);
        tap(limit, R.id.comom_im);
        tap(limit, R.id.time_submit);
        // returnTo passes the intent remembered by open() along with the picker's result code and
        // data; without open() the lookup would find no intent.
        returnTo(form, limit);
        // After tapping comom_im and submitting, the deadline label reads seven days.
        assertEquals("7天", ((TextView) form.findViewById(R.id.event_create_time)).getText().toString());

        tap(form, R.id.event_create_pepole);
        EmployeeSelectActivity people = open(form, EmployeeSelectActivity.class);
        assertEquals("1", people.getIntent().getStringExtra("storeId"));
        // The group row is tapped first so that its people are listed; tapText climbs from the
        // matching text to the nearest parent with a click listener.
        tapText(people, "店员");
        tapText(people, "蒋店员");
        tap(people, R.id.event_detial_bt);
        returnTo(form, people);
        assertEquals("蒋店员", ((TextView) form.findViewById(R.id.event_create_pepole)).getText().toString());

        type(form, R.id.event_create_edit, "展车未擦拭");
        tap(form, R.id.event_create_yes);
        // dialog() waits until the latest dialog is a showing SweetAlert of the success kind, so
        // the create request has completed.
        SweetAlertDialog done = dialog(SweetAlertDialog.SUCCESS_TYPE);
        assertEquals("创建成功！", done.getTitleText());
        confirm(done);
        // Confirming the success dialog is what closes the form.
        assertTrue(form.isFinishing());

        // A user token is already held here, so login() starts the login screen directly and skips
        // the launcher.
        HomeActivity executor = login("dianyuan");
        View tab = eventsTab(executor).getView();
        // The executor has three waiting rows before any time filter; the new event's type is
        // among them.
        assertTrue(texts(rows(tab, R.id.rv_pending_events_container, 3)).contains("门店5S"));
        tap(executor, R.id.tv_eventlist_time);
        SelectTimeActivity time = open(executor, SelectTimeActivity.class);
        tap(time, R.id.today_im);
        tap(time, R.id.event_time_submit);
        // returnHome pauses the home screen, delivers the result and resumes it, as on a phone;
        // the list reloads only after that resume.
        returnHome(time);
        // The time filter leaves one waiting row, and that row still shows the new event's type.
        assertTrue(texts(rows(tab, R.id.rv_pending_events_container, 1)).contains("门店5S"));
    }

    /** The executor passes an event on; the new person has it waiting and the log names them. */
    @Test
    public void passAnEventOnToSomeoneElse() {
        HomeActivity home = login("dianyuan");
        RecyclerView pending = rows(eventsTab(home).getView(), R.id.rv_pending_events_container, 2);
        row(pending, "员工形象").performClick();
        EventDetailsActivity details = open(home, EventDetailsActivity.class);
        // Waiting for the two log entries ensures the details have loaded before the pass-on
        // button is used.
        rows(details, R.id.rv_event_details_container, 2);

        tap(details, R.id.tv_event_details_right);
        EmployeeSelectActivity people = open(details, EmployeeSelectActivity.class);
        // The picker gets the creator's name as "mSponsor" and uses it to refuse that person
        // locally.
        assertEquals("吴主管", people.getIntent().getStringExtra("mSponsor"));
        tapText(people, "主管");
        clearToast();
        tapText(people, "吴主管");
        // The refusal comes as a toast, and the picker stays open, so another person can still be
        // chosen.
        assertEquals("事件不能指派给创建人！", toast());
        tapText(people, "服务顾问");
        tapText(people, "冯顾问");
        tap(people, R.id.event_detial_bt);
        // Handing the choice back makes the details screen send the reassignment; the success
        // title names the new person.
        returnTo(details, people);
        SweetAlertDialog done = dialog(SweetAlertDialog.SUCCESS_TYPE);
        assertEquals("该事件已成功指派给冯顾问", done.getTitleText());
        confirm(done);
        assertTrue(details.isFinishing());

        HomeActivity guwen = login("guwen");
        // The new person has exactly one waiting event, marked as passed on.
        pending = rows(eventsTab(guwen).getView(), R.id.rv_pending_events_container, 1);
        assertTrue(texts(pending).contains("转指派"));
        pending.getChildAt(0).performClick();
        EventDetailsActivity mine = open(guwen, EventDetailsActivity.class);
        // The log now holds three entries: the two earlier ones and the reassignment.
        rows(mine, R.id.rv_event_details_container, 3);
        assertTrue(texts(mine).containsAll(List.of("转指派", "冯顾问", "申请验收")));
    }

    /**
     * The executor reports an event done with a photo taken for it (uploaded to the file host) and a
     * note; the creator is asked to accept it, and a second report is refused on the screen.
     */
    @Test
    public void reportAnEventDoneWithAPhoto() throws Exception {
        HomeActivity home = login("dianyuan");
        RecyclerView pending = rows(eventsTab(home).getView(), R.id.rv_pending_events_container, 2);
        row(pending, "员工形象").performClick();
        EventDetailsActivity details = open(home, EventDetailsActivity.class);
        rows(details, R.id.rv_event_details_container, 2);

        tap(details, R.id.tv_event_details_left);
        AddEventDetailsActivity report = open(details, AddEventDetailsActivity.class);
        tap(report, R.id.iv_photo);
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The option in the photo popup starts an image capture intent, which nextStarted then
        // reads.
        choice.getContentView().findViewById(R.id.tv_photos).performClick();
        Intent camera = nextStarted(report);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // takePicture plays the camera app's part, writing a JPEG at the place the app named in
        // EXTRA_OUTPUT.
        takePicture((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The data is null, as a camera app returns when it wrote to EXTRA_OUTPUT; the app then
        // uploads that file.
        shadowOf(report).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        SweetAlertDialog uploaded = dialog(SweetAlertDialog.SUCCESS_TYPE);
        assertEquals("文件上传成功！", uploaded.getTitleText());
        confirm(uploaded);
        type(report, R.id.et_reply, "已按规定着装");
        tap(report, R.id.add_eventdetails_yes);
        // The report screen's result makes the details screen send the report, which produces the
        // success dialog.
        returnTo(details, report);
        SweetAlertDialog done = dialog(SweetAlertDialog.SUCCESS_TYPE);
        assertEquals("申请验收成功！", done.getTitleText());
        confirm(done);

        // The report adds a third log entry; adapter position 2 holds it, with the reporter's
        // name.
        RecyclerView log = rows(details, R.id.rv_event_details_container, 3);
        assertTrue(texts(details).containsAll(List.of("申请验收", "已按规定着装")));
        assertEquals("蒋店员", ((TextView) log.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_apply_check)).getText().toString());
        log.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_event_details_image).performClick();
        EventPhotoActivity photo = open(details, EventPhotoActivity.class);
        String picture = photo.getIntent().getStringExtra("file");
        // The viewer gets the uploaded picture's full address as "file"; the check covers its path
        // and extension only.
        assertTrue(picture, picture.contains("/smartcat-app/action/pic/android/14/") && picture.endsWith(".jpg"));
        HttpURLConnection get = (HttpURLConnection) new URL(picture).openConnection();
        // Fetching the address from the file host proves the upload stored a non-empty picture.
        assertEquals(200, get.getResponseCode());
        try (InputStream in = get.getInputStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        clearToast();
        tap(details, R.id.tv_event_details_left);
        // Once a report is pending, the left button only shows this toast and sends nothing.
        assertEquals("本事件已经提交过审核，请不要重复提交！", toast());
    }

    /** The camera app's part: a picture at the address it was given. */
    static File takePicture(Uri output) throws Exception {
        // Only the Uri's last segment is used; the file is placed under the app's FILE_PATH, where
        // the app looks for it after capture.
        File file = new File(ConstantMgr.FILE_PATH, output.getLastPathSegment());
        file.getParentFile().mkdirs();
        // A small 64 by 48 bitmap is enough for a real JPEG; the try block closes the stream
        // before the app reads the file.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The creator accepts an event the executor reported done; it is finished for both. */
    @Test
    public void acceptAnEventIReportedDone() {
        HomeActivity home = login("dianzhang");
        EvenementFragment events = eventsTab(home);
        // The created radio button switches the events tab to the events this user created.
        tap(home, R.id.rb_created);
        RecyclerView created = rows(events.getView(), R.id.rv_created_events_container, 2);
        row(created, "门店5S").performClick();
        EventDetailsActivity details = open(home, EventDetailsActivity.class);
        rows(details, R.id.rv_event_details_container, 3);
        // A reported event offers the creator accept and reject buttons, beside the executor's
        // note.
        assertTrue(texts(details).containsAll(List.of("验收通过", "验收不通过", "已清理完毕")));

        // The left button accepts; the log grows to four entries once the server agrees.
        tap(details, R.id.tv_event_details_left);
        SweetAlertDialog done = dialog(SweetAlertDialog.SUCCESS_TYPE);
        assertEquals("该事件验收已通过！", done.getTitleText());
        confirm(done);
        rows(details, R.id.rv_event_details_container, 4);
        int grey = details.getResources().getColor(R.color.deep_gary);
        // Both buttons turn grey after acceptance.
        assertEquals(grey, ((TextView) details.findViewById(R.id.tv_event_details_left)).getCurrentTextColor());
        assertEquals(grey, ((TextView) details.findViewById(R.id.tv_event_details_right)).getCurrentTextColor());

        // Pausing and resuming the home screen makes the created list reload; the reload is
        // asynchronous, so the check waits for it.
        homeController.pause();
        homeController.resume();
        await("the created list shows it accepted", () -> texts(created).contains("验收通过"));
        assertFalse(texts(created).contains("申请验收"));
    }

    /**
     * A rejection needs a reason. Without one the server refuses it (the screen says so) and nothing
     * changes; with one the event goes back to its executor's waiting list with the reason in its log.
     */
    @Test
    public void rejectAnEventOnlyWithAReason() {
        HomeActivity home = login("dianzhang");
        EvenementFragment events = eventsTab(home);
        tap(home, R.id.rb_created);
        row(rows(events.getView(), R.id.rv_created_events_container, 2), "门店5S").performClick();
        EventDetailsActivity details = open(home, EventDetailsActivity.class);
        rows(details, R.id.rv_event_details_container, 3);

        tap(details, R.id.tv_event_details_right);
        NotCheckActivity noReason = open(details, NotCheckActivity.class);
        // Submitting the rejection screen with an empty reason still sends the request.
        tap(noReason, R.id.add_eventdetails_yes);
        returnTo(details, noReason);
        SweetAlertDialog refused = dialog(SweetAlertDialog.ERROR_TYPE);
        // The server refuses it; the screen shows a generic error title, and the log keeps three
        // entries.
        assertEquals("系统错误，稍后再试！", refused.getTitleText());
        confirm(refused);

        tap(details, R.id.tv_event_details_right);
        NotCheckActivity reason = open(details, NotCheckActivity.class);
        type(reason, R.id.et_reply, "桌面仍有杂物");
        tap(reason, R.id.add_eventdetails_yes);
        // With a reason, the details screen receives it in the result and sends the rejection.
        returnTo(details, reason);
        SweetAlertDialog done = dialog(SweetAlertDialog.SUCCESS_TYPE);
        assertEquals("该事件验收未通过！", done.getTitleText());
        rows(details, R.id.rv_event_details_container, 4);
        // The reason is shown as the new fourth log entry.
        assertTrue(texts(details).contains("桌面仍有杂物"));

        HomeActivity executor = login("zhuguan");
        RecyclerView pending = rows(eventsTab(executor).getView(), R.id.rv_pending_events_container, 1);
        // The executor sees the event waiting again, marked as rejected.
        assertTrue(texts(pending).containsAll(List.of("门店5S", "验收不通过")));
    }
}
