package com.solsatra.pushnotification;

/**
 * The package's task base: TaskRunnable runs a task's work, TaskResultRunnable computes its
 * result and hands it back to the same task.
 */
abstract class AsyncTask {

    abstract void doWork();

    abstract int computeResult();

    abstract void onResult(int result);

    static void runWork(AsyncTask task) {
        task.doWork();
    }

    static void deliverResult(AsyncTask task, int result) {
        task.onResult(result);
    }
}
