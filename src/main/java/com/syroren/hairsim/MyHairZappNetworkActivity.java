/*
 * Shows the network screen's layout and adds no behaviour of its own beyond the base activity.
 */
package com.syroren.hairsim;

import android.os.Bundle;

import com.syroren.hairzapp.R;

public class MyHairZappNetworkActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_hairzapp_network_activity);
    }
}
