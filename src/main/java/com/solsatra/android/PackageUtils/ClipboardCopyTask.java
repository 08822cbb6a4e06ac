package com.solsatra.android.PackageUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Copy text to clipboard {@code clipboardText}
 * */
final class ClipboardCopyTask implements Runnable
{
    /**
     * Copy {@code clipboardText} to clipboard.
     */
    ClipboardCopyTask()
    {
    }

    /**
     * When an object implementing interface <code>Runnable</code> is used to create a thread,
     * starting the thread causes the object's <code>run</code> method to be called in that
     * separately executing thread.
     * <p>The general contract of the method <code>run</code> is that it may take any action
     * whatsoever.
     *
     * @see java.lang.Thread#run()
     */
    public final void run()
    {
        try
        {
            // Text is read from ClipboardPlugin.clipboardText when the task runs, not when it is
            // created. Any failure, such as a missing activity, is swallowed and the clipboard is
            // left unchanged.
            ClipboardManager mClipMan = (ClipboardManager) ClipboardPlugin.activity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The label is only a description; the copied text is the second argument.
            mClipMan.setPrimaryClip(ClipData.newPlainText("text label",
                    ClipboardPlugin.clipboardText));
        }
        catch (Exception e)
        {

        }
    }
}
