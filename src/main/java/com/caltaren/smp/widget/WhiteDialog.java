/*
 * Shows a modal dialog with a title and confirm and cancel buttons, and passes button clicks to
 * app listeners. Title, confirm text and confirm listener are fixed at construction and applied in
 * onCreate, when the layout views are looked up. The cancel listener is set separately through its
 * own setter.
 */
package com.caltaren.smp.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.OnConfirmListener;

public class WhiteDialog extends Dialog implements View.OnClickListener {

    private String title;
    private OnConfirmListener onConfirmListener;
    private com.caltaren.smp.data.listener.OnCancelListener onCancelListener;
    private TextView titleView;
    private TextView Cancel;
    private TextView Confirm;
    private View mDialogView;
    private String confirm;

    public WhiteDialog(@NonNull Context context, String title, OnConfirmListener onConfirmListener) {
        this(context,title,onConfirmListener,"确认");
    }

    public WhiteDialog(@NonNull Context context, String title, OnConfirmListener onConfirmListener, String confirm) {
        super(context, R.style.alert_dialog);
        this.title = title;
        this.onConfirmListener = onConfirmListener;
        this.confirm = confirm;
        // The back key can close the dialog but touches outside cannot; neither route calls the
        // app's cancel listener.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_white);
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        titleView = (TextView) mDialogView.findViewById(R.id.title_white_dialog);
        Cancel = (TextView) mDialogView.findViewById(R.id.cancel_white_dialog);
        Confirm = (TextView) mDialogView.findViewById(R.id.confirm_white_dialog);
        titleView.setText(title);
        // The confirm text comes from the constructor, so the three-argument form shows the
        // default label.
        Confirm.setText(confirm);
        Confirm.setOnClickListener(this);
        Cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_white_dialog:
                // Without a confirm listener, the dialog stays open when confirm is pressed.
                if (onConfirmListener!=null){
                    onConfirmListener.onConfirm();
                    dismiss();
                }
                break;
            case R.id.cancel_white_dialog:
                if (onCancelListener!=null){
                    onCancelListener.onCancel();
                }
                // Cancel always dismisses, with or without a listener.
                dismiss();
                break;
        }
    }

    /**
     * Takes the app's own listener type, so it overloads Dialog.setOnCancelListener rather than
     * replacing it.
     */
    public void setOnCancelListener(com.caltaren.smp.data.listener.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }
}
