package com.caltaren.smp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smp.about.AboutFragment;
import com.caltaren.smp.apply.ApplyFragment;
import com.caltaren.smp.business.consultant.ConsultantFragment;
import com.caltaren.smp.business.employee.EmployeeFragment;
import com.caltaren.smp.business.manager.BusinessFragment;
import com.caltaren.smp.business.trainer.TrainerPlanListActivity;
import com.caltaren.smp.business.workshop.WorkShopFragment;
import com.caltaren.smp.data.base.BaseFragmentActivity;
import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.cartogram.CartogramApi;
import com.caltaren.smp.data.interactors.video.usecase.GetUserSigCase;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.mgr.StorageMgr;
import com.caltaren.smp.data.model.banner.CarData;
import com.caltaren.smp.data.model.banner.HomeStoreData;
import com.caltaren.smp.data.model.banner.PassData;
import com.caltaren.smp.data.model.cartogram.banner.CarFlowBanner;
import com.caltaren.smp.data.model.cartogram.banner.EventReportBanner;
import com.caltaren.smp.data.model.cartogram.banner.PassFlowBanner;
import com.caltaren.smp.data.model.cartogram.banner.WorkReortBanner;
import com.caltaren.smp.data.model.login.UserInfo;
import com.caltaren.smp.data.model.video.BSigResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.event.eventlist.EvenementFragment;
import com.caltaren.smp.personnel.PersonnelFragment;
import com.caltaren.smp.video.VideoFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Main screen after login: a bottom tab bar whose indexes are the ones ApplyFragment passes to
 * setTabHost: 0 store video, 1 events, 2 hub (ApplyFragment), 3 personnel, 4 "me". As a
 * FragmentTabHost does, switching tabs detaches the old page and attaches (or first adds) the new
 * one, so the new one builds its view and resumes again; results of startActivityForResult reach
 * the fragments through FragmentActivity. Users whose role has its own work page get a sixth tab,
 * 工作台 (index 5); for the trainer that page is a screen of its own, which the tab opens. Home
 * starts on the hub.
 * It also fetches what only it provides: the live-room sig ("sig") and the hub's stats cells
 * (PASSBANNER, CARBANNER, WORKBANNER, EVENTBANNER, DEVICEBANNER).
 */
public class HomeActivity extends BaseFragmentActivity {

    private static final int TAB_HUB = 2;
    private static final String KEY_TAB = "home_tab";

    private LinearLayout mTabBar;
    /**
     * Page of each tab by index.
     */
    private final List<Class<?>> mPages = new ArrayList<>();
    private int mCurrent = -1;
    /**
     * The user's role page (a Fragment class, or an Activity class for the trainer), or null.
     */
    private Class<?> mRolePage;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_home);
        mTabBar = (LinearLayout) findViewById(R.id.ll_home_tabs);
        addTab(R.string.start_tab_video, R.drawable.start_tab_video, VideoFragment.class);
        addTab(R.string.start_tab_event, R.drawable.start_tab_event, EvenementFragment.class);
        addTab(R.string.start_tab_apply, R.drawable.start_tab_apply, ApplyFragment.class);
        addTab(R.string.start_tab_personnel, R.drawable.start_tab_personnel, PersonnelFragment.class);
        addTab(R.string.start_tab_about, R.drawable.start_tab_about, AboutFragment.class);
        mRolePage = rolePage(SmartKittyApp.getInstance().getUserInfo());
        if (mRolePage != null) {
            addTab(R.string.start_tab_role, R.drawable.start_tab_role, mRolePage);
        }
    }

    @Override
    protected void loadData(@Nullable Bundle savedInstanceState) {
        setTabHost(savedInstanceState != null ? savedInstanceState.getInt(KEY_TAB, TAB_HUB) : TAB_HUB);
        // The live screens log in to the live service with this sig (StorageMgr "sig").
        new GetUserSigCase(SmartKittyApp.getInstance().getUserInfo().getUsername()).execute(new ParseSubscriber<BSigResult>() {
            @Override
            public void onSuccess(BSigResult result) {
                StorageMgr.set(ConstantMgr.KEY_SIG, result.getSig());
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TAB, mCurrent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadBanners();
    }

    /**
     * Shows the tab with this index (see the class comment).
     */
    public void setTabHost(int index) {
        if (index == mCurrent) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mCurrent >= 0) {
            Fragment old = fm.findFragmentByTag(tabTag(mCurrent));
            if (old != null) {
                ft.detach(old);
            }
        }
        Fragment page = fm.findFragmentByTag(tabTag(index));
        if (page == null) {
            ft.add(R.id.fl_home_content, Fragment.instantiate(this, mPages.get(index).getName()), tabTag(index));
        } else {
            ft.attach(page);
        }
        ft.commit();
        fm.executePendingTransactions();
        mCurrent = index;
        for (int i = 0; i < mTabBar.getChildCount(); i++) {
            mTabBar.getChildAt(i).setSelected(i == index);
        }
    }

    private static String tabTag(int index) {
        return "home_tab_" + index;
    }

    private void addTab(int label, int icon, final Class<?> page) {
        View indicator = LayoutInflater.from(this).inflate(R.layout.tab_home_item, mTabBar, false);
        ((ImageView) indicator.findViewById(R.id.iv_tab_icon)).setImageResource(icon);
        ((TextView) indicator.findViewById(R.id.tv_tab_name)).setText(label);
        final int index = mPages.size();
        mPages.add(page);
        indicator.setOnClickListener(v -> {
            if (Activity.class.isAssignableFrom(page)) {
                startActivity(new Intent(this, page));
            } else {
                setTabHost(index);
            }
        });
        mTabBar.addView(indicator);
    }

    /**
     * The work page of the user's role, by role name, or null when the role has none (the hub is
     * the start): 服务顾问 service advisor, 车间主任 workshop director, 店员 store clerk, 店长 / 主管
     * store manager or supervisor, 内训 in-house trainer (the plan list screen).
     */
    private Class<?> rolePage(UserInfo user) {
        switch (String.valueOf(user.getRoleName())) {
            case "服务顾问":
                return ConsultantFragment.class;
            case "车间主任":
                return WorkShopFragment.class;
            case "店员":
                return EmployeeFragment.class;
            case "店长":
            case "主管":
                return BusinessFragment.class;
            case "内训":
                return TrainerPlanListActivity.class;
            default:
                return null;
        }
    }

    /**
     * Loads the five stats the hub's cells show and stores them under the keys DisplayAdapter
     * reads; the cells on screen are redrawn as each arrives.
     */
    private void loadBanners() {
        new BaseUseCase<CartogramApi>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return userApiClient().customerFlow();
            }
        }.execute(new ParseSubscriber<PassFlowBanner>() {
            @Override
            public void onSuccess(PassFlowBanner banner) {
                PassData data = new PassData();
                data.setDayDay(banner.getDay());
                data.setDayDayHB(banner.getDayOnDay());
                data.setDayDayTB(banner.getDayYearOnYear());
                data.setMonth(banner.getMonth());
                data.setMonthHB(banner.getMonthOnMonth());
                data.setMonthTB(banner.getMonthYearOnYear());
                data.setTotal(banner.getTotal());
                saveBanner(ConstantMgr.PASSBANNER, data);
            }
        });
        new BaseUseCase<CartogramApi>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return userApiClient().carFlow();
            }
        }.execute(new ParseSubscriber<CarFlowBanner>() {
            @Override
            public void onSuccess(CarFlowBanner banner) {
                CarData data = new CarData();
                data.setDay(String.valueOf(banner.getDay()));
                data.setDayHB(banner.getDayOnDay());
                data.setDayTB(banner.getDayYearOnYear());
                data.setMonth(String.valueOf(banner.getMonth()));
                data.setMonthHB(banner.getMonthOnMonth());
                data.setMonthTB(banner.getMonthYearOnYear());
                data.setTotal(banner.getTotal());
                saveBanner(ConstantMgr.CARBANNER, data);
            }
        });
        new BaseUseCase<CartogramApi>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return userApiClient().homeWorkshopData();
            }
        }.execute(new ParseSubscriber<WorkReortBanner>() {
            @Override
            public void onSuccess(WorkReortBanner banner) {
                saveBanner(ConstantMgr.WORKBANNER, banner);
            }
        });
        new BaseUseCase<CartogramApi>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return userApiClient().homeActionData();
            }
        }.execute(new ParseSubscriber<EventReportBanner>() {
            @Override
            public void onSuccess(EventReportBanner banner) {
                saveBanner(ConstantMgr.EVENTBANNER, banner);
            }
        });
        new BaseUseCase<CartogramApi>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return userApiClient().homeStoreRemarkablyCount();
            }
        }.execute(new ParseSubscriber<HomeStoreData>() {
            @Override
            public void onSuccess(HomeStoreData data) {
                saveBanner(ConstantMgr.DEVICEBANNER, data);
            }
        });
    }

    private void saveBanner(String key, Object banner) {
        StorageMgr.set(key, banner);
        RecyclerView display = (RecyclerView) findViewById(R.id.rv_display_list);
        if (display != null && display.getAdapter() != null) {
            display.getAdapter().notifyDataSetChanged();
        }
    }
}
