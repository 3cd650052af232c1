/*
 * A dialog for typing a chat message in a live room and sending it to the room's group. The send
 * button and a released Enter key both check for non-empty text, call sendText, hide the soft
 * keyboard and dismiss the dialog. sendText refuses empty text and text over 160 UTF-8 bytes,
 * sends "nickname:msg" as a group message to the current room's IM group, and on success asks the
 * owning activity to add that line to its list. show() raises the keyboard half a second after the
 * dialog opens.
 */
package com.caltaren.smp.ilivesdk;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.video.live.LiveWactherActivity;
import com.caltaren.smp.video.live.publisher.LiveVideoActivity;
import com.caltaren.smp.widget.CustomToast;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVText;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class SendTextDialog<T> extends Dialog {

    private EditText messageTextView;
    private TextView confirmBtn;
    private Context mContext;
    /**
     * The activity told about a successful send; only LiveVideoActivity and LiveWactherActivity
     * instances are acted on, and any other type is ignored.
     */
    private T mVideoPlayActivity;
    private RelativeLayout rlDlg;

    private Pattern pattern;

    public SendTextDialog(Context context, int themeResId, T Activity) {
        super(context, themeResId);
        pattern = Pattern.compile("[`~@#$%^&*()-_+=|{}':;,/.<>￥…（）—【】‘；：”“’。，、]");
        this.mContext = context;
        this.mVideoPlayActivity = Activity;
        // Views are looked up right after setContentView, because findViewById needs the layout in
        // place.
        setContentView(R.layout.dialog_message_input);
        messageTextView = (EditText) findViewById(R.id.input_message);
        confirmBtn = (TextView) findViewById(R.id.message_send);
        // Must be assigned before the click and key handlers can run; the field itself is declared
        // further down the class.
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        confirmBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check here and in sendText both show the same toast, so a blank
                // message never reaches the SDK.
                if (messageTextView.getText().length() > 0) {
                    sendText("" + messageTextView.getText());
                    imm.showSoftInput(messageTextView, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                    dismiss();
                } else {
                    CustomToast.showToast(mContext, "不能发送空消息");
                }
            }
        });
        messageTextView.setOnKeyListener(new android.view.View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-up events are handled, so one press of Enter sends once instead of on
                // both down and up.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        if (messageTextView.getText().length() > 0) {
                            sendText("" + messageTextView.getText());
                            imm.showSoftInput(messageTextView, InputMethodManager.SHOW_FORCED);
                            imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                            dismiss();
                        } else {
                            CustomToast.showToast(mContext, "不能发送空消息");
                        }
                        // Enter is consumed on key-up whether or not anything was sent; other keys
                        // fall through and return false.
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });

    }

    private void sendText(String msg) {
        if (msg.length() == 0) {
            CustomToast.showToast(mContext, "不能发送空消息");
            return;
        }
        try {
            // The limit counts bytes, not characters: 160 ASCII letters pass, but 54 three-byte
            // Chinese characters make 162 bytes and are refused. The nickname prefix added below
            // is not counted.
            if (msg.getBytes("utf8").length > 160) {
                CustomToast.showToast(mContext, "消息过长");
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If the charset name is not recognised, nothing is sent and the user sees no toast.
            return;
        }

        // The group id is read from the room manager at send time, and the body is the nickname, a
        // colon, then the message.
        ILVText text = new ILVText(ILVText.ILVTextType.eGroupMsg,
                ILiveRoomManager.getInstance().getIMGroupId(), SmartKittyApp.getInstance().getUserInfo().getNickname() + ":" + msg);

        ILVLiveManager.getInstance().sendText(text, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The local list gets the same nickname-prefixed text, but only after the SDK
                // reports success.
                if (mVideoPlayActivity instanceof LiveVideoActivity){
                    ((LiveVideoActivity) mVideoPlayActivity).refreshRecyclerView(SmartKittyApp.getInstance().getUserInfo().getNickname() + ":" + msg);
                }
                if (mVideoPlayActivity instanceof LiveWactherActivity){
                    ((LiveWactherActivity) mVideoPlayActivity).refreshRecyclerView(SmartKittyApp.getInstance().getUserInfo().getNickname() + ":" + msg);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On failure the dialog is already dismissed, so only this toast tells the user.
                CustomToast.showToast(mContext, "消息发送失败");
            }
        });
    }

    private final String reg = "[`~@#$%^&*()-_+=|{}':;,/.<>￥…（）—【】‘；：”“’。，、]";
    private InputMethodManager imm;

    @Override
    public void cancel() {
        super.cancel();

    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * The cursor moves to the end of the new text so that typing continues after it.
     */
    public void setMessageText(String s){
        messageTextView.setText(s);
        messageTextView.setSelection(s.length());
    }

    private int mLastDiff = 0;

    @Override
    public void show() {
        super.show();
        // A one-shot Timer delays the keyboard request by 500 ms, so it comes after the dialog
        // window is up; its task runs on the Timer's own thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //弹出软键盘
                InputMethodManager inputManager = (InputMethodManager) messageTextView.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(messageTextView, 0);
                // Cancelling after the single run ends the Timer's thread.
                timer.cancel();
            }
        }, 500);
    }
}
