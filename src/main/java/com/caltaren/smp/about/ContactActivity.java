/*
 * Shows a contact screen whose call row opens a dialog with a fixed phone number; confirming the
 * dialog either asks for the CALL_PHONE permission or places the call with ACTION_CALL.
 */
package com.caltaren.smp.about;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.listener.OnConfirmListener;
import com.caltaren.smp.widget.WhiteDialog;

public class ContactActivity extends BaseActivity implements View.OnClickListener {
    private WhiteDialog mDialogPhone;
    /**
     * Request code passed to requestPermissions for the call permission.
     */
    private int REQUEST_PHONE = 1;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_contact);
        mDialogPhone = new WhiteDialog(this, "02100000000", new OnConfirmListener() {
            // requestPermissions is the Activity method added in API 23, hence the RequiresApi
            // marker.
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onConfirm() {
                // Without the permission, only the request is made and no call is placed on this
                // confirm; with it, ACTION_CALL dials the same number shown in the dialog straight
                // away.
                if (ActivityCompat.checkSelfPermission(ContactActivity.this, Manifest.permission.CALL_PHONE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE);
                } else {
                    Intent phone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "02100000000"));
                    startActivity(phone);
                }
            }
        });
        findViewById(R.id.call_ll).setOnClickListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_ll:
                mDialogPhone.show();
                break;
        }
    }
}
