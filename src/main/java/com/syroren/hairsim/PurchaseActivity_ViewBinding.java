/*
 * Connects a PurchaseActivity to its inflated layout. The constructor finds each required view by
 * id, stores it in the activity's package-visible fields, and attaches a click listener wrapper to
 * every view that has a handler. A view that is both a field and a click target is fetched once
 * with findRequiredView and then cast. Buttons that only have a handler are kept solely in this
 * class's private fields. unbind reverses all of this and works only once per binding, because it
 * clears target and then refuses to run again.
 */
package com.syroren.hairsim;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syroren.hairzapp.R;

public class PurchaseActivity_ViewBinding<T extends PurchaseActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, and serves as the guard that makes a second unbind
   * throw.
   */
  protected T target;

  /**
   * These thirteen fields keep the clickable views so unbind can detach their listeners, even
   * though the activity holds no reference to most of them.
   */
  private View viewEnterLicenseKey;

  private View viewSubscribeImmediately;

  private View viewFeatureOverview;

  private View viewCloseWebViewLayer;

  private View viewOpenHairzapp;

  private View viewMoreSubscriptionOptions;

  private View viewCloseMoreSubscriptionOptions;

  private View viewIchHabeEineLizenznummer;

  private View viewIchWillAbo;

  private View viewHCVonProfis;

  private View viewRedeemReductionCode;

  private View viewBuyMonthly;

  private View viewBuyAnnual;

  public PurchaseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or the
    // view has another type. A layout edit that drops one of these ids therefore breaks the
    // activity at bind time.
    target.flMoreSubscriptionOptions = Utils.findRequiredViewAsType(source, R.id.flMoreSubscriptionOptions, "field 'flMoreSubscriptionOptions'", FrameLayout.class);
    target.llIchHabeEineLizenznummerContent = Utils.findRequiredViewAsType(source, R.id.llIchHabeEineLizenznummerContent, "field 'llIchHabeEineLizenznummerContent'", LinearLayout.class);
    target.llIchwillAboContent = Utils.findRequiredViewAsType(source, R.id.llIchwillAboContent, "field 'llIchwillAboContent'", LinearLayout.class);
    target.llHCVonProfis = Utils.findRequiredViewAsType(source, R.id.llHCVonProfis, "field 'llHCVonProfis'", LinearLayout.class);
    // The description names both the field and the method, so the error message covers either use
    // if the view is missing.
    view = Utils.findRequiredView(source, R.id.bEnterLicenseKey, "field 'bEnterLicenseKey' and method 'enterLicenseKey'");
    target.bEnterLicenseKey = Utils.castView(view, R.id.bEnterLicenseKey, "field 'bEnterLicenseKey'", Button.class);
    viewEnterLicenseKey = view;
    // Each listener wrapper receives this binding and the target activity.
    view.setOnClickListener(new EnterLicenseKeyClickListener(this, target));
    target.tvAnnualNetPrice = Utils.findRequiredViewAsType(source, R.id.tvAnnualNetPrice, "field 'tvAnnualNetPrice'", TextView.class);
    target.tvMonthlyNetPrice = Utils.findRequiredViewAsType(source, R.id.tvMonthlyNetPrice, "field 'tvMonthlyNetPrice'", TextView.class);
    target.etReductionCode = Utils.findRequiredViewAsType(source, R.id.etReductionCode, "field 'etReductionCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bSubscribeImmediately, "field 'bSubscribeImmediately' and method 'subscribeImmediately'");
    target.bSubscribeImmediately = Utils.castView(view, R.id.bSubscribeImmediately, "field 'bSubscribeImmediately'", Button.class);
    viewSubscribeImmediately = view;
    view.setOnClickListener(new SubscribeImmediatelyClickListener(this, target));
    target.wvPurchases = Utils.findRequiredViewAsType(source, R.id.wvPurchases, "field 'wvPurchases'", WebView.class);
    target.flWebview = Utils.findRequiredViewAsType(source, R.id.flWebview, "field 'flWebview'", FrameLayout.class);
    // bFeatureOverview and the buttons after it have no field in the activity, so this class's
    // private fields are their only stored references.
    view = Utils.findRequiredView(source, R.id.bFeatureOverview, "method 'featureOverview'");
    viewFeatureOverview = view;
    view.setOnClickListener(new FeatureOverviewClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.bCloseWebViewLayer, "method 'closeWebViewLayer'");
    viewCloseWebViewLayer = view;
    view.setOnClickListener(new CloseWebViewClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.bOpenHairzapp, "method 'openHairzapp'");
    viewOpenHairzapp = view;
    view.setOnClickListener(new OpenHairzappClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.bMoreSubscriptionOptions, "method 'moreSubscriptionOptions'");
    viewMoreSubscriptionOptions = view;
    view.setOnClickListener(new MoreSubscriptionOptionsClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.bCloseMoreSubscriptionOptions, "method 'closeMoreSubscriptionOptions'");
    viewCloseMoreSubscriptionOptions = view;
    view.setOnClickListener(new CloseMoreSubscriptionOptionsClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tvIchHabeEineLizenznummer, "method 'ichHabeEineLizenznummer'");
    viewIchHabeEineLizenznummer = view;
    view.setOnClickListener(new LicenseNumberClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tvIchWillAbo, "method 'ichWillAbo'");
    viewIchWillAbo = view;
    view.setOnClickListener(new SubscribeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tvHCVonProfis, "method 'tvHCVonProfisClick'");
    viewHCVonProfis = view;
    view.setOnClickListener(new HcvProfisClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.bRedeemReductionCode, "method 'redeemReductionCode'");
    viewRedeemReductionCode = view;
    view.setOnClickListener(new RedeemReductionCodeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.bBuyMonthly, "method 'buyMonthly'");
    viewBuyMonthly = view;
    view.setOnClickListener(new BuyMonthlyClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.bBuyAnnual, "method 'buyAnnual'");
    viewBuyAnnual = view;
    view.setOnClickListener(new BuyAnnualClickListener(this, target));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call lands here, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the eleven view fields drops the activity's references to the layout's views.
    target.flMoreSubscriptionOptions = null;
    target.llIchHabeEineLizenznummerContent = null;
    target.llIchwillAboContent = null;
    target.llHCVonProfis = null;
    target.bEnterLicenseKey = null;
    target.tvAnnualNetPrice = null;
    target.tvMonthlyNetPrice = null;
    target.etReductionCode = null;
    target.bSubscribeImmediately = null;
    target.wvPurchases = null;
    target.flWebview = null;

    // Each private view field is non-null here, since the constructor set all thirteen. Listeners
    // are removed before the references are dropped.
    viewEnterLicenseKey.setOnClickListener(null);
    viewEnterLicenseKey = null;
    viewSubscribeImmediately.setOnClickListener(null);
    viewSubscribeImmediately = null;
    viewFeatureOverview.setOnClickListener(null);
    viewFeatureOverview = null;
    viewCloseWebViewLayer.setOnClickListener(null);
    viewCloseWebViewLayer = null;
    viewOpenHairzapp.setOnClickListener(null);
    viewOpenHairzapp = null;
    viewMoreSubscriptionOptions.setOnClickListener(null);
    viewMoreSubscriptionOptions = null;
    viewCloseMoreSubscriptionOptions.setOnClickListener(null);
    viewCloseMoreSubscriptionOptions = null;
    viewIchHabeEineLizenznummer.setOnClickListener(null);
    viewIchHabeEineLizenznummer = null;
    viewIchWillAbo.setOnClickListener(null);
    viewIchWillAbo = null;
    viewHCVonProfis.setOnClickListener(null);
    viewHCVonProfis = null;
    viewRedeemReductionCode.setOnClickListener(null);
    viewRedeemReductionCode = null;
    viewBuyMonthly.setOnClickListener(null);
    viewBuyMonthly = null;
    viewBuyAnnual.setOnClickListener(null);
    viewBuyAnnual = null;

    // Set last, so the guard above trips only after everything has been cleared.
    this.target = null;
  }
}
