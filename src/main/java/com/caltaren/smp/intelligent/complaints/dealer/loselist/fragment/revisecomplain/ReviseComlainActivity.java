/*
 * Lets the user revise an appeal against a lost-score record. It loads the record by the id in the
 * "data" extra, shows the deduction remark and its evidence file, and fills in the earlier appeal
 * reason and appeal files. Those files go into a two-column grid backed by mImageList, with
 * mUplist as the list that gets submitted. New files come from a bottom popup offering camera
 * photo, camera video, the in-app album or the system gallery. Each file is compressed where
 * needed and uploaded through the OSSMgrs singleton, whose callbacks to this activity append
 * entries or replace the long-pressed one. Submit sends the reason and the joined mUplist, and
 * revoke resets the appeal; both buttons lock once the "cycle" deadline has passed.
 */
package com.caltaren.smp.intelligent.complaints.dealer.loselist.fragment.revisecomplain;

import android.app.Activity;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
* 修改申诉信息
* */
public class ReviseComlainActivity extends BaseActivity implements View.OnClickListener, ItemClickListener,OnItemLongClickListener, OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    private ImageView mImageViewOne;
    private ImageView mImageViewTwo;
    private RelativeLayout mLayout;
    private PopupWindow mWindow;
    private Button mCheXiao;
    private Button mSubmit;
    private int width;
    private EditText mEditText;
    private TextView mRemake;
    private TextView mDelete;
    private TextView mCanle;
    private TextView mShootVideo;
    private TextView mPhotograph;
    private TextView mSmartCamera;
    private TextView mPhoneCamera;
    /**
     * Filled from the "imageList" extra when a result arrives with result code 88; each name in it
     * is added to both lists.
     */
    private ArrayList<String> mData = new ArrayList<>();
    private PhotoAdapter mPhotoAdapter;
    private RecyclerView mRecyclerView;
    private String missFilePaths;
    private TextView mTextView;
    private String mFileName;
    private Uri mFileUri;
    private SweetAlertDialog mDialog;
    private MissList mMissList;
    /**
     * Index of the grid entry last long-pressed. The retake and delete actions read it, and so
     * does the upload callback when mPhotoFlags is set.
     */
    private int mRephotograph;
    private String mObjectKey;
    private String mCycle;
    private Date mDate;
    /**
     * The same list instance is handed to PhotoAdapter, so adding or removing here followed by
     * notifyDataSetChanged updates the grid.
     */
    private List<String> mImageList = new ArrayList<>();
    private String mAppealFilePaths;
    private String mStr;
    /**
     * True from a retake click until the upload finishes, fails, or the capture returns without
     * RESULT_OK. While true, the next upload replaces the entry at mRephotograph instead of
     * appending.
     */
    private boolean mPhotoFlags = false;
    private List<String> mUplist=new ArrayList<>();
    /**
     * Starts as the server's appeal reason, so submitting with an empty edit box keeps the earlier
     * reason.
     */
    private String mLiyou = "";
    private FrameLayout mFrameLayout;
    private String mLast;
    /**
     * Applied to the reason box. If the inserted text contains any match, the whole insertion is
     * dropped by returning "" and a toast is shown. Returning null keeps the text unchanged.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                CustomToast.showToast(ReviseComlainActivity.this, "不支持输入Emoji表情符号");
                return "";
            }
            return null;
        }
    };
    //初始化底部弹出框
    private void initBottomWindow() {
        float v = getResources().getDisplayMetrics().density;
        View view = LayoutInflater.from(this).inflate(R.layout.lose_score_bottom, null);
        mWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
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
        // Matches the popup to the main layout's width. The non-null background together with
        // outside-touchable lets a tap outside close it.
        mWindow.setWidth(mLayout.getWidth());
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setOutsideTouchable(true);
        mWindow.setFocusable(true);
        mWindow.showAtLocation(mLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Runs only after the details request succeeds, so the adapter is created once both lists hold
     * the loaded files.
     */
    private void initRecyclerView(){
        mPhotoAdapter = new PhotoAdapter(mImageList);
        // Nested scrolling is turned off so the two-column grid moves with its parent instead of
        // scrolling on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        //监听
        mPhotoAdapter.setItemClickListener(this);
        mPhotoAdapter.setLongClickListener(this);
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 2);
        layoutManager.setAutoMeasureEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mPhotoAdapter);
    }
    @Override
    protected void initComponent() {

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Requires the starting intent to carry a MissList under "data"; its store id keys both
        // the details request and the later edit requests.
        mMissList= (MissList) getIntent().getExtras().get("data");
        new LoseDetailsCase(String.valueOf(mMissList.getMissStoreId())).execute(new ParseSubscriber<LoseDetailsResult>() {
            @Override
            public void onSuccess(LoseDetailsResult result) {
                if (!IsEmpty.string( result.getMissRemark())){
                    mTextView.setText(result.getMissRemark());
                }else {
                    mTextView.setVisibility(View.GONE);
                }
                if (!IsEmpty.string(result.getMissFilePaths())){
                    missFilePaths = result.getMissFilePaths();
                    ImageLoadUtil.loadFromUrl(ReviseComlainActivity.this,missFilePaths,mImageViewOne);
                    // Only the last character is tested. "x.jpg" or "x.PNG" gets no overlay, while
                    // "x.mp4" gets the player overlay drawable to mark a video.
                    if (missFilePaths.endsWith("g") || missFilePaths.endsWith("G")){
                        mFrameLayout.setForeground(null);
                    }else {
                        mFrameLayout.setForeground(getResources().getDrawable(R.drawable.layer_list_player));
                    }
                }else {
                    mImageViewOne.setVisibility(View.GONE);
                }
                // The edit box is prefilled with the earlier reason so the user edits it rather
                // than retyping it.
                mEditText.setText(result.getAppealReason());
                mLiyou = result.getAppealReason();
                if (!IsEmpty.string(result.getAppealFilePaths())){
                    mAppealFilePaths = result.getAppealFilePaths();
                    // The server stores appeal files as one comma-separated string, and each part
                    // becomes one grid entry. They stay in mUplist, the list submit sends, until
                    // deleted or retaken.
                    List<String> strings = Arrays.asList(mAppealFilePaths.split(","));
                    for (int i = 0;i<strings.size();i++){
                        mImageList.add(strings.get(i));
                        mUplist.add(strings.get(i));
                    }
                }
                // Built here so the adapter sees the files just added to mImageList.
                initRecyclerView();
            }
        });
    }

    /**
     * Dispatches on request code: 5 is the system gallery, 2 a camera photo, 1 a camera video, 233
     * a photo picker. Separately, result code 88 carries album picks. Every upload path shows a
     * progress dialog, which the OSS callbacks turn into success or error.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked for any result code. A cancelled pick returns no data, so the lookup throws, is
        // caught, and filePath stays null, which skips the upload.
        if (requestCode == 5){
            String filePath = null;
            try {
                filePath = data.getData().toString();
            }catch (NullPointerException e){
                e.printStackTrace();
            }

            if (!IsEmpty.object(filePath)) {
                // Resolves the returned content Uri to a file path, which names both the
                // compressed copy and the uploaded object.
                final String path = BitmapUtils.getDataColumn(ReviseComlainActivity.this, data.getData(), null, null);
                final File file = new File(path);
                mFileName = file.getName();
                if (mFileName.endsWith("g") || mFileName.endsWith("G")) {
                    // The image is compressed into a copy under FILE_PATH, leaving the picked file
                    // as it is, and the copy is uploaded under "appeal/". Names ending in g/G are
                    // treated as images, everything else as video.
                    String compressedPath = ConstantMgr.FILE_PATH + File.separator + mFileName;
                    BitmapUtils.compressBitmap(path, compressedPath);
                    OSSMgrs.getInstance().upload(mFileName, compressedPath, "appeal/");
                } else {
                    // Videos are passed to VideoCompressUtils with the same "appeal/" folder
                    // rather than uploaded here.
                    VideoCompressUtils.getmInstance().taskvideoCompress(path,"appeal/");
                }
                mDialog = DialogUtil.getProgressDialog(this);
                mDialog.show();
                // The gallery is started without closing the bottom popup, so it is closed here
                // once a file has been picked.
                if (mWindow !=null){
                    mWindow.dismiss();
                }
            }
        }

        // The camera was given EXTRA_OUTPUT, so the photo is read back from FILE_PATH/mFileName,
        // the name set in mPhotograph. This branch runs whether or not the result carries an intent.
        if ((requestCode == 1 || requestCode == 2) && resultCode != Activity.RESULT_OK) {
            // Cancelling a retake capture clears the flag; otherwise the next ordinary upload
            // would overwrite the long-pressed entry.
            mPhotoFlags = false;
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // Source and destination are the same path, so the captured photo is compressed in
            // place before upload.
            BitmapUtils.compressBitmap(ConstantMgr.FILE_PATH +File.separator+mFileName,ConstantMgr.FILE_PATH + File.separator+mFileName);
            OSSMgrs.getInstance().upload(mFileName, ConstantMgr.FILE_PATH + File.separator+mFileName,"appeal/");
            mDialog=DialogUtil.getProgressDialog(ReviseComlainActivity.this);
            mDialog.show();
        }
        // Unlike the photo branch, the video branch also needs a non-null result intent before it
        // compresses FILE_PATH/mFileName.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            final String path = ConstantMgr.FILE_PATH + File.separator + mFileName;
            VideoCompressUtils.getmInstance().taskvideoCompress(path,"appeal/");
            mDialog=DialogUtil.getProgressDialog(ReviseComlainActivity.this);
            mDialog.show();
        }
        // Keyed on the result code alone, so it fires for any request that ends with 88; the album
        // started with request code 0 reaches here.
        switch (resultCode){
            case 88:
                mDialog=DialogUtil.getProgressDialog(ReviseComlainActivity.this);
                mDialog.show();
                mData = (ArrayList<String>) data.getExtras().get("imageList");
                // Each name is shown in the grid as returned, while mUplist gets it with the file
                // host prefix. The delete action therefore tries both forms.
                for (int i = 0;i<mData.size();i++){
                    mImageList.add(mData.get(i).toString());
                    String mUP = "http://file.example/"+mData.get(i).toString();
                    mUplist.add(mUP);
                }
                mPhotoAdapter.notifyDataSetChanged();
                // No upload happens in this branch; the dialog is shown and at once switched to
                // success.
                DialogUtil.showSuccess(mDialog,"文件上传成功！");
                break;
            default:
                break;
        }

        //选择图片返回判断
        if (resultCode == Activity.RESULT_OK && requestCode == 233 && data != null) {
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("SELECTED_PHOTOS");// 返回已选择的图片数据
            File file = new File(stringArrayListExtra.get(0));
            OSSMgrs.getInstance().upload(file.getName(),stringArrayListExtra.get(0),"appeal/");
            mDialog=DialogUtil.getProgressDialog(ReviseComlainActivity.this);
            mDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.submit_bottom:
                // An empty box leaves mLiyou unchanged, so the server's earlier reason or the last
                // non-empty text is sent.
                if (!IsEmpty.string(mEditText.getText().toString())){
                    mLiyou = mEditText.getText().toString();
                }
                    // mUplist holds the files shown: those loaded from the server and kept, plus
                    // the ones added on this screen.
                    mStr = StringUtils.join((ArrayList) mUplist, ",");
                // Sends the reason, the comma-joined file list and the status "已申诉". For example,
                // mUplist [A, B] is sent as "A,B".
                new EditAppealInfoCase(String.valueOf(mMissList.getMissStoreId()),mLiyou,mStr,"已申诉").execute(new ParseSubscriber() {
                    @Override
                    public void onFailure(Throwable e) {
                        CustomToast.showToast(ReviseComlainActivity.this,e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The toast uses the activity as its context after finish() has been
                        // requested.
                        finish();
                        CustomToast.showToast(ReviseComlainActivity.this,"修改成功!");
                    }
                });
                break;
            case R.id.chexiao:
                if (!IsEmpty.string(mEditText.getText().toString())){
                    mLiyou = mEditText.getText().toString();
                }
                mStr = StringUtils.join((ArrayList) mUplist, ",");
                if (IsEmpty.string(mStr)){
                    mStr = mAppealFilePaths;
                }
                // Revoking sends an empty reason, an empty file list and the status "待申诉", so the
                // record returns to awaiting appeal.
                new EditAppealInfoCase(String.valueOf(mMissList.getMissStoreId()),"","","待申诉").execute(new ParseSubscriber() {
                    @Override
                    public void onFailure(Throwable e) {
                        CustomToast.showToast(ReviseComlainActivity.this,e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        finish();
                        CustomToast.showToast(ReviseComlainActivity.this,"撤销成功!");
                    }
                });
                break;
            case R.id.tv_canle:
                mWindow.dismiss();
                break;

            //视频
            case R.id.tv_shoot_video:
                mShootVideo();
                break;
            case R.id.tv_photograph:
                mPhotograph();
                break;


            // The album is told how many pictures it may return: 1 if the grid already has
            // entries, 2 if it is empty.
            case R.id.tv_smart_camera:
                Intent videoAlbum = new Intent(ReviseComlainActivity.this, VideoAlbumActivity.class);
                //総共可以选择的图片数量
                if (mImageList.size() != 0) {
                    videoAlbum.putExtra("mPhotoCount", 1);
                }else {
                    videoAlbum.putExtra("mPhotoCount", 2);
                }

                startActivityForResult(videoAlbum, 0);
                mWindow.dismiss();
                break;
            case R.id.tv_phone_camera:
                Intent photoIntent = new Intent(Intent.ACTION_GET_CONTENT);  //调用Android系统图库的Intent
                photoIntent.setAction(Intent.ACTION_PICK);
                photoIntent.setType("image/*");             //筛选图片和视频
                photoIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                startActivityForResult(photoIntent, 5);
                break;


            // The flag is set before capture starts, so the upload callback will replace the entry
            // at mRephotograph. An entry ending in "mp4" is retaken as video, anything else as a
            // photo.
            case R.id.tv_surface:
                mPhotoFlags = true;
                mWindow.dismiss();
                CustomToast.showToast(this,"重拍按钮！");
                if (mImageList.get(mRephotograph).endsWith("mp4")){
                    mShootVideo();
                    break;
                }else {
                    mPhotograph();
                }
                break;
            case R.id.tv_surface1:
                mWindow.dismiss();
                // The entry leaves the on-screen list and mUplist (album picks are kept there
                // with the file host prefix).
                String deleted = mImageList.remove(mRephotograph);
                mUplist.remove(deleted);
                mUplist.remove("http://file.example/" + deleted);
                mPhotoAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_lose_image:
                // Takes the evidence file's last character, using the same g/G rule as loadData to
                // choose between photo viewer and video player.
                mLast = missFilePaths.substring(missFilePaths.length() - 1, missFilePaths.length());
                if (mLast.equals("g") || mLast.equals("G")) {
                    Intent intent1 = new Intent(this, EventPhotoActivity.class);
                    intent1.putExtra("file", missFilePaths);
                    startActivity(intent1);
                }else {
                    CommonsUtils.playVideo(this, missFilePaths);
                }
                break;
        }
    }
    /**
     * Builds the photo name from the user's pkId plus a time string and ".jpg". mFileName is read
     * back when request 2 returns, so a second capture started before then would change which file
     * gets uploaded.
     */
    private void mPhotograph() {
        mWindow.dismiss();
        //用时间拼接成图片名称
        mFileName = (SmartKittyApp.getInstance().getUserInfo().getPkId()+ DateUtils.createTimeStr() + ".jpg");
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes straight to this Uri under FILE_PATH, which is why the result branch
        // reads the file from there instead of from the intent.
        mFileUri = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + mFileName);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
        startActivityForResult(camera, 2);
    }

    /**
     * Same flow as the photo capture, but with an ".mp4" name and request code 1.
     */
    private void mShootVideo(){
        mWindow.dismiss();
        mFileName = (SmartKittyApp.getInstance().getUserInfo().getPkId() + DateUtils.createTimeStr() + ".mp4");
        Intent newintent = new Intent();
        newintent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        mFileUri = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + mFileName);
        newintent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
        startActivityForResult(newintent, 1);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revise_comlain);
        //主布局
        mLayout = (RelativeLayout) findViewById(R.id.lose_score_details);
        mTextView = (TextView) findViewById(R.id.tv_lose_score_remark);
        mImageViewOne = (ImageView) findViewById(R.id.iv_lose_image);
        mImageViewOne.setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.two);
        // setFilters replaces any filters already on the EditText, leaving only the emoji filter.
        mEditText.setFilters(new InputFilter[]{emojiFilter});//禁止EditText输入表情符

        mRecyclerView = (RecyclerView) findViewById(R.id.score_rv);

        mCheXiao = (Button) findViewById(R.id.chexiao);
        mCheXiao.setOnClickListener(this);
        mSubmit = (Button) findViewById(R.id.submit_bottom);
        mSubmit.setOnClickListener(this);
        mFrameLayout = (FrameLayout) findViewById(R.id.details_framelayout);
        // The OSS manager is a singleton, so this activity becomes the single receiver of its
        // upload results until onDestroy clears it.
        OSSMgrs.getInstance().setListener(this);
        mCycle = (String) getIntent().getExtras().get("cycle");
        // The "cycle" extra is parsed with this pattern; one of another shape locks nothing. Once
        // the current time is past it, both buttons stop responding and are greyed out.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            mDate = fmt.parse(mCycle);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing failed, mDate stays null and the buttons stay active. Otherwise, any current
        // time later than the cycle instant disables both buttons.
        Long l = System.currentTimeMillis();
        Date date = new Date(l);
        if (mDate != null && date.getTime()>mDate.getTime()){
            mSubmit.setClickable(false);
            mCheXiao.setClickable(false);
            mSubmit.setBackground(getResources().getDrawable(R.drawable.ss_red_button));
            mCheXiao.setBackground(getResources().getDrawable(R.drawable.gray1_button));
            mSubmit.setTextColor(getResources().getColor(R.color.ss_text_color));
            mCheXiao.setTextColor(getResources().getColor(R.color.ss_text_color));
        }
    }

    @Override
    public void OnItemClick(View view, int position) {
        // A tap on the evidence image opens the add-file popup. A tap on a grid image previews it
        // if its name ends in g/G, and otherwise plays it as a video.
        switch (view.getId()){
            case R.id.iv_lose_image:
                initBottomWindow();
                break;
            case R.id.iv_image:
                mLast=mImageList.get(position).toString();
                mLast = mLast.substring(mLast.length() - 1, mLast.length());
                if (mLast.equals("g") || mLast.equals("G")) {
                    Intent intent1 = new Intent(this, EventPhotoActivity.class);
                    intent1.putExtra("file", mImageList.get(position).toString());
                    startActivity(intent1);
                }else {
                    String s1 = mImageList.get(position).toString();
                    CommonsUtils.playVideo(this, s1);
                }
                break;
        }
    }
    @Override
    public void OnItemLongClick(View view, int position) {
        // The fourth constructor argument makes this popup focusable, and it replaces mWindow, so
        // later dismiss calls act on this popup.
        View inflate = LayoutInflater.from(this).inflate(R.layout.remake_delete, null);
        mWindow = new PopupWindow(inflate,WindowManager.LayoutParams.WRAP_CONTENT ,WindowManager.LayoutParams.WRAP_CONTENT,true);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        width = dm.widthPixels;
        float v = getResources().getDisplayMetrics().density;
        //进行测量
        int spec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        view.measure(spec,0);
        //获取宽度
        int measuredHeight = view.getWidth();
        mWindow.setWidth(measuredHeight);
        mWindow.setHeight(-2);
        mRemake = (TextView) inflate.findViewById(R.id.tv_surface);
        mRemake.setOnClickListener(this);
        mDelete = (TextView) inflate.findViewById(R.id.tv_surface1);
        mDelete.setOnClickListener(this);
        mWindow.setContentView(inflate);
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setOutsideTouchable(true);//点击窗口外的区域可以消失

        // The negative y offset lifts the popup above the item by its height plus 50dp. At density
        // 2 on a 200px cell that is 200 + 100 = 300px up.
        mWindow.showAsDropDown(view,0,-(view.getHeight()+(int) (50*v)));

        // Recorded after showing, so the retake and delete clicks act on this position.
        mRephotograph = position;
    }

    @Override
    public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
        // Upload callbacks can arrive off the main thread, so UI and list changes are posted to
        // it.
        ReviseComlainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed retake is over: the next file is added, not put in its place.
                mPhotoFlags = false;
                DialogUtil.showError(mDialog,"文件上传失败！");
            }
        });
    }

    @Override
    public void onSuccess(final PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
        ReviseComlainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The stored object key gives the grid URL: the cms host prefix followed by the
                // key.
                mObjectKey = putObjectRequest.getObjectKey();
                if (mPhotoFlags){
                    // The retaken file replaces the old one, also in the submit list.
                    String replaced = mImageList.remove(mRephotograph);
                    mUplist.remove(replaced);
                    mUplist.remove("http://file.example/" + replaced);
                    mImageList.add(mRephotograph,"http://cms.example/"+mObjectKey);
                }else {
                    mImageList.add("http://cms.example/"+mObjectKey);
                }
                mPhotoAdapter.notifyDataSetChanged();
                mPhotoFlags = false;
                String url = "http://cms.example/"+putObjectRequest.getObjectKey();
                // Added in both branches, so after a retake mUplist holds the new file at its end.
                // In the example above it becomes [A, C, N] while the grid shows [A, N, C].
                mUplist.add(url);
                DialogUtil.showSuccess(mDialog,"文件上传成功！");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the singleton's listener so it no longer holds this activity once it is
        // destroyed.
        OSSMgrs.getInstance().setListener(null);
        super.onDestroy();
    }
}
