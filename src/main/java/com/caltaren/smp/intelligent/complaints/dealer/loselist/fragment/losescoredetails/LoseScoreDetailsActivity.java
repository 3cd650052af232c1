/*
 * Shows one lost-score record and lets the user build and submit an appeal with a reason and
 * attached photos or videos. loadData fetches the record by the MissList passed in the "data"
 * extra. It fills the remark and evidence views and seeds mImageList from the saved
 * comma-separated appeal paths. Files come in through the bottom picker or the long-press
 * retake/delete popup and return in onActivityResult by request code, where they are compressed
 * and handed to the shared OSSMgrs singleton. Its upload callbacks, registered in onCreate and
 * cleared in onDestroy, update mImageList (what the grid shows) and mUplist (what submit sends).
 * mFileName, mRephotograph and mPhotoFlags carry state from the launch of a capture to its result.
 */
package com.caltaren.smp.intelligent.complaints.dealer.loselist.fragment.losescoredetails;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.caltaren.smp.data.interactors.consultant.complaints.usecase.EditAppealInfoCase;
import com.caltaren.smp.data.interactors.consultant.complaints.usecase.LoseDetailsCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.listener.OnItemLongClickListener;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.mgr.OSSMgrs;
import com.caltaren.smp.data.model.consultant.comlaints.LoseDetailsResult;
import com.caltaren.smp.data.model.consultant.comlaints.MissList;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smp.intelligent.complaints.VideoAlbumActivity;
import com.caltaren.smp.intelligent.complaints.photoadapter.PhotoAdapter;
import com.caltaren.smp.intelligent.guard.guarddetails.guarddetailsadapter.FullyGridLayoutManager;
import com.caltaren.smp.utils.BitmapUtils;
import com.caltaren.smp.utils.CommonsUtils;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.ImageLoadUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.VideoCompressUtils;
import com.caltaren.smp.widget.CustomToast;
import com.dramerio.play.support.DateUtils;
import com.zero.smallvideorecord.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @描述：丢分详情界面
 */
public class LoseScoreDetailsActivity extends BaseActivity implements View.OnClickListener, ItemClickListener, OnItemLongClickListener, OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    /**
     * 丢分详情
     */
    private TextView mTextView;

    /**
     * 丢分图片
     */
    private ImageView mImageViewOne;

    /**
     * 根布局
     */
    private RelativeLayout mLayout;

    /**
     * 内容输入框
     */
    private EditText mEditText;

    /**
     * 弹出窗口
     */
    private PopupWindow mWindow;

    /**
     * 拍摄视频
     */
    private TextView mShootVideo;

    /**
     * 手机拍摄
     */
    private TextView mPhotograph;

    /**
     * 智能相机
     */
    private TextView mSmartCamera;

    /**
     * 手机图库
     */
    private TextView mPhoneCamera;

    /**
     * 取消
     */
    private TextView mCanle;

    /**
     * 上传图片
     */
    private RecyclerView mRecyclerView;

    /**
     * 提交
     */
    private Button mButton;

    /**
     * 重拍
     */
    private TextView mRemake;

    /**
     * 删除
     */
    private TextView mDelete;

    /**
     * 拍摄文件名
     */
    private String mFileName;

    /**
     * 获取文件Uri
     */
    private Uri mFileUri;

    /**
     * 上传文件的对象key
     */
    private String mObjectKey;

    /**
     * 图片适配器
     */
    private PhotoAdapter mPhotoAdapter;

    /**
     * 屏幕宽度
     */
    private int width;

    /**
     * 丢分文件路径
     */
    private String missFilePaths;

    /**
     * 申诉地址
     */
    private String mAppealFilePaths;

    /**
     * 图片集合
     */
    private ArrayList<String> mData = new ArrayList<>();

    /**
     * 添加总体图片
     */
    private List<String> mImageList = new ArrayList<>();

    /**
     * 文件路径末位字符
     */
    private String mLast;

    /**
     * 实体类对象
     */
    private MissList mMissList;

    /**
     * 上传进度
     */
    private SweetAlertDialog mDialog;

    /**
     * 重拍
     */
    private int mRephotograph;

    /**
     * 布局
     */
    private FrameLayout mFrameLayout;

    /**
     * 上传图片
     */
    private List<String> mUplist = new ArrayList<>();

    /**
     * 上传图片flags
     */
    private boolean mPhotoFlags = false;

    /**
     * 申诉理由
     */
    private String mLiyou;

    /**
     * 图片地址
     */
    private String mStr = "";

    /**
     * Binds the views and registers this activity as the single OSS upload listener before any
     * upload can start, so onSuccess and onFailure below receive every upload result while the
     * screen lives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lose_score_details);
        mLayout = (RelativeLayout) findViewById(R.id.lose_score_details);
        mTextView = (TextView) this.findViewById(R.id.tv_lose_score_remark);
        mImageViewOne = (ImageView) this.findViewById(R.id.iv_lose_image);
        mImageViewOne.setOnClickListener(this);
        mRecyclerView = (RecyclerView) this.findViewById(R.id.score_rv);
        mButton = (Button) this.findViewById(R.id.submit_bottom);
        mButton.setOnClickListener(this);
        mEditText = (EditText) this.findViewById(R.id.two);
        mFrameLayout = (FrameLayout) this.findViewById(R.id.details_framelayout);
        //处理上传图片回调
        OSSMgrs.getInstance().setListener(this);
        /**
         * 禁止输入表情符号
         */
        InputFilter[] filters = new InputFilter[1];
        filters[0] = emojiFilter;
        // setFilters replaces the whole filter array on the EditText, so the emoji filter is the
        // only input filter left on the appeal reason field.
        mEditText.setFilters(new InputFilter[]{emojiFilter});
    }

    /**
     * Left empty; all view binding happens in onCreate, and data loading happens in loadData.
     */
    @Override
    protected void initComponent() {
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Requires the launching intent to carry a MissList under the "data" extra; the record's
        // missStoreId is the key for both the details request here and the submit request later.
        mMissList = (MissList) this.getIntent().getExtras().get("data");
        new LoseDetailsCase(String.valueOf(mMissList.getMissStoreId())).execute(new ParseSubscriber<LoseDetailsResult>() {
            @Override
            public void onSuccess(LoseDetailsResult result) {
                // An empty remark hides the text view instead of showing a blank line.
                if (!IsEmpty.string(result.getMissRemark())) {
                    mTextView.setText(result.getMissRemark());
                } else {
                    mTextView.setVisibility(View.GONE);
                }

                if (!IsEmpty.string(result.getMissFilePaths())) {
                    missFilePaths = result.getMissFilePaths();
                    ImageLoadUtil.loadFromUrl(LoseScoreDetailsActivity.this, missFilePaths, mImageViewOne);
                    // File type is judged only by the last character of the path: a path ending in
                    // g or G (such as ".jpg" or ".png") counts as an image, and anything else, for
                    // example "a.mp4", gets the player overlay drawn over the thumbnail.
                    if (!missFilePaths.endsWith("g") && !missFilePaths.endsWith("G")) {
                        mFrameLayout.setForeground(getResources().getDrawable(R.drawable.layer_list_player));
                    } else {
                        mFrameLayout.setForeground(null);
                    }
                } else {
                    // With no evidence file the image view is hidden, so its click handler in
                    // onClick cannot be reached.
                    mImageViewOne.setVisibility(View.GONE);
                }

                mEditText.setText(result.getAppealReason());

                if (!IsEmpty.string(result.getAppealFilePaths())) {
                    mAppealFilePaths = result.getAppealFilePaths();
                    // Saved appeal paths are split on commas and appended as they are, so
                    // "a.jpg,b.mp4" yields two grid entries; they go into mImageList only, and
                    // mUplist keeps just the URLs added on this screen.
                    List<String> list = Arrays.asList(mAppealFilePaths.split(","));
                    for (int i = 0; i < list.size(); i++) {
                        mImageList.add(list.get(i));
                    }
                }
                // The adapter is built only after the details arrive, and it wraps mImageList
                // itself; upload and delete callbacks call notifyDataSetChanged on it, so they
                // rely on this having run.
                initRecyclerView();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch is by request code: 5 for the gallery pick, 2 for the camera photo, 1 for video
        // capture and 233 for the photo selector. Result code 88 is handled whatever the request
        // code was.
        super.onActivityResult(requestCode, resultCode, data);

        //手机图库添加
        if(requestCode== 5){
            String path = null;
            try {
                // A cancelled pick returns null data; the caught NullPointerException leaves path
                // null, so the branch below is skipped and the picker popup stays open.
                path=data.getData().toString();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            if (!IsEmpty.object(path)){
                // Resolves the content Uri to a file path, and the same last-character rule as in
                // loadData decides between the video compressor and bitmap compression.
                String realFilePath = BitmapUtils.getDataColumn(this, data.getData(), null, null);
                File photo = new File(realFilePath);
                mFileName = photo.getName();
                if (!mFileName.endsWith("g") && !mFileName.endsWith("G")){
                    VideoCompressUtils.getmInstance().taskvideoCompress(realFilePath, "appeal/");
                }else{
                    // The compressed copy is written under FILE_PATH, so the picked image file is
                    // left as it is.
                    String compressedPath = ConstantMgr.FILE_PATH + File.separator + mFileName;
                    BitmapUtils.compressBitmap(realFilePath, compressedPath);
                    OSSMgrs.getInstance().upload(mFileName, compressedPath, "appeal/");
                }
                // The progress dialog stays up until onSuccess or onFailure replaces it with a
                // success or error state.
                mDialog= DialogUtil.getProgressDialog(this);
                mDialog.show();
                if (null != mWindow){
                    mWindow.dismiss();
                }
            }
        }

        // A retake left without a picture is over, so the next file is added, not put in its place.
        if ((requestCode == 1 || requestCode == 2) && resultCode != RESULT_OK) {
            mPhotoFlags = false;
        }
        //手机拍照添加
        if (requestCode == 2) {
            // The camera writes to the EXTRA_OUTPUT file rather than returning the image, so this
            // branch runs whether or not data is null. It relies on mFileName still holding the
            // name set in mPhotograph.
            if (resultCode == RESULT_OK) {
                // The photo is compressed in place, using the same path as both source and
                // destination, before being uploaded under the "appeal/" folder.
                BitmapUtils.compressBitmap(ConstantMgr.FILE_PATH + File.separator + mFileName,ConstantMgr.FILE_PATH + File.separator + mFileName);
                OSSMgrs.getInstance().upload(mFileName, ConstantMgr.FILE_PATH + File.separator + mFileName, "appeal/");
                mDialog=DialogUtil.getProgressDialog(this);
                mDialog.show();
            }
        }
        //手机视频添加
        if (requestCode == 1) {
            // Unlike the photo branch, a recorded video is only processed when data is non-null as
            // well as RESULT_OK.
            if (resultCode == RESULT_OK && null != data) {
                VideoCompressUtils.getmInstance().taskvideoCompress(ConstantMgr.FILE_PATH + File.separator + mFileName, "appeal/");
                mDialog= DialogUtil.getProgressDialog(this);
                mDialog.show();
            }
        }

        switch (resultCode) {
            case 88:
                mDialog=DialogUtil.getProgressDialog(this);
                mDialog.show();
                mData = (ArrayList<String>) data.getExtras().get("imageList");
                for (int i = 0; i < mData.size(); i++) {
                    mImageList.add(mData.get(i).toString());
                    String s = "http://file.example/" + mData.get(i).toString();
                    mUplist.add(s);
                }
                mPhotoAdapter.notifyDataSetChanged();
                DialogUtil.showSuccess(mDialog,"文件上传成功！");
                break;
        }

        //智能相册
        if (resultCode == RESULT_OK && requestCode == 233) {
            if (data != null) {
                // Only the first selected photo is uploaded, straight from its own path and
                // without compression.
                ArrayList<String> imageList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                File photo = new File(imageList.get(0));
                OSSMgrs.getInstance().upload(photo.getName(), imageList.get(0), "appeal/");
                mDialog=DialogUtil.getProgressDialog(this);
                mDialog.show();
                if (null != mWindow){
                    mWindow.dismiss();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lose_image:
                // Uses the same last-character test as loadData: image paths open the full-screen
                // viewer, and anything else is passed to the video player.
                mLast = missFilePaths.substring(missFilePaths.length() - 1, missFilePaths.length());
                if (mLast.equals("g") || mLast.equals("G")) {
                    Intent intent = new Intent(this, EventPhotoActivity.class);
                    intent.putExtra("file", missFilePaths);
                    startActivity(intent);
                } else {
                    CommonsUtils.playVideo(this,missFilePaths);
                }
                break;
            case R.id.tv_shoot_video:
                mShootVideo();
                break;
            case R.id.tv_photograph:
                mPhotograph();
                break;
            case R.id.tv_smart_camera:
                Intent mIntent7 =new Intent(this,VideoAlbumActivity.class);
                // The count passed to the album depends on whether the grid already holds entries:
                // 1 if it does, 2 if it is empty. The album is started with request code 0, which
                // onActivityResult only handles through result code 88.
                if (mImageList.size() != 0){
                    mIntent7.putExtra("mPhotoCount",1);
                }else{
                    mIntent7.putExtra("mPhotoCount",2);
                }
                startActivityForResult(mIntent7,0);
                mWindow.dismiss();
                break;
            case R.id.tv_phone_camera:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                startActivityForResult(intent, 5);
                break;
            case R.id.tv_canle:
                mWindow.dismiss();
                break;
            case R.id.submit_bottom:
                // Submit sends mUplist joined with commas, the reason text, and the fixed status
                // string. It goes ahead when either the URLs or the reason is non-empty, and on
                // success it closes the screen.
                mStr = StringUtils.join((ArrayList<String>)mUplist, ",");
                mLiyou = mEditText.getText().toString();
                if (!IsEmpty.string(mStr) || !IsEmpty.string(mLiyou)){
                    new EditAppealInfoCase(String.valueOf(mMissList.getMissStoreId()),mLiyou,mStr,"已申诉").execute(new ParseSubscriber() {
                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            CustomToast.showToast(LoseScoreDetailsActivity.this,e.getMessage());
                        }

                        @Override
                        public void onSuccess(Object o) {
                            finish();
                            CustomToast.showToast(LoseScoreDetailsActivity.this,"提交成功!");
                        }
                    });
                }else{
                    CustomToast.showToast(this,"请输入申诉理由或拍摄文件后进行提交！");
                }
                break;
            case R.id.tv_surface:
                // Sets the retake flag before launching capture, so onSuccess puts the new file at
                // mRephotograph. An entry ending in "mp4" is retaken as a video, and any other
                // entry as a photo.
                mPhotoFlags = true;
                mWindow.dismiss();
                if (mImageList.get(mRephotograph).endsWith("mp4")){
                    mShootVideo();
                }else{
                    mPhotograph();
                }
                break;
            case R.id.tv_surface1:
                mWindow.dismiss();
                // Deleting removes the entry from the displayed list and its URL from mUplist
                // (album picks are kept there with the file host prefix).
                String deleted = mImageList.remove(mRephotograph);
                mUplist.remove(deleted);
                mUplist.remove("http://file.example/" + deleted);
                mPhotoAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void OnItemClick(View v, int pos) {
        switch (v.getId()) {
            case R.id.iv_image:
                String s = mImageList.get(pos).toString();
                mLast = s.substring(s.length() - 1, s.length());
                if (mLast.equals("g") || mLast.equals("G")) {
                    Intent intent = new Intent(this, EventPhotoActivity.class);
                    intent.putExtra("file", s);
                    startActivity(intent);
                } else {
                    CommonsUtils.playVideo(this,s);
                }
                break;
            case R.id.iv_lose_image:
                initBottomWindow();
                break;
        }
    }

    @Override
    public void OnItemLongClick(View v, int pos) {

        View view1 = LayoutInflater.from(this).inflate(R.layout.remake_delete, null);
        mWindow = new PopupWindow(view1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        width = dm.widthPixels;
        float val = getResources().getDisplayMetrics().density;

        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // getWidth returns the anchor's laid-out width, not the result of the measure call above,
        // so the popup matches the item's on-screen width.
        int popupWidth = v.getWidth();
        mWindow.setWidth(popupWidth);
        mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mRemake = (TextView) view1.findViewById(R.id.tv_surface);
        mRemake.setOnClickListener(this);
        mDelete = (TextView) view1.findViewById(R.id.tv_surface1);
        mDelete.setOnClickListener(this);

        mWindow.setContentView(view1);
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setOutsideTouchable(true);
        // showAsDropDown places the popup below the anchor, so shifting it up by the anchor height
        // plus 50dp lifts it above the item. For example, a 300px item at density 2 gives an
        // offset of -(300 + 100) = -400.
        mWindow.showAsDropDown(v, 0, -(v.getHeight() + (int) (50 * val)));
        mRephotograph = pos;
    }

    /**
     * 底部弹出框
     */
    private void initBottomWindow() {

        float val = getResources().getDisplayMetrics().density;
        View view = LayoutInflater.from(this).inflate(R.layout.lose_score_bottom, null);
        mWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setContentView(view);
        mShootVideo = (TextView) view.findViewById(R.id.tv_shoot_video);
        mShootVideo.setOnClickListener(this);

        mPhotograph = (TextView) view.findViewById(R.id.tv_photograph);
        mPhotograph.setOnClickListener(this);


        mSmartCamera = (TextView) view.findViewById(R.id.tv_smart_camera);
        mSmartCamera.setOnClickListener(this);

        mPhoneCamera = (TextView) view.findViewById(R.id.tv_phone_camera);
        mPhoneCamera.setOnClickListener(this);

        mCanle = (TextView) view.findViewById(R.id.tv_canle);
        mCanle.setOnClickListener(this);

        mWindow.setWidth(mLayout.getWidth());
        mWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));  // 点击外部可以被取消

        mWindow.setOutsideTouchable(true);
        mWindow.setFocusable(true);
        // The vertical offset is 0 * density, which is always 0, so the popup sits flush with the
        // bottom edge.
        mWindow.showAtLocation(mLayout, Gravity.BOTTOM, 0, (int) (0 * val));

    }

    /**
     * 初始化添加图片的recyclerView
     */
    private void initRecyclerView() {
        // Two-column grid over mImageList, with nested scrolling off. Item taps and long presses
        // come back to OnItemClick and OnItemLongClick.
        mPhotoAdapter = new PhotoAdapter(mImageList);
        mRecyclerView.setNestedScrollingEnabled(false);
        mPhotoAdapter.setItemClickListener(this);
        mPhotoAdapter.setLongClickListener(this);
        FullyGridLayoutManager mLayoutManager = new FullyGridLayoutManager(this, 2);
        mLayoutManager.setAutoMeasureEnabled(false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mPhotoAdapter);
    }

    /**
     * 相机
     */
    private void mPhotograph() {
        // Requires mWindow to be non-null, since it dismisses it first. The name built from the
        // user id plus a time string is kept in mFileName, and the result handler for request 2
        // reads it to find the photo the camera wrote.
        mWindow.dismiss();
        mFileName = SmartKittyApp.getInstance().getUserInfo().getPkId() + DateUtils.createTimeStr() + ".jpg";
        Intent newIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mFileUri = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + mFileName);
        newIntent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
        startActivityForResult(newIntent, 2);
    }

    /**
     * 录像
     */
    private void mShootVideo() {
        mWindow.dismiss();
        // Same naming scheme with ".mp4"; request code 1 routes the result to the
        // video-compression branch.
        mFileName = SmartKittyApp.getInstance().getUserInfo().getPkId() + DateUtils.createTimeStr() + ".mp4";
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        mFileUri = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + mFileName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
        startActivityForResult(intent, 1);
    }

    /**
     * 屏蔽Emoji表情符号
     */
    InputFilter emojiFilter = new InputFilter() {
        // Matches surrogate pairs whose high half is D83C or D83D, plus the single characters from
        // U+2600 to U+27FF.
        Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|" +
                "[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The matcher scans the whole source, not only the start to end slice. If any
            // character matches, the entire inserted text is rejected by returning "", so pasting
            // "ok☀" drops the "ok" too. Returning null keeps the input unchanged.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                CustomToast.showToast(LoseScoreDetailsActivity.this,"不支持输入Emoji表情符号");
                return "";
            }
            return null;
        }
    };

    @Override
    public void onFailure(PutObjectRequest request, ClientException e, ServiceException
            serviceException) {
        // The upload callback is posted to the UI thread because it touches views and the dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed retake is over too: the next file is added, not put in its place.
                mPhotoFlags = false;
                DialogUtil.showError(mDialog,"文件上传失败！");
            }
        });
    }

    @Override
    public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
        // The object key is turned into a URL with the file host prefix. A retake replaces the
        // entry at mRephotograph, so retaking index 1 of [a, b, c] gives [a, new, c]. Otherwise
        // the URL is appended, and in both cases it is added to mUplist.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mObjectKey = request.getObjectKey();
                if (mPhotoFlags){
                    // The retaken file replaces the old one, also in the submit list.
                    String replaced = mImageList.remove(mRephotograph);
                    mUplist.remove(replaced);
                    mUplist.remove("http://file.example/" + replaced);
                    mImageList.add(mRephotograph,"http://cms.example/" + mObjectKey);
                }else{
                    mImageList.add("http://cms.example/" + mObjectKey);
                }
                mPhotoAdapter.notifyDataSetChanged();
                //重拍标志还原
                mPhotoFlags = false;
                String s1 = "http://cms.example/" + request.getObjectKey();
                mUplist.add(s1);
                DialogUtil.showSuccess(mDialog,"文件上传成功！");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the singleton's listener so uploads that finish after the screen closes no longer
        // call back into its views.
        OSSMgrs.getInstance().setListener(null);
        super.onDestroy();
    }
}
