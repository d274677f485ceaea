/*
 * Supplies seven pages to a ViewPager, one fragment type per position. FragmentStatePagerAdapter
 * may destroy pages and ask for them again, and getItem answers with a new instance each time.
 */
package obbedex.data.sency.obbedex.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import obbedex.data.sency.obbedex.Fragment.PromoBanner;
import obbedex.data.sency.obbedex.Fragment.PromoFragment;
import obbedex.data.sency.obbedex.Fragment.TenantFragment;
import obbedex.data.sency.obbedex.Fragment.WhatNewFragment;
import obbedex.data.sency.obbedex.Fragment.WhatonFragment;
import obbedex.data.sency.obbedex.Fragment.Xxi;
import obbedex.data.sency.obbedex.Fragment.XxiPremier;

public class CustomTab extends FragmentStatePagerAdapter {
    /**
     * The behavior argument is accepted but not used, because only the FragmentManager is passed
     * to the single-argument super constructor.
     */
    public CustomTab(FragmentManager fm, int behavior) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 5 are mapped explicitly. Every other position, including the last page at
        // 6, falls through to XxiPremier.
        if (position == 0) {
            return new TenantFragment();
        }
        else if (position == 1) {
            return new PromoFragment();
        }

        else if (position == 2) {
            return new PromoBanner();
        }
        else if (position == 3) {
            return new WhatonFragment();
        }
        else if (position == 4) {
            return new WhatNewFragment();
        }
        else if (position == 5) {
            return new Xxi();
        }
        else {
            return new XxiPremier();
        }

    }
    @Override
    public int getCount() {
        // Fixes the page count at 7, covering positions 0 to 6. Changing it requires matching
        // changes to the branches in getItem.
        return 7;
    }
}
