/* Stand-in: panorama player library (vendor code, not available); only the types and members the app uses. */
package com.player.panoplayer.plugin;

import android.os.Handler;
import android.os.Looper;

import com.player.panoplayer.IPanoPlayerListener;
import com.player.panoplayer.IPanoPluginListener;
import com.player.panoplayer.enitity.PanoPlayerStatus;
import com.player.panoplayer.enitity.PanoPluginStatus;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

/**
 * Plays a stream URL. Nothing is decoded: the stream counts as open when a TCP connection to the
 * URL's host and port opens (554, the RTSP port, when the URL names none), or, for a plain path,
 * when the file exists. Results are reported on the main thread.
 */
public class VideoPlugin extends Plugin {
    private final String url;
    private final int timeoutMs;
    private final IPanoPlayerListener playerListener;
    private final IPanoPluginListener pluginListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean closed = false;

    public VideoPlugin(String url, int timeoutMs, IPanoPlayerListener playerListener, IPanoPluginListener pluginListener) {
        this.url = url;
        this.timeoutMs = timeoutMs;
        this.playerListener = playerListener;
        this.pluginListener = pluginListener;
    }

    /** Reports LOADED if the stream opens, else ERROR to the player and the plugin listener. */
    public void open() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean opened = canOpen();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (closed) return;
                        if (opened) {
                            playerListener.onPanoPlayerStatusChanged(PanoPlayerStatus.LOADED, url);
                        } else {
                            playerListener.onPanoPlayerStatusChanged(PanoPlayerStatus.ERROR, "cannot open " + url);
                            pluginListener.onPanoPluginStateChanged(PanoPluginStatus.ERROR, "cannot open " + url);
                        }
                    }
                });
            }
        }, "VideoPlugin").start();
    }

    private boolean canOpen() {
        try {
            URI uri = new URI(url);
            if (uri.getHost() == null) return new File(url).isFile();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 554 : uri.getPort()), timeoutMs);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void refresh() {
        if (!closed) open();
    }

    /** Nothing is decoded, so there is nothing to start or pause. */
    public void start() {
    }

    public void pause() {
    }

    /** Drops the stream: results still pending are no longer reported. */
    public void close() {
        closed = true;
    }
}
