package com.syroren.hairsim.imageloader;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A headless fragment that keeps a retained object across configuration changes.
 * See {@link com.syroren.hairsim.imageloader.ImageCache#getInstance(android.support.v4.app.FragmentManager, ImageCacheConfig)}
 */
public final class CacheFragment extends Fragment {
    private Object retained;

    /**
     * With the instance retained, the retained field survives rotation. It is a plain field, not
     * saved to the Bundle, so it is lost when the process dies.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retain this fragment across configuration changes
        setRetainInstance(true);
    }

    public final void setRetained(Object _retained) {
        retained = _retained;
    }

    public final Object getRetained() {
        return retained;
    }
}
