/*
 * Shows the user's personnel grouped by level (2, 3 and 4). Each level has a collapsible header
 * with a role-group count and a list of role groups whose people are fetched only when a group is
 * opened. loadData requests role groups per level, levelList splits them into the three per-level
 * lists, and initData builds one RoleAdapter per level, whose open/closed flags are also kept in
 * StorageMgr. Person rows open an edit screen, a call popup or a delete confirmation. Add and edit
 * results come back through onActivityResult, which patches the local lists, and then mNumber
 * refreshes per-role user counts from the server; the flags field decides which level these
 * follow-ups touch.
 */
package com.caltaren.smp.personnel;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.interactors.peoplemanager.usecase.DelUserCase;
import com.caltaren.smp.data.interactors.peoplemanager.usecase.EditorUserCase;
import com.caltaren.smp.data.interactors.peoplemanager.usecase.PeopleRoleListCase;
import com.caltaren.smp.data.interactors.peoplemanager.usecase.RoleUserCase;
import com.caltaren.smp.data.listener.OnConfirmListener;
import com.caltaren.smp.data.listener.PeopleItemClickDataListener;
import com.caltaren.smp.data.listener.PeopleItemClickListener;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.mgr.StorageMgr;
import com.caltaren.smp.data.model.peoplemanager.PeopleData;
import com.caltaren.smp.data.model.peoplemanager.PeopleResultData;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.personnel.adapter.RoleAdapter;
import com.caltaren.smp.personnel.addaccount.AddAccountActivity;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomIVToolBar;
import com.caltaren.smp.widget.WhiteDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Acts as click listener for the three level headers, the popup's close area and number, and,
 * through each RoleAdapter, for role rows and person rows. The two OnItemClick overloads tell role
 * rows (given the level's role-group list) from person rows (given one PeopleData).
 */
public class PersonnelFragment extends Fragment implements View.OnClickListener, PeopleItemClickListener, PeopleItemClickDataListener<PeopleData> {

    /**
     * Inflated once and reused: later onCreateView calls return this same view instead of
     * inflating again, so the fields below keep their state when the view is recreated.
     */
    private View mRootView;

    private CustomIVToolBar mCustomBackToolbar;

    //存储全部的集合
    List<PeopleResultData> mAllPeopleReslt;

    //总部集合
    List<PeopleResultData> mZbPeopleReslt;
    /**
     * Open state of each level-2 role group by position, 1 for open and 0 for closed; index i
     * matches mZbPeopleReslt index i, since initData fills it with one 0 per group.
     */
    private List<Integer> mZbCheck;

    private RecyclerView mZBRecyclerView;

    private RoleAdapter mZBRoleAdapter;

    private LinearLayout mZBLinearLayout;

    private ToggleButton mZBToggleButton;

    //经销商
    List<PeopleResultData> mJtPeopleReslt;
    /**
     * Same per-position open state for level 3, aligned with mJtPeopleReslt.
     */
    private List<Integer> mJtCheck;

    private RecyclerView mJTRecyclerView;

    private RoleAdapter mJtRoleAdapter;

    private LinearLayout mJTLinearLayout;

    private ToggleButton mJTToggleButton;
    //加盟商
    List<PeopleResultData> mJxsPeopleReslt;
    /**
     * Same per-position open state for level 4, aligned with mJxsPeopleReslt.
     */
    private List<Integer> mJxsCheck;

    private RecyclerView mJXSRecyclerView;

    private RoleAdapter mJxsRoleAdapter;

    private LinearLayout mJXSLinearLayout;

    private ToggleButton mJXSToggleButton;

    private TextView mZbTextView;
    private TextView mJxsTextView;
    private TextView mJtTextView;

    /**
     * Per-role user counts as strings for level 2, in role-group order; built in initData and
     * rebuilt from the server by mNumber. The next two lists do the same for levels 3 and 4.
     */
    private List<String> mZBIntegers = new ArrayList<>();
    private List<String> mJTIntegers = new ArrayList<>();
    private List<String> mJXSIntegers = new ArrayList<>();
    /**
     * Number shown in the call popup and dialed by callPhone; set when a person's phone is tapped.
     */
    private String mPhone;
    private TextView mPhoneWindowNumber;
    private TextView mPhoneWindowName;
    private PopupWindow mPopupWindow;
    /**
     * Level whose lists the add, edit and delete follow-ups and mNumber update. It holds the
     * user's own level after onCreateView and the tapped row's level after any person-row click.
     */
    private int flags;
    /**
     * Created in addAccount with one count per open role group; UserData counts it down on success
     * and on failure.
     */
    private CountDownLatch mCountDownLatch;
    /**
     * Mobile of the person last opened for editing; after an edit is saved, the entry with this
     * mobile is removed before the edited one is added back.
     */
    private String mMobile;
    /**
     * Comma-joined store ids sent with level-4 role-list requests, empty for the other levels.
     */
    private String mStoreId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call builds the view, wires listeners and starts loading; later calls
        // reuse the cached view.
        if (mRootView == null) {
            // 根据R.layout.fragment_personnel布局文件生成一个View对象，之后重复使用
            mRootView = inflater.inflate(R.layout.fragment_personnel,
                    container, false);
            mCustomBackToolbar = (CustomIVToolBar) mRootView.findViewById(R.id.personnel_toobar);

            mZBRecyclerView = mRootView.findViewById(R.id.role_rv);
            mJTRecyclerView = mRootView.findViewById(R.id.role_rv1);
            mJXSRecyclerView = mRootView.findViewById(R.id.role_rv2);

            mZBLinearLayout = (LinearLayout) mRootView.findViewById(R.id.zongbu);
            mZBLinearLayout.setOnClickListener(this);
            mZBToggleButton = (ToggleButton) mRootView.findViewById(R.id.zongbu_choose);
            mJTLinearLayout = (LinearLayout) mRootView.findViewById(R.id.jt);
            mJTLinearLayout.setOnClickListener(this);
            mJTToggleButton = (ToggleButton) mRootView.findViewById(R.id.jt_choose);
            mJXSLinearLayout = (LinearLayout) mRootView.findViewById(R.id.jxs);
            mJXSLinearLayout.setOnClickListener(this);
            mJXSToggleButton = (ToggleButton) mRootView.findViewById(R.id.jxs_choose);

            mZbTextView = mRootView.findViewById(R.id.zb_level_number);
            mJtTextView = mRootView.findViewById(R.id.jt_level_number);
            mJxsTextView = mRootView.findViewById(R.id.jxs_level_number);

            // Clears the stored open/closed lists before the first load, so state saved by
            // OnItemClick on an earlier screen is not restored into the new adapters.
            StorageMgr.set("ZBMANAGER", null);
            StorageMgr.set("JTMANAGER", null);
            StorageMgr.set("JXSMANAGER", null);

            loadData();
            // The call popup is built once here and afterwards only shown and dismissed.
            showPhoneWindow();

        }
        // A cached view may still be attached to the container of an earlier call; a view can have
        // only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        // Resets flags to the user's own level on each view creation; a level id that is not a
        // number makes parseInt throw.
        flags = Integer.parseInt(SmartKittyApp.getInstance().getUserInfo().getLevelId());
        // 每次调用onCreateView时都返回已加载的这个布局
        return mRootView;
    }


    @Override
    public void onResume() {
        // PeopleList is "PeopleList" only while a Level value is stored; a person-name click opens
        // the editor only in that case.
        if (IsEmpty.string(StorageMgr.get("Level"))) {
            StorageMgr.set("PeopleList", "NO");
        } else {
            StorageMgr.set("PeopleList", "PeopleList");
        }

        // A pending "DIANJI" FLAG hides the add button once and is then cleared; any other
        // non-empty FLAG leaves the toolbar as it is.
        if (!IsEmpty.string(StorageMgr.get("FLAG"))) {
            if (StorageMgr.get("FLAG").equals("DIANJI")) {
                StorageMgr.set("FLAG", "");
                mCustomBackToolbar.getmRightTv().setVisibility(View.GONE);
                mCustomBackToolbar.getmRightTv().setText("");
                mCustomBackToolbar.getmRightIv().setVisibility(View.GONE);

            }
        } else {
            // With no FLAG set, the add button shows only when a Level value is stored.
            if (StorageMgr.get("PeopleList").equals("NO")) {
                mCustomBackToolbar.getmRightTv().setVisibility(View.GONE);
                mCustomBackToolbar.getmRightTv().setText("");
                mCustomBackToolbar.getmRightIv().setVisibility(View.GONE);

            } else {
                setVisiblilty();
            }
        }
        // Runs last, so on resume users below level 2 lose the add button whatever the branches
        // above chose.
        if (Integer.parseInt(SmartKittyApp.getInstance().getUserInfo().getLevelId()) < 2) {
            mCustomBackToolbar.getmRightTv().setVisibility(View.GONE);
            mCustomBackToolbar.getmRightTv().setText("");
            mCustomBackToolbar.getmRightIv().setVisibility(View.GONE);
        }
        super.onResume();
    }

    /**
     * Turns the toolbar's text and icon into an add button. Both open AddAccountActivity, with
     * request codes 0 and 1, but onActivityResult switches on the result code only, so both are
     * handled the same way.
     */
    private void setVisiblilty() {
        final Intent intent = new Intent(getActivity(), AddAccountActivity.class);
        mCustomBackToolbar.getmRightTv().setVisibility(View.VISIBLE);
        mCustomBackToolbar.getmRightIv().setVisibility(View.VISIBLE);
        mCustomBackToolbar.getmRightTv().setOnClickListener(view -> startActivityForResult(intent, 0));
        mCustomBackToolbar.getmRightIv().setOnClickListener(view -> startActivityForResult(intent, 1));
        mCustomBackToolbar.getmRightTv().setText("新增");
    }


    /**
     * Starts from empty lists so a load rebuilds the level data, open state and counts from
     * scratch.
     */
    private void loadData() {
        mZbCheck = new ArrayList<>();
        mJtCheck = new ArrayList<>();
        mJxsCheck = new ArrayList<>();
        mAllPeopleReslt = new ArrayList<>();

        mZbPeopleReslt = new ArrayList<>();
        mJtPeopleReslt = new ArrayList<>();
        mJxsPeopleReslt = new ArrayList<>();

        mZBIntegers = new ArrayList<>();
        mJTIntegers = new ArrayList<>();
        mJXSIntegers = new ArrayList<>();


        // Users below level 2 get all three levels; anyone else gets only their own, so only that
        // level's adapter is built.
        if (Integer.parseInt(SmartKittyApp.getInstance().getUserInfo().getLevelId()) < 2) {
            mLoadData("2");
            mLoadData("3");
            mLoadData("4");

        } else {
            mLoadData(SmartKittyApp.getInstance().getUserInfo().getLevelId());
        }

    }

    /**
     * Requests the role groups of one level and, when they arrive, splits the accumulated groups
     * by level and rebuilds that level's adapter. The shared result list is cleared when each
     * request is made and appended to in onSuccess, and levelList then re-splits whatever it
     * holds.
     */
    private void mLoadData(final String levelId) {
        if (levelId.equals("4")){
            // Joins all store ids with commas, as UserData and mNumber do: starting from an
            // empty mStoreId, stores 11 and 12 give "11,12".
            for (int i = 0; i < SmartKittyApp.getInstance().getStoreList().size(); i++) {
                mStoreId += SmartKittyApp.getInstance().getStoreList().get(i).getStoreId();
                if (i != SmartKittyApp.getInstance().getStoreList().size() - 1) {
                    mStoreId += ",";
                }

            }
            if (mStoreId.endsWith(",")) {
                mStoreId = mStoreId.substring(0, mStoreId.length() - 1);
            }

        }else {
            // Levels other than 4 send an empty store id.
            mStoreId = "";
        }


        mAllPeopleReslt.clear();

        new PeopleRoleListCase(levelId, mStoreId).execute(new ParseSubscriber<List<PeopleResultData>>() {

            @Override
            public void onSuccess(List<PeopleResultData> peopleResultData) {
                //所有数据拼接
                mAllPeopleReslt.addAll(peopleResultData);
                // People are fetched per role only when a group is opened, so every accumulated
                // group, including ones from earlier responses, is given an empty people list
                // rather than null.
                for (int i = 0; i < mAllPeopleReslt.size(); i++) {
                    ArrayList<PeopleData> list = new ArrayList<PeopleData>();
                    mAllPeopleReslt.get(i).setPeople(list);
                }
                levelList();
                // Only the requested level's adapter is rebuilt here, though levelList has just
                // refreshed all three header counts.
                if (levelId.equals("2")) {
                    initData(mZbPeopleReslt, mZBRecyclerView, mZBRoleAdapter, 2);
                } else if (levelId.equals("3")) {
                    initData(mJtPeopleReslt, mJTRecyclerView, mJtRoleAdapter, 3);

                } else if (levelId.equals("4")) {
                    initData(mJxsPeopleReslt, mJXSRecyclerView, mJxsRoleAdapter, 4);
                }
            }
        });

    }

    /***
     * 里面只是用来显示和存储数据的
     * 列表页面 都是存这的
     * 对总部经销商加盟商做列表
     */
    private void levelList() {
        mZbPeopleReslt.clear();
        mJtPeopleReslt.clear();
        mJxsPeopleReslt.clear();
        // Groups with a level id other than 2, 3 or 4 stay in mAllPeopleReslt but go into none of
        // the per-level lists.
        for (int i = 0; i < mAllPeopleReslt.size(); i++) {
            switch (mAllPeopleReslt.get(i).getLevelId()) {
                case 2:
                    mZbPeopleReslt.add(mAllPeopleReslt.get(i));
                    break;
                case 3:
                    mJtPeopleReslt.add(mAllPeopleReslt.get(i));
                    break;
                case 4:
                    mJxsPeopleReslt.add(mAllPeopleReslt.get(i));
                    break;
                default:
                    break;
            }
        }
        // Header numbers count role groups per level, not people; two level-3 groups, for example,
        // show "2".
        mZbTextView.setText(String.valueOf(mZbPeopleReslt.size()));
        mJtTextView.setText(String.valueOf(mJtPeopleReslt.size()));
        mJxsTextView.setText(String.valueOf(mJxsPeopleReslt.size()));
    }


    /**
     * Builds a fresh RoleAdapter for one level, seeds its open state and user counts, makes this
     * fragment its listener and stores it in that level's adapter field. flag 2, 3 or 4 picks the
     * level; any other value attaches the adapter with no open state, no counts and no field.
     */
    private void initData(final List<PeopleResultData> dataList, RecyclerView recycler, RoleAdapter roleAdapter, int flag) {
        RoleAdapter mRoleAdapter = new RoleAdapter(dataList);
        List<Integer> li = new ArrayList<>();
        switch (flag) {
            case 2:
                //直接从Storage中拿数据，而不是从sql拿
                if (!IsEmpty.list(StorageMgr.get("ZBMANAGER", new TypeToken<List<Integer>>() {
                }.getType()))) {
                    li = StorageMgr.get("ZBMANAGER", new TypeToken<List<Integer>>() {
                    }.getType());
                    mZbCheck.addAll(li);
                }
                break;
            case 3:
                if (!IsEmpty.list(StorageMgr.get("JTMANAGER", new TypeToken<List<Integer>>() {
                }.getType()))) {
                    li = StorageMgr.get("JTMANAGER", new TypeToken<List<Integer>>() {
                    }.getType());
                    mJtCheck.addAll(li);
                }
                break;
            case 4:
                if (!IsEmpty.list(StorageMgr.get("JXSMANAGER", new TypeToken<List<Integer>>() {
                }.getType()))) {
                    li = StorageMgr.get("JXSMANAGER", new TypeToken<List<Integer>>() {
                    }.getType());
                    mJxsCheck.addAll(li);
                }
                break;
            default:
                break;
        }
        switch (flag) {
            case 2:
                // Runs only when nothing was restored: one closed flag and one count string per
                // role group, in group order. Example: level-2 groups with 5, 0 and 2 users give
                // mZbCheck [0, 0, 0] and mZBIntegers ["5", "0", "2"]. With restored state the
                // count list is left as it was.
                if (IsEmpty.list(mZbCheck)) {
                    mZBIntegers.clear();
                    for (int i = 0; i < mZbPeopleReslt.size(); i++) {
                        mZbCheck.add(0);
                        mZBIntegers.add(String.valueOf(mZbPeopleReslt.get(i).getUserCount()));
                    }
                }
                mRoleAdapter.setCheck(mZbCheck);
                mRoleAdapter.setIntegers(mZBIntegers);

                break;
            case 3:
                if (IsEmpty.list(mJtCheck)) {
                    mJTIntegers.clear();
                    for (int i = 0; i < mJtPeopleReslt.size(); i++) {
                        mJtCheck.add(0);
                        mJTIntegers.add(String.valueOf(mJtPeopleReslt.get(i).getUserCount()));
                    }
                }
                mRoleAdapter.setCheck(mJtCheck);

                mRoleAdapter.setIntegers(mJTIntegers);
                break;
            case 4:
                if (IsEmpty.list(mJxsCheck)) {
                    mJXSIntegers.clear();
                    for (int i = 0; i < mJxsPeopleReslt.size(); i++) {
                        mJxsCheck.add(0);
                        mJXSIntegers.add(String.valueOf(mJxsPeopleReslt.get(i).getUserCount()));
                    }
                }
                mRoleAdapter.setCheck(mJxsCheck);
                mRoleAdapter.setIntegers(mJXSIntegers);
                break;
            default:
                break;
        }
        // Role-row clicks come back through the list overload of OnItemClick and person-row clicks
        // through the PeopleData overload; the flag set here is the level this adapter shows.
        mRoleAdapter.setPeopleItemClickListener(this);
        mRoleAdapter.setFlags(flag);
        mRoleAdapter.setClickDataListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setAdapter(mRoleAdapter);
        recycler.setNestedScrollingEnabled(false);
        recycler.setOnClickListener(this);
        // The field is replaced last, so later clicks and refreshes reach the adapter now on
        // screen.
        switch (flag) {
            case 2:
                mZBRoleAdapter = mRoleAdapter;
                break;
            case 3:
                mJtRoleAdapter = mRoleAdapter;
                break;
            case 4:
                mJxsRoleAdapter = mRoleAdapter;
                break;
            default:
                break;
        }


    }


    /**
     * Role-row click: the row's fold_choose toggle decides whether the group closes (entry set to
     * 0) or opens (entry set to 1, with its people fetched by UserData). The open state is then
     * saved under the level's StorageMgr key so a rebuilt adapter restores it, and the adapter
     * redraws. p must be a valid index into the level's check list.
     */
    @Override
    public void OnItemClick(int flag, View view, int p, List<PeopleResultData> data) {
        switch (flag) {
            case 2:
                if (((ToggleButton) view.findViewById(R.id.fold_choose)).isChecked()) {
                    // 如果是展开状态
                    mZbCheck.set(p, 0);
                } else {
                    mZbCheck.set(p, 1);
                    // The fetched people replace data.get(p)'s list when the response arrives;
                    // until then the group shows its current list.
                    UserData(data, String.valueOf(data.get(p).getRoleId()), String.valueOf(data.get(p).getStoreId()), p, flag);
                }
                StorageMgr.set("ZBMANAGER", mZbCheck);
                mZBRoleAdapter.setCheck(mZbCheck);
                mZBRoleAdapter.notifyDataSetChanged();
                break;
            case 3:
                if (((ToggleButton) view.findViewById(R.id.fold_choose)).isChecked()) {
                    // 如果是展开状态
                    mJtCheck.set(p, 0);
                } else {
                    mJtCheck.set(p, 1);
                    UserData(data, String.valueOf(data.get(p).getRoleId()), String.valueOf(data.get(p).getStoreId()), p, flag);
                }
                StorageMgr.set("JTMANAGER", mJtCheck);
                mJtRoleAdapter.setCheck(mJtCheck);
                mJtRoleAdapter.notifyDataSetChanged();
                break;
            case 4:
                if (((ToggleButton) view.findViewById(R.id.fold_choose)).isChecked()) {
                    // 如果是展开状态
                    mJxsCheck.set(p, 0);
                } else {
                    mJxsCheck.set(p, 1);
                    UserData(data, String.valueOf(data.get(p).getRoleId()), String.valueOf(data.get(p).getStoreId()), p, flag);
                }

                StorageMgr.set("JXSMANAGER", mJxsCheck);
                mJxsRoleAdapter.setCheck(mJxsCheck);
                mJxsRoleAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }

    /**
     * Person-row click, dispatched on the tapped view's id. Storing flags first makes the later
     * add, edit and delete follow-ups and mNumber act on this row's level.
     */
    @Override
    public void OnItemClick(final int flags, View view, final PeopleData data) {
        this.flags = flags;
        switch (view.getId()) {
            case R.id.people_name:
                //点击名字跳转到编辑人员信息
                if (!IsEmpty.string(StorageMgr.get("Level"))) {
                    // Editing opens only for DEALER_MANAGEMENT with PeopleList set by onResume;
                    // otherwise the tap does nothing.
                    if ((StorageMgr.get("Level")).equals("DEALER_MANAGEMENT") && StorageMgr.get("PeopleList").equals("PeopleList")) {
                        Intent incidentIntent = new Intent(new Intent(getActivity(), EditPeopleActivity.class));
                        incidentIntent.putExtra("PeopleData", data);
                        switch (flags) {
                            case 2:
                                // roleName is the name of the role group holding this person, or
                                // empty when no group holds it.
                                incidentIntent.putExtra("roleName", mEdit(mZbPeopleReslt, data));
                                break;
                            case 3:
                                incidentIntent.putExtra("roleName", mEdit(mJtPeopleReslt, data));
                                break;
                            case 4:
                                incidentIntent.putExtra("roleName", mEdit(mJxsPeopleReslt, data));
                                break;
                            default:
                                break;
                        }

                        // Kept so onActivityResult can remove this person's old entry once the
                        // edit is saved.
                        mMobile = data.getMobile();
                        startActivityForResult(incidentIntent, 0);

                    }
                }
                break;
            case R.id.people_phone:
                // 点击拨打电话
                mPhone = data.getMobile();
                mPhoneWindowName.setText(data.getNickname());
                mPhoneWindowNumber.setText(data.getMobile());
                mPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case R.id.rl_delete:
                // 点击删除
                new WhiteDialog(getActivity(), "您确认删除该账号吗?", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The server deletes by pkId; the local copy is then removed by mobile and
                        // the counts reloaded by mNumber.
                        new DelUserCase(String.valueOf(data.getPkId())).execute(new ParseSubscriber() {
                            @Override
                            public void onSuccess(Object o) {

                                // Uses the level captured at click time, not the field,
                                // which later clicks overwrite.
                                switch (flags) {
                                    case 2:
                                        delete(data, mZbPeopleReslt, mZBRoleAdapter);
                                        break;
                                    case 3:
                                        delete(data, mJtPeopleReslt, mJtRoleAdapter);
                                        break;
                                    case 4:
                                        delete(data, mJxsPeopleReslt, mJxsRoleAdapter);
                                        break;
                                    default:
                                        break;
                                }
                                mNumber();
                            }
                        });
                    }
                }).show();

                break;

            default:
                break;
        }


    }

    /**
     * Removes, from every role group of one level, the people whose mobile equals data's mobile,
     * then redraws. data's mobile must be non-null, since equals is called on it; groups with a
     * null people list are skipped.
     */
    private void delete(PeopleData data, List<PeopleResultData> mResultData, RoleAdapter mRoleAdapter) {
        for (int i = 0; i < mResultData.size(); i++) {
            if (mResultData.get(i).getPeople() != null) {
                for (int j = 0; j < mResultData.get(i).getPeople().size(); j++) {
                    if (data.getMobile().equals(mResultData.get(i).getPeople().get(j).getMobile())) {
                        mResultData.get(i).getPeople().remove(j);
                    }
                }
            }
            mRoleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the name of the last role group whose people list contains data, by PeopleData
     * equality, or an empty string when none does. Every group's people list must be non-null
     * here; mLoadData gives each group an empty list.
     */
    private String mEdit(List<PeopleResultData> mResultData, PeopleData data) {
        String mName = "";
        for (int i = 0; i < mResultData.size(); i++) {
            if (mResultData.get(i).getPeople().contains(data)) {
                mName = mResultData.get(i).getName();
            }
        }
        return mName;
    }


    /**
     * Fetches the people of one role and stores them in mData at position p, then redraws the
     * adapter chosen by flag. The store filter comes from the user's own level, not from flag: a
     * level-4 user sends all store ids joined by commas.
     */
    private void UserData(final List<PeopleResultData> mData, String roleId, String storeId, final int p, final int flag) {
        String mStoreId = "";
        if (SmartKittyApp.getInstance().getUserInfo().getLevelId().equals("4")) {
            for (int i = 0; i < SmartKittyApp.getInstance().getStoreList().size(); i++) {
                mStoreId += SmartKittyApp.getInstance().getStoreList().get(i).getStoreId();
                if (i != SmartKittyApp.getInstance().getStoreList().size() - 1) {
                    mStoreId += ",";
                }

            }
            if (mStoreId.endsWith(",")) {
                mStoreId = mStoreId.substring(0, mStoreId.length() - 1);
            }

        }
        new RoleUserCase(roleId, mStoreId).execute(new ParseSubscriber<List<PeopleData>>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // Counting down on failure too keeps a failed reload from holding a count of the
                // latch open.
                if(!IsEmpty.object(mCountDownLatch)){
                    if(mCountDownLatch.getCount()!=0){
                        mCountDownLatch.countDown();
                    }
                }
            }

            @Override
            public void onSuccess(List<PeopleData> peopleData) {
                // Replaces the group's people list with the server's; p must still point at the
                // same group as when the request was made.
                mData.get(p).setPeople(peopleData);
                switch (flag) {
                    case 2:
                        mZBRoleAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        mJtRoleAdapter.notifyDataSetChanged();
                        break;
                    case 4:
                        mJxsRoleAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                if(!IsEmpty.object(mCountDownLatch)){
                    if(mCountDownLatch.getCount()!=0){
                        mCountDownLatch.countDown();
                    }
                }
            }
        });
    }


    /**
     * Handles the popup's close area and number view, and the three level headers.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_popup_phone_close:
                mPopupWindow.dismiss();
                break;
            case R.id.tv_popup_phone_after:
                callPhone();
                break;
            case R.id.zongbu:
                // Each header flips its toggle and its list's visibility together, so the toggle's
                // checked state mirrors whether the list is shown.
                if (mZBToggleButton.isChecked()) {
                    mZBToggleButton.setChecked(false);
                    mZBRecyclerView.setVisibility(View.GONE);
                } else {
                    mZBRecyclerView.setVisibility(View.VISIBLE);
                    mZBToggleButton.setChecked(true);
                }
                break;
            case R.id.jt:
                if (mJTToggleButton.isChecked()) {
                    mJTToggleButton.setChecked(false);
                    mJTRecyclerView.setVisibility(View.GONE);
                } else {
                    mJTRecyclerView.setVisibility(View.VISIBLE);
                    mJTToggleButton.setChecked(true);
                }
                break;
            case R.id.jxs:
                if (mJXSToggleButton.isChecked()) {
                    mJXSToggleButton.setChecked(false);
                    mJXSRecyclerView.setVisibility(View.GONE);
                } else {
                    mJXSRecyclerView.setVisibility(View.VISIBLE);
                    mJXSToggleButton.setChecked(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on the result code, not the request code. Both handled codes read extras from
     * data, so a null data or null extras there throws.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // New account: added locally to the matching role group of the level in flags, then
            // the counts are reloaded.
            case ConstantMgr.ADDACCOUNT_CODE:
                String account = (String) data.getExtras().get("account");
                String name = (String) data.getExtras().get("name");
                String roleId = (String) data.getExtras().get("roleId");
                // For a user below level 2 who has not tapped a person row, flags holds their own
                // level and matches no case, so nothing is added and mNumber's result updates no
                // adapter.
                switch (flags) {
                    case 2:
                        addAccount(account, name, roleId, mZbPeopleReslt);
                        break;
                    case 3:
                        addAccount(account, name, roleId, mJtPeopleReslt);
                        break;
                    case 4:
                        addAccount(account, name, roleId, mJxsPeopleReslt);
                        break;
                    default:
                        break;
                }
                mNumber();
                break;

            // Edit result: the change is sent as EditorUserCase(userId, roleId, name) first, and
            // the local lists are patched only on success. stringname holds the account and
            // stringrole the name.
            case 66:
                final String stringname = (String) data.getExtras().get("account");
                final String stringrole = (String) data.getExtras().get("name");
                final String stringid = (String) data.getExtras().get("roleId");
                final String stringuserid = (String) data.getExtras().get("userId");
                new EditorUserCase(stringuserid, stringid, stringrole).execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        switch (flags) {
                            case 2:
                                // Removing and then adding files the person under the group of the
                                // new roleId, so a role change moves them between groups.
                                deleteAccount(mMobile,mZbPeopleReslt);
                                addAccount(stringname, stringrole, stringid, mZbPeopleReslt);
                                break;
                            case 3:
                                deleteAccount(mMobile,mJtPeopleReslt);
                                addAccount(stringname, stringrole, stringid, mJtPeopleReslt);
                                break;
                            case 4:
                                deleteAccount(mMobile,mJxsPeopleReslt);
                                addAccount(stringname, stringrole, stringid, mJxsPeopleReslt);
                                break;
                            default:
                                break;
                        }
                        mNumber();
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * Appends a new person (nickname, mobile, roleId) to each role group whose roleId string
     * equals roleId; no match adds nothing. It then re-fetches the people of every open group of
     * the flags level through UserData and redraws that level's adapter.
     */
    private void addAccount(String account, String name, String roleId, List<PeopleResultData> mPeopleResultData) {
        for (int i = 0; i < mPeopleResultData.size(); i++) {
            if (String.valueOf(mPeopleResultData.get(i).getRoleId()).equals(roleId)) {
                PeopleData data = new PeopleData();
                data.setNickname(name);
                data.setMobile(account);
                data.setRoleId(Integer.parseInt(roleId));
                mPeopleResultData.get(i).getPeople().add(data);
            }
        }

        switch (flags) {
            case 2:
                // The latch gets one count per open role. Each UserData call started below
                // counts it down once when it finishes.
                mCountDownLatch = new CountDownLatch(Collections.frequency(mZbCheck, 1));
                // Check index i is used as the group index into mPeopleResultData, which relies on
                // the two lists staying aligned. Example: mZbCheck [0, 1, 1] gives a latch of 2
                // and reloads groups 1 and 2.
                for (int i = 0; i < mZbCheck.size(); i++) {
                    if (mZbCheck.get(i) == 1) {
                        UserData(mPeopleResultData, String.valueOf(mPeopleResultData.get(i).getRoleId()), String.valueOf(mPeopleResultData.get(i).getStoreId()), i, Integer.parseInt(SmartKittyApp.getInstance().getUserInfo().getLevelId()));
                    }
                }
                break;
            case 3:
                mCountDownLatch = new CountDownLatch(Collections.frequency(mJtCheck, 1));
                for (int i = 0; i < mJtCheck.size(); i++) {
                    if (mJtCheck.get(i) == 1) {
                        UserData(mPeopleResultData, String.valueOf(mPeopleResultData.get(i).getRoleId()), String.valueOf(mPeopleResultData.get(i).getStoreId()), i, Integer.parseInt(SmartKittyApp.getInstance().getUserInfo().getLevelId()));
                    }
                }
                break;
            case 4:
                mCountDownLatch = new CountDownLatch(Collections.frequency(mJxsCheck, 1));
                for (int i = 0; i < mJxsCheck.size(); i++) {
                    if (mJxsCheck.get(i) == 1) {
                        UserData(mPeopleResultData, String.valueOf(mPeopleResultData.get(i).getRoleId()), String.valueOf(mPeopleResultData.get(i).getStoreId()), i, Integer.parseInt(SmartKittyApp.getInstance().getUserInfo().getLevelId()));
                    }
                }
                break;
            default:
                break;
        }

        // The wait runs on its own thread, so the calling thread is not blocked, and nothing
        // follows the await; the redraw below therefore runs without waiting for the reloads.
        new Thread(() -> {
            try {
                mCountDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
        switch (flags) {
            case 2:
                mZBRoleAdapter.notifyDataSetChanged();
                break;
            case 3:
                mJtRoleAdapter.notifyDataSetChanged();
                break;
            case 4:
                mJxsRoleAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Same removal by mobile as delete, without a redraw; mobile must be non-null. Used before an
     * edited person is added back.
     */
    private void deleteAccount(String mobile, List<PeopleResultData> mPeopleResultData) {
        for (int i = 0; i < mPeopleResultData.size(); i++) {
            if (mPeopleResultData.get(i).getPeople() != null) {
                for (int j = 0; j < mPeopleResultData.get(i).getPeople().size(); j++) {
                    if (mobile.equals(mPeopleResultData.get(i).getPeople().get(j).getMobile())) {
                        mPeopleResultData.get(i).getPeople().remove(j);
                    }
                }
            }
        }
    }


    /**
     * Re-requests the role groups of the user's own level, with the level-4 store filter built as
     * in UserData, and rebuilds the count strings of the level in flags. Counts are taken by
     * position, so the response order must match the adapter's group order; a response with counts
     * 4 and 1, for example, gives ["4", "1"].
     */
    private void mNumber() {
        String mStoreId = "";
        if (SmartKittyApp.getInstance().getUserInfo().getLevelId().equals("4")) {
            for (int i = 0; i < SmartKittyApp.getInstance().getStoreList().size(); i++) {
                mStoreId += SmartKittyApp.getInstance().getStoreList().get(i).getStoreId();
                if (i != SmartKittyApp.getInstance().getStoreList().size() - 1) {
                    mStoreId += ",";
                }

            }
            if (mStoreId.endsWith(",")) {
                mStoreId = mStoreId.substring(0, mStoreId.length() - 1);
            }

        }
        new PeopleRoleListCase(SmartKittyApp.getInstance().getUserInfo().getLevelId(), mStoreId).execute(new ParseSubscriber<List<PeopleResultData>>() {

            @Override
            public void onSuccess(List<PeopleResultData> data) {
                switch (flags) {
                    case 2:
                        // Cleared first so the count list has exactly one entry per group in the
                        // response.
                        mZBIntegers.clear();
                        for (int i = 0; i < data.size(); i++) {
                            mZBIntegers.add(String.valueOf(data.get(i).getUserCount()));
                        }
                        mZBRoleAdapter.setIntegers(mZBIntegers);
                        mZBRoleAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        mJTIntegers.clear();
                        for (int i = 0; i < data.size(); i++) {
                            mJTIntegers.add(String.valueOf(data.get(i).getUserCount()));
                        }
                        mJtRoleAdapter.setIntegers(mJTIntegers);
                        mJtRoleAdapter.notifyDataSetChanged();
                        break;
                    case 4:
                        mJXSIntegers.clear();
                        for (int i = 0; i < data.size(); i++) {
                            mJXSIntegers.add(String.valueOf(data.get(i).getUserCount()));
                        }
                        mJxsRoleAdapter.setIntegers(mJXSIntegers);
                        mJxsRoleAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }


            }
        });
    }

    private void callPhone() {
        // Without CALL_PHONE granted, this tap only asks for it (request code 1, on Android 6.0
        // and up) and places no call; once it is granted, a later tap reaches the dialing branch.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        } else {
            // ACTION_CALL dials mPhone straight away rather than opening the dialer for the user
            // to confirm.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
            startActivity(intent);
        }
    }

    /**
     * Builds the call popup once: the number view dials and the close area dismisses. -1 for width
     * and height is MATCH_PARENT, so the popup covers the whole window, and passing true makes it
     * focusable so it takes input while shown.
     */
    private void showPhoneWindow() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.weima_phone, null);
        mPhoneWindowNumber = (TextView) contentView.findViewById(R.id.tv_popup_phone_after);
        mPhoneWindowName = (TextView) contentView.findViewById(R.id.mingzi);
        mPhoneWindowNumber.setOnClickListener(this);
        RelativeLayout mClosePopup = (RelativeLayout) contentView.findViewById(R.id.ll_popup_phone_close);
        mClosePopup.setOnClickListener(this);
        mPopupWindow = new PopupWindow(contentView, -1, -1, true);

        mPopupWindow.setContentView(contentView);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.alpha_all)));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
    }
}
