// Stand-in for the Facebook SDK's CallbackManager: hands an activity result to the callback
// registered for its request code and says whether one took it. Nothing in this app registers a
// callback (it starts no Facebook login, share or request), so no result is taken.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
