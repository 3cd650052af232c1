package com.caltaren.smp.video.live.publisher;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.R;

import java.util.List;

/**
 * The chat lines of a live room, one row each, in the order they came. The list is shared with
 * the screen, which adds lines and calls notifyDataSetChanged.
 */
public class LiveMessageAdapter extends RecyclerView.Adapter<LiveMessageAdapter.MessageViewHolder> {
    private List<String> mData;

    public LiveMessageAdapter(List<String> data) {
        this.mData = data;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_message, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.mMessage.setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView mMessage;

        MessageViewHolder(View itemView) {
            super(itemView);
            mMessage = (TextView) itemView.findViewById(R.id.tv_live_message);
        }
    }
}
