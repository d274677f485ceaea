/*
 * A ViewPager for the slider that gives page changes a fixed scroll duration and turns a tap on a
 * slide into navigation. The duration is set by swapping ViewPager's private scroller for an
 * OwnScroller through reflection. On a tap, the slide is found from SessionManager.indexSlider and
 * used as a shared index into the parallel lists jnstrans, namakar and sampleImages. The type code
 * in jnstrans decides whether DetailEvent opens directly or a confirmation dialog leads to
 * BirthdayCard.
 */
package obbedex.data.sency.obbedex.Slider;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import obbedex.data.sency.obbedex.Activity.BirthdayCard;
import obbedex.data.sency.obbedex.Activity.DetailEvent;
import obbedex.data.sency.obbedex.Helper.SessionManager;

public class SliderView extends ViewPager {


    /**
     * Milliseconds that init applies to every page scroll.
     */
    public static final int DEFAULT_SCROLL_DURATION = 200;
    public static final int SLIDE_MODE_SCROLL_DURATION = 1000;


    Context mcontex;
    String status = "";

    public SliderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mcontex = context;
        init();
    }

    private void init() {
        setDurationScroll(DEFAULT_SCROLL_DURATION);


        setOnTouchListener(new OnTouchListener() {


            // Position of the last finger-down, compared on finger-up to tell a tap from a drag.
            private float downX, downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Acts on a tap only, a finger-up close to its finger-down. The listener returns
                // false so ViewPager's own onTouchEvent still handles dragging.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        && Math.abs(event.getX() - downX) < ViewConfiguration.get(mcontex).getScaledTouchSlop()
                        && Math.abs(event.getY() - downY) < ViewConfiguration.get(mcontex).getScaledTouchSlop()) {

                    Log.d("TAG", "testing touch" + SessionManager.indexSlider);

                    // indexSlider holds the last page index the adapter built, so the code steps
                    // back one and wraps 0 to the last slide. With 4 images, 0 becomes 3 and 2
                    // becomes 1.
                    int index = SessionManager.indexSlider;

                    if (SessionManager.indexSlider == 0) {
                        index = SessionManager.sampleImages.size();
                    }
                    index = index - 1;
                    // Copied into a final local because the dialog's click listener captures it.
                    final int finalIndex = index;
                    // Digits-only types and types starting with "X" both open DetailEvent with the
                    // same extras, while type "A" asks for confirmation first. Any other type does
                    // nothing.
                    if (TextUtils.isDigitsOnly(SessionManager.jnstrans.get(index))) {
                        Intent iea = new Intent(mcontex, DetailEvent.class);
                        iea.putExtra("konten", SessionManager.namakar.get(index));
                        iea.putExtra("gambar", SessionManager.sampleImages.get(index));
                        iea.putExtra("keyid", SessionManager.jnstrans.get(index));
                        mcontex.startActivity(iea);
                    } else if (SessionManager.jnstrans.get(index).equals("A")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mcontex);
                        builder.setMessage("Apakah anda akan mengirimkan ucapan selamat kepada " + SessionManager.namakar.get(index) + " ?");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent ikeyin = new Intent(mcontex, BirthdayCard.class);
                                // The chosen name reaches BirthdayCard through the static
                                // SessionManager.bdayname rather than an Intent extra.
                                SessionManager.bdayname = SessionManager.namakar.get(finalIndex);

                                mcontex.startActivity(ikeyin);
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    } else if(SessionManager.jnstrans.get(index).startsWith("X")){
                        Intent iea = new Intent(mcontex, DetailEvent.class);
                        iea.putExtra("konten", SessionManager.namakar.get(index));
                        iea.putExtra("gambar", SessionManager.sampleImages.get(index));
                        iea.putExtra("keyid", SessionManager.jnstrans.get(index));
                        mcontex.startActivity(iea);
                    }

                }
                return false;
            }
        });


    }



    /**
     * Replaces ViewPager's private "mScroller" field. If the field cannot be found or set, the
     * exception is printed and the default scroller keeps its own timing.
     */
    public void setDurationScroll(int durationScrollMillis) {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(this, new OwnScroller(getContext(), durationScrollMillis));

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Ignores the duration ViewPager passes to startScroll and always uses the one given to the
     * constructor, easing out with a DecelerateInterpolator.
     */
    public class OwnScroller extends Scroller {
        private int durationScrollMillis;

        // pass the duration you require as parameter to constructor
        public OwnScroller(Context context, int durationScrollMillis){
            super(context, new DecelerateInterpolator());
            this.durationScrollMillis = durationScrollMillis;
        }

        @Override
        public void startScroll (int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, durationScrollMillis );
        }

    }
}
