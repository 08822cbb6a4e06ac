/*
 * Builds a plain dialog in code: the title is set on the dialog itself, and a vertical layout
 * holds the message text above an OK button.
 */
package com.solsatra.android.iab;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title, a message and an OK button that dismisses the dialog.
 */
final class IABDialog extends Dialog
{
    IABDialog(Context context, String title, String message) {
        super(context);
        setTitle(title);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new DismissClickListener(this));
        layout.addView(ok);
        // The layout becomes the content only after both views are added, and views show in the
        // order added, so the message sits above the button.
        setContentView(layout);
    }
}
