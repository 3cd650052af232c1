package com.caltaren.smp.data.listener;

import com.caltaren.smp.data.base.BaseFragment;

// 底层Fragment实现该接口
public interface BackHandledInterface{
	/**
	 * 把当前的Fragment传递给 Activity
	 * @param fragment
     */
	public abstract void setSelectedFragment(BaseFragment fragment);
}
