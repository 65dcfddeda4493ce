/*
 * Hair tab. Creating the view binds the combination view, the horizontal hairstyle strip and the
 * before-picture button, sets up the shared image loader and loads an interstitial ad. updateView
 * is the single redraw path, run at creation, on each app-state change and whenever the tab
 * appears. It chooses the hairstyle, keeps currentHairstyleIndex and the strip in step, picks a
 * perspective that has data, and then either reopens a pending favourite or shows the hairstyle. A
 * one-shot preference keeps a just-saved favourite on screen.
 */
package com.syroren.hairsim;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.syroren.hairsim.imageloader.ImageCacheConfig;
import com.syroren.hairsim.model.ColorizedHairstyle;
import com.syroren.hairsim.model.Favorite;
import com.syroren.hairsim.model.Project;
import com.syroren.hairzapp.R;

import java.util.List;

/**
 * Hair tab: the client's photo with the current hairstyle over it, a strip of the project's
 * hairstyles and next/previous buttons.
 */
public class HairFragment extends AppStateFragment {
    /** At most one interstitial per this many milliseconds. */
    private static final long INTERSTITIAL_INTERVAL = 5 * 60 * 1000;

    @BindView(R.id.combinationView) CombinationView combinationView;
    @BindView(R.id.rvHairstyles) RecyclerView rvHairstyles;
    @BindView(R.id.butBeforePicture) Button butBeforePicture;

    Project project;
    /**
     * The value -1 means nothing has been shown yet, so the first updateView with a non-empty list
     * (index 0) counts one view in numHairstylesSeen.
     */
    int currentHairstyleIndex = -1;
    /**
     * Starting at 0 lets the first loaded ad pass the interval test, since the current time is far
     * more than five minutes past 0.
     */
    long lastInterstitialTime = 0;
    private InterstitialAd interstitialAd;
    HairstyleAdapter adapter;

    public static HairFragment newInstance() {
        return new HairFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hair, container, false);
        ButterKnife.bind(this, rootView);

        final ImageCacheConfig cacheConfig = new ImageCacheConfig(getContext(), "images");
        // Memory cache size in kilobytes: a fifth of the maximum heap
        cacheConfig.memCacheSize = Math.round(0.2f * Runtime.getRuntime().maxMemory() / 1024.0f);
        // init receives the config with that size; for a 256 MB heap, 0.2 × 268435456 / 1024 ≈
        // 52429 KB.
        HairzappApplication.getInstance().getImageLoader().init(getFragmentManager(), cacheConfig);

        project = getCurrentProject();
        combinationView.setTagPrefix("Hair");
        combinationView.setMode(CombinationMode.COLOR_CHOICE);

        adapter = new HairstyleAdapter(this, getActivity());
        rvHairstyles.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvHairstyles.setAdapter(adapter);
        rvHairstyles.addOnScrollListener(new RecyclerScrollListener(this));
        butBeforePicture.setOnClickListener(new PictureClickListener(this));

        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.hfInterstitialAdUnitId));
        interstitialAd.setAdListener(new InterstitialAdListener(this));
        // The first ad is requested now, so it can be loaded by the time the user first steps to
        // another hairstyle.
        requestNewInterstitial();

        updateView();
        return rootView;
    }

    @Override
    public void appStateChanged() {
        super.appStateChanged();
        // Returns while no view is bound, because updateView needs the bound views and the
        // adapter.
        if (combinationView == null) return;
        // A colour variant just made in the combination view stays selected this once.
        if (HairzappApplication.getInstance().getBoolPref("suppressHairFragmentUpdateColorizedHairstyleOnce", false)) {
            // The flag is cleared before returning, so exactly one change is skipped.
            HairzappApplication.getInstance().setBoolPref("suppressHairFragmentUpdateColorizedHairstyleOnce", false);
            return;
        }
        updateView();
    }

    @Override
    public void viewDidAppear() {
        super.viewDidAppear();
        if (combinationView != null) updateView();
    }

    /**
     * Shows the project's photo in the current perspective with its last hairstyle (the first of
     * the list when none is set), or the favourite opened from the Favourites tab.
     */
    void updateView() {
        // The project is read again each time, because the app state may now point at a different
        // one.
        project = getCurrentProject();
        List<ColorizedHairstyle> hairstyles = project.getColorizedHairstyles(getRealm());
        ColorizedHairstyle hairstyle = project.getLastHairstyle();
        int index = hairstyle == null ? -1 : hairstyles.indexOf(hairstyle);
        // A missing or unknown last hairstyle falls back to the first in the list; an empty list
        // leaves index at -1 and hairstyle at null.
        if (index < 0 && hairstyles.size() > 0) {
            index = 0;
            hairstyle = hairstyles.get(0);
        }
        // Only a change of index is counted, not every redraw: -1 to 0 counts, 0 to 0 does not.
        if (index != currentHairstyleIndex) {
            HairzappApplication.getInstance().incrementPref("numHairstylesSeen");
            currentHairstyleIndex = index;
        }
        adapter.notifyDataSetChanged();
        if (index >= 0) rvHairstyles.scrollToPosition(index);

        int perspective = project.hasSlotData(getCurrentPerspective()) ? getCurrentPerspective() : project.firstAvailableSlot();
        combinationView.setProject(project);
        combinationView.setPerspective(perspective);

        // A non-empty hash names a favourite to open. It is cleared before the search, so it is
        // used only once, even when no favourite matches.
        String hash = getFavoriteHash();
        if (hash != null && !hash.isEmpty()) {
            setFavoriteHash("");
            for (Favorite favorite : project.getFavorites()) {
                if (hash.equals(favorite.getHash())) {
                    combinationView.applyFavorite(favorite);
                    // Returning here skips setCombination below, so the plain hairstyle does not
                    // replace the favourite's look.
                    return;
                }
            }
        }
        // The overlay mesh is cleared before the plain hairstyle is set, so a mesh from an earlier
        // view is not drawn over it.
        combinationView.wivHairstyle.setOverlayMesh(null);
        combinationView.setCombination(hairstyle);
    }

    /** Next/previous hairstyle of the list, wrapping around; the app-state change redraws. */
    private void stepHairstyle(int step) {
        List<ColorizedHairstyle> hairstyles = project.getColorizedHairstyles(getRealm());
        if (hairstyles.isEmpty()) return;
        // Adding the size keeps the sum non-negative before the modulo: with index 0, step -1 and
        // 5 items, (0 - 1 + 5) % 5 = 4, the last; with index -1 and step 1, it gives 0.
        int index = (currentHairstyleIndex + step + hairstyles.size()) % hairstyles.size();
        setLastHairstle(hairstyles.get(index));
        showInterstitial();
    }

    void butNextClicked() {
        stepHairstyle(1);
    }

    void butPrefClicked() {
        stepHairstyle(-1);
    }

    void butFavoriteClicked() {
        int count = project.getFavorites().size();
        // The favourite count before and after saveFavorite shows whether one was added; if the
        // size stays the same, the flag is not set.
        combinationView.saveFavorite();
        // The new favourite's commit changes the app state: the look on screen stays this once.
        if (project.getFavorites().size() > count)
            HairzappApplication.getInstance().setBoolPref("suppressHairFragmentUpdateColorizedHairstyleOnce", true);
    }

    void requestNewInterstitial() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitial() {
        // An ad needs both a finished load and more than INTERSTITIAL_INTERVAL, which is 5 × 60 ×
        // 1000 = 300000 ms, since lastInterstitialTime.
        if (interstitialAd.isLoaded() && System.currentTimeMillis() - lastInterstitialTime > INTERSTITIAL_INTERVAL) {
            interstitialAd.show();
        }
    }

    public static String getTabTitle() {
        return HairzappApplication.getInstance().getResources().getString(R.string.hfTabTitle);
    }

    /**
     * HairConceptActivity.getIconId calls this by reflection as a static, no-argument method, so
     * its name, signature and static modifier must not change.
     */
    public static int getIconId() {
        return R.drawable.tab_icon_hair;
    }

    /** A cell of the hairstyle strip. */
    static class HairItemVH extends RecyclerView.ViewHolder {
        final CombinationView combinationView;
        final FrameLayout flContent;
        final HairFragment fragment;

        HairItemVH(HairFragment fragment, View itemView) {
            super(itemView);
            this.fragment = fragment;
            combinationView = itemView.findViewById(R.id.cvFavorite);
            flContent = itemView.findViewById(R.id.content);
            // Cells of the horizontal strip take the width their photo needs.
            itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            combinationView.setOnClickListener(new HairItemClickListener(this, fragment));
        }
    }
}
