// Stand-in for com.player.autoplayer: plays the AutoPlayer of the RecyclerView row in view, pauses the rest.
package com.player.autoplayer;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

public class AutoPlayerManager {

    private final File cacheDir;
    private RecyclerView recyclerView;
    private int autoPlayerId;
    private boolean useController;
    private boolean pause;
    private boolean enableCache;
    private int loop;

    public AutoPlayerManager(Context context) {
        cacheDir = new File(context.getCacheDir(), "autoplayer");
    }

    public void setAutoPlayerId(int autoPlayerId) {
        this.autoPlayerId = autoPlayerId;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** true: rows coming into view are not started automatically (only paused when they leave). */
    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public void setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
    }

    /** Times each video plays; 0 loops forever. */
    public void setLoop(int loop) {
        this.loop = loop;
    }

    public void setup() {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                AutoPlayer player = view.findViewById(autoPlayerId);
                if (player != null) {
                    player.setUseController(useController);
                    player.setCacheDir(enableCache ? cacheDir : null);
                    player.setLoop(loop);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                AutoPlayer player = view.findViewById(autoPlayerId);
                if (player != null) {
                    player.setPause(true);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playInView();
                }
            }
        });
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                playInView();
            }
        });
    }

    private void playInView() {
        AutoPlayer best = null;
        float bestShare = 0f;
        Rect rect = new Rect();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            AutoPlayer player = recyclerView.getChildAt(i).findViewById(autoPlayerId);
            if (player == null || player.getWidth() == 0 || player.getHeight() == 0
                    || !player.getLocalVisibleRect(rect)) {
                continue;
            }
            float share = (float) rect.width() * rect.height() / (player.getWidth() * player.getHeight());
            if (share > bestShare) {
                bestShare = share;
                best = player;
            }
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            AutoPlayer player = recyclerView.getChildAt(i).findViewById(autoPlayerId);
            if (player == null) {
                continue;
            }
            if (player != best) {
                player.setPause(true);
            } else if (!pause) {
                player.setPause(false);
            }
        }
    }
}
