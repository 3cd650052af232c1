/*
 * initComponent reads the form values and media lists from the starting intent, fills the text
 * rows and five RecyclerViews, and sends taps back here: media tiles through OnItemClick, and the
 * voice notes and the Next button through onClick. mPlayer and mPlayingUrl together track the one
 * voice note that plays. stopVoice clears both, and it runs before every new playback, when
 * playback completes or fails, before moving to the next step and in onStop.
 */
package com.caltaren.smp.business.consultant.previewtable.submission;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.business.consultant.consultantadapter.FascadeAdapter;
import com.caltaren.smp.business.consultant.previewtable.autograph.AutographActivity;
import com.caltaren.smp.business.consultant.previewtable.precious.PreciousAdapter;
import com.caltaren.smp.business.consultant.previewtable.projectadapter.ProjectTypeAdapter;
import com.caltaren.smp.business.consultant.previewtable.submission.preinwardadapter.PreInwardAdapter;
import com.caltaren.smp.business.consultant.previewtable.submission.presurfaceadapter.PreSurfaceAdapter;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smp.utils.CommonsUtils;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Summary of the intake form filled in PreviewTableActivity, for the owner to check before signing.
 * "Next" opens AutographActivity with the same extras, except that the exterior and interior media
 * lists go on as comma-joined Strings, and with the reception time (mShuttleTime) and the number of
 * exterior and interior items (mSurfaceTime, mInwardTime) added.
 */
public class PreSubmissionActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    /**
     * Exterior and interior media entries, each either a photo URL or a "url_seconds" video entry,
     * indexed by the positions the adapters report.
     */
    private ArrayList<String> mSurface;
    private ArrayList<String> mInward;
    private ArrayList<String> mVipPhotos;
    private String mSaVoice;
    private String mOwnerVoice;
    private MediaPlayer mPlayer;
    private String mPlayingUrl;

    /**
     * A missing extra becomes an empty list, so the adapters, size() and TextUtils.join on the
     * Next button never receive null.
     */
    private static ArrayList<String> listExtra(Intent intent, String key) {
        ArrayList<String> list = intent.getStringArrayListExtra(key);
        return list == null ? new ArrayList<String>() : list;
    }

    /**
     * A missing or empty value, as judged by IsEmpty.string, shows the "none" string instead of a
     * blank row.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(IsEmpty.string(text) ? getString(R.string.none) : text);
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_pre_submission);
        Intent intent = getIntent();
        mSurface = listExtra(intent, "mSurface");
        mInward = listExtra(intent, "mInward");
        mVipPhotos = listExtra(intent, "mData");
        // The SA's note is recorded on the preview tab (mVioceFile), the owner's on the project tab
        // (mVioceUrl); AutographActivity submits them as saSpeech and ownerSpeech.
        mSaVoice = intent.getStringExtra("mVioceFile");
        mOwnerVoice = intent.getStringExtra("mVioceUrl");

        setText(R.id.tv_pre_submission_plate, intent.getStringExtra("mPlateNumber"));
        setText(R.id.tv_pre_submission_owner, intent.getStringExtra("mCarUserName"));
        setText(R.id.tv_pre_submission_mobile, intent.getStringExtra("mCarMobile"));
        setText(R.id.tv_pre_submission_date, intent.getStringExtra("mDate"));
        setText(R.id.tv_pre_submission_car_type, intent.getStringExtra("mMotorcycle_type"));
        setText(R.id.tv_pre_submission_mileage, intent.getStringExtra("mKilometre"));
        setText(R.id.tv_pre_submission_supply, intent.getStringExtra("mSupply"));
        setText(R.id.tv_pre_submission_owner_remark, intent.getStringExtra("mOwnerRemark"));
        setText(R.id.tv_pre_submission_custom, intent.getStringExtra("mMcustom"));
        setText(R.id.tv_pre_submission_time, intent.getStringExtra("mTime"));

        TextView saVoice = (TextView) findViewById(R.id.tv_pre_submission_sa_voice);
        TextView ownerVoice = (TextView) findViewById(R.id.tv_pre_submission_owner_voice);
        // Whether a duration shows depends on the URL extra, not on the duration. The duration
        // comes from mA1 or mA in whole seconds, with '' appended, so 12 shows as 12''. A missing
        // duration with a URL present shows 0''.
        saVoice.setText(IsEmpty.string(mSaVoice) ? getString(R.string.none) : intent.getIntExtra("mA1", 0) + "''");
        ownerVoice.setText(IsEmpty.string(mOwnerVoice) ? getString(R.string.none) : intent.getIntExtra("mA", 0) + "''");
        saVoice.setOnClickListener(this);
        ownerVoice.setOnClickListener(this);

        RecyclerView surface = (RecyclerView) findViewById(R.id.rv_pre_submission_surface);
        PreSurfaceAdapter surfaceAdapter = new PreSurfaceAdapter(mSurface);
        surfaceAdapter.setItemClickListener(this);
        surface.setNestedScrollingEnabled(false);
        surface.setLayoutManager(new GridLayoutManager(this, 3));
        surface.setAdapter(surfaceAdapter);

        RecyclerView inward = (RecyclerView) findViewById(R.id.rv_pre_submission_inward);
        PreInwardAdapter inwardAdapter = new PreInwardAdapter(mInward);
        inwardAdapter.setItemClickListener(this);
        inward.setNestedScrollingEnabled(false);
        inward.setLayoutManager(new GridLayoutManager(this, 3));
        inward.setAdapter(inwardAdapter);

        RecyclerView projects = (RecyclerView) findViewById(R.id.rv_pre_submission_project);
        projects.setNestedScrollingEnabled(false);
        projects.setLayoutManager(new GridLayoutManager(this, 2));
        // The project and precious lists get no click listener, so taps on them are not handled
        // here.
        projects.setAdapter(new ProjectTypeAdapter(listExtra(intent, "stringList")));

        RecyclerView precious = (RecyclerView) findViewById(R.id.rv_pre_submission_precious);
        precious.setNestedScrollingEnabled(false);
        precious.setLayoutManager(new LinearLayoutManager(this));
        precious.setAdapter(new PreciousAdapter(listExtra(intent, "mStrList")));

        RecyclerView vip = (RecyclerView) findViewById(R.id.rv_pre_submission_vip);
        FascadeAdapter vipAdapter = new FascadeAdapter(mVipPhotos);
        vipAdapter.setItemClickListener(this);
        vip.setNestedScrollingEnabled(false);
        vip.setLayoutManager(new GridLayoutManager(this, 3));
        vip.setAdapter(vipAdapter);

        findViewById(R.id.btn_pre_submission_next).setOnClickListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    /**
     * Photos (entries ending in "jpg") open in the photo viewer; videos are "url_seconds" entries
     * and play from the url part.
     */
    private void open(String file) {
        // The check is case-sensitive, so an entry ending in "JPG" takes the video branch.
        if (file.endsWith("jpg")) {
            Intent intent = new Intent(this, EventPhotoActivity.class);
            intent.putExtra("file", file);
            startActivity(intent);
        } else {
            // Everything after the last underscore is dropped, so "clip_15" plays "clip". An entry
            // with no underscore is played unchanged.
            int cut = file.lastIndexOf('_');
            CommonsUtils.playVideo(this, cut < 0 ? file : file.substring(0, cut));
        }
    }

    @Override
    public void OnItemClick(View view, int position) {
        // The tapped view's id selects the list the position indexes into. Any other id is
        // ignored.
        switch (view.getId()) {
            case R.id.iv_surface:
                open(mSurface.get(position));
                break;
            case R.id.iv_inward:
                open(mInward.get(position));
                break;
            case R.id.video_fashcade:
                open(mVipPhotos.get(position));
                break;
            default:
                break;
        }
    }

    private void stopVoice() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPlayingUrl = null;
    }

    /**
     * A tap plays the note; a second tap on the playing note stops it.
     */
    private void toggleVoice(String url) {
        if (IsEmpty.string(url)) {
            return;
        }
        // Worked out before stopVoice, because stopVoice clears mPlayingUrl and the comparison
        // would then always fail.
        boolean same = url.equals(mPlayingUrl);
        stopVoice();
        if (same) {
            return;
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(url);
            // prepare is synchronous, so a slow or unreachable source blocks here until it is
            // ready or throws.
            mPlayer.prepare();
            mPlayer.start();
            // Set only after start succeeds. A failed start leaves no URL recorded, so the next
            // tap tries again instead of counting as a stop.
            mPlayingUrl = url;
            // Clears the player and URL when the note ends, so the next tap replays it rather than
            // being taken as a stop.
            mPlayer.setOnCompletionListener(mp -> stopVoice());
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stopVoice();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pre_submission_sa_voice:
                toggleVoice(mSaVoice);
                break;
            case R.id.tv_pre_submission_owner_voice:
                toggleVoice(mOwnerVoice);
                break;
            case R.id.btn_pre_submission_next:
                stopVoice();
                // Copying the starting intent carries every extra along. The two putExtra calls
                // below then replace the list-valued mSurface and mInward with Strings under the
                // same keys. For example, ["a.jpg","b_10"] becomes "a.jpg,b_10" with mSurfaceTime
                // "2".
                Intent next = new Intent(getIntent());
                next.setClass(this, AutographActivity.class);
                next.putExtra("mSurface", TextUtils.join(",", mSurface));
                next.putExtra("mInward", TextUtils.join(",", mInward));
                // The reception time is the date shown on the plate tab.
                next.putExtra("mShuttleTime", getIntent().getStringExtra("mDate"));
                next.putExtra("mSurfaceTime", String.valueOf(mSurface.size()));
                next.putExtra("mInwardTime", String.valueOf(mInward.size()));
                startActivity(next);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the player so a note does not keep playing after the screen is left.
        stopVoice();
    }
}
