/*
 * Fixed four-page adapter whose pages are all built up front in the constructor and then handed
 * back by getItem.
 */
package app.login.actions;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class SliderPagerAdapter extends FragmentPagerAdapter {

    public final int pageCount;
    public final ArrayList<LoginPageFragment> fragments;

    public SliderPagerAdapter(FragmentManager fragmentManager) {
        // With this behavior only the page on screen reaches the resumed state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pageCount = 4;

        this.fragments = new ArrayList<>(this.pageCount);
        for (int i = 0; i < this.pageCount; i++) {
            Fragment fragment = new LoginPageFragment();
            Bundle args = new Bundle();
            // POSITION is 1-based: the fragment at pager index 0 gets 1, and index 3 gets 4.
            args.putInt("POSITION", i + 1);
            fragment.setArguments(args);
            this.fragments.add((LoginPageFragment) fragment);
        }

    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same pre-built instance on every call; an index outside 0 to 3 throws
        // IndexOutOfBoundsException.
        return this.fragments.get(position);
    }
}
