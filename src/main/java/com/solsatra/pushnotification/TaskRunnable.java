package com.solsatra.pushnotification;

final class TaskRunnable implements Runnable {

    private AsyncTask task;
    private Integer value = null;

    TaskRunnable(AsyncTask task, Integer value) {
        this.task = task;
        this.value = value;
    }

    @Override
    public final void run() {
        // Any exception from runWork is dropped, so run() always returns normally.
        try {
            AsyncTask.runWork(task);
        } catch (Exception e) {
        }

    }
}
