package com.solsatra.android.iab;

/**
 * The UI thread's end of a background task: the cancelled or the finished hook.
 */
final class PostResultTask implements Runnable
{
    private final IABAsyncTask task;

    PostResultTask(IABAsyncTask iabAsyncTask, Integer result) {
        task = iabAsyncTask;
    }

    @Override
    public void run() {
        if (IABAsyncTask.isCancelled(task)) {
            IABAsyncTask.onCancelled();
        } else {
            IABAsyncTask.onPostExecute();
        }
    }
}
