// Stand-in for the Facebook SDK's CallbackManagerImpl: no Facebook activity ever answers, so no result is its own.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

public final class CallbackManagerImpl implements CallbackManager {
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
