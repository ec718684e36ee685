/*
 * Supplies two tabs to a ViewPager: position 0 is LinksFragment titled "Recent Link" and position
 * 1 is CategoriesFragment titled "Categories".
 */
package com.quatetor.brazilgrouplinks.Frog;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quatetor.brazilgrouplinks.fragment.CategoriesFragment;
import com.quatetor.brazilgrouplinks.fragment.LinksFragment;

public class TabsPagerAdapter extends FragmentPagerAdapter {
    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    @Override
    public Fragment getItem(int index) {
        switch (index) {
            case 0:
                return new LinksFragment();
            case 1:
                return new CategoriesFragment();
        }
        return null;
    }
    @Override
    public int getCount() {
        // Must match the cases in both switches; positions outside 0 and 1 return null.
        return 2;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Recent Link";
            case 1:
                return "Categories";
        }
        return null;
    }
}
