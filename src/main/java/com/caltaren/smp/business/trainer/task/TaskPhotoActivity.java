/*
 * Collects one evidence photo per task slot, uploads each one to OSS and then submits the uploaded
 * addresses for the task. Tapping a slot starts the camera with a time-stamped file name.
 * onActivityResult compresses the file and starts the upload, and the OSS callbacks record the
 * result per slot and refresh the adapter's thumbnails. The confirm button submits only once every
 * slot has an uploaded photo. fileName and currentposition carry the tapped slot across the camera
 * round trip and are saved with the instance state for that reason.
 */
package com.caltaren.smp.business.trainer.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.trainer.usecase.UploadTaskCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.mgr.OSSMgrs;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.BitmapUtils;
import com.caltaren.smp.utils.CommonsUtils;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.widget.CustomToast;
import com.dramerio.play.support.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 验业拍照取证
 */
public class TaskPhotoActivity extends BaseActivity implements ItemClickListener, View.OnClickListener, OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    private List<String> mData = new ArrayList<>();
    private RecyclerView mList;
    private TextView mConfirm;
    private TaskPhotoAdapter adapter;
    private String fileName;
    /**
     * Slot index tapped most recently; onActivityResult reads it to tie the new photo to that
     * slot.
     */
    private int currentposition;
    // 任务id
    private String taskId;
    // 门店id
    private String storeId;
    // 任务文件的数量
    private int taskFileCount;
    // 任务时长
    private int taskTime;

    private Uri photoUri;
    /**
     * Thumbnails by slot index, shared by reference with the adapter.
     */
    private Map<Integer, Bitmap> mPic = new HashMap<>();


    private List<String> ObjectKeys = new ArrayList<>();
    private List<String> mUplist = new ArrayList<>();//带前缀
    /**
     * Local file path to slot index, filled when an upload starts and removed when that upload
     * succeeds.
     */
    private Map<String, Integer> mUploadSlots = new HashMap<>();
    /**
     * TreeMaps, so values() come out in ascending slot order.
     */
    private Map<Integer, String> mSlotKeys = new TreeMap<>();
    private Map<Integer, String> mSlotUps = new TreeMap<>();

    private void initRecyclerView() {
        adapter = new TaskPhotoAdapter(mData);
        adapter.setItemClickListener(this);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setAdapter(adapter);
    }

    @Override
    public void OnItemClick(View view, int position) {
        currentposition = position;
        // The name is getPkId() followed by the current milliseconds and .jpg, so it differs on
        // each tap; the same name serves for both the local path and the OSS object key.
        fileName = SmartKittyApp.getInstance().getUserInfo().getPkId() + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + fileName));
        // Request code 1; onActivityResult checks only the result code.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_task_photo);
        Bundle extras = getIntent().getExtras();
        taskId = (String) extras.get("taskId");
        // The count and the time arrive as String extras and are parsed, so a non-numeric value
        // throws NumberFormatException here.
        taskFileCount = Integer.parseInt((String) extras.get("taskFileCount"));
        taskTime = Integer.parseInt((String) extras.get("taskTime"));
        storeId = (String) extras.get("storeId");
        mList = (RecyclerView) findViewById(R.id.rv_task_photo);
        mConfirm = (TextView) findViewById(R.id.tv_task_photo_confirm);
        mConfirm.setOnClickListener(this);
        // OSSMgrs holds a single listener; this activity receives every upload callback until
        // onDestroy clears it.
        OSSMgrs.getInstance().setListener(this);

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        for (int i = 0; i < taskFileCount; i++) {
            // The entries are placeholders; the adapter and the submit check use only the list's
            // size, one row per required photo.
            mData.add(getString(R.string.one));
        }
        initRecyclerView();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The photo is compressed in place, overwriting the captured file before the upload
            // starts.
            BitmapUtils.compressBitmap(ConstantMgr.FILE_PATH + File.separator + fileName, ConstantMgr.FILE_PATH + File.separator + fileName);
            mUploadSlots.put(ConstantMgr.FILE_PATH + File.separator + fileName, currentposition);
            OSSMgrs.getInstance().upload(fileName, ConstantMgr.FILE_PATH + File.separator + fileName, "forensics/");
        }
    }

    @Override
    public void onClick(View v) {
        // ObjectKeys holds one entry per successfully uploaded slot; with 3 slots and 2 uploads,
        // the toast reports 1 photo still missing.
        if (ObjectKeys.size() < mData.size()) {
            CustomToast.showToast(this, "尚有" + (mData.size() - ObjectKeys.size()) + "张图片未拍摄");
            return;
        }
        String[] uploadUrls = mUplist.toArray(new String[mUplist.size()]);
        final SweetAlertDialog dialog = DialogUtil.getProgressDialog(this, getString(R.string.submit_mission));
        dialog.show();
        new UploadTaskCase(taskId, storeId, getString(R.string.one), DateUtils.createDate(System.currentTimeMillis()), uploadUrls).execute(new ParseSubscriber<Object>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                DialogUtil.showError(dialog, getString(R.string.mission_failed));
            }

            @Override
            public void onSuccess(Object result) {
                DialogUtil.showSuccess(dialog, getString(R.string.mission_success));
                // Closes the screen right after showing the success state.
                finish();
            }
        });
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // Hands the work to the UI thread, where the adapter and the slot maps are changed.
        runOnUiThread(() -> updatePhotoAfterUpload(request));
    }

    void updatePhotoAfterUpload(PutObjectRequest request) {
        Bitmap bitmap = BitmapUtils.getSmallBitmap(request.getUploadFilePath());
        // The thumbnail is keyed by the slot that was tapped when this photo was taken.
        Integer slot = mUploadSlots.remove(request.getUploadFilePath());
        mPic.put(slot, bitmap);
        adapter.setmPic(mPic);
        // mUplist gets the prefixed address sent to the server and ObjectKeys gets the OSSMgrs
        // URL. Both hold one entry per slot, in slot order; a retake replaces the earlier one.
        String str = "http://cms.example/" + request.getObjectKey();
        mSlotUps.put(slot, str);
        mSlotKeys.put(slot, OSSMgrs.getInstance().getUrl(request.getObjectKey()));
        mUplist.clear();
        mUplist.addAll(mSlotUps.values());
        ObjectKeys.clear();
        ObjectKeys.addAll(mSlotKeys.values());
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        // The slot gets no thumbnail and can be tapped again to take a new photo.
        runOnUiThread(this::showUploadFailed);
    }

    void showUploadFailed() {
        CustomToast.showToast(this, "文件上传失败");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app can cause this activity to be recreated; without these values,
        // onActivityResult would not know the file or the slot.
        outState.putString("fileName", fileName);
        outState.putInt("currentposition", currentposition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fileName = savedInstanceState.getString("fileName");
        currentposition = savedInstanceState.getInt("currentposition");
    }

    @Override
    protected void onDestroy() {
        // Clears the singleton's listener so later callbacks do not reach this destroyed activity.
        OSSMgrs.getInstance().setListener(null);
        super.onDestroy();
    }

}
