/*
 * Lets the user pick a new predicted handover time on five wheel pickers and attach up to three
 * photos, then submits both with the original time and the preCheckId from the Intent. Each photo
 * is taken with the camera into the file named by mFileName, compressed in place, uploaded to OSS
 * and registered with the server, whose returned URL is what mPhotoUris and the grid hold.
 * Long-pressing a photo offers remake or delete; a remake takes the photo out, keeps it in
 * mRemakeUri, and the new upload goes back into the slot held in mCurrentPosition. Every wheel
 * change rebuilds mPredictTime and snaps the wheels back to now when it is not in the future. The
 * confirm button submits only a time later than both the original and the current time.
 */
package com.caltaren.smp.business.consultant;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aigestudio.wheelpicker.WheelPicker;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.business.consultant.consultantadapter.WorkOrderAdapter;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.consultant.custom.NapeFormCase;
import com.caltaren.smp.data.interactors.video.usecase.UpLoadFileCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.mgr.OSSMgr;
import com.caltaren.smp.data.model.consultant.uploadfile.BFilesResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smp.utils.BitmapUtils;
import com.caltaren.smp.utils.CommonsUtils;
import com.caltaren.smp.utils.DateUtil;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomToast;
import com.dramerio.play.support.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as listener for the wheels, plain clicks and the adapter's click and long-click callbacks,
 * so each handler dispatches on the clicked view's id.
 */
public class NewAddNapeActivity extends BaseActivity implements WheelPicker.OnItemSelectedListener,View.OnClickListener, WorkOrderAdapter.OnItemLongClickListener, ItemClickListener {


	private WheelPicker monthView;
	private List<String> monthDate;
	private List<String> yearDate;
	private HashMap<String, List<String>> dayDate;
	private List<String> minuteDate;
	private List<String> hourdate;
	private WheelPicker hourView;
	private WheelPicker minuteView;
	private WheelPicker dayView;
	private WheelPicker yearView;
	private Calendar mNowCalendar;
	private TextView mTime;
	/**
	 * Zero-based month index that initDialog selects; onItemSelected updates it, and resets it to
	 * the current month when a past time is picked.
	 */
	private int nowMonthId = 0;
	private int monthPosition;
	/**
	 * Zero-based day index (day of month minus one) that initDialog selects within the day list of
	 * month nowMonthId.
	 */
	private int nowDayId = 0;
	private int dayPosition;
	private int yearPosition;
	private String yearNumber;
	private int mYear;
	/**
	 * Index within yearDate of the year last passed to setdate, used by initDialog to select the
	 * year wheel.
	 */
	private int yearViewId = 0;
	private TextView mSure;
	private String mPreCheckId;
	private TextView mOriginal;
	/**
	 * Original time as "yyyy/MM/dd HH:mm", shown to the user and compared against the predicted
	 * time on submit.
	 */
	private String mOriginalTime;
	private RecyclerView mPictureRv;
	private WorkOrderAdapter mWorkOrderAdapter;
	/**
	 * Server URLs of the uploaded photos, shared with the adapter and joined into the submitted
	 * picture list.
	 */
	private ArrayList<Uri> mPhotoUris = new ArrayList<>();
	private Uri mPhotoUri;
	/**
	 * Photo taken out of its slot by a remake, kept so that a cancelled camera can restore it;
	 * cleared after every camera result.
	 */
	private Uri mRemakeUri;
	/**
	 * Name of the current capture; the camera writes to it and onActivityResult and sendPicture
	 * read the same name, so it must not change in between.
	 */
	private String mFileName;
	private String mPicture = "";
	private PopupWindow mWindow;
	/**
	 * Slot for the next uploaded photo: a non-negative value inserts there, -1 appends.
	 */
	private int mCurrentPosition;
	private TextView mDelete;
	private TextView mRemake;
	/**
	 * Predicted time as "yyyy/MM/dd HH:mm", assigned only in onItemSelected.
	 */
	private String mPredictTime;
	private int width;
	private View contentView;


	/**
	 * 补0
	 */
	private String change(int num) {
		// Pads to two digits: 5 gives "05", 12 gives "12"; values with more digits, such as years,
		// pass through unchanged.
		return num > 9 ? num + "" : 0 + "" + num;
	}

	/**
	 * 时间样式和时间选择
	 */
	private void initDialog() {
		// Rebinds all five wheels; year, month and day go to yearViewId, nowMonthId and nowDayId,
		// while hour and minute go to the current clock, which works because their labels start at
		// 00, so position equals value (14:07 selects 14 and 7).
		Calendar calendar = Calendar.getInstance();
		yearView.setData(yearDate);
		yearView.setSelectedItemPosition(yearViewId);
		yearView.setOnItemSelectedListener(this);
		monthView.setData(monthDate);
		monthView.setSelectedItemPosition(nowMonthId);
		monthView.setOnItemSelectedListener(this);
		// The day list comes from the selected month so its length (28 to 31) matches that month;
		// nowDayId indexes into it.
		dayView.setData(dayDate.get(monthDate.get(nowMonthId)));
		dayView.setSelectedItemPosition(nowDayId);
		dayView.setOnItemSelectedListener(this);
		hourView.setData(hourdate);
		hourView.setSelectedItemPosition(calendar.get(Calendar.HOUR_OF_DAY));
		hourView.setOnItemSelectedListener(this);
		minuteView.setData(minuteDate);
		minuteView.setSelectedItemPosition(calendar.get(Calendar.MINUTE));
		minuteView.setOnItemSelectedListener(this);
	}


	private void initRecyclerView() {
		mPictureRv.setVisibility(View.VISIBLE);
		// A new adapter over mPhotoUris is built on each call, which is how sendPicture refreshes
		// the grid after an upload.
		mWorkOrderAdapter = new WorkOrderAdapter(mPhotoUris, this);
		mWorkOrderAdapter.setItemClickListener(this);
		mWorkOrderAdapter.setClickListener(this);
		mPictureRv.setLayoutManager(new GridLayoutManager(this, 3));
		mPictureRv.setAdapter(mWorkOrderAdapter);
	}

	/**
	 * 判断是否为闰年
	 */
	private boolean isRunNian(int year) {
		// && binds tighter than ||, so 2024 is a leap year, 1900 is not (divisible by 100) and
		// 2000 is (divisible by 400).
		return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
	}

	@Override
	public void OnItemClick(View view, int position) {
		String photoPath;
		Intent intent = null;
		switch (view.getId()) {
			case R.id.rl_photograph:
				// A size above 2 means three photos are already present, so a fourth is refused.
				if (mPhotoUris.size()>2){
					CustomToast.showToast(this, "只能拍三张图片");
					return;
				}
				mFileName = System.currentTimeMillis() + ".jpg";
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				if (Build.VERSION.SDK_INT >= 24) {//解决7.0拍照问题
					// A MediaStore row with its own _data path is refused from Android 11 on; the app's file provider serves the path.
					mPhotoUri = CommonsUtils.getFileUri(this, ConstantMgr.FILE_PATH + File.separator + mFileName);
				} else {
					mPhotoUri = Uri.fromFile(new File(ConstantMgr.FILE_PATH + File.separator + mFileName));
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
				// Request code 2 is not checked in onActivityResult; any OK result there is
				// treated as a capture.
				startActivityForResult(intent, 2);
				break;
			case R.id.work_order_picture:
				// Passes the photo's server URL as a string under "file" for viewing.
				photoPath = String.valueOf(mPhotoUris.get(position));
				Intent mIntent = new Intent(this, EventPhotoActivity.class);
				mIntent.putExtra("file", photoPath);
				startActivity(mIntent);
				break;
		}
	}

	@Override
	public void OnLongClick(View view, int currentPosition) {
		// Stored so the remake or delete click in onClick knows which slot to act on.
		mCurrentPosition = currentPosition;
		contentView = (View) LayoutInflater.from(this).inflate(R.layout.nape_delete_rephotograph, null);
		mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		width = dm.widthPixels;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float density = metrics.density;
		// 50dp in pixels, e.g. 150 px at density 3; together with the cell height it lifts the
		// popup above the pressed cell.
		int screenHeight = (int) (50 * density);
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
		int width = view.getWidth();
		// This local width is the pressed cell's width and shadows the field; the popup is twice
		// as wide as a cell.
		mWindow.setWidth(width * 2);
		mRemake = (TextView) contentView.findViewById(R.id.nape_remake);
		mDelete = (TextView) contentView.findViewById(R.id.nape_delete);
		mWindow.setContentView(contentView);//设置视图
		// A background drawable is set so that, together with setOutsideTouchable, a touch outside
		// dismisses the popup.
		mWindow.setBackgroundDrawable(new BitmapDrawable());
		mWindow.setOutsideTouchable(true);
		mRemake.setOnClickListener(this);
		mDelete.setOnClickListener(this);
		// Shifts the popup left by nothing, half a cell or a whole cell for the first, second and
		// third cell; other positions show no popup, and the three-photo cap keeps indices within
		// 0 to 2.
		switch (mCurrentPosition) {
			case 0:
				mWindow.showAsDropDown(view, 0, -(view.getHeight() + screenHeight));
				break;
			case 1:
				mWindow.showAsDropDown(view, -(width / 2), -(view.getHeight() + screenHeight));
				break;
			case 2:
				mWindow.showAsDropDown(view, -width, -(view.getHeight() + screenHeight));
				break;
		}
	}


	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_new_add_nape);
		mPictureRv = (RecyclerView) findViewById(R.id.rv_add_picture);
		monthView = (WheelPicker) findViewById(R.id.month_time_picker);
		hourView = (WheelPicker) findViewById(R.id.hour_time_picker);
		minuteView = (WheelPicker) findViewById(R.id.minute_time_picker);
		dayView = (WheelPicker) findViewById(R.id.day_time_picker);
		yearView = (WheelPicker) findViewById(R.id.year_time_picker);
		mTime = (TextView) findViewById(R.id.forecast_car_time);
		mSure = (TextView) findViewById(R.id.tv_new_nape_sure);
		mOriginal = (TextView) findViewById(R.id.original_car_time);
		mSure.setOnClickListener(this);
		monthDate = new ArrayList<>();
		// Captured once; it fixes the first entry of the year list and the month and day that a
		// rejected pick falls back to.
		mNowCalendar = Calendar.getInstance();
		dayDate = new HashMap<>();
		hourdate = new ArrayList<>();
		minuteDate = new ArrayList<>();
		yearDate = new ArrayList<>();
		yearNumber = mNowCalendar.get(Calendar.YEAR) + "";
		mYear = mNowCalendar.get(Calendar.YEAR);
		nowMonthId = mNowCalendar.get(Calendar.MONTH);
		// Calendar's day of month is 1-based, while the day list is 0-based.
		nowDayId = mNowCalendar.get(Calendar.DAY_OF_MONTH) - 1;
		// The originalTime extra is required and read as "yyyy-MM-dd HH:mm:ss": dashes become
		// slashes and the last three characters (":ss") are dropped, giving "yyyy/MM/dd HH:mm".
		String originalTime = getIntent().getStringExtra("originalTime").replaceAll("-", "/");
		mOriginalTime = originalTime.substring(0, originalTime.length() - 3);
		String[] split = mOriginalTime.split("/");
		mPreCheckId = getIntent().getStringExtra("preCheckId");
		mOriginal.setText(mOriginalTime);
		// Order matters: the hour and minute lists must exist and nowMonthId and nowDayId must be
		// set before setdate, because setdate ends by calling initDialog on every wheel.
		setMinuteDate();
		setdate(mYear);
		setNowTime();
		initRecyclerView();

	}

	@Override
	protected void loadData(Bundle savedInstanceState) {

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The photo is compressed onto its own path, so the file uploaded by sendPicture is the
		// compressed one.
		if (resultCode == Activity.RESULT_OK) {//结果码 -1 拍照返回的结果码 调用拍照
			BitmapUtils.compressBitmap(ConstantMgr.FILE_PATH + File.separator + mFileName,
					ConstantMgr.FILE_PATH + File.separator + mFileName);
			sendPicture();//拍照完成后调用上传图片的方法
		} else if (mRemakeUri != null) {
			// A cancelled remake puts the old photo back in its slot.
			mPhotoUris.add(mCurrentPosition, mRemakeUri);
			mCurrentPosition = -1;
			mWorkOrderAdapter.notifyDataSetChanged();
		}
		// Cleared on every result so that a later cancelled capture of a new photo does not
		// restore an old one.
		mRemakeUri = null;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_new_nape_sure:
				mPicture = "";
				String date = DateUtil.createDate(System.currentTimeMillis());
				// Joins the URLs as "a,b," with a trailing comma, which the submit call strips
				// with substring; with no photos mPicture stays empty and is refused below.
				for (int i = 0; i < mPhotoUris.size(); i++) {
					mPicture += String.valueOf(mPhotoUris.get(i)) + ",";
				}
				// Checks run in order: unset time, not after the original, not after now, no
				// photos. mPredictTime is unset until a wheel moves, and that gets the same
				// message as a time at or before now.
				if (IsEmpty.string(mPredictTime)) {
					CustomToast.showToast(this, "预交时间不能为当前时间");
				} else if (DateUtil.convertoDateNo(mPredictTime.replaceAll("/", "-")) <= DateUtil.convertoDateNo(mOriginalTime.replaceAll("/", "-"))) {
					CustomToast.showToast(this, "预交时间必须大于原计划交车时间");
				} else if (DateUtil.convertoDateNo(mPredictTime.replaceAll("/", "-")) <= System.currentTimeMillis()) {
					// A past pick was rejected on the wheels, which show the current time again.
					CustomToast.showToast(this, "预交时间不能为当前时间");
				} else if (IsEmpty.string(mPicture)) {
					CustomToast.showToast(this, " 照片不能为空");
				} else {
					// mPreCheckId must parse as an integer; two createDate timestamps are sent,
					// one taken before the loop and one taken now.
					new NapeFormCase(mPicture.substring(0, mPicture.length() - 1), mOriginalTime, mPredictTime, Integer.valueOf(mPreCheckId), date, DateUtil.createDate(System.currentTimeMillis())).execute(new ParseSubscriber() {
						@Override
						public void onFailure(Throwable e) {
							CustomToast.showToast(NewAddNapeActivity.this, getString(R.string.suggestion_failed));
						}

						@Override
						public void onSuccess(Object data) {

							CustomToast.showToast(NewAddNapeActivity.this, getString(R.string.switch_to));
							// On success, opens AddNapeActivity in "add" mode for the same
							// preCheckId and finishes this screen, so going back does not return
							// to the form.
							Intent intent=new Intent(NewAddNapeActivity.this,AddNapeActivity.class);
							intent.putExtra("preCheckId",mPreCheckId);
							intent.putExtra("type","add");
							startActivity(intent);
							finish();
						}
					});
				}


				break;
			case R.id.nape_remake:
				// mCurrentPosition still points at the removed photo's slot, so a successful
				// upload is inserted back there and a cancel restores the old photo.
				mRemakeUri = mPhotoUris.remove(mCurrentPosition);
				mWindow.dismiss();
				// A fresh name, because onActivityResult and sendPicture read the new capture
				// through mFileName.
				mFileName = DateUtils.createTimeStr() + ".jpg";
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				if (Build.VERSION.SDK_INT >= 24) {//解决7.0拍照问题
					// A MediaStore row with its own _data path is refused from Android 11 on; the app's file provider serves the path.
					mPhotoUri = CommonsUtils.getFileUri(this, ConstantMgr.FILE_PATH + File.separator + mFileName);
				} else {
					mPhotoUri = Uri.fromFile(new File(ConstantMgr.FILE_PATH + File.separator + mFileName));
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
				startActivityForResult(intent, 2);
				break;

			case R.id.nape_delete:
				mPhotoUris.remove(mCurrentPosition);
				// Reset to -1 so the next upload appends instead of inserting at the deleted slot.
				mCurrentPosition = -1;
				mWindow.dismiss();
				mWorkOrderAdapter.notifyDataSetChanged();
				break;
		}
	}

	@Override
	public void onItemSelected(WheelPicker picker, Object data, int position) {
		switch (picker.getId()) {
			case R.id.year_time_picker:
				// Year labels look like "yyyy年", so the first four characters give the year.
				// setdate then rebuilds the February list (28 or 29) and rebinds every wheel,
				// which also moves month, day, hour and minute back to nowMonthId, nowDayId and
				// the current clock.
				yearNumber = (String) data;
				yearPosition = position;
				setdate(Integer.parseInt(yearNumber.substring(0, 4)));
				break;
			case R.id.month_time_picker:
				monthPosition = position;
				// Swaps in the chosen month's day list, so the day wheel has 28 to 31 entries;
				// nowMonthId keeps the month if initDialog runs again.
				dayView.setData(dayDate.get(monthDate.get(monthPosition)));
				nowMonthId = position;
				break;
			case R.id.day_time_picker:
				dayPosition = position;
				nowDayId = position;
				break;
		}
		// Builds "yyyy/MM/dd HH:mm" from the wheel labels by keeping only their leading digits,
		// e.g. "05月" gives "05" and "07时" gives "07". The day label is read from the list of the
		// month currently on the month wheel.
		mPredictTime = yearDate.get(yearView.getCurrentItemPosition()).substring(0, 4) + "/" + monthDate.get(monthView.getCurrentItemPosition()).substring(0, 2) + "/"
				+ dayDate.get(monthDate.get(monthView.getCurrentItemPosition())).get(dayView.getCurrentItemPosition()).substring(0, 2) + " "
				+ hourdate.get(hourView.getCurrentItemPosition()).substring(0, 2) + ":"
				+ minuteDate.get(minuteView.getCurrentItemPosition()).substring(0, 2);
		// A time at or before now is rejected: the wheels go back to today and the current clock,
		// and the label shows now. mPredictTime keeps the rejected value, which the submit check
		// refuses again.
		if (DateUtil.convertoDateNo(mPredictTime.replaceAll("/", "-")) <= System.currentTimeMillis()) {
			nowMonthId = mNowCalendar.get(Calendar.MONTH);
			nowDayId = mNowCalendar.get(Calendar.DAY_OF_MONTH) - 1;
			setNowTime();
			initDialog();
		} else {
			mTime.setText(mPredictTime);
		}

	}

	/**
	 * 上传图片方法
	 */
	public void sendPicture() {
		// Progress dialog that the upload callbacks turn into success or error.
		SweetAlertDialog dialog = DialogUtil.getProgressDialog(this, "正在上传");
		dialog.show();
		// The listener goes on the shared OSSMgr instance before upload is called below, so this
		// upload's result reaches it. Both callbacks switch to the UI thread with runOnUiThread
		// before touching the dialog or the list.
		OSSMgr.getInstance().setListener(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
				runOnUiThread(() -> {
					DialogUtil.showError(dialog, getString(R.string.failed));
				});
			}

			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				// After OSS stores the file, its object key is registered with the server, whose
				// reply carries file info; the list stores the first entry's URL, not the local
				// path.
				runOnUiThread(() -> {
					/******上传的图片会给一个服务器返回的地址需要在这个位置去请求******/
					new UpLoadFileCase(SmartKittyApp.getInstance().getUserInfo().getPkId(), "7", DateUtils.createDate(System.currentTimeMillis()),
							"0", "0", request.getObjectKey()).execute(new ParseSubscriber<BFilesResult>() {
						@Override
						public void onFailure(Throwable e) {
							super.onFailure(e);
							DialogUtil.showError(dialog, getString(R.string.failed));
						}

						@Override
						public void onSuccess(BFilesResult data) {
							DialogUtil.showSuccess(dialog, getString(R.string.success));
							mPhotoUri = Uri.parse(data.getFileInfo().get(0).getUrl());//获取到返回的图片地址放进去生成uri
							// After a remake, mCurrentPosition still holds the old slot, so the
							// photo goes back there; otherwise it is appended.
							if (mCurrentPosition >= 0) {
								mPhotoUris.add(mCurrentPosition, mPhotoUri);
								mCurrentPosition = -1;
							} else {
								mPhotoUris.add(mPhotoUri);
							}
							initRecyclerView();
						}
					});
				});
			}
		});
		// Uploads the capture under its file name below the given folder prefix; the result
		// arrives in the listener set above.
		OSSMgr.getInstance().upload(mFileName, ConstantMgr.FILE_PATH + File.separator + mFileName, "smartcat-app/precheck/");
	}

	/**
	 * 设置分钟和小时的数据
	 */
	public void setMinuteDate() {
		// Labels run "00时" to "23时" and "00分" to "59分", so position equals value, which initDialog
		// relies on; onItemSelected reads their first two characters.
		for (int i = 0; i < 24; i++) {
			String hour = change(i) + "时";
			hourdate.add(hour);
		}
		for (int i = 0; i < 60; i++) {
			String minte = change(i) + "分";
			minuteDate.add(minte);
		}
	}

	/**
	 * 显示现在的时间
	 */
	public void setNowTime() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;//获取的月份从0开始算 他每年一月显示为0 所以+1
		int date = c.get(Calendar.DATE);
		int hour = c.get(c.HOUR_OF_DAY);
		int minute = c.get(c.MINUTE);    //获取分
		String date1 = change(month);
		String strdate = change(date);
		String str_minute = change(minute);    //获取分钟
		String str_hour = change(hour); //获取小时
		// Same "yyyy/MM/dd HH:mm" form as mPredictTime.
		mTime.setText(year + "/" + date1 + "/" + strdate + " " + str_hour + ":" + str_minute);

	}

	/**
	 * Rebuilds the month, day and year lists for the given year and rebinds all wheels. Day lists
	 * are keyed by month label, e.g. "02月" maps to 28 labels, or 29 in a leap year.
	 */
	public void setdate(int year) {
		dayDate.clear();
		monthDate.clear();
		yearDate.clear();
		mYear = year;
		for (int i = 1; i <= 12; i++) {
			String str = change(i) + "月";
			monthDate.add(str);
			switch (i) {
				case 1:
				case 3:
				case 5:
				case 7:
				case 8:
				case 10:
				case 12:
					List<String> day01 = new ArrayList<>();
					for (int j = 1; j <= 31; j++) {
						String day = change(j) + "日";
						day01.add(day);
					}
					dayDate.put(monthDate.get(i - 1), day01);
					break;
				case 2:
					List<String> day02 = new ArrayList<>();
					if (isRunNian(mYear)) {
						for (int j = 1; j <= 29; j++) {
							String day = change(j) + "日";
							day02.add(day);
						}
					} else {
						for (int j = 1; j <= 28; j++) {
							String day = change(j) + "日";
							day02.add(day);
						}
					}
					dayDate.put(monthDate.get(i - 1), day02);
					break;
				case 4:
				case 6:
				case 9:
				case 11:
					List<String> day03 = new ArrayList<>();
					for (int j = 1; j <= 30; j++) {
						String day = change(j) + "日";
						day03.add(day);
					}
					dayDate.put(monthDate.get(i - 1), day03);
					break;

			}
		}
		// The list always spans the current year and the next 100 (101 entries), whatever year is
		// passed; yearViewId becomes that year's index, e.g. 1 for next year, and keeps its old
		// value for a year outside the range.
		for (int y = mNowCalendar.get(Calendar.YEAR); y <= mNowCalendar.get(Calendar.YEAR) + 100; y++) {
			String yearString = change(y) + "年";
			yearDate.add(yearString);
			if (mYear == y) {
				yearViewId = yearDate.size() - 1;
			}
		}
		// Rebinding is needed because the lists were just replaced; it also resets hour and minute
		// to now.
		initDialog();

	}
}
