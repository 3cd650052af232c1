/*
 * Shows the second review of one MissList item from the "data" intent extra, with the item's
 * remark, its attachment, and the first-round appeal reason and attachments fetched as handle
 * info. It also shows the first review's content and result icon, and pre-fills the opinion box
 * from the second composite entry. A "time" extra gives a deadline, and once it has passed,
 * setButtonColor makes both buttons unclickable and restyles them. Thumbnail taps open a photo
 * viewer or play video, decided by the file name's last character. Pass and reject send the
 * trimmed-to-empty opinion with one of two result strings for the last composite entry's handle
 * id, then finish on success.
 */
package com.caltaren.smp.intelligent.complaints.regional.loselist.audit;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.consultant.area.usecase.EditReviewHandleCase;
import com.caltaren.smp.data.interactors.consultant.area.usecase.HandleInfoCase;
import com.caltaren.smp.data.model.consultant.area.CompositeList;
import com.caltaren.smp.data.model.consultant.area.HandleInfo;
import com.caltaren.smp.data.model.consultant.area.HandleInfoResult;
import com.caltaren.smp.data.model.consultant.area.s.MissList;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smp.utils.CommonsUtils;
import com.caltaren.smp.utils.ImageLoadUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomToast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwoAuditActivity extends BaseActivity implements View.OnClickListener {

    private TextView mRemark;//失分点说明
    private ImageView mImageView;//失分点附件
    private LinearLayout mLayoutMark;//失分点附件布局
    private LinearLayout mLayoutAppeanl;//一审异议附件布局
    private TextView mReason;//一审异议原因
    private ImageView mReasonOne;//一审异议图片
    private ImageView mReasonTwo;//一审异议图片
    private TextView mOneAudit;//一审内容
    private EditText mEditText;//二审意见
    private Button mSubmit;//通过
    private Button mNotSubmit;//驳回
    /**
     * Read from the "data" extra in loadData and used again by the iv_lose_image tap.
     */
    private MissList data;
    /**
     * Null until the fetch succeeds. The click handler relies on that null to ignore pass and
     * reject.
     */
    private HandleInfo mHandleInfo;
    /**
     * Holds the last character of the tapped file name, used only within one click.
     */
    private String mLast;
    private ImageView mFirst;
    private FrameLayout mFrameLayout;
    private FrameLayout mFrameLayout1;
    private FrameLayout mFrameLayout2;
    /**
     * Keeps only the non-empty appeal file names; index 0 backs mReasonOne and index 1 backs
     * mReasonTwo.
     */
    private List<String> mImageList = new ArrayList<>();
    /**
     * Holds the deadline text from the "time" extra, which setButtonColor parses into mDate.
     */
    private String mTime;
    /**
     * Stays null when parsing fails, and setButtonColor then treats the deadline as the current
     * time.
     */
    private Date mDate;

    @Override
    protected void initComponent() {
        // The content view must be set before any findViewById call below.
        setContentView(R.layout.activity_two_audit);

        mRemark = (TextView) findViewById(R.id.tv_lose_score_remark);
        mReason = (TextView) findViewById(R.id.one_account);
        mReasonOne = (ImageView) findViewById(R.id.image1);
        mReasonOne.setOnClickListener(this);
        mReasonTwo = (ImageView) findViewById(R.id.image2);
        mReasonTwo.setOnClickListener(this);
        mOneAudit = (TextView) findViewById(R.id.one_audit);
        mSubmit = (Button) findViewById(R.id.submit_bottom);
        mSubmit.setOnClickListener(this);
        mNotSubmit = (Button) findViewById(R.id.not_submit_bottom);
        mNotSubmit.setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.two);
        //一审结果
        mFirst = (ImageView) findViewById(R.id.first_icon);
        mImageView = (ImageView) findViewById(R.id.iv_lose_image);
        mImageView.setOnClickListener(this);
        mLayoutMark = (LinearLayout) findViewById(R.id.layout_mark);
        mFrameLayout = (FrameLayout) findViewById(R.id.two_framelayout);
        mLayoutAppeanl = (LinearLayout) findViewById(R.id.applean_layout);
        mFrameLayout1 = (FrameLayout) findViewById(R.id.one_framelayout1);
        mFrameLayout2 = (FrameLayout) findViewById(R.id.one_framelayout2);

        // Has to be read before setButtonColor, which parses it right away.
        mTime = (String) getIntent().getExtras().get("time");
        // Runs after both buttons are looked up, since it changes their clickability and style.
        setButtonColor();

        // Installs the emoji filter as the only filter on the opinion box.
        mEditText.setFilters(new InputFilter[]{emojiFilter});
    }

    // Disables both buttons once the given deadline has passed
    private void setButtonColor(){
        // Parses with "yyyy-MM-dd HH:mm:ss" in the device's default time zone. A string of any
        // other shape makes parse throw and leaves mDate null, and the buttons then stay enabled.
        DateFormat sdf =new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        try {
            mDate = sdf.parse(mTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Gives the current time in milliseconds since the epoch, the same scale as
        // mDate.getTime().
        long longnow = new Date(System.currentTimeMillis()).getTime();
        long time = mDate == null ? longnow : mDate.getTime();
        // With a deadline one minute in the past, longnow exceeds time by 60000 and the buttons
        // are disabled. With mDate null the two values are equal, so nothing changes.
        if (longnow > time){
            // Non-clickable buttons no longer deliver taps to onClick. The background and text
            // color changes only give the disabled look.
            mSubmit.setClickable(false);
            mNotSubmit.setClickable(false);
            mSubmit.setBackground(getResources().getDrawable(R.drawable.ss_red_button));
            mSubmit.setTextColor(getResources().getColor(R.color.ss_text_color));
            mNotSubmit.setBackground(getResources().getDrawable(R.drawable.gray1_button));
            mNotSubmit.setTextColor(getResources().getColor(R.color.ss_text_color));
        }
    }

    /**
     * Built as a field initializer during construction, so it exists when initComponent installs
     * it.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole inserted source is searched, not only the start..end slice.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                CustomToast.showToast(TwoAuditActivity.this, "不支持输入Emoji表情符号");
                // An empty result drops the entire insertion; the null return below accepts it
                // unchanged.
                return "";
            }
            return null;
        }
    };

    @Override
    protected void loadData(Bundle savedInstanceState) {
        data = (MissList) getIntent().getExtras().get("data");
        if (!IsEmpty.string(data.getMissFiles())) {
            ImageLoadUtil.loadFromUrl(this, data.getMissFiles(), mImageView);
            // Files ending in "g"/"G" are images; anything else gets the video play overlay
            if (data.getMissFiles().endsWith("g") || data.getMissFiles().endsWith("G")) {
                mFrameLayout.setForeground(null);
            } else {
                mFrameLayout.setForeground(getResources().getDrawable(R.drawable.layer_list_player));
            }
        } else {
            // Hides the attachment row when the item has no miss file, so its thumbnail cannot be
            // tapped.
            mLayoutMark.setVisibility(View.GONE);
        }
        if (!IsEmpty.string(data.getMissRemark())) {
            mRemark.setText(data.getMissRemark());
        } else {
            mRemark.setVisibility(View.GONE);
        }

        // Fetches handle info asynchronously by review miss id and sort. Everything below the
        // appeal fields depends on this callback.
        new HandleInfoCase(data.getReviewMissId(), data.getSort()).execute(new ParseSubscriber<HandleInfoResult>() {
            @Override
            public void onFailure(Throwable e) {
                // Only delegates to the base subscriber, which leaves mHandleInfo null and the
                // buttons inert.
                super.onFailure(e);
            }

            @Override
            public void onSuccess(final HandleInfoResult result) {
                mHandleInfo = result.getHandleInfo();
                mReason.setText(mHandleInfo.getAppealReason());
                // Empty pieces from ",," are dropped by the loop. split also leaves out trailing
                // empty pieces, so "a.jpg," gives one name.
                List<String> list = Arrays.asList(mHandleInfo.getAppealFiles().split(","));
                for (int i = 0; i < list.size(); i++) {
                    if (!IsEmpty.string(list.get(i))) {
                        mImageList.add(list.get(i));
                    }
                }
                // Only sizes 0 to 2 have cases. With more names, neither thumbnail is loaded.
                switch (mImageList.size()) {
                    case 0:
                        mLayoutAppeanl.setVisibility(View.GONE);
                        break;
                    case 1:
                        ImageLoadUtil.loadFromUrl(TwoAuditActivity.this, mImageList.get(0), mReasonOne);
                        if (mImageList.get(0).endsWith("g") || mImageList.get(0).endsWith("G")){
                            mFrameLayout1.setForeground(null);
                        }else {
                            mFrameLayout1.setForeground(getResources().getDrawable(R.drawable.layer_list_player));
                        }
                        // INVISIBLE keeps the second slot's space in the layout.
                        mReasonTwo.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        ImageLoadUtil.loadFromUrl(TwoAuditActivity.this, mImageList.get(0), mReasonOne);
                        ImageLoadUtil.loadFromUrl(TwoAuditActivity.this, mImageList.get(1), mReasonTwo);
                        if (mImageList.get(0).endsWith("g") || mImageList.get(0).endsWith("G")) {
                            mFrameLayout1.setForeground(null);
                        } else {
                            mFrameLayout1.setForeground(getResources().getDrawable(R.drawable.layer_list_player));
                        }
                        if (mImageList.get(1).endsWith("g") || mImageList.get(1).endsWith("G")){
                            mFrameLayout2.setForeground(null);
                        }else {
                            mFrameLayout2.setForeground(getResources().getDrawable(R.drawable.layer_list_player));
                        }
                        break;
                }
                // Entry 0 of the composite list holds the first review, whose content is shown
                // read-only. The view is hidden when that content is empty.
                if (!IsEmpty.string(mHandleInfo.getCompositeList().get(0).getCompositeContent())) {
                    mOneAudit.setText(mHandleInfo.getCompositeList().get(0).getCompositeContent());
                }else {
                    mOneAudit.setVisibility(View.GONE);
                }

                // Entry 1 supplies any existing second-review opinion, which pre-fills the
                // editable box. The box stays untouched when the content is empty.
                if (!IsEmpty.string(mHandleInfo.getCompositeList().get(1).getCompositeContent())) {
                    mEditText.setText(mHandleInfo.getCompositeList().get(1).getCompositeContent());
                }

                // The first review's result string picks the icon. A result equal to neither of
                // the two known strings leaves the icon as the layout set it.
                String str = mHandleInfo.getCompositeList().get(0).getCompositeResult();
                if (str.equals("通过")){
                    mFirst.setImageDrawable(getResources().getDrawable(R.drawable.ytg));
                }else if (str.equals("驳回")){
                    mFirst.setImageDrawable(getResources().getDrawable(R.drawable.new_wtg));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Pass and reject need the loaded handle info. They update the last composite entry's handle
        // id, which is a different entry from index 1 only when the list has more than two
        // entries.
        List<CompositeList> compositeLists = new ArrayList<>();
        if (mHandleInfo != null) {
            compositeLists.addAll(mHandleInfo.getCompositeList());
        }
        CompositeList compositeList = compositeLists.isEmpty() ? null : compositeLists.get(compositeLists.size() - 1);
        // An empty opinion box sends "" rather than the Editable's text.
        String str = "";
        if (!IsEmpty.string(mEditText.getText().toString())) {
            str = mEditText.getText().toString();
        }
        switch (v.getId()) {
            // Dereferences data.getMissFiles(), which is only reachable when the attachment row is
            // visible, that is when the file is non-empty.
            case R.id.iv_lose_image:
                StringBuilder sb = new StringBuilder(data.getMissFiles());
                mLast = sb.substring(sb.length() - 1, sb.length());
                // "a.png" ends in "g" and opens the photo viewer, while "a.mp4" ends in "4" and
                // plays as video.
                if (mLast.equals("g") || mLast.equals("G")) {
                    Intent intent1 = new Intent(this, EventPhotoActivity.class);
                    intent1.putExtra("file", data.getMissFiles());
                    startActivity(intent1);
                } else {
                    CommonsUtils.playVideo(this, data.getMissFiles());
                }
                break;
            case R.id.image1:
                // Ignores taps before the fetch fills the list, or when it has no first entry.
                if (mImageList.size() < 1) {
                    break;
                }
                StringBuilder sb1 = new StringBuilder(mImageList.get(0));
                mLast = sb1.substring(sb1.length() - 1, sb1.length());
                if (mLast.equals("g") || mLast.equals("G")) {
                    Intent intent1 = new Intent(this, EventPhotoActivity.class);
                    intent1.putExtra("file", mImageList.get(0));
                    startActivity(intent1);
                } else {
                    CommonsUtils.playVideo(this, mImageList.get(0));
                }

                break;
            case R.id.image2:
                // The second thumbnail needs at least two names, since it reads index 1.
                if (mImageList.size() < 2) {
                    break;
                }
                StringBuilder sb2 = new StringBuilder(mImageList.get(1));
                mLast = sb2.substring(sb2.length() - 1, sb2.length());
                if (mLast.equals("g") || mLast.equals("G")) {
                    Intent intent1 = new Intent(this, EventPhotoActivity.class);
                    intent1.putExtra("file", mImageList.get(1));
                    startActivity(intent1);
                } else {
                    CommonsUtils.playVideo(this, mImageList.get(1));
                }

                break;
            case R.id.submit_bottom:
                // Pass does nothing until handle info with at least one composite entry has
                // loaded.
                if (compositeList == null) {
                    break;
                }
                // Sends the last entry's handle id as a string, together with the opinion and the
                // pass result string.
                new EditReviewHandleCase(String.valueOf(compositeList.getHandleId()), str, "通过").execute(
                        new ParseSubscriber<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                CustomToast.showToast(TwoAuditActivity.this, "已通过");
                                // Closing only on success leaves the screen open for a retry after
                                // a failed request.
                                finish();
                            }
                        }
                );
                break;
            case R.id.not_submit_bottom:
                // Reject follows the same rules as pass and changes only the result string and the
                // toast.
                if (compositeList == null) {
                    break;
                }
                new EditReviewHandleCase(String.valueOf(compositeList.getHandleId()), str, "驳回").execute(
                        new ParseSubscriber<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                CustomToast.showToast(TwoAuditActivity.this, "不通过");
                                finish();
                            }
                        }
                );
                break;
        }
    }


}
