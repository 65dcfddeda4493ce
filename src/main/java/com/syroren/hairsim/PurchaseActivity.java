/*
 * Presents a portrait-locked subscription screen with an embedded web page, three mutually
 * exclusive content sections, two overlays toggled by clicks, and buttons that start monthly or
 * annual in-app purchase flows. The reduction code the user types is normalised, saved to
 * preferences and kept in reductionCode. That field then picks the SKU for both the price labels
 * and the purchases. When onInventoryReady receives an Inventory, the screen either redirects to
 * registration or fills in the prices. setContentView must run before ButterKnife.bind, because
 * the binding looks up each required view in the inflated layout.
 */
package com.syroren.hairsim;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syroren.hairsim.billingutil.IabHelper;
import com.syroren.hairsim.billingutil.Inventory;
import com.syroren.hairsim.billingutil.OnPurchaseFinishedListener;
import com.syroren.hairzapp.R;

import java.util.Locale;

public class PurchaseActivity extends BillingActivity{


    @BindView(R.id.wvPurchases)
    WebView wvPurchases;
    @BindView(R.id.tvMonthlyNetPrice)
    TextView tvMonthlyNetPrice;
    @BindView(R.id.tvAnnualNetPrice)
    TextView tvAnnualNetPrice;
    @BindView(R.id.flMoreSubscriptionOptions)
    FrameLayout flMoreSubscriptionOptions;
    @BindView(R.id.llHCVonProfis) LinearLayout llHCVonProfis;
    @BindView(R.id.llIchHabeEineLizenznummerContent) LinearLayout llIchHabeEineLizenznummerContent;
    @BindView(R.id.llIchwillAboContent) LinearLayout llIchwillAboContent;
    @BindView(R.id.bEnterLicenseKey)
    Button bEnterLicenseKey;
    @BindView(R.id.etReductionCode)
    EditText etReductionCode;

    @BindView(R.id.bSubscribeImmediately)
    Button bSubscribeImmediately;

    /**
     * Created with this activity when the activity is constructed, and shared by both purchase
     * flows.
     */
    OnPurchaseFinishedListener purchaseListener = new PurchaseFinishedListener(this);
    /**
     * Null until redeemReductionCode runs. After that it holds the lowercased, trimmed code,
     * possibly empty, which feeds the SKU lookups in buyMonthly, buyAnnual and onInventoryReady.
     */
    private String reductionCode;
    @BindView(R.id.flWebview)
    FrameLayout flWebview ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        // Must come before ButterKnife.bind, since every bound view is looked up in this layout.
        setContentView(R.layout.subscribe_or_register);
        ButterKnife.bind(this);
        wvPurchases.loadUrl("https://www.salon-app.example/simulation-experts");
    }



    @OnClick
    public void featureOverview()
    {
        // Shows the overlay holding the web page loaded in onCreate. closeWebViewLayer hides it
        // again with GONE, so it then takes no layout space.
        flWebview.setVisibility(View.VISIBLE);
    }
    @OnClick
    public void closeWebViewLayer()
    {
        flWebview.setVisibility(View.GONE);
    }
    @OnClick
    public void openHairzapp()
    {


        try {
            // The market: URI opens the store app directly. If nothing on the device handles it,
            // startActivity throws ActivityNotFoundException and the https link below opens the
            // same listing in a browser.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.syroren.hairzapp")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.syroren.hairzapp")));
        }
    }
    @OnClick
    public void enterLicenseKey()
    {

        final Intent intent = new Intent(this, RegisterActivity.class);
        // Passes mode 1 to RegisterActivity, and finish() removes this screen so Back does not
        // return to it.
        intent.putExtra("mode", 1);
        startActivity(intent);
        finish();
    }
    @OnClick
    public void moreSubscriptionOptions()
    {
        flMoreSubscriptionOptions.setVisibility(View.VISIBLE);
    }
    @OnClick
    public void closeMoreSubscriptionOptions()
    {
        flMoreSubscriptionOptions.setVisibility(View.GONE);
    }

    @OnClick
    public void ichHabeEineLizenznummer()
    {

        // These three handlers work as an accordion: each shows its own section and hides the
        // other two, so after any of them runs exactly one section is visible.
        llIchHabeEineLizenznummerContent.setVisibility(View.VISIBLE);
        llIchwillAboContent.setVisibility(View.GONE);
        llHCVonProfis.setVisibility(View.GONE);
    }
    @OnClick
    public void ichWillAbo()
    {
        llIchHabeEineLizenznummerContent.setVisibility(View.GONE);
        llIchwillAboContent.setVisibility(View.VISIBLE);
        llHCVonProfis.setVisibility(View.GONE);
    }
    @OnClick
    public void tvHCVonProfisClick()
    {
        llIchHabeEineLizenznummerContent.setVisibility(View.GONE);
        llIchwillAboContent.setVisibility(View.GONE);
        llHCVonProfis.setVisibility(View.VISIBLE);
    }


    @OnClick
    public void redeemReductionCode()
    {
        // Normalises the input, e.g. "  Spring10 " becomes "spring10". The same value is stored as
        // a preference so it outlives this activity.
        reductionCode = etReductionCode.getText().toString().toLowerCase().trim();
        HairzappApplication.getInstance().setStringPref("reductionCode", reductionCode);


        AlertDialog.Builder dlg = new AlertDialog.Builder(this);

        EditText etReductionCodeSalesAgent = new EditText(this);

        etReductionCodeSalesAgent.setInputType(InputType.TYPE_CLASS_TEXT);

        // The dialog collects a sales agent entry in a plain text field. What happens on OK or
        // Cancel is left to the two listeners.
        dlg.setView(etReductionCodeSalesAgent);

        dlg.setTitle(R.string.pa_reductioncodesalesagent)
                .setPositiveButton(android.R.string.ok, new ReductionAgentNameListener(this, etReductionCodeSalesAgent))
                .setNegativeButton(R.string.bCancel, new PurchaseCancelListener(this)).show();

        // Only a non-empty code is tracked, so pressing redeem with an empty field records no
        // event.
        if (reductionCode.length() > 0)
            HairzappApplication.trackLabeledEvent("iap", "reductionCodeSubmitted", reductionCode);

        // show() does not block, so the inventory query starts while the dialog is still open,
        // already using the new reductionCode.
        queryInventory();
    }



    @OnClick
    public void buyMonthly()
    {
        try {
            String monthlyPurchase = getMonthlySku(reductionCode);
            // The developer payload joins the field's raw text, not the normalised reductionCode,
            // with the stored user id, e.g. "Spring10-42". The monthly flow uses request code
            // 10231 and the annual flow 10232.
            billingHelper.launchPurchaseFlow(this, monthlyPurchase, 10231, purchaseListener, etReductionCode.getText().toString() + "-" + HairzappApplication.getInstance().getStringPref("userId"));
            HairzappApplication.trackLabeledEvent("iap", "flow_started", monthlyPurchase);
        } catch (IabHelper.IabAsyncInProgressException e) {
            // If another flow is still running, the exception skips the tracking call, so no
            // flow_started event is logged.
            e.printStackTrace();
        }
    }

    @OnClick
    public void subscribeImmediately()
    {
        // Runs the same flow as buyMonthly; this button's label is set to the monthly price in
        // onInventoryReady.
        buyMonthly();
    }

    @OnClick
    public void buyAnnual()
    {
        try {
            String annualPurchase = getAnnualSku(reductionCode);
            billingHelper.launchPurchaseFlow(this, annualPurchase, 10232, purchaseListener,
                    etReductionCode.getText().toString() + "-" + HairzappApplication.getInstance().getStringPref("userId"));
            HairzappApplication.trackLabeledEvent("iap", "flow_started", annualPurchase);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }





    @Override
    public final void onInventoryReady(Inventory inventory)
    {
        // A temporarily registered user is sent to RegisterActivity instead, and the early return
        // leaves the price labels untouched.
        if (RegistrationStore.getInstance().isTempRegistered()) {
            startActivity(new Intent(this, RegisterActivity.class));
            finish();
            return;
        }

        String monthlyPurchase = getMonthlySku(reductionCode);
        String annualPurchase = getAnnualSku(reductionCode);

        bSubscribeImmediately.setText(getString(R.string.abonnierenPerMonth, inventory.getSkuDetails(monthlyPurchase).getPrice()));
        // Prices arrive in micros, so dividing by 1,000,000 gives the amount: 12,990,000 micros
        // formats as "12.99", or "12,99" under a locale with a decimal comma.
        tvMonthlyNetPrice.setText(getString(R.string.pricePerMonth, String.format(Locale.getDefault(), "%.2f", inventory.getSkuDetails(monthlyPurchase).getPriceAmountMicros() / 1000000.f), inventory.getSkuDetails(monthlyPurchase).getPriceCurrencyCode()));
        // The annual price is shown per month by dividing by 12 first, e.g. 119,880,000 / 12 /
        // 1,000,000 = 9.99.
        tvAnnualNetPrice.setText(getString(R.string.pricePerMonth, String.format(Locale.getDefault(), "%.2f", inventory.getSkuDetails(annualPurchase).getPriceAmountMicros() / 12.f / 1000000.f), inventory.getSkuDetails(annualPurchase).getPriceCurrencyCode()));
    }







}
