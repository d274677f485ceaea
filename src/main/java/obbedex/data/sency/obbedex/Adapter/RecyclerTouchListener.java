/*
 * Feeds touches on a RecyclerView to a GestureDetector and reports single taps and long presses on
 * a row to a ClickListener, with the row's view and adapter position. It never consumes a touch,
 * so scrolling and the rows' own click handling still work.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on a RecyclerView's rows into ClickListener calls with the row's
 * view and adapter position.
 */
public class RecyclerTouchListener extends RecyclerView.SimpleOnItemTouchListener {

    private GestureDetector gestureDetector;
    private ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true marks a completed tap, which is how onInterceptTouchEvent tells a
                // tap apart from other gestures.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press is raised by the detector after a delay, so the row is found again
                // from the press point.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Events that land outside every row never reach the detector, because the null check
        // fails first.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            int position = rv.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                clickListener.onClick(child, position);
            }
        }
        // Returning false leaves every event to the RecyclerView and its children.
        return false;
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
