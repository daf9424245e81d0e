/*
 * Watches the chat history adapter and opens ChatDialog whenever its data changes. The observer is
 * registered in onResume and removed in onPause, so it fires only while the fragment is resumed
 * and is never registered twice.
 */
package com.tallemex.tranair.ui;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.tallemex.tranair.App;
import com.tallemex.tranair.dispatch.ChatHistory;

import javax.inject.Inject;

public class ChatFragment extends Fragment {

    @Inject
    ChatHistory mChatHistory;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getActivity()
                .getApplication())
                .getInjector()
                .inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mChatHistory.getAdapter().registerDataSetObserver(mDataSetObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        mChatHistory.getAdapter().unregisterDataSetObserver(mDataSetObserver);
    }

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Fragments.show returns a ChatDialog that is already open, so repeated changes do not
            // stack dialogs.
            ChatDialog.show(getActivity());
        }

        // Invalidation is ignored. Only onChanged opens the dialog.
        @Override
        public void onInvalidated() {
        }
    };

}
