/*
 * Hosts three workshop lists in a ViewPager and keeps a RadioGroup of tab buttons in step with it.
 * Pages 0 and 1 are refreshed in two ways: a handler runnable calls refreshTime on the visible one
 * every 30 seconds, and a "refreshWork" broadcast calls refresh on it. Page 2 gets neither. Both
 * refresh paths start in onResume and stop in onStop. currentPosition, updated on page changes,
 * decides which fragment those calls reach, while removeWork and setRadioButton rewrite the button
 * labels with counts.
 */
package com.caltaren.smp.business.workshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltaren.smp.R;
import com.caltaren.smp.business.workshop.addedassign.AddedAssignFragment;
import com.caltaren.smp.business.workshop.assign.PendingAssignFragment;
import com.caltaren.smp.business.workshop.pendingwork.PendingWorkFragment;
import com.caltaren.smp.data.base.BasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WorkShopFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

  private View rootView;
  private ViewPager mViewPager;
  private RadioGroup mRadioGroup;
  /**
   * List order fixes each page index: 0 is pending assign, 1 is added assign and 2 is pending
   * work. The casts in the runnable and the receiver depend on this order.
   */
  private List<Fragment> mFragmentList = new ArrayList<>();
  private BasePagerAdapter adapter;
  private int currentPosition;
  private RefreshReceiver receiver;
  Handler handler = new Handler();
  Runnable runnable = new Runnable() {
    @Override
    public void run() {
      try {
        //刷新时间
        handler.postDelayed(this, 30000);
        switch (currentPosition) {
          case 0:
            ((PendingAssignFragment) mFragmentList.get(currentPosition)).refreshTime();
            break;
          case 1:
            ((AddedAssignFragment) mFragmentList.get(currentPosition)).refreshTime();
            break;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  };

  private void initViewPager() {
    PendingAssignFragment pendingAssignFragment = new PendingAssignFragment();
    AddedAssignFragment addedAssignFragment = new AddedAssignFragment();
    PendingWorkFragment pendingWorkFragment = new PendingWorkFragment();
    // The list is filled only once, guarded by the rootView check in onCreateView, so a recreated
    // view reuses the same three fragments instead of adding three more.
    mFragmentList.add(pendingAssignFragment);
    mFragmentList.add(addedAssignFragment);
    mFragmentList.add(pendingWorkFragment);

    adapter = new BasePagerAdapter(getChildFragmentManager(), mFragmentList);

    mViewPager.setAdapter(adapter);
    mViewPager.setCurrentItem(0);

    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        // Selecting a page checks its button, which calls onCheckedChanged back with the page that
        // is already current, so the pager and the buttons stay in step.
        currentPosition = position;
        switch (position) {
          case 0:
            mRadioGroup.check(R.id.rb_pending_assign);
            break;
          case 1:
            mRadioGroup.check(R.id.rb_added_assign);
            break;
          case 2:
            mRadioGroup.check(R.id.rb_pending_work);
            break;
          default:
            break;
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Override public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
    switch (checkedId) {
      case R.id.rb_pending_assign:
        // Passing false jumps straight to the page, so tapping a tab does not animate through the
        // pages in between.
        mViewPager.setCurrentItem(0, false);
        break;
      case R.id.rb_added_assign:
        mViewPager.setCurrentItem(1, false);

        break;
      case R.id.rb_pending_work:
        mViewPager.setCurrentItem(2, false);
        break;
      default:
        break;
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    // The inflated view is cached across onCreateView calls, so a returning fragment keeps its
    // pager and initViewPager never runs twice.
    if (rootView == null) {

      View view = inflater.inflate(R.layout.fragment_workshop, container, false);
      mViewPager = (ViewPager) view.findViewById(R.id.viewpager_workshop_fragment);
      mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_workshop_fragment);
      mRadioGroup.setOnCheckedChangeListener(this);
      initViewPager();
      rootView = view;
    }
    return rootView;
  }

  @Override public void onResume() {
    super.onResume();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("refreshWork");
    // The null check avoids registering a second receiver if onResume runs again before onStop.
    // onStop clears the field so that the next resume registers again.
    if (receiver == null) {
      receiver = new RefreshReceiver();
      getActivity().registerReceiver(receiver, intentFilter);
    }

    //启动定时任务
    handler.removeCallbacks(runnable);
    handler.postDelayed(runnable, 30000);
  }

  @Override public void onStop() {
    super.onStop();
    if (receiver != null) {
      getActivity().unregisterReceiver(receiver);
      this.receiver = null;
    }
    //停止定时任务
    handler.removeCallbacksAndMessages(null);
  }

  private class RefreshReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      switch (currentPosition) {
        case 0:
          ((PendingAssignFragment) mFragmentList.get(currentPosition)).refresh();
          break;
        case 1:
          ((AddedAssignFragment) mFragmentList.get(currentPosition)).refresh();
          break;
      }
    }
  }

  /**
   * Reads the digits of the current label as the count, then writes it back decremented. For
   * example, "待完工(12)" gives a label formatted with "11".
   */
  public void removeWork() {
    // A label with no digit makes parseInt throw, and a count of 0 becomes -1 in the new label.
    String str =
        ((RadioButton) mRadioGroup.findViewById(R.id.rb_pending_work)).getText().toString()
            .replaceAll("\\D", "");
    ((RadioButton) mRadioGroup.findViewById(R.id.rb_pending_work)).setText(
        String.format(getString(R.string.pending_work), String.valueOf(Integer.parseInt(str) - 1)));
  }

  /**
   * Each argument fills the format string of its own button, in the order pending assign, added
   * assign, pending work.
   */
  public void setRadioButton(String pendingAssign, String pendingAssignAdded, String pendingWork) {
    ((RadioButton) mRadioGroup.findViewById(R.id.rb_pending_assign)).setText(
        String.format(getString(R.string.pending_assign), pendingAssign));
    ((RadioButton) mRadioGroup.findViewById(R.id.rb_added_assign)).setText(
        String.format(getString(R.string.pending_assign_added), pendingAssignAdded));
    ((RadioButton) mRadioGroup.findViewById(R.id.rb_pending_work)).setText(
        String.format(getString(R.string.pending_work), pendingWork));
  }
}
