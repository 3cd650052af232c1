/*
 * Shows one pre-check record fetched by id and plays its two recorded voice notes. initComponent
 * binds the views and tap handlers that loadData's result later fills through setProperty, which
 * turns comma-separated strings into text, flag sections and photo or video grids. Both speech
 * icons share one MediaPlayer: onClick goes through judgeUrl and intiMedia, which keep
 * mMediaPlayer, mCurrentUrl and mPlayerReady in step, so one note plays at a time and start or
 * stop is called only on a loaded player. Grid taps reach OnItemClick, which opens a photo viewer
 * or a video player for the tapped position.
 */
package com.caltaren.smp.business.consultant;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.business.consultant.consultantadapter.FascadeAdapter;
import com.caltaren.smp.business.consultant.consultantadapter.ProjectTypeAdapter;
import com.caltaren.smp.business.consultant.previewtable.submission.preinwardadapter.PreInwardAdapter;
import com.caltaren.smp.business.consultant.previewtable.submission.presurfaceadapter.PreSurfaceAdapter;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.consultant.custom.PreCheckCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.consultant.newproject.BPreCheckResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smp.intelligent.guard.guarddetails.guarddetailsadapter.FullyGridLayoutManager;
import com.caltaren.smp.utils.CommonsUtils;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.RomUtils;

import java.io.IOException;
import java.util.ArrayList;

public class PreCheckActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    /**
     * Read from the "preCheckId" extra; loadData parses it with Integer.valueOf, so it must hold a
     * decimal integer.
     */
    private String mPreCheckId;
    private TextView mpPateNumber;
    private TextView mCarOwnerName;
    private TextView mCarOwnerPhone;
    /**
     * An empty placeholder until loadData's result replaces it; onClick reads the speech strings
     * from it.
     */
    private BPreCheckResult mBPreCheckBean;
    private TextView mSaRemark;
    private TextView mOwnerRemark;
    private TextView mCarType;
    private TextView mDate;
    private TextView mForeCastTime;
    private TextView mMileage;
    /**
     * Comma-separated URL list from getFacadeUrls, split into surfaceUrl by setProperty.
     */
    private String mFacadeUrl;
    /**
     * Comma-separated URL list from getTrimUrls, split into inwardUrl by setProperty.
     */
    private String mTrimUrl;
    private RecyclerView mRvProjecttype;
    private TextView mProjectRemark;
    private RecyclerView mRvPictureShow;
    private FascadeAdapter mAdapter;
    private ImageView mImSaSpeech;
    private ImageView mImOwnerSpeech;
    private RelativeLayout mRlMainTain;
    private RelativeLayout mRlExhibition;
    private RelativeLayout mRlVehicle;
    private RelativeLayout mRlValuable;
    private RecyclerView mRlDashBoard;
    private RecyclerView mRlFashCade;
    /**
     * Holds the array from the latest detailDate call; each call overwrites it.
     */
    private String[] mVideoStr;

    /**
     * The single player both speech icons share; null before the first tap and after a stop, a
     * failure or a switch to the other note.
     */
    private MediaPlayer mMediaPlayer;
    private AnimationDrawable mAnimationDrawableOwner;
    private AnimationDrawable mAnimationDrawableSa;
    private TextView mSaTime;
    private TextView mOwnerTime;
    private LinearLayout mSaSinger;
    private LinearLayout mOwnerSinger;
    private LinearLayout mLlSaSpeech;
    private LinearLayout mLlOwnerSpeech;
    /**
     * URL the current player was last set up for; judgeUrl compares each tap against it to decide
     * whether the player must be replaced.
     */
    private String mCurrentUrl = null;
    // Set once mMediaPlayer has loaded its note; until then a tap must not start it.
    private boolean mPlayerReady;
    /**
     * These three lists back the grids and are indexed by the position OnItemClick receives; each
     * stays null when its source string is empty.
     */
    private ArrayList<String> vipUrls;
    private ArrayList<String> inwardUrl;
    private ArrayList<String> surfaceUrl;


    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_precheck);
        // Gives the field a value before loadData's result arrives.
        mBPreCheckBean = new BPreCheckResult();
        mPreCheckId = getIntent().getStringExtra("preCheckId");
        mpPateNumber = (TextView) findViewById(R.id.plate_number);
        mCarOwnerName = (TextView) findViewById(R.id.car_owner_name);
        mCarOwnerPhone = (TextView) findViewById(R.id.car_owner_phone);
        mSaRemark = (TextView) findViewById(R.id.tv_saRemark);
        mSaTime = (TextView) findViewById(R.id.tv_sa_time);
        mOwnerTime = (TextView) findViewById(R.id.tv_owner_time);
        mProjectRemark = (TextView) findViewById(R.id.tv_Project_Remark);
        mOwnerRemark = (TextView) findViewById(R.id.tv_owner_remark);
        mCarType = (TextView) findViewById(R.id.car_type);
        mDate = (TextView) findViewById(R.id.date);
        mForeCastTime = (TextView) findViewById(R.id.forecast_car_time);
        mMileage = (TextView) findViewById(R.id.tv_mileage);
        mRvProjecttype = (RecyclerView) findViewById(R.id.rv_project_type);
        mRvPictureShow = (RecyclerView) findViewById(R.id.rv_picture_show);
        mImSaSpeech = (ImageView) findViewById(R.id.im_saSpeech);
        mImOwnerSpeech = (ImageView) findViewById(R.id.im_owner_speech);
        mRlMainTain = (RelativeLayout) findViewById(R.id.rl_maintain_video);
        mRlExhibition = (RelativeLayout) findViewById(R.id.rl_exhibition_old);
        mRlVehicle = (RelativeLayout) findViewById(R.id.rl_vehicle_cleaning);
        mRlValuable = (RelativeLayout) findViewById(R.id.rl_valuable_thing);
        mRlDashBoard = (RecyclerView) findViewById(R.id.rl_dash_board);
        mRlFashCade = (RecyclerView) findViewById(R.id.rl_fashcade);
        mLlSaSpeech = (LinearLayout) findViewById(R.id.ll_sa_speech);
        mLlOwnerSpeech = (LinearLayout) findViewById(R.id.ll_owner_speech);
        mSaSinger = (LinearLayout) findViewById(R.id.ll_sa_singer);
        mOwnerSinger = (LinearLayout) findViewById(R.id.ll_owner_singer);
        // The singer layouts' backgrounds must be AnimationDrawables; they run while a note plays
        // and are reset to frame 0 when it stops.
        mAnimationDrawableSa = (AnimationDrawable) mSaSinger.getBackground();
        mAnimationDrawableOwner = (AnimationDrawable) mOwnerSinger.getBackground();

        mImSaSpeech.setOnClickListener(this);
        mImOwnerSpeech.setOnClickListener(this);
    }


    /**
     * Creates a player only when none is held, and has it load the note off the main thread; it
     * starts once loaded, as the tap that made it asked. If setup fails, the error is printed,
     * the player is released and mMediaPlayer is left null, and mCurrentUrl keeps its old value;
     * if loading fails, the player is let go and both icons are reset.
     */
    public void intiMedia(String Url) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            // Cleared for each new player so that onClick, judgeUrl and onDestroy do not start or
            // stop it before onPrepared sets the flag.
            mPlayerReady = false;
            boolean prepared = false;
            try {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setDataSource(Url);
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mPlayerReady = true;
                        mp.start();
                    }
                });
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Runs on a load or playback failure. The field is cleared only if it
                        // still holds this player, since judgeUrl may already have replaced it;
                        // returning true marks the error handled, so MediaPlayer does not go on to
                        // call the completion listener.
                        mp.release();
                        if (mMediaPlayer == mp) {
                            mMediaPlayer = null;
                        }
                        mAnimationDrawableOwner.stop();
                        mAnimationDrawableOwner.selectDrawable(0);
                        mAnimationDrawableSa.stop();
                        mAnimationDrawableSa.selectDrawable(0);
                        return true;
                    }
                });
                mMediaPlayer.prepareAsync();
                mCurrentUrl = Url;
                prepared = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!prepared) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }

        }
    }


    /**
     * Makes sure mMediaPlayer is set up for Url (loading or loaded). For the current URL it only
     * recreates a player that was released. For another URL it releases the old player and resets
     * both animations first, so neither icon keeps animating for audio that stopped.
     */
    public void judgeUrl(String Url) {
        // No note set up yet, so there is nothing to compare or release.
        if (mCurrentUrl != null) {
            if (Url.equals(mCurrentUrl)) {
                // While a player is still held this call does nothing, which lets onClick toggle
                // that same player.
                intiMedia(mCurrentUrl);

            } else {
                if (mMediaPlayer == null) {
                    // The old player was already released by a stop or an error, so nothing is
                    // left to stop or reset.
                    intiMedia(Url);
                } else {
                    // A player still loading can't be stopped, only released.
                    if (mPlayerReady) {
                        mMediaPlayer.stop();
                    }
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    mAnimationDrawableOwner.stop();
                    mAnimationDrawableOwner.selectDrawable(0);
                    mAnimationDrawableSa.stop();
                    mAnimationDrawableSa.selectDrawable(0);
                    intiMedia(Url);

                }
            }
        } else {
            intiMedia(Url);
        }

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Integer.valueOf throws NumberFormatException if the extra is missing or not numeric. On
        // success the record replaces the placeholder and fills the views bound in initComponent.
        new PreCheckCase(Integer.valueOf(mPreCheckId)).execute(new ParseSubscriber<BPreCheckResult>() {
            @Override
            public void onSuccess(BPreCheckResult result) {
                mBPreCheckBean = result;
                setProperty(mBPreCheckBean);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
    }


    public void setProperty(BPreCheckResult bean) {

        // Speech strings take the form url_seconds: for "a.amr_12" the second part, 12, shows as
        // 12'' and CommonsUtils.getVoiceLineWight sizes the icon for 12 seconds; that part must
        // parse as an int.
        if (!IsEmpty.string(bean.getSaSpeech())) {
            mLlSaSpeech.setVisibility(View.VISIBLE);
            int time = Integer.valueOf(bean.getSaSpeech().split("_")[1]);
            mSaTime.setText(time + "''");

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImSaSpeech.getLayoutParams();
            layoutParams.width = CommonsUtils.getVoiceLineWight(this, time);
            mImSaSpeech.setLayoutParams(layoutParams);
        }


        // Same format, label and icon sizing for the owner's note.
        if (!IsEmpty.string(bean.getOwnerSpeech())) {
            mLlOwnerSpeech.setVisibility(View.VISIBLE);
            int time = Integer.valueOf(bean.getOwnerSpeech().split("_")[1]);
            mOwnerTime.setText(time + "''");
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImOwnerSpeech.getLayoutParams();
            layoutParams.width = CommonsUtils.getVoiceLineWight(this, time);
            mImOwnerSpeech.setLayoutParams(layoutParams);

        }

        mFacadeUrl = bean.getFacadeUrls();
        mTrimUrl = bean.getTrimUrls();
        mpPateNumber.setText(bean.getPlateNumber());
        mCarOwnerName.setText(bean.getOwnerName());
        mCarOwnerPhone.setText(bean.getOwnerPhone());
        // Every dash in the shuttle and predicted times becomes a slash, so "a-b-c" shows as
        // "a/b/c".
        mDate.setText(bean.getShuttleTime().replaceAll("-", "/"));
        mCarType.setText(bean.getCarType());
        mForeCastTime.setText(bean.getPredictTime().replaceAll("-", "/"));
        mMileage.setText(bean.getMileage());

        // Both remarks are made visible in either branch; an empty one shows the R.string.none
        // text.
        if (!IsEmpty.string(bean.getSaRemark())) {
            mSaRemark.setVisibility(View.VISIBLE);
            mSaRemark.setText(bean.getSaRemark());
        } else {
            mSaRemark.setVisibility(View.VISIBLE);
            mSaRemark.setText(R.string.none);
        }

        if (!IsEmpty.string(bean.getOwnerRemark())) {
            mOwnerRemark.setVisibility(View.VISIBLE);
            mOwnerRemark.setText(bean.getOwnerRemark());
        } else {
            mOwnerRemark.setVisibility(View.VISIBLE);
            mOwnerRemark.setText(R.string.none);
        }

        // surfaceUrl keeps one split for OnItemClick while the adapter gets a second list with the
        // same items, so positions line up; the grid has 3 columns and nested scrolling off.
        if (!IsEmpty.string(mFacadeUrl)) {
            surfaceUrl = detailDate(mFacadeUrl);
            PreSurfaceAdapter adapter = new PreSurfaceAdapter(detailDate(mFacadeUrl));
            mRlFashCade.setNestedScrollingEnabled(false);
            adapter.setItemClickListener(this);
            FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 3);
            layoutManager.setAutoMeasureEnabled(false);
            mRlFashCade.setLayoutManager(layoutManager);
            mRlFashCade.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }

        // Unlike the facade grid, this one is made visible here; inwardUrl is the very list the
        // adapter holds.
        if (!IsEmpty.string(mTrimUrl)) {
            mRlDashBoard.setVisibility(View.VISIBLE);
            inwardUrl = detailDate(mTrimUrl);
            PreInwardAdapter dashboardAdapter = new PreInwardAdapter(inwardUrl);
            mRlDashBoard.setNestedScrollingEnabled(false);
            dashboardAdapter.setItemClickListener(this);
            FullyGridLayoutManager layoutManager1 = new FullyGridLayoutManager(this, 3);
            layoutManager1.setAutoMeasureEnabled(false);
            mRlDashBoard.setLayoutManager(layoutManager1);
            mRlDashBoard.setAdapter(dashboardAdapter);
            dashboardAdapter.notifyDataSetChanged();
        }


        // Each flag section appears only when its flag is exactly "0"; any other value, including
        // null, leaves it as laid out.
        if ("0".equals(bean.getHasVideo())) {
            mRlMainTain.setVisibility(View.VISIBLE);
        }
        if ("0".equals(bean.getHasClear())) {
            mRlVehicle.setVisibility(View.VISIBLE);
        }

        if ("0".equals(bean.getHasOld())) {
            mRlExhibition.setVisibility(View.VISIBLE);
        }

        if ("0".equals(bean.getHasVip())) {
            mRlValuable.setVisibility(View.VISIBLE);
        }
        // vipUrls is the same list the FascadeAdapter shows, so OnItemClick's position maps
        // straight into it.
        if (!IsEmpty.string(bean.getVipUrls())) {
            mRvPictureShow.setVisibility(View.VISIBLE);
            vipUrls = detailDate(bean.getVipUrls());
            mAdapter = new FascadeAdapter(vipUrls);
            mAdapter.setItemClickListener(this);
            mRvPictureShow.setLayoutManager(new GridLayoutManager(this, 3));
            mRvPictureShow.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }


        // The six fixed labels go to the 2-column ProjectTypeAdapter grid and anything else is
        // joined into the remark text: "保养,X,维修" puts 保养 and 维修 in the grid and shows "X" as the
        // remark. Matching is exact, so " 保养" with a leading space lands in the remark.
        if (!IsEmpty.string(bean.getProjectTypes())) {
            ArrayList<String> strings = detailDate(bean.getProjectTypes());
            ArrayList<String> projectArrayList = new ArrayList<>();
            ArrayList<String> stringProject = new ArrayList<>();
            for (int i = 0; i < strings.size(); i++) {
                if (strings.get(i).equals("保养") || strings.get(i).equals("装潢") || strings.get(i).equals("维修") || strings.get(i).equals("事故") || strings.get(i).equals("索赔") || strings.get(i).equals("免费检测")) {
                    projectArrayList.add(strings.get(i));
                } else {
                    stringProject.add(strings.get(i));
                }

            }
            String Date = montageData(stringProject);
            // Stays hidden when every type matched a fixed label, since montageData then returns
            // an empty string.
            if (!IsEmpty.string(Date)) {
                mProjectRemark.setVisibility(View.VISIBLE);
                mProjectRemark.setText(Date);
            }
            if (!IsEmpty.list(projectArrayList)) {
                mRvProjecttype.setVisibility(View.VISIBLE);
                ProjectTypeAdapter adapter = new ProjectTypeAdapter(projectArrayList, this);
                mRvProjecttype.setLayoutManager(new GridLayoutManager(this, 2));
                mRvProjecttype.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * 没有时传递空字符串
     *
     * @param data 需要拼接的数据
     *             return 返回拼接后的数据类型
     */
    public String montageData(ArrayList<String> data) {
        // Appends each item plus a comma, then drops the final comma: ["a","b"] builds "a,b," and
        // returns "a,b"; an empty list returns "" untouched.
        String date = "";
        for (int i = 0; i < data.size(); i++) {
            date = date + data.get(i) + ",";
        }
        if (!IsEmpty.string(date)) {
            date = date.substring(0, date.length() - 1);
        }
        return date;
    }


    public ArrayList<String> detailDate(String data) {

        // A new list on each call, so callers hold their own copy; "a,,b" gives three items with
        // an empty middle one, while String.split drops trailing empties, so "a,b," gives two.
        ArrayList<String> arrayList = new ArrayList<>();
        mVideoStr = data.split(",");
        arrayList.clear();
        for (int i = 0; i < mVideoStr.length; i++) {
            arrayList.add(mVideoStr[i]);
        }
        return arrayList;
    }

    /**
     * Tapping a speech icon toggles playback. Stopping releases and clears the player, so the next
     * tap prepares again from the start. A player still loading starts by itself once loaded.
     */
    @Override
    public void onClick(View v) {
        // Both cases take the same steps, each with its own note and animation.
        switch (v.getId()) {
            case R.id.im_saSpeech:
                String url = mBPreCheckBean.getSaSpeech();
                // Only the URL before the first underscore is played; the part after it is the
                // length shown by setProperty.
                String urOne = url.split("_")[0];
                judgeUrl(urOne);
                // Setup failed in intiMedia, so there is nothing to toggle and no animation
                // starts.
                if (mMediaPlayer == null) {
                    break;
                }
                // isPlaying is true only for a loaded, running player, so one still loading falls
                // to the else branch.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    mAnimationDrawableSa.stop();
                    mAnimationDrawableSa.selectDrawable(0);
                } else {
                    // A loaded but idle player, such as one whose note finished, plays again from
                    // the start here; one still loading is left for onPrepared to start.
                    if (mPlayerReady) {
                        mMediaPlayer.start();
                    }
                    mAnimationDrawableSa.start();
                    // Set on each such tap; when the note ends the animation stops on its first
                    // frame while the player is kept for the next tap.
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mAnimationDrawableSa.stop();
                            mAnimationDrawableSa.selectDrawable(0);
                        }
                    });
                }
                break;

            case R.id.im_owner_speech://车主录音

                String ownUrl = mBPreCheckBean.getOwnerSpeech();
                String urOneCow = ownUrl.split("_")[0];
                judgeUrl(urOneCow);
                if (mMediaPlayer == null) {
                    break;
                }
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    mAnimationDrawableOwner.stop();
                    mAnimationDrawableOwner.selectDrawable(0);

                } else {
                    if (mPlayerReady) {
                        mMediaPlayer.start();
                    }
                    mAnimationDrawableOwner.start();
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mAnimationDrawableOwner.stop();
                            mAnimationDrawableOwner.selectDrawable(0);
                        }
                    });
                }
                break;

        }
    }

    @Override
    public void OnItemClick(View view, int position) {

        // The id of the tapped item view picks which list the position indexes: video_fashcade
        // reads vipUrls, iv_inward inwardUrl and iv_surface surfaceUrl.
        switch (view.getId()) {
            case R.id.video_fashcade:

                Intent intent = new Intent(PreCheckActivity.this, EventPhotoActivity.class);
                // Entries from vipUrls always open in the photo viewer, with no check for a video.
                intent.putExtra("file", vipUrls.get(position));
                startActivity(intent);
                break;

            case R.id.iv_inward:

                // Items ending in "jpg" open in EventPhotoActivity under the "file" extra; any
                // other item is treated as a video, and only its part before the first underscore
                // goes to CommonsUtils.playVideo, so "v.mp4_8" plays "v.mp4".
                if (inwardUrl.get(position).endsWith("jpg")) {
                    Intent inward = new Intent(PreCheckActivity.this, EventPhotoActivity.class);
                    inward.putExtra("file", inwardUrl.get(position));
                    startActivity(inward);
                } else {
                    String video = inwardUrl.get(position);
                    String videUrl = video.split("_")[0];
                    CommonsUtils.playVideo(PreCheckActivity.this, videUrl);
                }
                break;

            case R.id.iv_surface:

                // Same photo-or-video rule, applied to the surface list.
                if (surfaceUrl.get(position).endsWith("jpg")) {
                    Intent inward = new Intent(PreCheckActivity.this, EventPhotoActivity.class);
                    inward.putExtra("file", surfaceUrl.get(position));
                    startActivity(inward);
                } else {
                    String video = surfaceUrl.get(position);
                    String videUrl = video.split("_")[0];
                    CommonsUtils.playVideo(PreCheckActivity.this, videUrl);

                }
                break;

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            // As in judgeUrl, stop is called only on a loaded player; release runs either way.
            if (mPlayerReady) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
        }

    }


    public void play(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (IsEmpty.string(RomUtils.getMiuiVersionName())) {
            intent.setDataAndType(uri, "video/*");
        } else {
            intent.setData(uri);
        }
        startActivity(intent);
    }

    /**
     * Formats a count of seconds as minutes:seconds, each part padded to two digits: 125 gives
     * minute 2 and second 5, so "02:05", and 600 gives "10:00"; minutes are not capped, so 6000
     * gives "100:00".
     */
    public String getDuration(int time) {
        String videoTime = "";
        long minute = time / 60;
        long second = time % 60;
        if (minute < 10) {
            // Appending the int 0 to the string adds the character "0" as padding.
            videoTime += 0;
        }
        videoTime += minute + ":";
        if (second < 10) {
            videoTime += 0;
        }
        videoTime += second;
        return videoTime;
    }
}
