/*
 * Lists the processed stores of the project that AreaLoseListActivity holds and filters them by
 * store name as the user types. onCreateView writes the project's header fields and hooks the
 * search field to this fragment. Each onResume clears the lists and requests the stores again with
 * a processed status. The callback keeps the whole result, keeps the rows that match the current
 * text for display, and builds the adapter over that filtered list. A row tap passes the tapped
 * store and the project details to AreaLoseActivity.
 */
package com.caltaren.smp.intelligent.complaints.regional.loselist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.interactors.consultant.area.usecase.MissStoreCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.consultant.area.AreaProjectList;
import com.caltaren.smp.data.model.consultant.area.MissStoreList;
import com.caltaren.smp.data.model.consultant.area.MissStoreResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.intelligent.complaints.regional.loselist.AreaLoseActivity;
import com.caltaren.smp.intelligent.complaints.regional.loselist.AreaLoseListActivity;
import com.caltaren.smp.intelligent.complaints.regional.loselist.fragment.adapter.AreaAdapter;
import com.caltaren.smp.widget.CustomToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
* 已处理
* */
public class AreaProcessedFragment extends Fragment implements ItemClickListener, TextWatcher {

    private RecyclerView mRecyclerView;
    private EditText mEditText;
    private TextView mAppraisalName,mBrand,mPeriods,mCycle,mExplain;

    private AreaAdapter mAreaAdapter;
    /**
     * Unfiltered stores from the latest response, searched again on every text change.
     */
    private List<MissStoreList> missStoreList = new ArrayList<>();
    /**
     * The filtered rows bound to the adapter. OnItemClick indexes into this list, so positions
     * line up with what is shown.
     */
    private List<MissStoreList> missStoreList1 = new ArrayList<>();
    private AreaProjectList projectList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_area_processed, container, false);

        mRecyclerView = (RecyclerView)view.findViewById(R.id.rv_area);

        // Taken from AreaLoseListActivity and used without a null check by the header, by getData
        // and by OnItemClick.
        projectList = AreaLoseListActivity.getProject();
        mAppraisalName = (TextView) view.findViewById(R.id.tv_appraisal_name);
        mAppraisalName.setText(projectList.getProjectName());

        mBrand = (TextView) view.findViewById(R.id.tv_brand);
        mBrand.setText(projectList.getBrandName());

        mPeriods = (TextView) view.findViewById(R.id.tv_periods);
        mPeriods.setText(projectList.getNumberName());

        mCycle = (TextView) view.findViewById(R.id.tv_cycle);

        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = null;
        try {
            // A missing start time is skipped instead of parsed and leaves date1 null.
            date1 = projectList.getReviewStartTime() == null ? null : sdf.parse(projectList.getReviewStartTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
        // Unlike the pending tab, an unknown start date shows as blank rather than as the raw
        // text.
        String t1 = date1 == null ? "" : sdf1.format(date1);

        Date date2 = null;
        try {
            date2 = sdf.parse(projectList.getReviewEndTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf4=new SimpleDateFormat("yyyy年MM月dd日");
        // A failed end parse also gives a blank, so with both times unusable the cycle reads as a
        // lone dash.
        String t2 = date2 == null ? "" : sdf4.format(date2);

        mCycle.setText(t1 + "-" + t2);
        mExplain = (TextView) view.findViewById(R.id.tv_explain);
        mEditText = (EditText)view.findViewById(R.id.et_area_processed);
        mEditText.addTextChangedListener(this);
        // The emoji filter replaces every filter already set on this field.
        mEditText.setFilters(new InputFilter[]{emojiFilter});

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first stops each resume from stacking a second copy of the stores, and the
        // notify empties the visible rows until the new response arrives.
        missStoreList.clear();
        missStoreList1.clear();
        if (mAreaAdapter != null) {
            mAreaAdapter.notifyDataSetChanged();
        }
        getData();
    }

    private void getData(){

        // The fourth argument carries the processed status text, while the pending tab leaves it
        // empty. The project id is the only other argument that is filled in.
        new MissStoreCase(String.valueOf(projectList.getProjectId()),"","","已处理")
                .execute(new ParseSubscriber<MissStoreResult>() {
                    @Override
                    public void onSuccess(MissStoreResult result) {

                        missStoreList.addAll(result.getMissStoreList());
                        // The text already in the box is applied here because onTextChanged skips
                        // filtering while no adapter exists.
                        missStoreList1.addAll(search(result.getMissStoreList(), mEditText.getText().toString()));
                        // Replaces the adapter on each successful response.
                        initRecycleView();

                    }
                });

    }

    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\\uD83C\\uDC00-\\uD83C\\uDFFF]|[\\uD83D\\uDC00-\\uD83D\\uDFFF]|[\\u2600-\\u27FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // find() searches the whole inserted text, so one matching character rejects all of
            // it. The empty return discards the insertion after the toast, and null accepts it
            // unchanged.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                CustomToast.showToast(getActivity(),"不支持输入Emoji表情符号");
                return "";
            }
            return null;
        }
    };

    void initRecycleView(){

        mAreaAdapter = new AreaAdapter(missStoreList1);
        // This setString call is the only step that sets this adapter up differently from the
        // pending tab's adapter.
        mAreaAdapter.setString("flags");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAreaAdapter);
        mAreaAdapter.setItemClickListener(this);

    }

    /**
     * Keeps the stores whose name contains str, case-sensitively and in order. An empty str keeps
     * them all, while South against North Store and South Store keeps one.
     */
    private List<MissStoreList> search(List<MissStoreList> list, String str) {
        List<MissStoreList> listFindResult = new ArrayList<MissStoreList>();
        for (int i = 0; i < list.size(); i++) {
            if ((list.get(i).getStoreName()).contains(str)) {
                listFindResult.add(list.get(i));
            }
        }
        return listFindResult;
    }

    @Override
    public void OnItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), AreaLoseActivity.class);
        // Reads from the filtered list, the same list the adapter displays.
        intent.putExtra("storeId", missStoreList1.get(position).getStoreId());
        intent.putExtra("storeName", missStoreList1.get(position).getStoreName());
        intent.putExtra("projecId", AreaLoseListActivity.getProjectId());
        intent.putExtra("projecName",AreaLoseListActivity.getProjectName());
        intent.putExtra("brandName",AreaLoseListActivity.getBrandName());
        intent.putExtra("redirs", AreaLoseListActivity.getProjectRedris());
        // Status label handed to AreaLoseActivity, the processed counterpart of the pending tab's
        // value.
        intent.putExtra("pending","已处理");
        intent.putExtra("time",projectList.getReviewEndTime());
        startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Filtering waits for the first adapter, and the fetch callback covers text entered before
        // that.
        if (mAreaAdapter != null){
            missStoreList1.clear();
            // The list is refilled in place, not replaced, before the adapter is notified.
            missStoreList1.addAll(search(missStoreList,charSequence.toString()));
            mAreaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
