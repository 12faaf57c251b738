package com.briralin.onesevenjob.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * One page per fragment of the given list, in list order.
 */
public class FPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public FPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    /**
     * Commits the pending page transaction first, so that a page is attached (and has its view) before it is told
     * that it is visible: the tab fragments load their data in setUserVisibleHint.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        finishUpdate(container);
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }
}
