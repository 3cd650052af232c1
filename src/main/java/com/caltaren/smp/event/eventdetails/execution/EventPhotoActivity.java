/*
 * Shows one image full screen: initComponent sets the layout, reads the URL from the intent extra
 * "file", loads it into the photo view through ImageLoadUtil, and makes the back bar close the
 * screen; loadData does nothing.
 */
package com.caltaren.smp.event.eventdetails.execution;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.utils.ImageLoadUtil;

public class EventPhotoActivity extends BaseActivity {
    private String file;
    private RelativeLayout mBack;
    private ImageView mImageView;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_event_execution);
        file = getIntent().getStringExtra("file");
        mImageView = (ImageView)findViewById(R.id.iv_photo);
        ImageLoadUtil.loadFromUrl(this, file,mImageView);
        mBack = (RelativeLayout) findViewById(R.id.l_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back bar behaves the same as the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }
}
