/*
 * Pager adapter over a fixed list of fragments, where page n is list item n.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页面适配器，按顺序给出传入的 Fragment。
 * 用旧的单参构造（BEHAVIOR_SET_USER_VISIBLE_HINT），各页靠 setUserVisibleHint(true) 加载数据
 */
public class ViewPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    @SuppressWarnings("deprecation")
    public ViewPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the page's fragment is not yet in the
        // FragmentManager; a position outside the list throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
