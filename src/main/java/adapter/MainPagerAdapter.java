/*
 * Supplies the four pages of the main pager by position, each built through its fragment's
 * newInstance factory. The pager reads getCount for the page total and calls getItem for a page it
 * has not built yet.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.listeners.AboutFragment;
import app.listeners.DimmerFragment;
import app.listeners.ScheduleFragment;
import app.listeners.SettingFragment;

/**
 * The main screen's pages, in the order of the bottom navigation: dimmer, scheduler, settings, about.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Only positions 1 to 3 are matched, so position 0 and any out-of-range value both give
        // DimmerFragment; a new case also needs getCount raised.
        switch (position) {
            case 1:
                return ScheduleFragment.newInstance();
            case 2:
                return SettingFragment.newInstance();
            case 3:
                return AboutFragment.newInstance();
            default:
                return DimmerFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
