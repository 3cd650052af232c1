/*
 * Collects a feedback text from the user and sends it, with the current user's id, through
 * SuggestCase. initComponent sets up the input box and reads the user id, and a tap on the submit
 * text leads to submit. submit checks the text, opens a progress dialog and starts the request.
 * The same dialog then shows success or failure, and its confirm click closes the screen.
 */
package com.caltaren.smp.about;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.about.usecase.SuggestCase;
import com.caltaren.smp.data.network.subscriber.PureSubscriber;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.EditInputEmojiLimitUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomToast;

/**
 * 意见反馈
 */

public class SuggestActivity extends BaseActivity implements View.OnClickListener {

    //意见反馈文本输入框
    private EditText mContentEt;

    //提交按钮
    private TextView mSubmitBt;

    //用户Id
    private int userId;

    /**
     * The user id is read once here. Every submit from this screen sends the id that was current
     * when the screen was created.
     */
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_suggest);

        mSubmitBt = (TextView) findViewById(R.id.suggest_tv);
        mContentEt = (EditText) findViewById(R.id.content_et);

        //防止输入表情
        mContentEt.setFilters(new InputFilter[]{EditInputEmojiLimitUtil.mLimitEmoji(this)});
        //禁止长按
        mContentEt.setLongClickable(false);
        //输入框不显示全屏
        mContentEt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        userId = SmartKittyApp.getInstance().getUserInfo().getPkId();

        setOnclick();
    }

    @Override
    protected void loadData(Bundle state) {

    }

    /**
     * Only suggest_tv is handled; a click from any other view does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suggest_tv:
                submit();
                break;
        }
    }

    public void setOnclick() {
        mSubmitBt.setOnClickListener(this);
    }


    /**
     * Empty content, as judged by IsEmpty.string, only shows the suggestion_null toast and sends
     * no request.
     */
    public void submit() {
        String content = mContentEt.getText().toString();

        if (IsEmpty.string(content)) {
            CustomToast.showToast(this, getString(R.string.suggestion_null));
        } else {
            final SweetAlertDialog dialog = DialogUtil.getProgressDialog(this, "正在提交");

            // The confirm listener is attached before the request starts. Whichever state
            // DialogUtil later gives this dialog, its confirm click finishes the activity.
            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    finish();
                }
            });

            dialog.show();
            // Both callbacks pass the dialog opened above to DialogUtil, so the result is shown on
            // that dialog and no second one is created.
            new SuggestCase(content, userId).execute(new PureSubscriber() {
                @Override
                public void onFailure(Throwable t) {
                    DialogUtil.showError(dialog, getString(R.string.suggestion_failed));
                }

                @Override
                public void onSuccess(Object object) {
                    DialogUtil.showSuccess(dialog, getString(R.string.suggestion_success));
                }
            });
        }
    }
}
