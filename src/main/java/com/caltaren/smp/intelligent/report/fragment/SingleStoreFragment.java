/*
 * Shows the single-store report list and lets the user filter it by file name, select reports,
 * open a PDF and email file paths. getData loads the reports once through ListCase into two lists
 * that hold the same ReportList objects. reportList keeps every report, and reportList1 is the
 * filtered list the adapter shows, so a status change made through either list is seen through the
 * other. The host ReportActivity drives selection mode through setVisibility, setAllCheck,
 * setCanleAllCheck and clear, and item clicks come back through OnItemClick. Emailing goes through
 * mWindows, which builds the popup whose send button is handled in onClick.
 */
package com.caltaren.smp.intelligent.report.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import java.util.regex.Pattern;

/**
 * Acts as its own listener for adapter item clicks, for the bottom bar and popup buttons, and for
 * edits in the search box.
 */
public class SingleStoreFragment extends Fragment implements ItemClickListener, View.OnClickListener, TextWatcher {

    private RecyclerView mRecyclerView;
    private ReportAdapter mAdapter;

    /**
     * Every loaded report, never filtered; selection counts and bulk status changes run over this
     * list.
     */
    private List<ReportList> reportList;
    /**
     * The filtered list, whose reference is handed to the adapter, so refilling it and notifying
     * updates the screen.
     */
    private List<ReportList> reportList1;

    private int mInt;

    /**
     * Either the comma-joined paths of all selected files or the single path of the row whose
     * check icon was tapped; it is read when the email is sent.
     */
    private String mFilePath;

    private ReportActivity mActivity;

    private TextView mCanle;

    /**
     * Set to 1 by setVisibility and to 0 by cancel or clear; row taps toggle selection only while
     * it is 1.
     */
    private int mCheckFlags;

    private LinearLayout mLayout;

    private TextView mYesText;

    /**
     * Replaced, together with mEtEmail and mYesEmail, on every mWindows call, so the send handler
     * reads the popup shown most recently.
     */
    private PopupWindow mEmailWindow;

    private EditText mEtEmail;

    private String mS;

    private EditText mEditText;

    private Button mYesEmail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_single_store, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler1);

        mLayout = (LinearLayout) view.findViewById(R.id.rl_bottom);

        mCanle = (TextView) view.findViewById(R.id.tv_canle);
        mCanle.setOnClickListener(this);

        mYesText = (TextView) view.findViewById(R.id.tv_confirm);
        mYesText.setOnClickListener(this);

        // The cast requires the host activity to be a ReportActivity; any other host throws
        // ClassCastException here.
        mActivity = (ReportActivity) getActivity();

        mEditText = (EditText) view.findViewById(R.id.et_single_store);
        mEditText.addTextChangedListener(this);
        // setFilters replaces any filters set in the layout, so the emoji filter is the only one
        // on this field.
        mEditText.setFilters(new InputFilter[]{emojiFilter});

        // The load is asynchronous, so mAdapter and both lists stay null until onSuccess runs;
        // onTextChanged checks mAdapter for that reason.
        getData();

        return view;
    }

    private void getData() {

        new ListCase("单店", "", "").execute(new ParseSubscriber<ReportResult>() {

            @Override
            public void onSuccess(ReportResult reportResult) {
                // Two separate ArrayLists let filtering clear and refill reportList1 without
                // shrinking reportList, while their elements stay shared.
                reportList = new ArrayList<>();
                reportList.addAll(reportResult.getReportList());

                reportList1 = new ArrayList<>();
                reportList1.addAll(reportResult.getReportList());

                initRecycleView();
            }
        });
    }

    void initRecycleView() {

        mAdapter = new ReportAdapter(reportList1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
    }


    @Override
    public void OnItemClick(View view, int position) {
        // position refers to the list shown by the adapter (reportList1)
        switch (view.getId()) {
            case R.id.ll_width:
                // Row taps outside selection mode do nothing.
                if (mCheckFlags == 1) {
                    String status = reportList1.get(position).getStatus();
                    // Toggles between "0" and "key"; a row with any other status is left
                    // unchanged.
                    if (status.equals("0")) {
                        reportList1.get(position).setStatus("key");
                    } else if (status.equals("key")) {
                        reportList1.get(position).setStatus("0");
                    }
                    mAdapter.notifyDataSetChanged();
                    // Counts over the full list, so the toolbar label reflects all reports even
                    // while a filter hides some of them.
                    int count = 0;
                    for (int i = 0; i < reportList.size(); i++) {
                        if (reportList.get(i).getStatus().equals("key")) {
                            count++;
                        }
                    }
                    // The checks run in this order so that the last one wins: with 3 reports, 2
                    // selected gives the first label and 3 selected is overwritten by the third;
                    // an empty list meets both later checks and ends on the third.
                    if (count > 0) {
                        mActivity.setStoreToobar("全选");
                    }
                    if (count == 0) {
                        mActivity.setStoreToobar("选择");
                    }
                    if (count == reportList.size()) {
                        mActivity.setStoreToobar("取消全选");
                    }
                }
                break;
            case R.id.iv_search:
                // The save call's result is ignored, and the PDF screen opens without waiting for
                // it.
                new SaveUserStoreReportCase(String.valueOf(reportList1.get(position).getUserReportId())).execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {

                    }
                });
                Intent intent = new Intent(getActivity(), PDFMainActivity.class);
                intent.putExtra("pdfUrl", reportList1.get(position).getFilePath());
                intent.putExtra("fileName", reportList1.get(position).getFileName());
                startActivity(intent);
                break;
            // The single-file send path; it skips the selection check that confirm performs.
            case R.id.iv_check:
                mFilePath = reportList1.get(position).getFilePath();
                mWindows();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_canle:
                //                取消
                for (int i = 0; i < reportList.size(); i++) {
                    reportList.get(i).setActive(false);
                    reportList.get(i).setStatus("0");
                }
                mAdapter.notifyDataSetChanged();
                mLayout.setVisibility(View.INVISIBLE);
                mCheckFlags = 0;
                mActivity.setStoreToobar("选择");

                break;
            case R.id.tv_confirm:
                //                确认
                String isCheck = "";
                // isCheck stays empty unless at least one report is selected, and an empty value
                // stops the flow with a toast.
                for (int i = 0; i < reportList.size(); i++) {
                    if (reportList.get(i).getStatus().equals("key")) {
                        isCheck = "key";
                    }
                }
                if (IsEmpty.string(isCheck)) {
                    CustomToast.showToast(getActivity(), "请选择文件！");
                    return;
                }
//                弹出输入框
                mFilePath = "";
                // Joins the selected paths, e.g. "a.pdf" and "b.pdf" become "a.pdf,b.pdf,", and
                // the trailing comma is cut below.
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
                break;
            case R.id.btn_email:
                //  发送邮件
                SweetAlertDialog dialog = DialogUtil.getProgressDialog(getActivity(), "正在发送");
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                if (!IsEmpty.string(mEtEmail.getText().toString())) {
                    // Sends the paths held in mFilePath to the typed address; the callbacks turn
                    // the same dialog into an error or success state.
                    new SendEmailCase(mFilePath, mEtEmail.getText().toString()).execute(new ParseSubscriber() {
                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            DialogUtil.showError(dialog, e.getMessage());
                        }

                        @Override
                        public void onSuccess(Object o) {
                            DialogUtil.showSuccess(dialog, "发送成功！");
                        }
                    });
                    // The popup closes as soon as the request starts; the outcome is reported only
                    // through the dialog.
                    mEmailWindow.dismiss();
                } else {
                    dialog.dismiss();
                    CustomToast.showToast(getActivity(), "请输入收件人邮箱！");
                    return;
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        //查询报表
        if (mAdapter != null) {
            // Rebuilds the shown list from the full list on each keystroke; an empty query matches
            // every name, because contains("") is true, so clearing the box restores all rows.
            // Matching is case-sensitive.
            reportList1.clear();
            reportList1.addAll(search(reportList, charSequence.toString()));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Leaves selection mode like cancel does, but leaves the toolbar label as it is.
     */
    public void clear() {
        for (int i = 0; i < reportList.size(); i++) {
            reportList.get(i).setActive(false);
            reportList.get(i).setStatus("0");
        }
        mAdapter.notifyDataSetChanged();
        mLayout.setVisibility(View.INVISIBLE);
        mCheckFlags = 0;
    }

    /**
     * Enters selection mode with every row active and unselected.
     */
    public void setVisibility() {
        //                展示
        mCheckFlags = 1;
        for (int i = 0; i < reportList.size(); i++) {
            reportList.get(i).setActive(true);
            reportList.get(i).setStatus("0");
        }
        mAdapter.notifyDataSetChanged();
        mLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Marks every report as selected, including rows hidden by the current filter.
     */
    public void setAllCheck() {
        //                全选
        for (int i = 0; i < reportList.size(); i++) {
            reportList.get(i).setStatus("key");
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setCanleAllCheck() {
        for (int i = 0; i < reportList.size(); i++) {
            reportList.get(i).setStatus("0");
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates a new popup on each call, so the address field starts empty every time.
     */
    private void mWindows() {
        //                发送邮件
        //                自定义popwindow布局
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.email_window, null);

        mYesEmail = (Button) view.findViewById(R.id.btn_email);
        mYesEmail.setOnClickListener(this);

        mEtEmail = (EditText) view.findViewById(R.id.et_email);
        mEtEmail.setFilters(new InputFilter[]{emojiFilter});

        // Focusable so the address field can take keyboard input; the transparent background plus
        // outside-touchable lets a tap outside dismiss it.
        mEmailWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mEmailWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mEmailWindow.setOutsideTouchable(true);
        mEmailWindow.setFocusable(true);
        mEmailWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }


    /**
     * Applied to both the search box and the address field.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);


        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Tests the whole source rather than only start to end; returning "" drops the
            // inserted text, and returning null keeps it unchanged.
            if (emoji.matcher(source).find()) {
                CustomToast.showToast(getActivity(), "不支持输入Emoji表情符号");
                return "";
            }
            return null;
        }
    };


    /**
     * Returns a new list of the entries whose file name contains reportName, in their original
     * order.
     */
    private List<ReportList> search(List<ReportList> reportLists, String reportName) {
        List<ReportList> mSearch = new ArrayList<>();
        for (int i = 0; i < reportLists.size(); i++) {
            if (reportLists.get(i).getFileName().contains(reportName)) {
                mSearch.add(reportLists.get(i));
            }
        }
        return mSearch;
    }
}
