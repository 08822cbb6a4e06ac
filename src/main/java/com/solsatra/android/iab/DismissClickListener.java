/*
 * Click listener that dismisses the IABDialog it was built with, whatever view was clicked.
 */
package com.solsatra.android.iab;

import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
    private IABDialog dialog;

    DismissClickListener(IABDialog iabDialog)
    {
        dialog = iabDialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
