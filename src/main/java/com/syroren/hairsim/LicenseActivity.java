/*
 * Shows a license page from the app's assets in a WebView, with an acceptance checkbox and a
 * confirm button. The boolean extra "mustconfirm" chooses between two modes. In confirm mode, an
 * app that is already licensed is sent straight on to RegisterActivity. In read-only mode the
 * checkbox is hidden and the button reads OK. Clicks on the button are handled by a
 * LicenseClickListener that holds this activity.
 */
package com.syroren.hairsim;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.syroren.hairzapp.R;

public class LicenseActivity extends FragmentActivity {

    private WebView licenseView;
    private Button  confirmButton;
    CheckBox agbCheckBox;
    /**
     * Defaults to true, so an intent with no extras, or extras without the key, means confirmation
     * is required.
     */
    boolean mustConfirm = true;
    HairzappApplication hairzappApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.license);
        hairzappApplication = HairzappApplication.class.cast(getApplication());

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mustConfirm = bundle.getBoolean("mustconfirm", true);
        }

        if (mustConfirm && hairzappApplication.isLicensed() ) {
            Intent myIntent = new Intent(this, RegisterActivity.class);
            startActivity(myIntent);
            finish();
        }

        licenseView = (WebView) findViewById(R.id.wvLicense);
        licenseView.loadUrl("file:///android_asset/license.html");


        agbCheckBox = (CheckBox)findViewById(R.id.cbAGB);
        float scale = getResources().getDisplayMetrics().density;
        // Adds 10dp to the left padding, converted to pixels and rounded: at density 2.0 this is
        // (int)(10 * 2.0 + 0.5) = 20 px.
        agbCheckBox.setPadding(agbCheckBox.getPaddingLeft() + (int)(10.0f * scale + 0.5f), agbCheckBox.getPaddingTop(), agbCheckBox.getPaddingRight(), agbCheckBox.getPaddingBottom());

        if (!mustConfirm) {
            agbCheckBox.setVisibility(View.GONE);
        }

        confirmButton = (Button)findViewById(R.id.bLicense);
        if (!mustConfirm) {
            confirmButton.setText(R.string.bOk);
        }
        confirmButton.setOnClickListener(new LicenseClickListener(this));

    }

    @Override
    protected void onPause() {
        // Closes any dialog from UniversalDialogFragment before the activity pauses.
        UniversalDialogFragment.dismissDialog(this);
        super.onPause();
    }
}
