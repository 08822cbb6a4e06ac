/*
 * A minimal background-task base. execute stores the context and runs the subclass's work on a new
 * thread through BackgroundRunner, and postResult hands the Integer result back to the UI thread
 * through PostResultTask.
 */
package com.solsatra.android.iab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class IABAsyncTask
{
    private boolean started;
    Context context;

    static boolean isCancelled(IABAsyncTask task)
    {
        return false;
    }

    // Posts the background result back to the UI thread
    static void postResult(IABAsyncTask task, Integer result)
    {
        // The context must be an Activity because it is cast for runOnUiThread; with no context,
        // the result is dropped.
        if (task.context != null)
        {
            ((Activity) task.context).runOnUiThread(new PostResultTask(task, result));
        }
    }

    protected abstract Integer doInBackground(Bundle bundle);

    private static void onPreExecute()
    {
    }

    protected static void onPostExecute()
    {
    }

    protected static void onCancelled()
    {
    }

    public IABAsyncTask()
    {
        context = null;
        started = false;
    }

    public final void execute(Bundle bundle, Context context)
    {
        this.context = context;
        new Thread(new BackgroundRunner(this, bundle)).start();
    }
}
