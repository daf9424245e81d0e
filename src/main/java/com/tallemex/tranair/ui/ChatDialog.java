/*
 * Dialog for chat. The user picks one of the configured predefined messages from a spinner and
 * sends it through Dispatch, while a list shows the shared chat history. Dependencies are injected
 * in onCreate, before onCreateView reads them. The view is sized to at least 80% of the activity's
 * visible area. show keeps at most one instance open, tagged by class name.
 */
package com.tallemex.tranair.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.tallemex.tranair.App;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.R;
import com.tallemex.tranair.dispatch.ChatHistory;
import com.tallemex.tranair.dispatch.Dispatch;

import javax.inject.Inject;

public class ChatDialog extends DialogFragment {

    @Inject
    AppSettings mSettings;

    @Inject
    ChatHistory mHistory;

    @Inject
    Dispatch mDispatch;

    /**
     * Injection must happen here, before onCreateView uses mSettings, mHistory and mDispatch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getActivity().getApplication()).getInjector().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be dropped before the dialog's content is set, and that happens
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_messages, container);
        final Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
        String[] messages = mSettings.getConfig().getPredefinedMessages();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, messages);
        adapter.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinner.setAdapter(adapter);

        view.findViewById(R.id.send_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getSelectedItem is null when the configured message list is empty, so
                        // nothing is sent in that case.
                        Object item = spinner.getSelectedItem();
                        if (item != null) {
                            mDispatch.chat(item.toString());
                        }
                    }
                });

        ListView listView = (ListView) view.findViewById(R.id.message_list);
        // The list uses ChatHistory's own adapter, so it shows the same data that ChatFragment
        // watches for changes.
        listView.setAdapter(mHistory.getAdapter());

        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // Example: a visible frame of 1080 by 1920 gives a minimum of 864 by 1536 pixels. The int
        // cast drops any fraction.
        view.setMinimumWidth((int) (displayRectangle.width() * 0.8f));
        view.setMinimumHeight((int) (displayRectangle.height() * 0.8f));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * If a ChatDialog is already open under its class name, that instance is reused and no second
     * one opens.
     */
    public static void show(FragmentActivity activity) {
        Fragments.show(activity, ChatDialog.class);
    }

}
