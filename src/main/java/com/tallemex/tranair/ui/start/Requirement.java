package com.tallemex.tranair.ui.start;

/**
 * One start-up check. check either calls activity.nextRequirement() when it passes, or shows what
 * the driver must do; the chain starts again from the first check on the next resume.
 */
public interface Requirement {
    void check(StartActivity activity);
}
