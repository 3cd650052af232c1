/*
 * Shows the account screen: it fills the role and nickname from the app's user info, shows the
 * size of the cache folder and turns taps on five rows into actions. Three rows open other
 * screens, one deletes the cache folder's contents and one logs out. onViewCreated finds the
 * views, sets the folder, measures it and only then registers this fragment as click listener, so
 * onClick can rely on every view and the folder being set.
 */
package com.caltaren.smp.about;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.about.login.LoginActiviy;
import com.caltaren.smp.data.cache.CacheCleanManager;
import com.caltaren.smp.data.interactors.about.usecase.ExitCase;
import com.caltaren.smp.data.interactors.about.usecase.SavAppStatusCase;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.mgr.StorageMgr;
import com.caltaren.smp.data.mgr.TokenMgr;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.DateUtil;
import com.caltaren.smp.widget.CustomToast;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import java.io.File;

public class AboutFragment extends Fragment implements View.OnClickListener {
    private LinearLayout mSkillLl, mContactLl, mSuggestionLl, mCacheLl, mQuitLl;
    private TextView mCacheTv, mPostTv, mNickNameTv, mMessageTv;
    /**
     * Cache folder at ConstantMgr.FILE_PATH; assigned in onViewCreated before cache() measures it,
     * and later passed to cleanCustomCache by the cache row.
     */
    private File file;
    private int mUserId;
    /**
     * Time string fetched on the logout thread and sent inside the app status report.
     */
    private String mFormat;

    public void getNumber() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skill_ll: //相关技能
                Intent intent = new Intent(getActivity(), PersonalDataActivity.class);
                startActivity(intent);
                break;
            case R.id.suggestion_ll:                 //意见反馈
                Intent intent2 = new Intent(getActivity(), SuggestActivity.class);
                startActivity(intent2);
                break;
            case R.id.contact_ll:
                Intent phone = new Intent(getActivity(), ContactActivity.class);
                startActivity(phone);
                break;
            case R.id.cache_ll:
                // The folder is cleared and the label is then set to 0MB directly instead of being
                // measured again; it shows "  0MB" until cache() runs the next time the view is
                // created.
                CacheCleanManager.cleanCustomCache(file);
                mCacheTv.setText("  " + 0 + "MB");
                CustomToast.showToast(getContext(), "清除成功");
                break;
            case R.id.quit_ll:
                // Logout work runs on a worker thread, so the StorageMgr write, the DateUtil time
                // fetch and the chained use cases start off the main thread. The chain is ordered:
                // the status report "3-" plus the time is sent first, ExitCase runs only after
                // that succeeds, and TokenMgr is cleared only after ExitCase succeeds; a failure
                // at either step only reaches the base onFailure, and the token stays.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        StorageMgr.set("", "");
                        mFormat = DateUtil.getNetTime();
                        //退出时调退出接口
                        new SavAppStatusCase("3-" + mFormat).execute(new ParseSubscriber() {
                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                            }

                            @Override
                            public void onSuccess(Object o) {
                                new ExitCase().execute(new ParseSubscriber() {
                                    @Override
                                    public void onFailure(Throwable e) {
                                        super.onFailure(e);
                                    }

                                    @Override
                                    public void onSuccess(Object o) {
                                        TokenMgr.clear();
                                    }
                                });
                            }
                        });
                    }
                }).start();
                // Runs right after the thread is started, without waiting for it: the live SDK
                // logout, opening the login screen and finishing the host activity all happen
                // together, so the network chain may still be running after this screen is gone.
                // Both SDK callbacks ignore the result.
                ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {


                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {

                    }
                });
                Intent intent3 = new Intent(getActivity(), LoginActiviy.class);
                startActivity(intent3);
                getActivity().finish();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getNumber();
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the logged-in user from the app singleton; getUserInfo() must return a user here,
        // or this line and the two setText calls below throw.
        mUserId = SmartKittyApp.getInstance().getUserInfo().getPkId();
        mSkillLl = (LinearLayout) view.findViewById(R.id.skill_ll);
        mContactLl = (LinearLayout) view.findViewById(R.id.contact_ll);
        mSuggestionLl = (LinearLayout) view.findViewById(R.id.suggestion_ll);
        mCacheLl = (LinearLayout) view.findViewById(R.id.cache_ll);
        mQuitLl = (LinearLayout) view.findViewById(R.id.quit_ll);
        mCacheTv = (TextView) view.findViewById(R.id.cache_tv);
        mPostTv = (TextView) view.findViewById(R.id.post_tv);
        mNickNameTv = (TextView) view.findViewById(R.id.nickName_tv);
        mMessageTv = (TextView) view.findViewById(R.id.message_tv);
        mPostTv.setText(SmartKittyApp.getInstance().getUserInfo().getRoleName());
        mNickNameTv.setText(SmartKittyApp.getInstance().getUserInfo().getNickname());
        file = new File(ConstantMgr.FILE_PATH);
        cache();
        setOnclick();
    }

    public void setOnclick() {
        mSkillLl.setOnClickListener(this);
        mContactLl.setOnClickListener(this);
        mSuggestionLl.setOnClickListener(this);
        mCacheLl.setOnClickListener(this);
        mQuitLl.setOnClickListener(this);
    }

    private void cache() {
        // getFolderSize measures the folder and getFormatSize turns the size into text; the label
        // puts two spaces before it and "MB" after it.
        String size = CacheCleanManager.getFormatSize(CacheCleanManager.getFolderSize(file));
        mCacheTv.setText("  " + size + "MB");

    }
}
