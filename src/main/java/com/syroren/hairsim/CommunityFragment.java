/*
 * Shows community posts in the web view inherited from WebFragment, with a banner ad added below
 * it and two menu items that switch between all posts and the user's own. The showAll flag is the
 * shared state. onOptionsItemSelected sets it and invalidates the menu, and onPrepareOptionsMenu
 * then marks the active item in red and loads the matching page. Page script reaches the fragment
 * through a bridge object. The share helpers build collection links from an image id, and Facebook
 * share results come back through onActivityResult to the callback manager. The first time the tab
 * appears, a one-time hint is shown and the GPS check runs.
 */
package com.syroren.hairsim;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.syroren.hairzapp.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommunityFragment extends WebFragment {

    private static final String TAG = "CommunityFragment";

    @BindView(R.id.banner_container)
    LinearLayout bannerContainer;
    private AdView adView;

    /**
     * False selects the user's own posts and true selects all posts with location parameters. It
     * starts false, so the first menu preparation loads the own-posts page.
     */
    boolean showAll = false;

    /**
     * Both are created in onCreateView, and the dialog reports to this manager. onActivityResult
     * dereferences it, so a result that arrives before onCreateView has run would find it null.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;

    public static CommunityFragment newInstance() {
        return new CommunityFragment();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the layout and sets up wvShop. Binding runs afterwards so that
        // bannerContainer is looked up in that same view.
        final View fragmentView= super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, fragmentView);

        callbackManager = new CallbackManagerImpl();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookShareCallback(this));

        // Page script sees the bridge as the global object HairzappAndroid in every page that
        // wvShop loads after this point.
        wvShop.addJavascriptInterface(new CommunityJsBridge(this), "HairzappAndroid");

        bannerContainer.setVisibility(View.VISIBLE);
        adView = new AdView(getContext());
        adView.setAdUnitId(getString(R.string.communityBannerAdUnitId));
        // Request a Banner Ad with the Google Mobile Ads SDK to be loaded in an AdView.
        AdRequest adRequest =
                new AdRequest.Builder()
                        .addTestDevice("33C8B939D7B43E3C2678D70CA0537A22")
                        .addTestDevice("01AD34A876D94CA3B60F657970234F77")
                        .build();
        // The Google Mobile Ads SDK needs the size and the unit id set before loadAd, so this line
        // must stay ahead of the load.
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.loadAd(adRequest);
        adView.setAdListener(new CommunityAdListener(this));
        // The AdView is built in code rather than in the layout, so it only appears once it joins
        // the container. onDestroy releases it.
        bannerContainer.addView(adView);

        return fragmentView;
    }

    @Override
    public void onDestroy() {
        // adView stays null if the fragment is destroyed before onCreateView ran.
        if (adView != null)
            adView.destroy();

        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_community, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The active view's title is wrapped in a red font tag that Html.fromHtml renders. For
        // example, with showAll true only the all-posts title turns red and the own-posts title
        // stays plain.
        final String str_all_posts = getString(R.string.tvCommunityAllData);
        final String html_all_posts;
        if (showAll)
            html_all_posts = str_all_posts.replaceAll(str_all_posts, "<font color='red'>" + str_all_posts + "</font>");
        else
            html_all_posts = str_all_posts;
        final MenuItem allPostsItem = menu.findItem(R.id.menu_item_community_all_posts);
        allPostsItem.setTitle(Html.fromHtml(html_all_posts));

        final String str_own_posts = getString(R.string.tvCommunityMyData);
        final String html_own_posts;
        if (!showAll)
            html_own_posts = str_own_posts.replaceAll(str_own_posts, "<font color='red'>" + str_own_posts + "</font>");
        else
            html_own_posts = str_own_posts;
        final MenuItem ownPostsItem = menu.findItem(R.id.menu_item_community_own_posts);
        ownPostsItem.setTitle(Html.fromHtml(html_own_posts));

        // Every menu preparation loads a page, so invalidating the menu is what actually switches
        // the content. The cast means the host must be a LocationActivity when showAll is true.
        if (showAll)
            loadUrl("https://www.styleshare.example/collection" + ((LocationActivity)getActivity()).getLocationParams());
        else
            loadUrl("https://www.styleshare.example/me2");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Neither item loads anything itself. Each sets the flag and rebuilds the menu, and
        // onPrepareOptionsMenu does the recolouring and loading. Other items go to the parent.
        if (item.getItemId() == R.id.menu_item_community_own_posts) {
            showAll = false;
            getActivity().invalidateOptionsMenu();
            return true;
        } else if (item.getItemId() == R.id.menu_item_community_all_posts) {
            showAll = true;
            getActivity().invalidateOptionsMenu();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    /**
     * Static, so the icon can be read without creating the fragment.
     */
    public static  int getIconId() {
        return R.drawable.tab_icon_community;
    }

    public static String getTabTitle() {
        return "Community";
    }

    @Override
    public void viewDidAppear() {
        super.viewDidAppear();
        final Activity activity = getActivity();
        // The flag is stored before the hint is built and shown, so the hint appears only once
        // even if showing it is interrupted.
        final boolean messageShown = HairzappApplication.getInstance().getBoolPref("hintMessageShownCommunity", false);
        if (!messageShown) {
            HairzappApplication.getInstance().setBoolPref("hintMessageShownCommunity", true);
            com.a.b.c.b_2 hintBlock = new com.a.b.c.c(activity)
                    .b(R.string.hintCaseTitleCommunity)
                    .a()
                    .c(R.string.help_msg_community)
                    .b().d();
            new com.a.a.d(activity.getWindow().getDecorView())
                    .a(hintBlock, new com.a.b.a.e(), new com.a.b.a.c())
                    .b()
                    .c();
        }
        // Unlike the all-posts load, this path checks the host type first, so a host that is not a
        // LocationActivity simply skips the GPS check.
        if (getActivity() instanceof LocationActivity)
            ((LocationActivity)getActivity()).checkGpsEnabled(true);

    }

    /**
     * Builds an Open Graph action of type hairzapp:create whose hairstyle property is the
     * collection page for imageId, and uses that property as the preview. AUTOMATIC leaves the
     * choice of dialog mode to the SDK. The outcome reaches FacebookShareCallback through
     * callbackManager.
     */
    final void shareFacebookAction(String imageId) {

        ShareOpenGraphAction objectRemovePhoto = new ShareOpenGraphAction.Builder()
                .setActionType("hairzapp:create")
                .putString("hairstyle", "https://www.styleshare.example/collection/" + imageId)
                .build();
        ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                .setPreviewPropertyName("hairstyle")
                .setAction(objectRemovePhoto)
                .build();
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        HairzappApplication.trackEvent("facebook_action", "share_dialog_shown", null);
    }

    /**
     * Sends the same collection link as plain text. setPackage limits the receiver to that single
     * package instead of offering a chooser.
     */
    final void shareWhatsappAction(String imageId) {
        Intent whatsappIntent = new Intent();
        whatsappIntent.setAction(Intent.ACTION_SEND);
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, "https://www.styleshare.example/collection/" + imageId);
        whatsappIntent.setType("text/plain");
        whatsappIntent.setPackage("com.whatsapp");
        startActivity(whatsappIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share dialog's result only reaches FacebookShareCallback through this forwarding.
        // The parent handler runs first.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the Base64 SHA-1 of the signing certificate. For example, a 20-byte digest becomes
     * 28 characters plus a trailing newline, since the flag is DEFAULT. If there are no signatures
     * or the lookup fails, the result is the literal string "null". With several signatures, the
     * last one wins.
     */
    public String getKeyHash() {
        String hashKey = "null";
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.e("hash key", hashKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }

        return hashKey;
    }

}
