/*
 * A test screen that fetches a user signature, logs into the live SDK and leaves a live room, one
 * button for each step. Only the first text field is read, and it supplies the user identifier.
 * getSig stores the fetched signature in mSig and loginLive sends it, so the buttons have to be
 * pressed in order: before a fetch succeeds, mSig is null. Each success shows a toast; the SDK
 * error callbacks do nothing.
 */
package com.caltaren.smp.exit;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.caltaren.smp.R;
import com.caltaren.smp.data.interactors.video.usecase.GetUserSigCase;
import com.caltaren.smp.data.model.video.BSigResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.livesdk.ILVLiveManager;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText            mEditTextOne;
    private EditText            mEditTextTwo;
    private EditText            mEditTextThree;
    private EditText            mEditTextFour;

    private Button              mButtonOne;
    private Button              mButtonTwo;
    private Button              mButtonThree;
    private Button              mButtonFour;

    /**
     * Written by getSig's success callback and read by loginLive; null until a fetch succeeds.
     */
    private String              mSig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        mEditTextOne = (EditText)findViewById(R.id.et_one);
        mEditTextTwo = (EditText)findViewById(R.id.et_two);
        mEditTextThree = (EditText)findViewById(R.id.et_three);
        mEditTextFour = (EditText)findViewById(R.id.et_four);

        mButtonOne = (Button)findViewById(R.id.btn_one);
        mButtonOne.setOnClickListener(this);
        mButtonTwo = (Button)findViewById(R.id.btn_two);
        mButtonTwo.setOnClickListener(this);
        mButtonThree = (Button)findViewById(R.id.btn_three);
        mButtonThree.setOnClickListener(this);
        mButtonFour = (Button)findViewById(R.id.btn_four);
        mButtonFour.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.btn_one:
                //获取sig
                getSig();
                break;
            case R.id.btn_two:
                //登录SDK
                loginLive();
                break;
            case R.id.btn_three:
                //退出房间
                exitRoom();
                break;
            default:
                break;
        }
    }

    private void getSig() {
        // String.valueOf of the Editable gives its current text as the identifier; only the
        // success callback is overridden here.
        new GetUserSigCase(String.valueOf(mEditTextOne.getText())).execute(new ParseSubscriber<BSigResult>() {

            @Override
            public void onSuccess(BSigResult bSigResult) {
                // Replaces any earlier signature, so the latest successful fetch is the one used
                // for login.
                mSig = bSigResult.getSig();
                Toast.makeText(ExitActivity.this, "成功获取SIG", Toast.LENGTH_SHORT).show();
            }

        });
    }

    private void loginLive() {
        // The signature was requested for the identifier typed at fetch time, so login has to use
        // the same text for the pair to match.
        ILiveLoginManager.getInstance().iLiveLogin(String.valueOf(mEditTextOne.getText()), mSig, new ILiveCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                //登录成功
                Toast.makeText(ExitActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    private void exitRoom() {
        // Leaves whichever room the live manager currently holds; success shows a toast.
        ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }

            @Override
            public void onSuccess(Object data) {
                Toast.makeText(ExitActivity.this, "成功退出房间！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
