/*
 * Lists the pending stores of the project held by AreaLoseListActivity, with a search box that
 * narrows the rows by store name. onCreateView fills the header from that project and attaches the
 * search listener and the emoji filter. onResume empties both lists and calls getData. Its success
 * callback stores the full result in missStoreList, stores the matching rows in missStoreList1 and
 * builds the adapter over the filtered list. Later typing refilters missStoreList1 from
 * missStoreList, and a row click opens AreaLoseActivity for the store at that position in the
 * filtered list.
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
*待处理
* */
public class AreaPendingFragment extends Fragment implements ItemClickListener, TextWatcher {

    private RecyclerView mRecyclerView;
    private EditText mEditText;
    private TextView mAppraisalName,mBrand,mPeriods,mCycle,mExplain;

    private AreaAdapter mAreaAdapter;
    /**
     * Full result of the last fetch, and the source that every search filters from.
     */
    private List<MissStoreList> missStoreList = new ArrayList<>();
    /**
     * Rows currently shown: the stores from missStoreList whose name contains the search text.
     * Click positions index into this list.
     */
    private List<MissStoreList> missStoreList1 = new ArrayList<>();

    private AreaProjectList projectList;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_area_pending, container, false);

        mRecyclerView = (RecyclerView)view.findViewById(R.id.rv_area);

        // The header, the fetch and the click extras all read this project without a null check,
        // so AreaLoseListActivity must hold one before this view is created.
        projectList = AreaLoseListActivity.getProject();

        mAppraisalName = (TextView) view.findViewById(R.id.tv_appraisal_name);
        mAppraisalName.setText(projectList.getProjectName());

        mBrand = (TextView) view.findViewById(R.id.tv_brand);
        mBrand.setText(projectList.getBrandName());

        mPeriods = (TextView) view.findViewById(R.id.tv_periods);
        mPeriods.setText(projectList.getNumberName());

        mCycle = (TextView) view.findViewById(R.id.tv_cycle);
        // Review times arrive as date-and-time text and are shown with the date-only pattern
        // below, so the time of day is dropped.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = null;
        try {
            date1 = sdf.parse(projectList.getReviewStartTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
        // If the start time does not parse, the raw start text is shown instead.
        String t1 = date1 != null ? sdf1.format(date1) : projectList.getReviewStartTime();

        // falls back to the start date if the end time can't be parsed
        Date date2 = date1;
        try {
            date2 = sdf.parse(projectList.getReviewEndTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf4=new SimpleDateFormat("yyyy年MM月dd日");
        // When neither time parses, date2 keeps the null copied from date1, so the raw end text is
        // shown and the cycle reads as the two unparsed strings joined by a dash.
        String t2 = date2 != null ? sdf4.format(date2) : projectList.getReviewEndTime();

        mCycle.setText(t1 + "-" + t2);

        mExplain = (TextView) view.findViewById(R.id.tv_explain);

        mEditText = (EditText)view.findViewById(R.id.et_area_pending);
        mEditText.addTextChangedListener(this);
        // setFilters replaces any filters already set on the field, so this emoji filter is the
        // only one applied.
        mEditText.setFilters(new InputFilter[]{emojiFilter});

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lists are emptied before each fetch so that repeated resumes don't append the same
        // stores twice. Notifying the old adapter removes the stale rows while the request is
        // outstanding.
        missStoreList.clear();
        missStoreList1.clear();
        if (mAreaAdapter != null) {
            mAreaAdapter.notifyDataSetChanged();
        }
        getData();
    }

    private void getData(){

        // Only the project id is filled in here, and the other three arguments are empty strings.
        // The processed tab passes a status text as the fourth argument instead.
        new MissStoreCase(String.valueOf(projectList.getProjectId()),"","","")
                .execute(new ParseSubscriber<MissStoreResult>() {
                    @Override
                    public void onSuccess(MissStoreResult result) {

                        missStoreList.addAll(result.getMissStoreList());
                        // Filtering with the current text keeps a query typed before the response
                        // arrived, because onTextChanged does nothing until an adapter exists.
                        missStoreList1.addAll(search(result.getMissStoreList(), mEditText.getText().toString()));
                        // A fresh adapter is built on each successful fetch rather than an
                        // existing one being notified.
                        initRecycleView();

                    }
                });

    }

    /**
     * The filter is created with the fragment instance, so it already exists when onCreateView
     * attaches it.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\\uD83C\\uDC00-\\uD83C\\uDFFF]|[\\uD83D\\uDC00-\\uD83D\\uDFFF]|[\\u2600-\\u27FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // If any character of the inserted chunk falls in the listed ranges, returning an
            // empty string drops the whole chunk. Pasting text that holds one such character
            // therefore inserts nothing. Returning null keeps the input as typed.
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
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAreaAdapter);
        mAreaAdapter.setItemClickListener(this);

    }

    /**
     * A case-sensitive substring match that keeps the original order. An empty query keeps every
     * store, because every string contains the empty string. The query North against North Store
     * and South Store keeps only North Store.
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
        // The position is read from missStoreList1, the filtered list, so it matches the row on
        // screen after a search.
        Intent intent = new Intent(getActivity(), AreaLoseActivity.class);
        intent.putExtra("storeId", missStoreList1.get(position).getStoreId());
        intent.putExtra("storeName", missStoreList1.get(position).getStoreName());
        intent.putExtra("projecId", AreaLoseListActivity.getProjectId());
        intent.putExtra("projecName",AreaLoseListActivity.getProjectName());
        intent.putExtra("brandName",AreaLoseListActivity.getBrandName());
        intent.putExtra("redirs", AreaLoseListActivity.getProjectRedris());
        // Tells the opened screen that the store came from the pending tab. The processed tab
        // sends its own status text under this key.
        intent.putExtra("pending","未处理");
        intent.putExtra("time",projectList.getReviewEndTime());
        startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Before the first successful fetch there is no adapter, and getData's callback applies
        // whatever text was typed by then.
        if (mAreaAdapter != null){
            missStoreList1.clear();
            // Refills the same list object in place and then notifies the adapter that was built
            // over it.
            missStoreList1.addAll(search(missStoreList,charSequence.toString()));
            mAreaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * All filtering happens in onTextChanged, so nothing is left to do once the edit is done.
     */
    @Override
    public void afterTextChanged(Editable editable) {

    }
}
