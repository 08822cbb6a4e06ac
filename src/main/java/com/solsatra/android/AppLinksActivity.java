/*
 * Forwards an incoming link intent to MainActivity, starting it when this is the task's root or
 * else delivering it to the running instance, and finishes either way.
 */
package com.solsatra.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AppLinksActivity extends Activity {
    public static Intent pendingIntent = null;

    public static boolean firstLaunch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isTaskRoot())
        {
            Intent intent = getIntent();
            intent.setClassName(this, "com.solsatra.android.MainActivity");
            startActivity(intent);
            finish();
        }
        else
        {
            // Hand the link to the already running main activity
            pendingIntent = getIntent();
            // Needs MainActivity.instance already set; the intent stays readable in pendingIntent.
            MainActivity.instance.onNewIntent(pendingIntent);
            firstLaunch = false;
            finish();
        }
    }
}
