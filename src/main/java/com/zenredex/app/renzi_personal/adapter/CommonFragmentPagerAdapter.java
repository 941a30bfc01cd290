/*
 * Pairs two parallel lists by index: fragments supply the pages and items supply the tab titles.
 * The page count comes from fragments alone.
 */
package com.zenredex.app.renzi_personal.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenredex.app.renzi_personal.base.BaseFragment;
import com.zenredex.app.renzi_personal.bean.LegalServicesTypeBean;

import java.util.List;

/**
 * 第 i 页为 fragments.get(i)，标题为 items.get(i).getLabel()。
 */
public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;
    private List<LegalServicesTypeBean.LeagalServicesItem> items;

    public CommonFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<LegalServicesTypeBean.LeagalServicesItem> items) {
        super(fm);
        this.fragments = fragments;
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Only fragments sets the count, so items must be at least as long, or getPageTitle throws
        // for the extra pages.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getLabel();
    }
}
