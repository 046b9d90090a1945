// Stand-in for the Facebook SDK, a sign-in and ad service not rebuilt here: see README.md.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        /** No sign-in flow runs here, so no result is ever handled. */
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false here, where the real manager passes a result to any callback
                    // registered for its request code.
                    return false;
                }
            };
        }
    }
}
