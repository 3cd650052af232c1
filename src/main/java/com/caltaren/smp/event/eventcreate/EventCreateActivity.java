/*
 * Screen for creating an event from a stored file. initComponent reads the file, the optional
 * flags and the optional device from the intent extras, fills the picture, time and location
 * views, and wires the listeners. The user picks a category across two radio groups, a time limit
 * and an executor from picker screens, and types a remark that is filtered for emoji. The confirm
 * button checks that receiver, remark, category and time are all filled before eventCreate sends
 * them behind a progress dialog. mInt records the outcome, so closing the dialog finishes the
 * activity only after a success.
 */
package com.caltaren.smp.event.eventcreate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caltaren.smp.R;
import com.caltaren.smp.common.employeeselect.EmployeeSelectActivity;
import com.caltaren.smp.common.timeselect.EventTimeActivity;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.event.usecase.EventCreateCase;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.model.about.peoplelist.BLevelList;
import com.caltaren.smp.data.model.guard.guarddetails.BFile;
import com.caltaren.smp.data.model.video.BDevice;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.ImageLoadUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.video.store.camera.CameraActivity;
import com.caltaren.smp.widget.CustomToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EventCreateActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, SweetAlertDialog.OnSweetClickListener {

    private BFile mFile;
    /**
     * A non-empty value makes the player button open the stored file; when it is empty, the player
     * opens the device instead.
     */
    private String mFlags;
    private BDevice device;
    private ImageView mImageView;
    private ImageView mPlayer;
    private EditText mEditText;
    private TextView mTime;
    private TextView mPointLocation;
    private Button mButton;
    private RadioGroup mRadioGroup;
    private RadioGroup mRadioGroup1;
    private Button mLimted;
    private Button mPeople;
    /**
     * Time limit sent with the event. It starts at "3" and is replaced by the "time" extra that
     * comes back from the time picker.
     */
    private String mStrTime = "3";
    private BLevelList mBLevelList;
    private String executorName;
    /**
     * Category code from "1" to "6", set by onCheckedChanged and null until a category button is
     * checked.
     */
    private String sortId;
    private String receiverId;
    private String remark;
    /**
     * Outcome of the last create request: 0 after a success, 1 after a failure. As an int field it
     * starts at 0, and the dialog confirm handler reads it.
     */
    private int mInt;

    /**
     * 规则：不支持输入Emoji表情符号
     */
    InputFilter emojiFilter = new InputFilter() {
        //匹配Emoji表情
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        // Rejects the whole inserted text if any character in it matches the pattern. Returning ""
        // drops the input, while null keeps it as typed. For example, pasting a sentence that
        // holds one emoji inserts nothing and shows a toast.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                CustomToast.showToast(EventCreateActivity.this, "不支持输入Emoji表情符号");
                return "";
            }
            return null;
        }
    };


    /**
     * The dialog gets this activity as its confirm listener, so onClick(SweetAlertDialog) closes
     * it once the result is shown. Both callbacks set mInt before they update the dialog, which
     * that handler depends on.
     */
    private void eventCreate() {
        // 等待框
        final SweetAlertDialog dialog = DialogUtil.getProgressDialog(EventCreateActivity.this);
        dialog.setConfirmClickListener(this);
        dialog.show();

        new EventCreateCase(String.valueOf(mFile.getFileId()),String.valueOf(mFile.getStoreId()), receiverId, sortId, mStrTime, remark).execute(
                new ParseSubscriber<Object>() {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Falls back to a timeout message when the error carries no text.
                        String s = IsEmpty.string(e.getMessage()) ? "连接超时" : e.getMessage();
                        mInt = 1;
                        DialogUtil.showError(dialog, s);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        mInt = 0;
                        DialogUtil.showSuccess(dialog, "创建成功！");
                    }
                }
        );
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_event_create);

        Intent intent = getIntent();
        // The "mList" extra must be present, because mFile is used right below for the picture,
        // time and location.
        mFile = (BFile) intent.getExtras().get("mList");
        // The "flags" and "device" extras are optional; each field stays null when its extra is
        // absent.
        if (!IsEmpty.object(intent.getExtras().get("flags")))
            mFlags = String.valueOf(intent.getExtras().get("flags"));
        if (!IsEmpty.object(intent.getExtras().get("device")))
            device = (BDevice) intent.getExtras().get("device");

        mImageView = (ImageView) findViewById(R.id.iv_event_create_picture);
        ImageLoadUtil.loadFromUrl(this, mFile.getFileUrl(), mImageView);

        mPlayer = (ImageView) findViewById(R.id.iv_event_create_player);
        mPlayer.setOnClickListener(this);

        mEditText = (EditText) findViewById(R.id.event_create_edit);

        mTime = (TextView) findViewById(R.id.tv_event_create_time);
        mTime.setText(mFile.getCreateTime());
        mTime.setOnClickListener(this);

        mLimted = (Button) findViewById(R.id.event_create_time);
        mLimted.setOnClickListener(this);

        mPeople = (Button) findViewById(R.id.event_create_pepole);
        mPeople.setOnClickListener(this);

        mPointLocation = (TextView) findViewById(R.id.tv_event_create_point_location);
        mPointLocation.setText(mFile.getStoreName() + "/" + mFile.getDeviceName());

        mButton = (Button) findViewById(R.id.event_create_yes);
        mButton.setOnClickListener(this);

        mRadioGroup = (RadioGroup) findViewById(R.id.rg_event_create);
        mRadioGroup.setOnCheckedChangeListener(this);

        mRadioGroup1 = (RadioGroup) findViewById(R.id.rg_event_create1);
        mRadioGroup1.setOnCheckedChangeListener(this);

        // setFilters replaces the field's filter array, so the emoji filter is the only one in
        // effect.
        mEditText.setFilters(new InputFilter[]{emojiFilter});

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by resultCode, not by requestCode: ConstantMgr.RESULT_EMPLOYEE
        // carries the chosen person, and 7 carries the time text and time value.
        switch (resultCode) {
            case ConstantMgr.RESULT_EMPLOYEE:
                mBLevelList = (BLevelList) data.getExtras().get("people");
                executorName = mBLevelList.getNickname();
                receiverId = String.valueOf(mBLevelList.getUserId());
                mPeople.setText(executorName);
                break;
            case 7:
                String especially_time = String.valueOf(data.getExtras().get("timeString"));
                mStrTime = String.valueOf(data.getExtras().get("time"));
                mLimted.setText(especially_time);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The six categories are split over two groups. Checking one button clears the other
        // group, so at most one category stays selected, and sortId takes that button's code. For
        // example, checking rb_store_five clears mRadioGroup and sets sortId to "5". A cleared
        // group reports -1, which matches no case, so sortId is left as it was.
        switch (checkedId) {
            case R.id.rb_staff_image:
                mRadioGroup1.clearCheck();
                mRadioGroup.check(R.id.rb_staff_image);
                sortId = "1";
                break;
            case R.id.rb_store_service:
                mRadioGroup1.clearCheck();
                mRadioGroup.check(R.id.rb_store_service);
                sortId = "2";
                break;
            case R.id.rb_business_time:
                mRadioGroup1.clearCheck();
                mRadioGroup.check(R.id.rb_business_time);
                sortId = "3";
                break;
            case R.id.rb_hardware_installation:
                mRadioGroup.clearCheck();
                mRadioGroup1.check(R.id.rb_hardware_installation);
                sortId = "4";
                break;
            case R.id.rb_store_five:
                mRadioGroup.clearCheck();
                mRadioGroup1.check(R.id.rb_store_five);
                sortId = "5";
                break;
            case R.id.rb_store_six:
                mRadioGroup.clearCheck();
                mRadioGroup1.check(R.id.rb_store_six);
                sortId = "6";
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_event_create_player:
                // A non-empty flags value plays the stored file; otherwise the device passed in
                // the intent is handed to the camera screen.
                if (!IsEmpty.string(mFlags)) {
                    intent = new Intent(EventCreateActivity.this, CameraActivity.class);
                    intent.putExtra("source", "file");
                    intent.putExtra("file", mFile);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, CameraActivity.class);
                    intent.putExtra("source", "device");
                    intent.putExtra("device", device);
                    startActivity(intent);
                }
                break;

            case R.id.event_create_time:
                intent = new Intent(this,EventTimeActivity.class);
                // The request codes 0 and 1 are never read back, because onActivityResult switches
                // on the result code alone.
                startActivityForResult(intent, 0);
                break;

            case R.id.event_create_pepole:
                intent = new Intent(this,EmployeeSelectActivity.class);
                intent.putExtra("source", "event");
                intent.putExtra("storeId", mFile.getStoreId());
                startActivityForResult(intent, 1);
                break;

            case R.id.event_create_yes:
                // Appending "" turns the Editable into a String. All four values must be
                // non-empty, or a toast is shown and nothing is sent.
                remark = mEditText.getText() + "";
                if (!IsEmpty.string(receiverId) && !IsEmpty.string(remark) && !IsEmpty.string(sortId) && !IsEmpty.string(mStrTime))
                    eventCreate();
                else
                    CustomToast.showToast(this, "数据填写不完整！");
                break;
        }
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        // Finishes only when the last request succeeded. After a failure the dialog closes and the
        // filled form stays open for another try.
        if (mInt == 0) {
            this.finish();
        }
    }
}
