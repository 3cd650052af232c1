/*
 * Shows the app's current version name, read through UpdateMgr, in the version_tv view of the
 * system info page.
 */
package com.caltaren.smp.about.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.mgr.UpdateMgr;

//系统信息页面
public class SystemFragment extends Fragment {
    private TextView mVersion;

    private void setVersion() {
        // The version name is looked up with the host activity as context and shown after a fixed
        // label.
        mVersion.setText("当前版本：" + UpdateMgr.getVersionName(getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without being attached to container, and its text is set before it
        // is returned.
        View view = inflater.inflate(R.layout.fragment_system_about, container, false);
        mVersion = view.findViewById(R.id.version_tv);
        setVersion();
        return view;
    }
}
