package com.caltaren.smp.business.consultant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aigestudio.wheelpicker.WheelPicker;
import com.caltaren.smp.R;
import com.caltaren.smp.business.consultant.previewtable.PreviewTableActivity;
import com.caltaren.smp.business.consultant.previewtable.autograph.AutographActivity;
import com.caltaren.smp.business.consultant.previewtable.carmodel.CarModelSelectActivity;
import com.caltaren.smp.business.consultant.previewtable.submission.PreSubmissionActivity;
import com.caltaren.smp.business.consultant.previewtable.voice.AudioManager;
import com.caltaren.smp.widget.CustomToast;
import com.caltaren.smpserver.StubServer;
import com.caltaren.smpserver.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The intake check, the owner's signature and the pre-check order. */
@RunWith(RobolectricTestRunner.class)
public class ConsultantIntakeTest extends ConsultantTestBase {

    /** The wheel comes to rest on an item and tells its listener, as a turn by hand does. */
    private static void turn(Activity a, int wheel, int position, Object item) {
        WheelPicker w = (WheelPicker) a.findViewById(wheel);
        w.setSelectedItemPosition(position);
        ((WheelPicker.OnItemSelectedListener) a).onItemSelected(w, item, position);
    }

    /** Holds the record button for a second and a bit, the microphone writing the note. */
    private static void record(Activity a, int button) throws Exception {
        View b = a.findViewById(button);
        b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(1100);
        try (FileOutputStream out = new FileOutputStream(AudioManager.getInstance(null).getCurrentFilePath())) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        b.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    @Test
    public void recordTheIntakeCheck() throws Exception {
        RecyclerView gate = waitList(saHome(), 3);
        tapRow(gate, 1, R.id.bt_wait_car_receives);
        PreviewTableActivity form = follow(home, PreviewTableActivity.class);
        // The plate's owners and car type are filled in; the other owner is picked from the list.
        await("the owner", () -> text(form, R.id.et_car_information_name).equals("李娜"));
        assertEquals("13811112222", text(form, R.id.et_car_information_mobile));
        assertEquals("大众帕萨特", text(form, R.id.tv_motorcycle_type));
        tap(form, R.id.tv_car_information_name);
        RecyclerView owners = (RecyclerView) popupView(R.id.rv_popuwindows);
        assertEquals(Arrays.asList("李娜", "王强"), column(owners, R.id.rb_car_user));
        tapRow(owners, 1, R.id.rb_car_user);
        assertEquals("王强", text(form, R.id.et_car_information_name));
        assertEquals("13755556666", text(form, R.id.et_car_information_mobile));

        // Another model from the brand list.
        tap(form, R.id.tv_motorcycle_type);
        Intent pick = nextStarted(form);
        CarModelSelectActivity models = Robolectric.buildActivity(CarModelSelectActivity.class, pick).setup().get();
        RecyclerView types = (RecyclerView) models.findViewById(R.id.rv_car_model_select);
        await("the car types", () -> types.getAdapter() != null && types.getAdapter().getItemCount() == 9);
        assertEquals("大众朗逸", ((TextView) row(types, 3).findViewById(R.id.tv_motorcycle_type_select)).getText().toString());
        row(types, 3).performClick();
        tap(models, R.id.tv_rl_motorcycle_type_yes);
        Shadows.shadowOf(form).receiveResult(pick, Shadows.shadowOf(models).getResultCode(), Shadows.shadowOf(models).getResultIntent());
        assertEquals("大众朗逸", text(form, R.id.tv_motorcycle_type));

        // The check: mileage, an exterior photo and video, an interior photo, the SA's voice note.
        tap(form, R.id.rb_car_preview);
        type(form, R.id.kilometer, "52000");
        RecyclerView surface = (RecyclerView) form.findViewById(R.id.rv_surface);
        tapRow(surface, 0, R.id.iv_surface_footview);
        tapPopup(R.id.tv_photos);
        shoot(form, false);
        await("the exterior photo", () -> surface.getAdapter().getItemCount() == 2);
        tapRow(surface, 1, R.id.iv_surface_footview);
        tapPopup(R.id.tv_video);
        shoot(form, true);
        await("the exterior video", () -> surface.getAdapter().getItemCount() == 3);
        RecyclerView inward = (RecyclerView) form.findViewById(R.id.rv_inward);
        tapRow(inward, 0, R.id.iv_inward_item_footview);
        tapPopup(R.id.tv_photos1);
        shoot(form, false);
        await("the interior photo", () -> inward.getAdapter().getItemCount() == 2);
        type(form, R.id.et_sa_supply, "后备箱有工具箱");
        record(form, R.id.btn_voice1);
        await("the voice note", () -> form.findViewById(R.id.ll_sa_speech1).isShown());
        assertEquals("1''", text(form, R.id.tv_sa_time1));

        // The work asked for, a valuables photo, and a delivery time next year.
        tap(form, R.id.rb_project_type);
        ((CheckBox) form.findViewById(R.id.cb_maintain)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.cb_service)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.cb_gz)).setChecked(true);
        type(form, R.id.et_custom, "更换雨刮");
        RecyclerView gallery = (RecyclerView) form.findViewById(R.id.rv_gallery);
        tapRow(gallery, 0, R.id.iv_footview);
        shoot(form, false);
        await("the valuables photo", () -> gallery.getAdapter().getItemCount() == 2);
        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        turn(form, R.id.year_time_picker, 1, next + "年");
        assertTrue(text(form, R.id.forecast_car_time).startsWith(next + "/"));
        tap(form, R.id.btn_preview_table_submit);

        // The summary gets everything, media as addresses on the file host.
        Intent sent = nextStarted(form);
        assertEquals(PreSubmissionActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("沪B67890", sent.getStringExtra("mPlateNumber"));
        assertEquals("王强", sent.getStringExtra("mCarUserName"));
        assertEquals("13755556666", sent.getStringExtra("mCarMobile"));
        assertEquals("大众朗逸", sent.getStringExtra("mMotorcycle_type"));
        assertEquals("52000", sent.getStringExtra("mKilometre"));
        assertEquals("2", sent.getStringExtra("mHandPreCheckId"));
        assertEquals(Arrays.asList("保养", "维修"), sent.getStringArrayListExtra("stringList"));
        assertEquals(Arrays.asList("4"), sent.getStringArrayListExtra("mStrList"));
        ArrayList<String> exterior = sent.getStringArrayListExtra("mSurface");
        assertEquals(2, exterior.size());
        assertTrue(exterior.get(0), exterior.get(0).endsWith(".jpg") && onFileHost(exterior.get(0)));
        assertTrue(exterior.get(1), exterior.get(1).matches(".*\\.mp4_\\d+") && onFileHost(exterior.get(1).replaceAll("_\\d+$", "")));
        assertTrue(onFileHost(sent.getStringArrayListExtra("mInward").get(0)));
        assertTrue(onFileHost(sent.getStringArrayListExtra("mData").get(0)));
        assertTrue(onFileHost(sent.getStringExtra("mVioceFile")));
        assertEquals(1, sent.getIntExtra("mA1", 0));

        PreSubmissionActivity summary = Robolectric.buildActivity(PreSubmissionActivity.class, sent).setup().get();
        assertEquals("王强", text(summary, R.id.tv_pre_submission_owner));
        assertEquals("1''", text(summary, R.id.tv_pre_submission_sa_voice));
        assertEquals(2, ((RecyclerView) summary.findViewById(R.id.rv_pre_submission_surface)).getAdapter().getItemCount());
    }

    /** An owner named at an earlier intake without a mobile is picked from the plate's owners: no mobile is shown. */
    @Test
    public void pickAnOwnerWithoutAMobile() {
        synchronized (server.db()) {
            server.db().insert("owners", Util.rec("plateNumber", "沪B67890", "ownerName", "刘洋", "phones", new ArrayList<String>()));
        }
        RecyclerView gate = waitList(saHome(), 3);
        tapRow(gate, 1, R.id.bt_wait_car_receives);
        PreviewTableActivity form = follow(home, PreviewTableActivity.class);
        await("the owner", () -> text(form, R.id.et_car_information_name).equals("李娜"));
        tap(form, R.id.tv_car_information_name);
        RecyclerView owners = (RecyclerView) popupView(R.id.rv_popuwindows);
        assertEquals(Arrays.asList("李娜", "王强", "刘洋"), column(owners, R.id.rb_car_user));
        tapRow(owners, 2, R.id.rb_car_user);
        assertEquals("刘洋", text(form, R.id.et_car_information_name));
        assertEquals("", text(form, R.id.et_car_information_mobile));
    }

    /** A valuables photo taken again keeps its place when the camera is left without a picture. */
    @Test
    public void aRetakeLeftWithoutAPictureKeepsThePhoto() throws Exception {
        PreviewTableActivity form = byHand(saHome(), "沪G12345");
        RecyclerView gallery = (RecyclerView) form.findViewById(R.id.rv_gallery);
        tapRow(gallery, 0, R.id.iv_footview);
        shoot(form, false);
        await("the valuables photo", () -> gallery.getAdapter().getItemCount() == 2);
        row(gallery, 0).findViewById(R.id.iv_successive_gallery).performLongClick();
        tapPopup(R.id.rephotograph);
        Intent camera = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(form).receiveResult(camera, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(2, gallery.getAdapter().getItemCount());
    }

    /** Types a new plate by hand (the + button), with an owner, and asks for the maintenance. */
    private PreviewTableActivity byHand(ConsultantFragment sa, String plate) {
        sa.getView().findViewById(R.id.ib_create_preview_table).performClick();
        PreviewTableActivity form = follow(home, PreviewTableActivity.class);
        type(form, R.id.et_car_information, plate);
        type(form, R.id.et_car_information_name, "吴刚");
        type(form, R.id.et_car_information_mobile, "13600001234");
        tap(form, R.id.rb_project_type);
        ((CheckBox) form.findViewById(R.id.cb_maintain)).setChecked(true);
        return form;
    }

    /** Sends the form with a delivery time next year, goes on from the summary, and the owner signs on the pad. */
    private static AutographActivity signed(PreviewTableActivity form) {
        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        turn(form, R.id.year_time_picker, 1, next + "年");
        tap(form, R.id.btn_preview_table_submit);
        PreSubmissionActivity summary = follow(form, PreSubmissionActivity.class);
        tap(summary, R.id.btn_pre_submission_next);
        AutographActivity sign = follow(summary, AutographActivity.class);
        View pad = ((ViewGroup) sign.findViewById(R.id.ll_autograph)).getChildAt(0);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 40, 0));
        return sign;
    }

    /** Waits for the order's progress dialog to end with this title. */
    private static void awaitOrderDialog(String title) {
        await(title, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof SweetAlertDialog && title.equals(((SweetAlertDialog) d).getTitleText());
        });
    }

    private Map<String, Object> order(String plate) {
        synchronized (server.db()) {
            return server.db().first("preChecks", "plateNumber", plate);
        }
    }

    @Test
    public void signAndCreateThePreCheckOrder() throws Exception {
        ConsultantFragment sa = saHome();
        waitList(sa, 3);
        PreviewTableActivity form = byHand(sa, "沪G12345");
        homeController.pause();
        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        AutographActivity sign = signed(form);

        // The owner has signed and confirms: the signature is uploaded, then the order is made.
        tap(sign, R.id.btn_autograph_next);
        awaitOrderDialog("预检单生成成功！");
        Map<String, Object> order = order("沪G12345");
        assertEquals("10", text(order.get("saId")));
        assertEquals("吴刚", order.get("ownerName"));
        assertEquals("保养", order.get("projectTypes"));
        assertTrue(text(order.get("predictTime")).startsWith(next + "-"));
        assertTrue(onFileHost(server.url() + "com-caltaren-smartcat/" + order.get("autographUrl")));
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertTrue(sign.isFinishing());

        // Back on the SA's home, both pages reload: the car is now waiting to be handed back.
        homeController.resume();
        await("the counts", () -> text(sa, R.id.rb_pending_car).equals("待交车(4)"));
    }

    /** The file host can't be reached when the owner confirms: the SA is told, and no order is made. */
    @Test
    public void aSignatureThatCannotBeUploadedIsReported() throws Exception {
        AutographActivity sign = signed(byHand(saHome(), "沪G12345"));
        server.stop();
        tap(sign, R.id.btn_autograph_next);
        // The file host's client tries again five times, waiting 0.2 s, 0.4 s, ... 3.2 s, before it gives up.
        Thread.sleep(6200);
        await("the upload failure", () -> "文件上传失败！".equals(toast()));
        assertNull(order("沪G12345"));
    }

    /** The signature is on the file host but the server refuses to register it: the SA is told, no order is made. */
    @Test
    public void aSignatureThatIsNotRegisteredIsReported() {
        AutographActivity sign = signed(byHand(saHome(), "沪G12345"));
        server.route("files/uploadFile", c -> {
            throw new StubServer.Fail("文件登记失败");
        });
        tap(sign, R.id.btn_autograph_next);
        await("the registration failure", () -> "文件上传失败！".equals(toast()));
        assertNull(order("沪G12345"));
    }

    /**
     * The order is refused while another visit of the car, opened meanwhile, is not handed back; once it is, the
     * owner confirms again and the order carries the SA's voice note as on the first try.
     */
    @Test
    public void aRefusedOrderIsSentAgainWithTheSameVoiceNote() throws Exception {
        PreviewTableActivity form = byHand(saHome(), "沪G12345");
        tap(form, R.id.rb_car_preview);
        record(form, R.id.btn_voice1);
        await("the voice note", () -> form.findViewById(R.id.ll_sa_speech1).isShown());
        AutographActivity sign = signed(form);
        Map<String, Object> other = new java.util.LinkedHashMap<>(visit(7));
        other.put("plateNumber", "沪G12345");
        synchronized (server.db()) {
            server.db().insert("preChecks", other);
        }
        tap(sign, R.id.btn_autograph_next);
        awaitOrderDialog("预检单生成失败！");
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();

        synchronized (server.db()) {
            other.put("deliverTime", Util.fmt(Util.now()));
        }
        tap(sign, R.id.btn_autograph_next);
        awaitOrderDialog("预检单生成成功！");
        Map<String, Object> order;
        synchronized (server.db()) {
            order = server.db().select("preChecks", r -> "沪G12345".equals(r.get("plateNumber")) && r != other).get(0);
        }
        String note = text(order.get("saSpeech"));
        assertTrue(note, note.matches(".*\\D_1"));
    }

    /**
     * A delivery time before now is not taken: the wheels go back to now and the form is not sent until a
     * later time is picked.
     */
    @Test
    public void aDeliveryTimeInThePastIsRefused() {
        ConsultantFragment sa = saHome();
        PreviewTableActivity form = byHand(sa, "沪G12345");
        String now = text(form, R.id.forecast_car_time);
        // Back by one on the first wheel that can go back (month, day, hour, minute).
        int[] wheels = {R.id.month_time_picker, R.id.day_time_picker, R.id.hour_time_picker, R.id.minute_time_picker};
        for (int id : wheels) {
            int at = ((WheelPicker) form.findViewById(id)).getCurrentItemPosition();
            if (at > 0) {
                turn(form, id, at - 1, null);
                break;
            }
        }
        assertTrue(text(form, R.id.forecast_car_time).compareTo(now) >= 0);
        CustomToast.getInstance().hide();
        tap(form, R.id.btn_preview_table_submit);
        assertEquals("交车时间必须大于当前时间！", toast());
        assertNull(Shadows.shadowOf(form).getNextStartedActivity());

        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        turn(form, R.id.year_time_picker, 1, next + "年");
        tap(form, R.id.btn_preview_table_submit);
        assertEquals(PreSubmissionActivity.class.getName(), nextStarted(form).getComponent().getClassName());
    }

    /**
     * A plate typed by hand whose last visit (received by the manager, not handed back) is still open: the
     * form asks to hand that visit over first; after that the intake is a new order, not the old visit.
     */
    @Test
    public void aPlateTypedByHandWithAnUnfinishedVisit() {
        ConsultantFragment sa = saHome();
        sa.getView().findViewById(R.id.ib_create_preview_table).performClick();
        PreviewTableActivity form = follow(home, PreviewTableActivity.class);
        type(form, R.id.et_car_information, "沪E97531");
        await("the hand-over question", () -> "该车辆还未交车,请先交车后再次接车".equals(dialogTitle()));
        tapDialog(R.id.confirm_white_dialog);
        await("the old visit handed over", () -> !text(visit(8).get("deliverTime")).isEmpty());
        await("the owner", () -> text(form, R.id.et_car_information_name).equals("周杰"));

        tap(form, R.id.rb_project_type);
        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        turn(form, R.id.year_time_picker, 1, next + "年");
        tap(form, R.id.btn_preview_table_submit);
        Intent sent = nextStarted(form);
        assertEquals("沪E97531", sent.getStringExtra("mPlateNumber"));
        assertEquals("", sent.getStringExtra("mHandPreCheckId"));
    }
}
