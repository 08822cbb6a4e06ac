// Stand-in for Unity Ads' metadata: there is no SDK to take the values set, so commit() has
// nothing to hand them to.
package com.unity3d.ads.metadata;

import android.content.Context;

public class MetaData {
    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        return true;
    }

    public void commit() {
    }
}
