/*
 * Expandable list of active jobs that tracks one selected job by group id and broadcasts each
 * change of selection on the selected-jobs bus. On attach it injects its fields, creates a
 * JobListAdapter and sets an initial selection. After every data change it posts a check that
 * selects and expands group 0 when the selected job is gone, or broadcasts an empty selection when
 * the list is empty. Group clicks are handled here so that clicking collapses the open group and
 * expands the clicked one. On detach it destroys and drops the adapter, and a fresh one is built
 * on the next attach.
 */
package com.tallemex.tranair.ui.map;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.App;
import com.tallemex.tranair.Log;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.Job;
import com.tallemex.tranair.dispatch.JobStatusEvent;
import com.tallemex.tranair.dispatch.JobUpdateEvent;
import com.tallemex.tranair.dispatch.SelectedJobs;

import javax.inject.Inject;

public class JobListView extends ExpandableListView {

    private static final String TAG = JobListView.class.getSimpleName();
    /**
     * These injected fields stay null until the first onAttachedToWindow.
     */
    @Inject Dispatch mDispatch;
    @Inject EventBus<JobStatusEvent> mJobStatusBus;
    @Inject EventBus<JobUpdateEvent> mJobUpdateBus;
    @Inject EventBus<SelectedJobs> mSelectedJobBus;
    private JobListAdapter mAdapter;
    /**
     * Group id of the selected job, read back by the adapter when drawing headers.
     */
    private long mSelectedGroupId = JobListAdapter.INVALID_ID;

    public JobListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Removes the default expand arrow from group rows.
        setGroupIndicator(null);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout editor preview gets no injection, no adapter and no click handling.
        if (!isInEditMode()) {
            App.getInstance().getInjector().inject(this);
            mAdapter = new JobListAdapter(this, mDispatch, mJobStatusBus, mJobUpdateBus);
            // Registered before setAdapter. Each change posts setSelection, so it runs after the
            // list has handled the change itself.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // defer
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // detached meanwhile: no adapter until the next attach
                            if (mAdapter != null) {
                                setSelection();
                            }
                        }
                    });
                }
            });
            setAdapter(mAdapter);
            // Called directly because the observer only fires on later changes.
            setSelection();

            // handle group clicks manually so that only one group is expanded
            setOnGroupClickListener(new OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                            long id) {
                    // Selects first, so a click on the already-selected group broadcasts nothing.
                    select(groupPosition);
                    int expanded = findExpandedGroup();
                    // findExpandedGroup returns -1 when nothing is expanded, and that value goes
                    // to collapseGroup. Returning true stops the default expand/collapse toggle.
                    if (expanded == groupPosition) {
                        // collapse the clicked group
                        collapseGroup(groupPosition);
                    } else {
                        collapseGroup(expanded);
                        expandGroup(groupPosition);
                        setSelectedGroup(groupPosition);
                    }
                    return true;
                }

            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the adapter's bus events. A runnable posted before detach then finds mAdapter null
        // and does nothing.
        mAdapter.destroy();
        mAdapter = null;
    }

    /**
     * Requires a non-null adapter; both callers check for one.
     */
    private void setSelection() {
        int groupCount = mAdapter.getGroupCount();
        Log.debug(TAG, "group count: " + groupCount);
        // Example: with a selected id of 9, if job 9 is removed and [5] remains, the lookup gives
        // -1, so group 0 (id 5) is selected, broadcast and expanded.
        if (groupCount == 0) {
            // clear the selection
            mSelectedGroupId = JobListAdapter.INVALID_ID;
            mSelectedJobBus.broadcast(new SelectedJobs());
        } else if (mSelectedGroupId == JobListAdapter.INVALID_ID ||
                        mAdapter.findGroupPosition(mSelectedGroupId) == -1) {
            // select the first group if the current selection no longer exists
            Log.debug(TAG, "DataSetObserver selecting group 0");
            select(0);
            expandGroup(0);
        }
    }

    @Override
    public boolean expandGroup(int groupPos) {
        Log.debug(TAG, "expandGroup " + groupPos);
        return super.expandGroup(groupPos);
    }

    /**
     * Broadcasts only when the id actually changes.
     */
    private void select(int groupPosition) {
        long selectedGroupId = mAdapter.getGroupId(groupPosition);
        Log.debug(TAG, "select");
        if (mSelectedGroupId != selectedGroupId) {
            mSelectedGroupId = selectedGroupId;
            Job job = (Job) mAdapter.getGroup(groupPosition);
            Log.debug(TAG, "broadcasting selected job " + job.getNumber());
            mSelectedJobBus.broadcast(new SelectedJobs(job));
        }
    }

    /**
     * Returns the first expanded position, or -1 if none is expanded.
     */
    private int findExpandedGroup() {
        int limit = mAdapter.getGroupCount();
        for (int i = 0; i < limit; i++) {
            if (isGroupExpanded(i)) {
                return i;
            }
        }
        return -1;
    }


    long getSelectedGroupId() {
        return mSelectedGroupId;
    }

    /**
     * Walks down the ContextWrapper chain until it finds a MapActivity, and returns null if the
     * chain has none.
     */
    private MapActivity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof MapActivity) {
                return (MapActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
