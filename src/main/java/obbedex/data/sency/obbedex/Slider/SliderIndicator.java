package obbedex.data.sency.obbedex.Slider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots for the home slider: one dot per slide in the container, the current slide's dot
 * drawn opaque. The pager's positions run past the slide count (SliderPagerAdapter loops), so a
 * position is folded onto the slides the same way.
 */
public class SliderIndicator extends ViewPager.SimpleOnPageChangeListener {

    private Context mContext;
    private LinearLayout mContainer;
    private int mPageCount;

    public SliderIndicator(Context context, LinearLayout containerView, ViewPager viewPager, int pageCount) {
        mContext = context;
        mContainer = containerView;
        mPageCount = pageCount;
        mContainer.removeAllViews();
        int size = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        for (int i = 0; i < mPageCount; i++) {
            View dot = new View(mContext);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.WHITE);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            mContainer.addView(dot, lp);
        }
        viewPager.addOnPageChangeListener(this);
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        if (mPageCount == 0) {
            return;
        }
        int index = position % mPageCount;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            mContainer.getChildAt(i).setAlpha(i == index ? 1f : 0.4f);
        }
    }
}
