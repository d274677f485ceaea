// Stand-in for com.player.autoplayer: a FrameLayout holding a VideoView that plays one URL.
package com.player.autoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class AutoPlayer extends FrameLayout {

    private static final Set<String> DOWNLOADING = new HashSet<>();

    private final VideoView videoView;
    private MediaPlayer player;
    private View placeholder;
    private String url;
    private File cacheDir;
    private boolean uriSet;
    private boolean rendering;
    private boolean mute;
    private boolean pause = true;
    private int animationTime;
    private int loop;
    private int played;

    public AutoPlayer(Context context) {
        this(context, null);
    }

    public AutoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player = mp;
                applyVolume();
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && placeholder != null) {
                    rendering = true;
                    placeholder.animate().alpha(0f).setDuration(animationTime);
                }
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                played++;
                if (!pause && (loop == 0 || played < loop)) {
                    videoView.start();
                } else {
                    pause = true;
                }
            }
        });
    }

    public void setUrl(String url) {
        if (url == null ? this.url == null : url.equals(this.url)) {
            return;
        }
        videoView.stopPlayback();
        this.url = url;
        player = null;
        uriSet = false;
        rendering = false;
        played = 0;
        pause = true;
        showPlaceholder();
    }

    public void setAnimationTime(int animationTime) {
        this.animationTime = animationTime;
    }

    public void setPlaceholderView(View placeholder) {
        this.placeholder = placeholder;
        if (!rendering) {
            showPlaceholder();
        }
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    public boolean isMute() {
        return mute;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
        if (pause) {
            videoView.pause();
        } else if (url != null) {
            if (!uriSet) {
                videoView.setVideoURI(source());
                uriSet = true;
            }
            videoView.start();
        }
    }

    public boolean isPause() {
        return pause;
    }

    void setUseController(boolean useController) {
        videoView.setMediaController(useController ? new MediaController(getContext()) : null);
    }

    void setCacheDir(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    void setLoop(int loop) {
        this.loop = loop;
    }

    private void showPlaceholder() {
        if (placeholder != null) {
            placeholder.animate().cancel();
            placeholder.setAlpha(1f);
            placeholder.setVisibility(VISIBLE);
        }
    }

    private void applyVolume() {
        if (player != null) {
            float volume = mute ? 0f : 1f;
            try {
                player.setVolume(volume, volume);
            } catch (IllegalStateException ignored) {
                // The player was released by the VideoView; the volume is applied on the next prepare.
            }
        }
    }

    /** With a cache dir, plays the cached copy if there is one, else streams and caches in the background. */
    private Uri source() {
        if (cacheDir != null && url.startsWith("http")) {
            File file = new File(cacheDir, Integer.toHexString(url.hashCode()) + ".video");
            if (file.exists()) {
                return Uri.fromFile(file);
            }
            download(url, file);
        }
        return Uri.parse(url);
    }

    private static void download(final String url, final File file) {
        synchronized (DOWNLOADING) {
            if (!DOWNLOADING.add(url)) {
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File tmp = new File(file.getPath() + ".part");
                try {
                    file.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(tmp);
                    try {
                        byte[] buf = new byte[16384];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        out.close();
                        in.close();
                        conn.disconnect();
                    }
                    tmp.renameTo(file);
                } catch (Exception e) {
                    tmp.delete();
                } finally {
                    synchronized (DOWNLOADING) {
                        DOWNLOADING.remove(url);
                    }
                }
            }
        }).start();
    }
}
