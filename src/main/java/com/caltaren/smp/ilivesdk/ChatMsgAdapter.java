/*
 * A RecyclerView adapter whose methods report zero items, create no holders and bind nothing, so a
 * list using it stays empty.
 */
package com.caltaren.smp.ilivesdk;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class ChatMsgAdapter extends RecyclerView.Adapter{

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // With zero items, RecyclerView never asks onCreateViewHolder for a holder, so its null
        // return is never used.
        return 0;
    }

    class ChatViewHolder extends RecyclerView.ViewHolder{

        public ChatViewHolder(View itemView) {
            super(itemView);
        }

    }
}
