/*
 * Shop tab built on WebFragment. It adds a JavaScript bridge to the inherited web view, reloads
 * the shop start page on every resume, and lets two menu items switch between the shop and the
 * transaction history.
 */
package com.syroren.hairsim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.syroren.hairzapp.R;

public class ShopFragment extends WebFragment{
    public static final String TAG = "ShopFragment";



    public static ShopFragment newInstance() {
        return new ShopFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // wvShop is used right after this returns, so the superclass must have created it by then.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Lets scripts in pages shown by the web view call into ShopJavascriptInterface under the
        // given name.
        wvShop.addJavascriptInterface(new ShopJavascriptInterface(this), "HairzappAndroid2");
        HairzappApplication.trackSimpleEvent("ui_action", "shopLoaded");
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to the fragment always shows the start page, even if
        // the history page was open before.
        loadUrl("https://www.salon-app.example/shop");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_shop, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than these two go to the superclass, and its result is returned.
        if (item.getItemId() == R.id.mi_shop_history) {
            loadUrl("https://www.salon-app.example/shop/my-transaction-history");
            return true;
        } else
        if (item.getItemId() == R.id.mi_shop_hairstyles) {
            loadUrl("https://www.salon-app.example/shop");
            return true;
        }else
            return super.onOptionsItemSelected(item);
    }

    /**
     * Returns a fixed literal, unlike StyleAtlasFragment, which reads its title from a string
     * resource.
     */
    public static String getTabTitle() {
        return "Download";
    }
}
