/*
 * Web tab that loads the upgrade page once, when its view is created, and exposes
 * UpgradeVoteJavascriptInterface, built with this fragment and its activity, to that page's
 * scripts.
 */
package com.syroren.hairsim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class UpgradeStyleAtlasWebFragment extends WebFragment{

    public static UpgradeStyleAtlasWebFragment newInstance() {
        return new UpgradeStyleAtlasWebFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);




        loadUrl("https://www.salon-app.example/upgrade-style-atlas/");

        wvShop.addJavascriptInterface(new UpgradeVoteJavascriptInterface(this, getActivity()), "HairzappAndroid");

        return v;
    }

    public static String getTabTitle() {
        // Returns a fixed literal title, not a string resource.
        return "Buch";
    }

}
