/*
 * Keeps an in-memory list of active jobs and shows each one as an expandable group with a single
 * detail child. The list is filled from the dispatch at construction. After that, two bus
 * receivers keep it current. Status events add or remove a job depending on whether its status is
 * one of four active states. Update events only trigger a redraw when the job is already listed.
 * Group ids are each job's list-view id and child ids are the negation of that id, so the owning
 * JobListView can track its selection by id even as positions shift. JobListView calls destroy on
 * detach to unregister both receivers.
 */
package com.tallemex.tranair.ui.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventReceiver;
import com.tallemex.tranair.R;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.Job;
import com.tallemex.tranair.dispatch.JobStatus;
import com.tallemex.tranair.dispatch.JobStatusEvent;
import com.tallemex.tranair.dispatch.JobUpdateEvent;

import java.util.ArrayList;
import java.util.List;

public class JobListAdapter extends BaseExpandableListAdapter {
    /**
     * Means "no selection". findGroupPosition returns -1 at once for any id below 1, so this value
     * is never found among the groups.
     */
    static final int INVALID_ID = 0;

    private final Context mContext;
    private final JobFormatter mJobFormatter;
    /**
     * Backing list in display order, indexed by every position-based getter. Apart from the
     * initial fill, only the status receiver changes it.
     */
    private final List<Job> mJobs = new ArrayList<>();
    /**
     * The owning view, asked for the selected group id each time a header is drawn.
     */
    private final JobListView mView;

    private final EventBus<JobStatusEvent> mJobStatusBus;
    private final EventBus<JobUpdateEvent> mJobUpdateBus;

    private final EventReceiver<JobStatusEvent> mJobStatusReceiver;
    private final EventReceiver<JobUpdateEvent> mJobUpdateReceiver;

    public JobListAdapter(JobListView view, Dispatch dispatch,
                          EventBus<JobStatusEvent> jobStatusBus,
                          EventBus<JobUpdateEvent> jobUpdateBus) {
        mView = view;
        mJobStatusBus = jobStatusBus;
        mJobUpdateBus = jobUpdateBus;
        mContext = view.getContext();
        mJobFormatter = new JobFormatter(mContext);
        // Fills mJobs in place. When notifyDataSetChanged runs here, JobListView has not yet
        // registered its observer, because it does so only after this constructor returns.
        dispatch.getActiveJobs(mJobs);
        notifyDataSetChanged();
        // Finds the job with indexOf, so matching uses Job equality. An active job is appended
        // only if absent, so a repeated event adds no duplicate. Any other status removes the job
        // if it is present. The receiver notifies on every event, even when nothing changed.
        mJobStatusReceiver = new EventReceiver<JobStatusEvent>() {
            @Override
            public void onEvent(EventBus<JobStatusEvent> bus, JobStatusEvent event) {
                Job job = event.getJob();
                JobStatus status = job.getStatus();
                int index = mJobs.indexOf(job);
                // Example: a job not yet listed arrives as LOADED and is appended at the end. A
                // later event with a status outside these four removes it, and every later job
                // moves up one position.
                if ((status == JobStatus.ASSIGNED || status == JobStatus.LOADED || status == JobStatus.ARRIVED_ORIGIN || status == JobStatus.ARRIVED_DESTINATION)) {
                    if (index == -1) {
                        mJobs.add(job);
                    }
                } else {
                    if (index != -1) {
                        mJobs.remove(index);
                    }
                }
                notifyDataSetChanged();
            }
        };
        mJobStatusBus.register(mJobStatusReceiver);
        // Leaves the list unchanged and only redraws, and only for jobs already shown.
        mJobUpdateReceiver = new EventReceiver<JobUpdateEvent>() {
            @Override
            public void onEvent(EventBus<JobUpdateEvent> bus, JobUpdateEvent event) {
                if (mJobs.contains(event.getJob())) {
                    notifyDataSetChanged();
                }
            }
        };
        mJobUpdateBus.register(mJobUpdateReceiver);
    }

    /**
     * After this call the adapter receives no more job events and stops calling
     * notifyDataSetChanged.
     */
    void destroy() {
        mJobStatusBus.unregister(mJobStatusReceiver);
        mJobUpdateBus.unregister(mJobUpdateReceiver);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // Reuses the recycled row passed in, otherwise inflates job_list_header.
        final Job job = mJobs.get(groupPosition);
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.job_list_header, parent, false);
        }
        TextView jobNumberText = (TextView) view.findViewById(R.id.job_number);
        String content = mContext.getString(R.string.job_number);
        // The job_number string carries a {JOB} placeholder, which is replaced with the job
        // number. If the placeholder is absent, the text shows unchanged.
        jobNumberText.setText(content.replace("{JOB}", job.getNumber()));

        final TextView statusText = (TextView) view.findViewById(R.id.job_status);
        final TextView addressText = (TextView) view.findViewById(R.id.address_line);
        JobStatus status = job.getStatus();
        // ASSIGNED shows the pickup address with a blank status. Every other status, including
        // both ARRIVED states, shows the loaded label and the dropoff address when there is one.
        if (status == JobStatus.ASSIGNED) {
            // Cleared explicitly because a recycled row may still hold another job's status.
            statusText.setText("");
            addressText.setText(job.getPickup().getAddressLine(0));
        } else {
            statusText.setText(R.string.loaded);
            if (job.hasDropoff()) {
                addressText.setText(job.getDropoff().getAddressLine(0));
            } else {
                addressText.setText("");  // a reused row keeps no other job's address
            }
        }
        // Compares by id rather than position, so the indicator stays with the job when rows
        // shift.
        boolean selected = getGroupId(groupPosition) == mView.getSelectedGroupId();
        View selectedIndicator = view.findViewById(R.id.selected_indicator);
        selectedIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view,
                             ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.job_list_details, parent, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.job_details);
        // groupPosition picks the job; childPosition is ignored because each group has exactly one
        // child.
        Job job = mJobs.get(groupPosition);
        textView.setText(mJobFormatter.format(job));
        return view;
    }

    @Override
    public int getGroupCount() {
        return mJobs.size();
    }

    /**
     * MapActivity gives the list an empty view, which is shown according to this result.
     */
    @Override
    public boolean isEmpty() {
        return mJobs.isEmpty();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mJobs.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child's data is the same Job as its group.
        return mJobs.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ties the id to the job, not to its position, which is what hasStableIds promises.
        return mJobs.get(groupPosition).getListViewId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // must be unique so just negate the group's id
        return -mJobs.get(groupPosition).getListViewId();
    }

    /**
     * Returned unchanged; group and child ids differ only by sign, e.g. list-view id 7 gives group
     * 7 and child -7.
     */
    @Override
    public long getCombinedGroupId(long groupId) {
        return groupId;
    }

    /**
     * Returned unchanged, so the list sees negative combined ids for children.
     */
    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return childId;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Detail rows cannot be selected; only group clicks change the selection.
        return false;
    }

    /**
     * Linear scan over all groups. Example: with ids [5, 9], id 9 gives position 1, id 4 gives -1,
     * and id 0 gives -1 without scanning.
     */
    int findGroupPosition(long groupId) {
        if (groupId >= 1) {
            int limit = getGroupCount();
            for (int i = 0; i < limit; i++) {
                if (getGroupId(i) == groupId) {
                    return i;
                }
            }
        }
        return -1;
    }

}
