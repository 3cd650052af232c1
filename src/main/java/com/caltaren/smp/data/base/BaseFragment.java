/*
 * Fragment base whose onResume only forwards to the superclass.
 */
package com.caltaren.smp.data.base;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
    }
}
