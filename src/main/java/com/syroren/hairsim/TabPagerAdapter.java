/*
 * Builds the tab list on the activity and creates each tab's fragment and title by reflection. The
 * constructor fills tabFragments with eight fragment classes in a fixed order, and pager position
 * i is entry i of that list, which TabPageChangeListener also reads. getItem calls each class's
 * public static no-argument newInstance, and getPageTitle calls its static getTabTitle.
 */
package com.syroren.hairsim;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class TabPagerAdapter extends FragmentPagerAdapter {

    final HairConceptActivity activity;

    TabPagerAdapter(HairConceptActivity hca, FragmentManager fm) {
        super(fm);

        this.activity = hca;
        // Replaces any earlier list; the order added here is the pager order, so position 0 is
        // HairFragment and position 2 is CameraFragment.
        hca.tabFragments = new ArrayList<>();
        hca.tabFragments.add(HairFragment.class);
        hca.tabFragments.add(MaskFragment.class);
        hca.tabFragments.add(CameraFragment.class);
        hca.tabFragments.add(CommunityFragment.class);
        hca.tabFragments.add(FavoritesFragment.class);
        hca.tabFragments.add(ProjectsFragment.class);
        hca.tabFragments.add(BookFragment.class);
        hca.tabFragments.add(StyleAtlasFragment.class);
    }

    @Override
    public Fragment getItem(int position) {
        try {
            Method newInstance = activity.tabFragments.get(position).getMethod("newInstance");
            // invoke with a null receiver works only for a static method, and the result is cast
            // to AppStateFragment, so each tab's newInstance must be static and return one.
            return (AppStateFragment) newInstance.invoke(null);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getCount() {
        // get item count - equal to number of tabFragments
        return activity.tabFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String pageTitle = null;

        try {
            pageTitle = (String) activity.tabFragments.get(position).getMethod("getTabTitle").invoke(null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // Null when getTabTitle is absent or its call fails, since each of those exceptions is
        // caught above.
        return pageTitle;
    }
}
