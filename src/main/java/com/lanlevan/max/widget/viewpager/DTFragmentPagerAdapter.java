/*
 * Serves a fixed list of fragments to a ViewPager, with optional page titles taken from a parallel
 * array given through setTitles.
 */
package com.lanlevan.max.widget.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Function: 继承 FragmentPagerAdapter 适配器.
 */
public class DTFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;
    private FragmentManager fm;
    private String[] titles;

    public DTFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fm = fm;
        mFragmentList = fragmentList;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager holds no fragment for the position
        // yet, so the list needs one fragment for each position below getCount.
        return mFragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null when titles were never set or the array is shorter than the pages; with 3
        // titles, position 3 gets null.
        if (titles != null && titles.length > position) {
            return titles[position];
        }
        return null;
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
