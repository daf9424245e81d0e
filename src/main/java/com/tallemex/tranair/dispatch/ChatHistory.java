/*
 * Holds the chat messages, in a CircularBuffer created with capacity 100, and shows them through a
 * list adapter that reads straight from that buffer. Since the adapter keeps no copy, each change
 * to the buffer is followed by a notify call so an attached list redraws. Incoming messages also
 * play the message sound when appended.
 */
package com.tallemex.tranair.dispatch;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallemex.tranair.R;
import com.tallemex.tranair.Sounds;
import com.tallemex.util.CircularBuffer;

public class ChatHistory {

    private final CircularBuffer<ChatMessage> mBuffer = new CircularBuffer<>(100);
    /**
     * Positions map directly to buffer indexes, so the list's order is whatever order the buffer
     * reports.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mBuffer.size();
        }

        @Override
        public Object getItem(int position) {
            return mBuffer.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it names a slot rather than a message; that is why
            // hasStableIds reports false.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // A recycled row is reused as is; a new one is inflated with attachToRoot false
                // because the list attaches rows itself.
                view = inflater.inflate(R.layout.message_list_item, parent, false);
            }

            TextView text = (TextView) view.findViewById(R.id.message_text);
            // The row text is ChatMessage.toString, i.e. time, direction arrow and text.
            text.setText(mBuffer.get(position).toString());

            return view;
        }

    };

    private final Sounds mSounds;

    public ChatHistory(Sounds sounds) {
        mSounds = sounds;
    }

    void append(@NonNull ChatMessage message) {
        mBuffer.add(message);
        // Must follow the add: the adapter counts from the buffer, so without it a shown list
        // keeps its stale count.
        mAdapter.notifyDataSetChanged();
        if (message.getType() == ChatMessage.Type.IN) {
            mSounds.play(R.raw.message);
        }
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    public void clear() {
        mBuffer.clear();
        // Invalidated rather than changed: a shown list empties, and no chat opens for it.
        mAdapter.notifyDataSetInvalidated();
    }
}
