/* Stand-in: panorama player library (vendor code, not available); only the types and members the app uses. */
package com.lanlevan.android_panoplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.player.panoplayer.IPanoPlayerListener;
import com.player.panoplayer.IPanoPluginListener;
import com.player.panoplayer.enitity.EaseTypes;
import com.player.panoplayer.enitity.LiteDecor;
import com.player.panoplayer.enitity.PanoData;
import com.player.panoplayer.enitity.PanoLogLevel;
import com.player.panoplayer.enitity.PanoPlayerOption;
import com.player.panoplayer.enitity.PanoPlayerStatus;
import com.player.panoplayer.enitity.PanoPluginStatus;
import com.player.panoplayer.enitity.PanoViewMode;
import com.player.panoplayer.plugin.Plugin;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.panoplayer.view.LayoutParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The player bound to one PanoPlayerSurfaceView. It renders nothing: a still panorama is shown
 * flat as the view's background, a stream is played by a VideoPlugin. All listener calls come on
 * the main thread.
 */
public class PanoPlayerImpl {
    private static final Pattern IMAGE_URL = Pattern.compile("<image[^>]*\\surl='([^']*)'");
    private final View view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IPanoPlayerListener playerListener;
    private IPanoPluginListener pluginListener;
    private Plugin plugin;
    private PanoViewMode viewMode = PanoViewMode.DEF;
    private float[] gestureData;
    private final Map<String, LiteDecor> liteDecors = new HashMap<>();

    /** Passes the player's events on to whichever listener is set when they come. */
    private final IPanoPlayerListener playerRelay = new IPanoPlayerListener() {
        @Override
        public void onPanoPlayerStatusChanged(PanoPlayerStatus status, String message) {
            if (playerListener != null) playerListener.onPanoPlayerStatusChanged(status, message);
        }

        @Override
        public void onPanoPlayerConfigLoaded(int i) {
            if (playerListener != null) playerListener.onPanoPlayerConfigLoaded(i);
        }
    };
    private final IPanoPluginListener pluginRelay = new IPanoPluginListener() {
        @Override
        public void onPanoPluginStateChanged(PanoPluginStatus status, String message) {
            if (pluginListener != null) pluginListener.onPanoPluginStateChanged(status, message);
        }

        @Override
        public void onPanoPluginProgressChanged(long cache, long duration, long progress) {
            if (pluginListener != null) pluginListener.onPanoPluginProgressChanged(cache, duration, progress);
        }
    };

    public PanoPlayerImpl(View view) {
        this.view = view;
    }

    /** Nothing is drawn, rotated or tapped, so logging, rotation, pausing and hotspots have nothing to do. */
    public void setLogLevel(PanoLogLevel logLevel) {
    }

    public void setPanoPlayerListener(IPanoPlayerListener listener) {
        this.playerListener = listener;
    }

    public void setPanoPluginListener(IPanoPluginListener listener) {
        this.pluginListener = listener;
    }

    public void setHotpotListener(IPanoPlayerHotpotListener listener) {
    }

    public void setAutoRotate(boolean autoRotate, float speed) {
    }

    public void setPauseTime(float pauseTime) {
    }

    /** Loads the image that the XML names and shows it, then reports LOADED, or ERROR if it can't be read. */
    public void playByXml(PanoPlayerUrl url) {
        stopPlugin();
        Matcher m = IMAGE_URL.matcher(url.xmlContent == null ? "" : url.xmlContent);
        final String path = m.find() ? m.group(1) : "";
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(path);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            playerRelay.onPanoPlayerStatusChanged(PanoPlayerStatus.ERROR, "cannot read " + path);
                            return;
                        }
                        view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
                        playerRelay.onPanoPlayerStatusChanged(PanoPlayerStatus.LOADED, path);
                    }
                });
            }
        }, "PanoPlayerImpl").start();
    }

    /**
     * Plays data.nodeImage.urls[0]. An empty URL stops the current stream and is reported as one
     * plugin ERROR. The "stimeout" option (microseconds) bounds the connect.
     */
    public void play(PanoData data, List<PanoPlayerOption> options) {
        stopPlugin();
        if (data.nodeView != null && data.nodeView.viewMode != null) viewMode = data.nodeView.viewMode;
        String url = data.nodeImage.urls[0];
        if (url == null || url.isEmpty()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    pluginRelay.onPanoPluginStateChanged(PanoPluginStatus.ERROR, "empty source");
                }
            });
            return;
        }
        int timeoutMs = 4000;
        for (PanoPlayerOption option : options) {
            if ("stimeout".equals(option.key)) timeoutMs = (int) (Long.parseLong(option.value) / 1000);
        }
        VideoPlugin videoPlugin = new VideoPlugin(url, timeoutMs, playerRelay, pluginRelay);
        plugin = videoPlugin;
        videoPlugin.open();
    }

    private void stopPlugin() {
        if (plugin instanceof VideoPlugin) ((VideoPlugin) plugin).close();
        plugin = null;
    }

    /** Stops playing and drops the decors; called when the view is destroyed. */
    public void release() {
        stopPlugin();
        liteDecors.clear();
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public void setViewMode(PanoViewMode viewMode) {
        this.viewMode = viewMode;
    }

    /** Switches at once: nothing is drawn, so there is nothing to animate. */
    public void setAnimationViewMode(PanoViewMode viewMode, float duration, EaseTypes easeType) {
        this.viewMode = viewMode;
    }

    public PanoViewMode getCurrentPanoViewMode() {
        return viewMode;
    }

    public void setCurrentGestureData(float[] gestureData) {
        this.gestureData = gestureData == null ? null : gestureData.clone();
    }

    public float[] getCurrentGesturedata() {
        return gestureData == null ? null : gestureData.clone();
    }

    public void addLiteDecor(LiteDecor liteDecor) {
        liteDecors.put(liteDecor.tag, liteDecor);
    }

    public void updateLiteDecorLayoutParamsSect(String tag, LayoutParams layoutParams) {
        LiteDecor liteDecor = liteDecors.get(tag);
        if (liteDecor != null) liteDecor.layoutParams = layoutParams;
    }

    public void deleteLiteDecor(String tag) {
        liteDecors.remove(tag);
    }

    /** There is no sound and no GL surface, so these have nothing to do. */
    public void resumeAllBackgroundMusic() {
    }

    public void pauseAllBackgroundMusic() {
    }

    public void pauseAllHotMusic() {
    }

    public void onGLSurfaceViewPause() {
    }
}
