/*
 * Lists area reports from ListCase("区域") and keeps two lists over the same ReportList objects:
 * reportList holds every item and reportList1 holds the items matching the search box, and the
 * adapter shows reportList1. Since both contain the same objects, a status set through either list
 * is seen through the other. Selection mode starts in setVisibility; row taps then toggle status
 * between "0" and "key", and the owning ReportActivity's toolbar text is updated from the count of
 * selected items. Confirm joins the selected file paths with commas into mFilePath and opens an
 * email popup. Its send button runs SendEmailCase behind a progress dialog.
 */
package com.caltaren.smp.intelligent.report.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caltaren.smp.R;
import com.caltaren.smp.data.interactors.consultant.report.usecase.ListCase;
import com.caltaren.smp.data.interactors.consultant.report.usecase.SaveUserStoreReportCase;
import com.caltaren.smp.data.interactors.consultant.report.usecase.SendEmailCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.consultant.report.ReportList;
import com.caltaren.smp.data.model.consultant.report.ReportResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.intelligent.report.ReportActivity;
import com.caltaren.smp.intelligent.report.fragment.adapter.ReportAdapter;
import com.caltaren.smp.intelligent.report.lookpdf.PDFMainActivity;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * module：区域报表
 *
 */

public class RepotFragment extends Fragment implements ItemClickListener, View.OnClickListener, TextWatcher {
    private RecyclerView mRecyclerView;         //显示recycleview列表
    /**
     * Holds either one row's path (send icon) or a comma-joined list of selected paths (confirm);
     * the send button uses whatever was set last.
     */
    private String mFilePath;                   //文件路径 （邮箱发送）
    private List<ReportList> reportList;        //原始数据
    /**
     * Backing list of the adapter; it is cleared and refilled in place, never replaced after
     * loading, so the adapter keeps seeing it.
     */
    private List<ReportList> reportList1;       //搜索集合

    private TextView mCanle;                    //取消按钮
    private TextView mYesText;                  //确认按钮
    private LinearLayout mLayout;               //选择框底部
    private int mInt = 0;
    /**
     * 1 while selection mode is on; row taps toggle selection only then.
     */
    private int mCheckFlags = 0;                //是否启用
    private PopupWindow mEmailWindow;           //邮箱弹框
    private EditText mEtEmail;                  //邮箱输入账号
    private Button mYesEmail;                   //确认按钮

    private ReportAdapter mAdapter;

    /**
     * Cast from getActivity(), so this fragment must be hosted by ReportActivity or a
     * ClassCastException is thrown.
     */
    private ReportActivity mActivity;
    private EditText mEditText;

    //获取数据
    private void getData() {
        // Until this callback runs, reportList, reportList1 and mAdapter are null. onTextChanged
        // checks mAdapter for that case, while clear(), setAllCheck(), setCanleAllCheck() and
        // setVisibility() expect the data to be loaded already.
        new ListCase("区域", "", "").execute(new ParseSubscriber<ReportResult>() {
            @Override
            public void onSuccess(ReportResult reportResult) {
                reportList = new ArrayList<>();
                reportList.addAll(reportResult.getReportList());

                reportList1 = new ArrayList<>();
                reportList1.addAll(reportResult.getReportList());

                // Builds the adapter only once both lists are filled.
                initRecycleView();
            }
        });
    }

    //邮箱弹框
    private void mWindows() {
        // Each call inflates a new popup and replaces mYesEmail, mEtEmail and mEmailWindow, so
        // btn_email always refers to the latest window.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.email_window,null);
        mYesEmail = (Button) contentView.findViewById(R.id.btn_email);
        mYesEmail.setOnClickListener(this);
        mEtEmail = (EditText) contentView.findViewById(R.id.et_email);
        //设置输入筛选
        InputFilter[] filters = {emojiFilter};
        mEtEmail.setFilters(filters);
        //创建弹框  contentView 是我们自己自定义的
        mEmailWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        //PopupWindow背景颜色
        ColorDrawable dw = new ColorDrawable(0);
        /*设置背景色*/
        mEmailWindow.setBackgroundDrawable(dw);
        /*点击外部可取消*/
        mEmailWindow.setOutsideTouchable(true);
        /*设置可以获取焦点*/
        mEmailWindow.setFocusable(true);
        // Shown centred in the window, with no offset.
        mEmailWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }
    /**
     * 搜索
     *
     * @param reportList 原始数据
     * @param key        文件名关键字
     */
    private List<ReportList> search(List<ReportList> reportList, String key) {
        // The match is a case-sensitive substring test on the file name. An empty key matches
        // every item, so clearing the search box restores the full list. For example, names
        // "north-q1" and "south-q1" with key "north" keep only the first.
        List<ReportList> searchData = new ArrayList<ReportList>();
        for (int i = 0;i<reportList.size();i++){
            if(reportList.get(i).getFileName().contains(key)){
                searchData.add(reportList.get(i));
            }
        }
        return searchData;
    }
    //recycle单击实现
    @Override
    public void OnItemClick(View view, int position) {
        // position indexes reportList1, the filtered list on screen, not reportList.
        switch (view.getId()) {
            //点击选择（会加入集合）
            case R.id.ll_width:
                if (mCheckFlags == 1) {
                    String flag = reportList1.get(position).getStatus();
                    // Toggles between "0" and "key"; any other status value is left unchanged.
                    if (flag.equals("0")) {
                        reportList1.get(position).setStatus("key");
                    } else if (flag.equals("key")) {
                        reportList1.get(position).setStatus("0");
                    }
                    mAdapter.notifyDataSetChanged();

                    // Counts across the full list, including items hidden by the search. For
                    // example, with 5 reports, 2 selected gives "全选", 0 gives "选择" and 5 gives
                    // "取消全选"; the last test runs after the first, so it wins.
                    int flag1 = 0;
                    for (int i = 0; i < reportList.size(); i++) {
                        if (reportList.get(i).getStatus().equals("key")) {
                            flag1++;
                        }
                    }
                    if (flag1 > 0) {
                        mActivity.setAreaToobar("全选");
                    }
                    if (flag1 == 0) {
                        mActivity.setAreaToobar("选择");
                    }
                    if (flag1 == reportList.size()) {
                        mActivity.setAreaToobar("取消全选");
                    }

                }
                break;
            //发送邮箱
            case R.id.iv_check:
                // The send icon emails only this row's file, overwriting any comma-joined list
                // built by confirm.
                mFilePath = reportList1.get(position).getFilePath();
                mWindows();
                break;
            //查看
            case R.id.iv_search:
                // The view is recorded without waiting for the result; the PDF screen opens at
                // once either way.
                new SaveUserStoreReportCase(String.valueOf(reportList1.get(position).getUserReportId())).execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                    }
                });
                Intent intent = new Intent(getActivity(),PDFMainActivity.class);
                intent.putExtra("pdfUrl",reportList1.get(position).getFilePath());
                intent.putExtra("fileName",reportList1.get(position).getFileName());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    //重置选择状态
    public void clear() {
        // Resets every item in the full list, hides the bottom bar and leaves selection mode. The
        // toolbar text is left to the activity, which calls this after switching pages.
        for (int i = 0; i < reportList.size(); i++) {
            reportList.get(i).setActive(false);
            reportList.get(i).setStatus("0");
        }
        mAdapter.notifyDataSetChanged();
        mLayout.setVisibility(View.INVISIBLE);
        mCheckFlags = 0;
    }

    //初始化Recycle控件
    void initRecycleView() {
        // The adapter gets reportList1 by reference, so search results refilled into it show after
        // notifyDataSetChanged.
        mAdapter = new ReportAdapter(reportList1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
    }

    //点击事件集合
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //初始化数据
            case R.id.tv_canle:
                // Same reset as clear(), plus restoring the activity's button to "选择".
                for (int i = 0; i < reportList.size(); i++) {
                    reportList.get(i).setActive(false);
                    reportList.get(i).setStatus("0");
                }
                mAdapter.notifyDataSetChanged();
                mLayout.setVisibility(View.INVISIBLE);
                mCheckFlags = 0;
                mActivity.setAreaToobar("选择");
                break;
            //拼接文件路径
            case R.id.tv_confirm:
                // The first pass only checks whether any item is selected; with none, flag stays
                // empty and a toast asks the user to choose a file.
                String flag = "";
                for (int i = 0; i < reportList.size(); i++) {
                    if (reportList.get(i).getStatus().equals("key")) {
                        flag = "key";
                    }
                }
                if(IsEmpty.string(flag)){
                    CustomToast.showToast(getActivity(),"请选择文件！");
                }else{

                    mFilePath = "";

                    // Joins selected paths in list order; for example, selected "a.pdf" and
                    // "c.pdf" give "a.pdf,c.pdf" once the trailing comma is cut below.
                    for (int i = 0; i < reportList.size(); i++) {
                        if (reportList.get(i).getStatus().equals("key")) {
                            reportList.get(i).setActive(false);
                            mFilePath += reportList.get(i).getFilePath();
                            mFilePath += ",";
                        }
                    }
                    if (mFilePath.endsWith(",")) {
                        mFilePath = mFilePath.substring(0, mFilePath.length() - 1);
                    }

                    mWindows();
                }
                break;
            //发送邮箱
            case R.id.btn_email:
                // The dialog is shown before the address is checked, and is dismissed again below
                // when the address is empty.
                final SweetAlertDialog dialog = DialogUtil.getProgressDialog(getActivity(), "正在发送");
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

                if(!IsEmpty.string(mEtEmail.getText().toString())){
                    // The popup closes right after the request starts; success or failure then
                    // show only in the progress dialog through DialogUtil.
                    new SendEmailCase(mFilePath, mEtEmail.getText().toString()).execute(new ParseSubscriber(){
                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            DialogUtil.showError(dialog,e.getMessage());
                        }

                        @Override
                        public void onSuccess(Object o) {
                            DialogUtil.showSuccess(dialog,"发送成功！");

                        }
                    });
                    mEmailWindow.dismiss();
                }else {
                    dialog.dismiss();
                    CustomToast.showToast(getActivity(),"请输入收件人邮箱！");
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getData runs last, because its callback calls initRecycleView, which needs
        // mRecyclerView.
        View view = inflater.inflate(R.layout.fragment_repot, container, false);
        //实例化控件
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler1);
        mLayout = (LinearLayout) view.findViewById(R.id.rl_bottom);
        mCanle = (TextView) view.findViewById(R.id.tv_canle);
        mCanle.setOnClickListener(this);
        mYesText = (TextView) view.findViewById(R.id.tv_confirm);
        mYesText.setOnClickListener(this);
        mActivity = (ReportActivity) getActivity();
        mEditText = (EditText) view.findViewById(R.id.et_single_area);
        mEditText.addTextChangedListener(this);
        //设置输入筛选
        InputFilter[] filters = {emojiFilter};
        mEditText.setFilters(filters);
        //获取数据
        getData();
        return view;
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        // The null check skips filtering before data has loaded. Filtering rebuilds reportList1
        // from reportList, and since the objects are shared, selections survive changes to the
        // search text.
        if (mAdapter != null){
            reportList1.clear();
            reportList1.addAll(search(reportList,s.toString()));
            mAdapter.notifyDataSetChanged();
        }

    }

    //所有选择
    public void setAllCheck() {
        // Marks items hidden by the current search as well, because it walks the full list.
        for (int i = 0; i < reportList.size(); i++) {
            reportList.get(i).setStatus("key");
        }
        mAdapter.notifyDataSetChanged();
    }

    //取消全选
    public void setCanleAllCheck() {
        for (int i = 0; i < reportList.size(); i++) {
            reportList.get(i).setStatus("0");
        }
        mAdapter.notifyDataSetChanged();
    }

    //选择框
    public void setVisibility() {
        // Turns on selection mode with every item active and unselected, then shows the bottom
        // cancel/confirm bar.
        mCheckFlags = 1;
        for (int i = 0; i < reportList.size(); i++) {
            reportList.get(i).setActive(true);
            reportList.get(i).setStatus("0");
        }
        mAdapter.notifyDataSetChanged();
        mLayout.setVisibility(View.VISIBLE);
    }

    //字符过滤
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // If any character of the inserted text matches, the whole insertion is dropped by
            // returning "", so a paste with one such character loses everything pasted. Returning
            // null keeps the input unchanged.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                CustomToast.showToast(getActivity(),"不支持输入Emoji表情符号");
                return "";
            }
            return null;
        }
    };

}
