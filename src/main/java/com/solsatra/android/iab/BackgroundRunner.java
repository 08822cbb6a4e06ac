package com.solsatra.android.iab;

import android.os.Bundle;

/**
 * The background thread of a task: does its work, then posts the result to the UI thread.
 */
final class BackgroundRunner implements Runnable
{
    private final IABAsyncTask task;
    private final Bundle bundle;

    BackgroundRunner(IABAsyncTask iabAsyncTask, Bundle bundle) {
        task = iabAsyncTask;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        IABAsyncTask.postResult(task, task.doInBackground(bundle));
    }
}
