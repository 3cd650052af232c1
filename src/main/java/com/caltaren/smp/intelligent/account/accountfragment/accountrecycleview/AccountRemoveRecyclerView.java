package com.caltaren.smp.intelligent.account.accountfragment.accountrecycleview;

import android.content.Context;
import android.util.AttributeSet;

import com.caltaren.smp.widget.ItemDecoration.ItemRemoveRecyclerView;

/**
 * The opened-accounts list: swipe a row left to uncover its delete button. It is the app's
 * swipe-to-delete list unchanged; item_accountlist wraps its delete text in the tv_item_delete
 * view that list looks for. A tap on the button reports onDeleteClick(position); a tap on the
 * row's edit area is handled by AccountViewHolder.
 */
public class AccountRemoveRecyclerView extends ItemRemoveRecyclerView {

    public AccountRemoveRecyclerView(Context context) {
        super(context);
    }

    public AccountRemoveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountRemoveRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
