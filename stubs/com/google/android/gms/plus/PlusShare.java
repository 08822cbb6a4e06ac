// Stand-in for Play services' PlusShare: its Builder makes the share intent, an ACTION_SEND of
// the text, of the type given, with the content URL as the intent's data.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {
    public static final class Builder {
        private CharSequence text = null;
        private String type = null;
        private Uri contentUrl = null;

        public Builder(Activity activity) {
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Intent getIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setDataAndType(contentUrl, type);
            return intent.putExtra(Intent.EXTRA_TEXT, text);
        }
    }
}
