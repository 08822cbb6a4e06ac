/*
 * Abstract callback that receives a billing operation's result as a Bundle.
 */
package com.solsatra.android.iab;

import android.os.Bundle;

abstract class BundleCallback
{
    public abstract void onResult(Bundle bundle);
}
