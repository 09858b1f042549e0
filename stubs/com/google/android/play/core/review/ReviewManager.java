// Stand-in for Play Core's ReviewManager: there is no store here, so requestReviewFlow() completes
// unsuccessfully, and launchReviewFlow completes at once.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

/**
 * The real ReviewManager is an interface.
 */
public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(false, null);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return new Task<>(true, null);
    }
}
