/*
 * Shows a full-screen popup whose confirm button logs the user out: it dismisses itself, finishes
 * all activities tracked by AppManager, clears TokenMgr and opens LoginActiviy.
 */
package com.caltaren.smp.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltaren.smp.AppManager;
import com.caltaren.smp.R;
import com.caltaren.smp.about.login.LoginActiviy;
import com.caltaren.smp.data.mgr.TokenMgr;

public class TokenErrorPopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private TextView okButton;

    public TokenErrorPopup(Context ctx) {
        this.context = ctx;
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.dialog_token_error, null);
        okButton = (TextView) view.findViewById(R.id.confirm_token_error);
        okButton.setOnClickListener(this);
        setContentView(view);
        // Sized to the whole display and not dismissed by outside touches, so it covers the screen
        // until the button is pressed.
        setHeight(context.getResources().getDisplayMetrics().heightPixels);
        setWidth(context.getResources().getDisplayMetrics().widthPixels);
        setOutsideTouchable(false);
        setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Activities are finished before the login screen is started, so the new activity is not
        // among those closed.
        AppManager.getAppManager().finishAllActivity();
        TokenMgr.clear();
        Intent intent = new Intent(context, LoginActiviy.class);
        context.startActivity(intent);
    }

}
