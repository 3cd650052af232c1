/*
 * Full-screen image preview launched with three extras: a mixed "mList" of String and BFile
 * entries, the clicked index into that list, and the image URLs under "dataBean". The start page
 * is found by subtracting the String entries that come before the clicked index. A tap closes the
 * screen. A long press opens a popup whose save action downloads the current image on a background
 * thread and saves it to the gallery once storage permission is held. The create-event button
 * opens EventCreateActivity with the matching BFile. mFlags records whether the user has changed
 * page: before that, currentPosition indexes the mixed list; afterwards it indexes the URL list,
 * so BFile lookup takes a different route.
 */
package com.caltaren.smp.about.fragment.preview;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.listener.OnItemLongClickListener;
import com.caltaren.smp.data.mgr.OSSMgr;
import com.caltaren.smp.data.model.guard.guarddetails.BFile;
import com.caltaren.smp.event.eventcreate.EventCreateActivity;
import com.caltaren.smp.utils.FileUtil;
import com.caltaren.smp.utils.IsEmpty;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PhotoViewActivity extends AppCompatActivity implements OnItemLongClickListener, View.OnClickListener, ItemClickListener {

    public static final String TAG = PhotoViewActivity.class.getSimpleName();
    private CameraViewPager mViewPager;
    private TextView mTvImageCount;
    private CameraAdapter adapter;
    private PopupWindow mWindow;
    private View contentView;
    private TextView mCreateTextView;
    private TextView mCanleTextView;
    private LinearLayout mCover;
    private List<String> Urls = new ArrayList<>();
    private int width;
    private Button mButton;
    /**
     * Set by the save action just before requestPermission and read later by the download thread.
     */
    private String url;
    /**
     * Written on the download thread only.
     */
    private Bitmap bitmap;
    /**
     * Index into mTotalBalbumResult until the first page change, then the pager's page index.
     */
    private int currentPosition;
    private List<Object> mTotalBalbumResult = new ArrayList<>();
    /**
     * Count of String entries before the clicked index; it adds up, so initData must run only
     * once.
     */
    private int mPosition;
    private int mNumber;
    private BFile mBFile;
    /**
     * Stays 0 until onPageSelected first fires, then stays 1.
     */
    private int mFlags;
    /**
     * Keeps the starting index, which currentPosition later loses.
     */
    private int currentPo;

    /**
     * Needs initView to have run, since it uses mButton and mViewPager; onCreate keeps that order.
     */
    private void initData() {
        Intent intent = getIntent();
        mTotalBalbumResult = (List<Object>) intent.getExtras().get("mList");
        currentPosition = intent.getIntExtra("currentPosition", 0);
        currentPo = currentPosition;//currentPosition，是不用动的
        Urls = (List<String>) intent.getSerializableExtra("dataBean");
        //判断是图片预览展示在DoneProcessActivity还是取图片工具类
        String flags = (String) getIntent().getExtras().get("GONE");
        // When IsEmpty.string reports the "GONE" extra as not empty, the create-event button is
        // hidden.
        if (!IsEmpty.string(flags)) {
            //图片预览
            mButton.setVisibility(View.GONE);
        }
        adapter = new CameraAdapter(Urls, this);
        adapter.setLongClickListener(this);
        adapter.setItemClickListener(this);
        mViewPager.setAdapter(adapter);
        // Example: mixed list [BFile, "s", BFile, BFile] with currentPosition 3 gives mPosition 1,
        // page 2 and the label "3/N".
        for (int i = 0; i < currentPosition; i++) {
            if (mTotalBalbumResult.get(i) instanceof String) {
                mPosition++;
            }
        }
        //此处解决currentPosition前面有图片时添加的视频就不能定位到所点击的图片
        mViewPager.setCurrentItem(currentPosition - mPosition, false);
        // The subtraction and +1 run as int arithmetic before joining "/", because Java evaluates
        // left to right.
        mTvImageCount.setText(currentPosition - mPosition + 1 + "/" + Urls.size());

        // Added after setCurrentItem, so the initial positioning does not set mFlags.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mFlags = 1;
                currentPosition = position;//current是变化的
                mTvImageCount.setText((currentPosition + 1) + "/" + Urls.size());
            }
        });
    }

    private void initView() {
        mViewPager = (CameraViewPager) this.findViewById(R.id.camera_wiewpager);
        mTvImageCount = (TextView) this.findViewById(R.id.tv_image_count);
        //创建事件的图片预览
        mButton = (Button) this.findViewById(R.id.btn_establish_envent);
        mButton.setOnClickListener(this);
    }

    //======================================保存图片的pop===========================================================================

    private void mShowpopuwindow() {
        // Builds a new popup on each long press, sized to the pager's width and the full height.
        contentView = LayoutInflater.from(this).inflate(R.layout.bottom_create_event, null);
        mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //获取屏幕的宽度值
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        width = dm.widthPixels;

        //获取viewpager的宽
        int width0 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int defaultSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The measure result is not used; getWidth returns the pager's laid-out width, which
        // becomes the popup width.
        mViewPager.measure(width0, defaultSpec);
        int measuredWidth = mViewPager.getWidth();
        mWindow.setWidth(measuredWidth);
        mWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mCreateTextView = (TextView) contentView.findViewById(R.id.tv_create_event);
        mCreateTextView.setOnClickListener(this);
        mCanleTextView = (TextView) contentView.findViewById(R.id.tv_event_canle);
        mCanleTextView.setOnClickListener(this);
        mCover = (LinearLayout) contentView.findViewById(R.id.ll_cover);
        mCover.setOnClickListener(this);
        // A background drawable lets outside touches dismiss the popup on older Android releases.
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setOutsideTouchable(true);
        mWindow.setFocusable(true);
        mWindow.showAtLocation(mViewPager, Gravity.BOTTOM, 0, 0);
    }

    //======================================保存图片===========================================================================
    //申请保存图片的权限
    private void requestPermission() {
        // Android 6.0 and later need runtime storage permission; earlier releases grant it at
        // install, so the save starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(this, perms)) {
                // getBitmap does network I/O, which Android forbids on the main thread, so the
                // download and save run on a new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        bitmap = getBitmap(url);
                        FileUtil.saveImageToGallery(PhotoViewActivity.this, bitmap);
                    }
                }).start();
            } else {
                // Do not have permissions, request them now
                EasyPermissions.requestPermissions(this, "保存图片需要读取sd卡的权限",
                        12, perms);
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    bitmap = getBitmap(url);
                    FileUtil.saveImageToGallery(PhotoViewActivity.this, bitmap);
                }
            }).start();
        }
    }

    @Override
    public void OnItemClick(View view, int position) {
        onBackPressed();
    }

    @Override
    public void OnItemLongClick(View view, int position) {
        mShowpopuwindow();
    }

    /**
     * Returns null on any exception.
     */
    public Bitmap getBitmap(String url) {
        // Opens a connection to the URL and decodes the whole stream into a bitmap. Any exception
        // is printed and null returned; decodeStream also gives null when the data is not an
        // image.
        Bitmap bm = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            URL imageurl = new URL(url);
            URLConnection connection = imageurl.openConnection();
            connection.connect();
            is = connection.getInputStream();
            bis = new BufferedInputStream(is);
            bm = BitmapFactory.decodeStream(bis);

            bis.close();
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //创建事件
            case R.id.btn_establish_envent:
                // Reset so a lookup that finds nothing falls back to mixed-list entry 0.
                mNumber = 0;
                Intent intent = new Intent(PhotoViewActivity.this, EventCreateActivity.class);
                // After a page change, currentPosition no longer indexes the mixed list, so the
                // BFile is found by URL: the first BFile whose fileUrl is a substring of the
                // current page's URL. String entries are skipped.
                if (mFlags != 0) {
                    for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                        if (mTotalBalbumResult.get(i) instanceof String) {
                            continue;
                        } else {
                            mBFile = (BFile) mTotalBalbumResult.get(i);
                            boolean isRight = Urls.get(currentPosition).contains(mBFile.getFileUrl());
                            if (isRight) {
                                mNumber = i;
                                break;
                            }
                        }
                    }
                    // If no BFile matched, mNumber is 0 and entry 0 is cast; a String there throws
                    // ClassCastException.
                    mBFile = (BFile) mTotalBalbumResult.get(mNumber);
                } else {
                    mBFile = (BFile) mTotalBalbumResult.get(currentPosition);
                }
                // The chosen BFile goes to EventCreateActivity along with the "photo" flag.
                intent.putExtra("mList", mBFile);
                intent.putExtra("flags", "photo");
                startActivity(intent);
                break;
            //保存图片
            case R.id.tv_create_event:
                // Same BFile lookup as the create-event case, then the download URL is built from
                // its fileUrl through OSSMgr.
                mNumber = 0;
                if (mFlags != 0) {
                    for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                        if (mTotalBalbumResult.get(i) instanceof String) {
                            continue;
                        } else {
                            mBFile = (BFile) mTotalBalbumResult.get(i);
                            boolean isRight = Urls.get(currentPosition).contains(mBFile.getFileUrl());
                            if (isRight) {
                                mNumber = i;
                                break;
                            }
                        }
                    }
                    mBFile = (BFile) mTotalBalbumResult.get(mNumber);
                } else {
                    mBFile = (BFile) mTotalBalbumResult.get(currentPosition);
                }
                url = OSSMgr.getInstance().getUrl(mBFile.getFileUrl());

                // FileUtil.saveImageToGallery tells the user the outcome once the save is done.
                requestPermission();

                // The popup closes at once; the save carries on in the background thread.
                mWindow.dismiss();
                break;
            //隐藏pop
            case R.id.tv_event_canle:
                // With POSITION_NONE this rebuilds every page, then the popup closes.
                adapter.notifyDataSetChanged();
                mWindow.dismiss();
                break;

            case R.id.ll_cover:
                adapter.notifyDataSetChanged();
                mWindow.dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pre_view_camera);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any popup still showing when the activity returns to the foreground.
        if (mWindow != null) {
            mWindow.dismiss();
        }
    }
}
