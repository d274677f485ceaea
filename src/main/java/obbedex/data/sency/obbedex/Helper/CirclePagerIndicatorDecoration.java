/*
 * Reserves a strip below each item through getItemOffsets. After the items are drawn, it paints a
 * centred row of dots in that strip, one per adapter item. The highlighted dot is the
 * LinearLayoutManager's first completely visible item, so it follows the current page only when
 * each item fills the width, as with PagerSnapHelper.
 */
package obbedex.data.sency.obbedex.Helper;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws one dot per item under a horizontal, page-snapping RecyclerView; the dot of the page in
 * view is drawn in the active colour.
 */
public class CirclePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * The system display density, used to convert the dp sizes below to pixels once per process.
     */
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;
    private final int colorActive = Color.WHITE;
    private final int colorInactive = 0x66FFFFFF;
    /**
     * The strip is 16 dp tall. Each dot has a 3 dp radius with 10 dp gaps between dots.
     */
    private final int indicatorHeight = (int) (DP * 16);
    private final float indicatorItemRadius = DP * 3;
    private final float indicatorItemPadding = DP * 10;
    private final Paint paint = new Paint();

    public CirclePagerIndicatorDecoration() {
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int itemCount = adapter.getItemCount();

        // Example at density 1 with three items: totalWidth is 3·6 + 2·10 = 38 px. In a 400 px
        // wide list, startX is 181 + 3 = 184, so the centres fall at 184, 200 and 216.
        float totalWidth = indicatorItemRadius * 2 * itemCount + indicatorItemPadding * Math.max(0, itemCount - 1);
        float startX = (parent.getWidth() - totalWidth) / 2f + indicatorItemRadius;
        // Centres the dots vertically inside the bottom strip.
        float y = parent.getHeight() - indicatorHeight / 2f;

        int active = RecyclerView.NO_POSITION;
        // With any other layout manager, active stays NO_POSITION and every dot is drawn in the
        // inactive colour.
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            active = layoutManager.findFirstCompletelyVisibleItemPosition();
            // During a swipe no item may be fully visible, so the first partly visible item is
            // highlighted instead.
            if (active == RecyclerView.NO_POSITION) {
                active = layoutManager.findFirstVisibleItemPosition();
            }
        }

        float step = indicatorItemRadius * 2 + indicatorItemPadding;
        for (int i = 0; i < itemCount; i++) {
            paint.setColor(i == active ? colorActive : colorInactive);
            c.drawCircle(startX + step * i, y, indicatorItemRadius, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets the strip below it, so the dots do not cover the content.
        outRect.bottom = indicatorHeight;
    }
}
