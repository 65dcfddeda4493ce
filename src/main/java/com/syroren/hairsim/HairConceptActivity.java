package com.syroren.hairsim;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syroren.hairsim.model.AppState;
import com.syroren.hairzapp.R;

import java.util.List;

import hotchemi.android.rate.AppRate;
import io.realm.Realm;

/**
 * The main screen: the tabs of TabPagerAdapter in a CustomViewPager, changed through the tab bar
 * and openTab; shows a stored push message and, now and then, the rate-this-app dialog.
 */
public class HairConceptActivity extends LocationActivity implements View.OnClickListener {

    /** The tab classes; the index is the pager position. Filled by TabPagerAdapter. */
    List<Class<?>> tabFragments;
    /** The tab shown now, and the one shown before it (TabPageChangeListener keeps both). */
    Class<?> currentTab;
    Class<?> backTab;

    private ViewPager pager;
    private LinearLayout tabBar;
    private Realm realm;
    private AppState appState;
    private SettingsChangeListener settingsChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HairzappApplication.isStarted = true;
        setContentView(R.layout.hair_concept);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager()));
        pager.addOnPageChangeListener(new TabPageChangeListener(this));
        tabBar = (LinearLayout) findViewById(R.id.llTabs);
        for (int i = 0; i < tabFragments.size(); i++) {
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.tab_item, tabBar, false);
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setCompoundDrawablesWithIntrinsicBounds(0, getIconId(tabFragments.get(i)), 0, 0);
            tab.setTag(tabFragments.get(i));
            tab.setOnClickListener(this);
            tabBar.addView(tab);
        }
        currentTab = tabFragments.get(pager.getCurrentItem());
        openTab(currentTab);

        realm = Realm.getDefaultInstance();
        appState = realm.where(AppState.class).findFirst();
        settingsChangeListener = new SettingsChangeListener(this);
        appState.addChangeListener(settingsChangeListener);

        // a push message stored by RegisterActivity / MyFcmListenerService
        String push = HairzappApplication.getInstance().getStringPref("lastDataNotification");
        if ("url".equals(push)) {
            showPush("url-push-alert-shown", new UrlOpenListener(this), new UrlDeclineListener(this));
        } else if ("hsotw".equals(push)) {
            showPush("url-push-hsotw-alert-shown", new DownloadAcceptListener(this), new DownloadDeclineListener(this));
        }

        ApiClient.getInstance().getConfig();
        AppRate.with(this).setOnClickButtonListener(new RateButtonListener(this)).monitor();
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    private void showPush(String event, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
        HairzappApplication.trackEvent("ui_action", event);
        new AlertDialog.Builder(this)
                .setTitle(HairzappApplication.getInstance().getStringPref("lastDataNotificationTitle"))
                .setMessage(HairzappApplication.getInstance().getStringPref("lastDataNotificationBody"))
                .setPositiveButton(R.string.Yes, yes).setNegativeButton(R.string.No, no).show();
    }

    private static int getIconId(Class<?> tab) {
        try {
            return (Integer) tab.getMethod("getIconId").invoke(null);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return R.drawable.app_icon;
        }
    }

    @Override
    protected void onDestroy() {
        appState.removeChangeListener(settingsChangeListener);
        realm.close();
        super.onDestroy();
    }

    /** A tab of the tab bar was tapped. */
    @Override
    public void onClick(View tab) {
        openTab((Class<?>) tab.getTag());
    }

    /** Shows the tab of the given class and marks it in the tab bar. */
    public void openTab(Class<?> tab) {
        int index = tabFragments.indexOf(tab);
        if (index >= 0) pager.setCurrentItem(index, false);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(tabBar.getChildAt(i).getTag() == currentTab);
        }
    }

    /** Back returns once to the tab shown before. */
    @Override
    public void onBackPressed() {
        if (backTab != null) {
            openTab(backTab);
            backTab = null;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The app state or the location changed: the shown tab prepares its menu again, so a page that
     * searches by them (the community's posts near by) reloads.
     */
    void showSearchPage() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        super.onConnected(connectionHint);
        showSearchPage();
    }
}
