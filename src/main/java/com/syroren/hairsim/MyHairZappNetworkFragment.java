/*
 * A WebFragment that loads the network profile page. It exposes a NetworkJsInterface holding this
 * fragment to the page's JavaScript under the name "HairzappApplication".
 */
package com.syroren.hairsim;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syroren.hairzapp.R;

public class MyHairZappNetworkFragment extends WebFragment {

    public final static String TAG = "MyHairZappNetFragment";

    public static MyHairZappNetworkFragment newInstance() {
        return new MyHairZappNetworkFragment();
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, parent, savedInstanceState);
        // wvShop is created by super.onCreateView. The interface is added before loadUrl because
        // an added JavaScript interface only becomes visible to pages loaded afterwards.
        wvShop.addJavascriptInterface(new NetworkJsInterface((this)), "HairzappApplication");
        loadUrl("https://www.salonnet.example/network/profile");
        return v;
    }

    public static String getTabTitle() {
        return HairzappApplication.getInstance().getString(R.string.preferencesMyHairZappNetwork);
    }
}
