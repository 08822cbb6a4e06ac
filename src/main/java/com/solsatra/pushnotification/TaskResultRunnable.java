package com.solsatra.pushnotification;

import android.os.Bundle;

final class TaskResultRunnable implements Runnable {

    private AsyncTask task;
    private Bundle bundle = null;

    TaskResultRunnable(AsyncTask task, Bundle bundle) {
        this.task = task;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        // The result is computed on whichever thread runs this, then handed to deliverResult for
        // the same task.
        int result = this.task.computeResult();
        AsyncTask.deliverResult(this.task, result);
    }
}
