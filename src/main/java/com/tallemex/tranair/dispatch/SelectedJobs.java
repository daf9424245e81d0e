/*
 * Immutable set of chosen jobs built from varargs. Null entries are dropped, and duplicates
 * collapse by Job's equals and hashCode.
 */
package com.tallemex.tranair.dispatch;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SelectedJobs {
    private final Set<Job> mSelected;

    public SelectedJobs(@NonNull Job ...jobs) {
        Set<Job> tmp = new HashSet<>();
        for (Job job : jobs) {
            if (job != null) {
                tmp.add(job);
            }
        }
        // Wrapped so that callers of getAll() cannot change the selection.
        mSelected = Collections.unmodifiableSet(tmp);
    }

    public boolean contains(@NonNull Job job) {
        return mSelected.contains(job);
    }

    public boolean isMultiple() {
        return mSelected.size() > 1;
    }

    /**
     * Returns null for no job and the job itself for one. With more than one it throws
     * UnsupportedOperationException, so check isMultiple() first.
     */
    public Job getSingle() {
        switch (mSelected.size()) {
            case 0:
                return null;
            case 1:
                return mSelected.iterator().next();
            default:
                throw new UnsupportedOperationException();
        }
    }

    public Set<Job> getAll() {
        return mSelected;
    }
}
