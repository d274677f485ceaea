/*
 * Feeds the slider an endlessly repeating sequence built from a fixed list of template
 * FragmentSlider instances. getItem maps any page position onto the list with a modulo and returns
 * a fresh FragmentSlider that copies that template's arguments. It also records the index it just
 * built in SessionManager.indexSlider, which SliderView reads when a slide is tapped.
 */
package obbedex.data.sency.obbedex.Slider;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import obbedex.data.sency.obbedex.Helper.SessionManager;

public class SliderPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "SliderPagerAdapter";
    List<Fragment> mFrags = new ArrayList<>();



    public SliderPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFrags = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {

        // The list must be non-empty, because a size of zero makes the modulo throw. With 3
        // slides, position 7 maps to index 1.
        int index = position % mFrags.size();

        Log.d(TAG, "position: " + position);
        Log.d(TAG, "index: " + index);
        SessionManager.indexSlider = index;

        return FragmentSlider.newInstance(mFrags.get(index).getArguments().getString("params"),mFrags.get(index).getArguments().getString("nmkar"),mFrags.get(index).getArguments().getString("jenistrans") );
    }
    @Override
    public int getCount() {
        // A very large count gives a pseudo infinite loop over the slides
        return Integer.MAX_VALUE;
    }


}
