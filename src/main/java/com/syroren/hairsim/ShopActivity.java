/*
 * Shows the shop_activity layout and nothing else; all content comes from what that layout
 * declares.
 */
package com.syroren.hairsim;

import android.os.Bundle;

import com.syroren.hairzapp.R;

public class ShopActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity);
    }
}
