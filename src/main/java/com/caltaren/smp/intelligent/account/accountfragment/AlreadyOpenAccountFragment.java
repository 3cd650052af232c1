/*
 * Lists accounts fetched by AccountListCase for the logged-in user's pkId, filters them through a
 * search box, and deletes them with AccountDeleteCase. mBAccountLists holds the full fetched
 * result, while mBAccountLists1 holds the visible subset and backs the adapter, so every click
 * position indexes mBAccountLists1. The reload sequence (clear both lists, clear the search,
 * loadData) runs from lazyLoad, onResume and after a delete, and each successful load builds a new
 * adapter.
 */
package com.caltaren.smp.intelligent.account.accountfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.base.LazyFragment;
import com.caltaren.smp.data.interactors.account.usecase.AccountDeleteCase;
import com.caltaren.smp.data.interactors.account.usecase.AccountListCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.listener.OnItemClickListener;
import com.caltaren.smp.data.model.account.BAccountList;
import com.caltaren.smp.data.model.account.BAccountResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.intelligent.account.accountfragment.accountdetails.AccountDetailsActivity;
import com.caltaren.smp.intelligent.account.accountfragment.accountrecycleview.AccountRemoveRecyclerView;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class AlreadyOpenAccountFragment extends LazyFragment implements ItemClickListener{
    private AccountRemoveRecyclerView mRecyclerView;
    private ArrayList<BAccountList> mBAccountLists = new ArrayList<>();
    private ArrayList<BAccountList> mBAccountLists1 = new ArrayList<>();
    private AccountListAdapter mAccountListAdapter;
    private Context mContext;
    private EditText mSearch;
    /**
     * Set once the view is inflated; lazyLoad returns early before that and while isVisible is
     * false.
     */
    private boolean isPrepared;
    private String userId;
    private int location;

    @Override
    protected void lazyLoad() {
        if(!isPrepared||!isVisible){
            return;
        }
        // onSuccess appends with addAll, so both lists must be emptied first or rows would repeat.
        mBAccountLists.clear();
        mBAccountLists1.clear();
        // Clearing the text fires onTextChanged; if an adapter exists, it refilters the now-empty
        // full list, so the rows disappear until the reload finishes.
        mSearch.setText("");
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_already_open_account,container,false);
        mRecyclerView = (AccountRemoveRecyclerView) view.findViewById(R.id.rv_account_list_container);
        mSearch = (EditText) view.findViewById(R.id.et_account_serach);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        isPrepared = true;
        setOnClick();
        return view;
    }

    private void loadData(){
        String s = String.valueOf(SmartKittyApp.getInstance().getUserInfo().getPkId());
        new AccountListCase(s).execute(new ParseSubscriber<BAccountResult>() {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                DialogUtil.showError(getActivity(),error.getMessage());
            }

            @Override
            public void onSuccess(BAccountResult data) {
                // Both lists receive the full result, so the visible list starts unfiltered.
                mBAccountLists.addAll(data.getUserList());
                mBAccountLists1.addAll(data.getUserList());
                initRecycleView();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mBAccountLists.clear();
        mBAccountLists1.clear();
        mSearch.setText("");
        loadData();
    }

    private void setOnClick() {
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {
                // Typing before the first successful load does nothing, because no adapter exists
                // yet.
                if(mAccountListAdapter!=null){
                    mBAccountLists1.clear();
                    // Always filters from the full list, so deleting characters widens the results
                    // again.
                    mBAccountLists1.addAll(search(mBAccountLists,s.toString()));
                    mAccountListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Case-sensitive substring match on nickname, mobile or role name; an empty keyword matches
     * every entry, and the keyword "138" keeps each account whose mobile contains "138".
     */
    private List<BAccountList> search(List<BAccountList> accounts,String keyword){
        List<BAccountList> result = new ArrayList<>();
        for(int i = 0;i<accounts.size();i++){
            if(accounts.get(i).getNickName().contains(keyword)||accounts.get(i).getMobile().contains(keyword)||accounts.get(i).getRoleName().contains(keyword)){
                result.add(accounts.get(i));
            }
        }
        return result;
    }

    /**
     * Adds ten identical sample accounts to the full list only; the visible list is left
     * unchanged.
     */
    private void loadFalse(){
        for(int i = 0;i<10;i++){
            BAccountList bAccountList = new BAccountList();
            bAccountList.setNickName("张三");
            bAccountList.setMobile("13800000000");
            bAccountList.setRoleName("车间主任");
            mBAccountLists.add(bAccountList);
        }
    }
    private void initRecycleView() {
        // The adapter shares mBAccountLists1 itself, so the filter's in-place edits show after
        // notifyDataSetChanged.
        mAccountListAdapter = new AccountListAdapter(mBAccountLists1);
        mAccountListAdapter.setItemClickListener(this);
        mRecyclerView.setAdapter(mAccountListAdapter);
        // A row tap opens AccountDetailsActivity with the account id as the string extra "id"; a
        // delete tap sends that id to AccountDeleteCase.
        mRecyclerView.setOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mAccountListAdapter.notifyDataSetChanged();
                Intent intent = new Intent(getActivity(),AccountDetailsActivity.class);
                intent.putExtra("id",String.valueOf(mBAccountLists1.get(position).getId()));
                startActivity(intent);
            }

            @Override
            public void onDeleteClick(int position) {
                userId= String.valueOf(mBAccountLists1.get(position).getId());
                // Remembers the row whose deletion was requested.
                location = position;
                new AccountDeleteCase(userId).execute(new ParseSubscriber() {
                    @Override
                    public void onFailure(Throwable error) {
                        // An empty error message is replaced with a connection-timeout text.
                        String s = IsEmpty.string(error.getMessage())?"连接超时":error.getMessage();
                        CustomToast.showToast(getActivity(),s);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        removeItem();
                    }
                });
            }
        });
    }

    @Override
    public void OnItemClick(View view, int i) {
        mAccountListAdapter.notifyDataSetChanged();
        Intent intent = new Intent(getActivity(),AccountDetailsActivity.class);
        intent.putExtra("id",String.valueOf(mBAccountLists1.get(i).getId()));
        startActivity(intent);
    }

    /**
     * Rather than removing the row locally, the whole list is refetched and the search text is
     * cleared.
     */
    private void removeItem() {
        CustomToast.showToast(getActivity(),"删除成功！");
        mBAccountLists.clear();
        mBAccountLists1.clear();
        mSearch.setText("");
        loadData();
    }
}
