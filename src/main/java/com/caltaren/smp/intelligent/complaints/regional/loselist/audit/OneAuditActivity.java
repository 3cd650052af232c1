/*
 * Shows one MissList item passed in the launching intent under "data": its remark and one
 * attachment thumbnail. It then fetches that item's handle info and shows the appeal reason and up
 * to two appeal attachments. Tapping a thumbnail opens a photo viewer when the file name ends in
 * "g" or "G", and plays the file as video otherwise. The two buttons send the opinion text with
 * one of two fixed result strings for the handle id of the last composite entry, then close the
 * screen once the request succeeds. The fetched handle info and the cleaned appeal file list are
 * state shared by the fetch callback and the click handler, so pass and reject do nothing until
 * the fetch has succeeded.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OneAuditActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTextView;
    private TextView mTextView1;
    private Button mSubmit;
    private EditText mEditText;
    private Button mNotSubmit;
    /**
     * Stays null until the handle info fetch succeeds, and onClick treats null as "no composite
     * entry" so that both buttons stay inert.
     */
    private HandleInfo mHandleInfo;
    private MissList data;
    /**
     * Holds the last character of the file name most recently tapped; it is written and read
     * within the same click.
     */
    private String mLast;
    private ImageView mImageView;
    private ImageView image1;
    private ImageView image2;
    /**
     * Holds only the non-empty appeal file names, in the order the server gives them. Index 0
     * backs image1 and index 1 backs image2, which is why the thumbnail clicks check the size
     * first.
     */
    private List<String> mImageList = new ArrayList<>();
    /**
     * The foreground of each frame carries the play overlay for video files and is cleared for
     * images.
     */
    private FrameLayout mFrameLayout;
    private FrameLayout mFrameLayout1;
    private FrameLayout mFrameLayout2;
    private LinearLayout mLayoutMark;
    private LinearLayout mLayoutAppeanl;
    @Override
    protected void initComponent() {
        // The layout has to be set before the findViewById calls below, or they would find no
        // views.
        setContentView(R.layout.activity_one_audit);
        mTextView = (TextView)findViewById(R.id.tv_lose_score_remark);
        mTextView1 = (TextView)findViewById(R.id.one_audit);
        mSubmit = (Button)findViewById(R.id.submit_bottom);
        mSubmit.setOnClickListener(this);
        mEditText = (EditText)findViewById(R.id.two);
        mNotSubmit = (Button)findViewById(R.id.not_submit_bottom);
        mNotSubmit.setOnClickListener(this);
        mImageView = (ImageView)findViewById(R.id.iv_lose_image);
        mImageView.setOnClickListener(this);
        image1 = (ImageView)findViewById(R.id.image1);
        image1.setOnClickListener(this);
        image2 = (ImageView)findViewById(R.id.image2);
        image2.setOnClickListener(this);
        mFrameLayout = (FrameLayout)findViewById(R.id.one_framelayout);
        mFrameLayout1 = (FrameLayout)findViewById(R.id.one_framelayout1);
        mFrameLayout2 = (FrameLayout)findViewById(R.id.one_framelayout2);
        mLayoutMark = (LinearLayout) findViewById(R.id.layout_mark);
        mLayoutAppeanl = (LinearLayout)findViewById(R.id.applean_layout);

        // Replaces the edit box's whole filter array, so this emoji filter is the only filter on
        // the field.
        mEditText.setFilters(new InputFilter[]{emojiFilter});
    }

    /**
     * As a field initializer this filter is built during construction, so it already exists when
     * initComponent installs it.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The match runs over the whole inserted source. It does not look at the start..end
            // slice.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                CustomToast.showToast(OneAuditActivity.this, "不支持输入Emoji表情符号");
                // Returning "" discards the entire insertion, so pasting plain text that contains
                // one emoji inserts nothing. Returning null below keeps the input unchanged.
                return "";
            }
            return null;
        }
    };
    @Override
    protected void loadData(Bundle savedInstanceState) {
        // The rest of loadData and the iv_lose_image tap both dereference this item, so the
        // launching intent must carry it.
        data = (MissList) getIntent().getExtras().get("data");
        if (!IsEmpty.string(data.getMissFiles())){
            ImageLoadUtil.loadFromUrl(this,data.getMissFiles(),mImageView);
            // Files ending in "g"/"G" are images; anything else gets the video play overlay
            if (data.getMissFiles().endsWith("g") || data.getMissFiles().endsWith("G")){
                mFrameLayout.setForeground(null);
            }else {
                mFrameLayout.setForeground(getResources().getDrawable(R.drawable.layer_list_player));
            }
        }else {
            // Without a miss file the whole attachment row is hidden, so its thumbnail cannot be
            // tapped.
            mLayoutMark.setVisibility(View.GONE);
        }
        if (!IsEmpty.string(data.getMissRemark())){
            mTextView.setText(data.getMissRemark());
        }else {
            mTextView.setVisibility(View.GONE);
        }


        // Runs asynchronously, keyed by the item's review miss id and sort. Until onSuccess runs,
        // mHandleInfo and mImageList stay empty.
        new HandleInfoCase(data.getReviewMissId(),data.getSort()).execute(new ParseSubscriber<HandleInfoResult>(){
            @Override
            public void onFailure(Throwable e) {
                // Failure only delegates to the base subscriber, so mHandleInfo stays null and the
                // pass and reject buttons do nothing.
                super.onFailure(e);
            }

            @Override
            public void onSuccess(final HandleInfoResult result) {
                mHandleInfo = result.getHandleInfo();
                mTextView1.setText(mHandleInfo.getAppealReason());
                // Splitting "a.jpg,,b.mp4" gives "a.jpg", "" and "b.mp4". The loop drops the empty
                // name, so mImageList ends up with two entries.
                List<String> list = Arrays.asList(mHandleInfo.getAppealFiles().split(","));
                for (int i=0;i<list.size();i++){
                    if (!IsEmpty.string(list.get(i))){
                        mImageList.add(list.get(i));
                    }
                }
                // Only sizes 0, 1 and 2 have cases. Three or more names match none of them, so
                // neither thumbnail is loaded.
                switch(mImageList.size()){
                    case 0:
                        mLayoutAppeanl.setVisibility(View.GONE);
                        break;
                    case 1:
                        ImageLoadUtil.loadFromUrl(OneAuditActivity.this,mImageList.get(0),image1);
                        if (mImageList.get(0).endsWith("g") || mImageList.get(0).endsWith("G")){
                            mFrameLayout1.setForeground(null);
                        }else {
                            mFrameLayout1.setForeground(getResources().getDrawable(R.drawable.layer_list_player));
                        }
                        // INVISIBLE hides the second thumbnail but keeps its space in the layout,
                        // which GONE would not.
                        image2.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        ImageLoadUtil.loadFromUrl(OneAuditActivity.this,mImageList.get(0),image1);
                        ImageLoadUtil.loadFromUrl(OneAuditActivity.this,mImageList.get(1),image2);
                        if (mImageList.get(0).endsWith("g") || mImageList.get(0).endsWith("G")){
                            mFrameLayout1.setForeground(null);
                        }else {
                            mFrameLayout1.setForeground(getResources().getDrawable(R.drawable.layer_list_player));
                        }
                        if (mImageList.get(1).endsWith("g") || mImageList.get(1).endsWith("G")){
                            mFrameLayout2.setForeground(null);
                        }else {
                            mFrameLayout2.setForeground(getResources().getDrawable(R.drawable.layer_list_player));
                        }
                        break;
                }
            }
        });

    }



    @Override
    public void onClick(View v) {
        // This runs on every click, thumbnail taps included. Pass and reject need the loaded handle
        // info with at least one composite entry, and update the last entry's handle id.
        List<CompositeList> compositeLists = new ArrayList<>();
        // Copies the composite list so the last entry can be taken without touching the handle
        // info's own list.
        if (mHandleInfo != null) {
            compositeLists.addAll(mHandleInfo.getCompositeList());
        }
        // For a list of three entries this picks index 2, and an empty list gives null.
        CompositeList compositeList = compositeLists.isEmpty() ? null : compositeLists.get(compositeLists.size() -1);
        switch (v.getId()){
            case R.id.iv_lose_image:
                StringBuilder sb = new StringBuilder(data.getMissFiles());
                // Takes the final character of the name, so "a.jpg" gives "g" and opens the photo
                // viewer, while "a.mp4" gives "4" and plays video.
                mLast = sb.substring(sb.length() -1,sb.length());
                if (mLast.equals("g") || mLast.equals("G")) {
                    Intent intent1 = new Intent(this, EventPhotoActivity.class);
                    intent1.putExtra("file", data.getMissFiles());
                    startActivity(intent1);
                }else {
                    CommonsUtils.playVideo(this,data.getMissFiles());
                }
                break;
            case R.id.image1:
                // Guards against taps before the fetch fills the list, or when the list has fewer
                // entries than this thumbnail needs.
                if (mImageList.size() < 1) break;
                StringBuilder sb1 = new StringBuilder(mImageList.get(0));
                mLast = sb1.substring(sb1.length() -1,sb1.length());
                if (mLast.equals("g") || mLast.equals("G")) {
                    Intent intent1 = new Intent(this, EventPhotoActivity.class);
                    intent1.putExtra("file", mImageList.get(0));
                    startActivity(intent1);
                }else {
                    CommonsUtils.playVideo(this,mImageList.get(0));
                }
                break;
            case R.id.image2:
                if (mImageList.size() < 2) break;
                StringBuilder sb2 = new StringBuilder(mImageList.get(1));
                mLast = sb2.substring(sb2.length() -1,sb2.length());
                if (mLast.equals("g") || mLast.equals("G")) {
                    Intent intent1 = new Intent(this, EventPhotoActivity.class);
                    intent1.putExtra("file", mImageList.get(1));
                    startActivity(intent1);
                }else {
                    CommonsUtils.playVideo(this,mImageList.get(1));
                }
                break;
            case R.id.submit_bottom:
                // Pass is ignored when the handle info has not loaded or has no composite entries.
                if (compositeList == null) break;
                // Appending "" turns the Editable into a String, so an empty box sends "" as the
                // opinion.
                new EditReviewHandleCase(String.valueOf(compositeList.getHandleId()),mEditText.getText()+"","通过").execute(
                        new ParseSubscriber<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                CustomToast.showToast(OneAuditActivity.this,"已通过");
                                // The screen closes only on success. On failure it stays open and
                                // the reviewer can retry.
                                finish();
                            }
                        }
                );
                break;
            case R.id.not_submit_bottom:
                // Reject follows the same rules as pass and differs only in the result string it
                // sends and the toast it shows.
                if (compositeList == null) break;
                new EditReviewHandleCase(String.valueOf(compositeList.getHandleId()),mEditText.getText()+"","驳回").execute(
                        new ParseSubscriber<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                CustomToast.showToast(OneAuditActivity.this,"不通过");
                                finish();
                            }
                        }
                );
                break;
        }
    }

    /**
     * Only delegates to the base class, which is where initComponent and loadData are driven from.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
