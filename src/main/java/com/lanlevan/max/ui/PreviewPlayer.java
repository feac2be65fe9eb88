/*
 * Wraps the panorama renderer of a surface view so that it can play either a still picture
 * described by an XML template or a live video stream built from PanoData plus format options. The
 * constructor registers the instance as player, plugin and hotspot listener and publishes it as
 * the static instance. A plugin ERROR, FINISH or STOP on a real stream triggers replay(), which
 * saves the view mode and gesture data and refreshes the video plugin; the next player status
 * change restores them. A LOADED status resets the retry count, and when the retries are used up
 * loadTimeout is reported instead.
 */
package com.lanlevan.max.ui;

import android.os.Handler;
import android.os.Looper;

import com.lanlevan.android_panoplayer.IPanoPlayerHotpotListener;
import com.lanlevan.android_panoplayer.PanoPlayerImpl;
import com.lanlevan.android_panoplayer.PanoPlayerUrl;
import com.lanlevan.android_panoplayer.data.panoramas.Hotspot;
import com.lanlevan.android_panoplayer.renderer.PanoPlayerSurfaceView;
import com.lanlevan.f8sdk.type.EnumDimension;
import com.lanlevan.f8sdk.utils.Timber;
import com.player.panoplayer.IPanoPlayerListener;
import com.player.panoplayer.IPanoPluginListener;
import com.player.panoplayer.enitity.EaseTypes;
import com.player.panoplayer.enitity.PanoData;
import com.player.panoplayer.enitity.PanoDeviceId;
import com.player.panoplayer.enitity.PanoLogLevel;
import com.player.panoplayer.enitity.PanoNodeImage;
import com.player.panoplayer.enitity.PanoNodeView;
import com.player.panoplayer.enitity.PanoPlayerOption;
import com.player.panoplayer.enitity.PanoPlayerOptionType;
import com.player.panoplayer.enitity.PanoPlayerStatus;
import com.player.panoplayer.enitity.PanoPluginStatus;
import com.player.panoplayer.enitity.PanoResourceType;
import com.player.panoplayer.enitity.PanoViewMode;
import com.player.panoplayer.plugin.Plugin;
import com.player.panoplayer.plugin.VideoPlugin;

import java.util.ArrayList;
import java.util.List;

public class PreviewPlayer implements IPanoPlayerListener, IPanoPluginListener, IPanoPlayerHotpotListener {
    /**
     * Set by every constructor call and cleared by release() only while it still points at the
     * releasing instance.
     */
    private static PreviewPlayer mPreviewPlayer = null;

    private PanoPlayerImpl panoPlayer;
    private PanoPlayerSurfaceView glview;
    /**
     * Raised by replay() and consumed by the next onPanoPlayerStatusChanged, which re-applies
     * panoViewMode and curGestureData and then lowers it.
     */
    private boolean isReplay = false;
    private PanoViewMode panoViewMode = PanoViewMode.FLAT;
    private float[] curGestureData;
    private boolean isError = false;
    /**
     * Retry budget: failures are retried while errorNum is 0 to 4, so five refreshes happen before
     * loadTimeout is reported.
     */
    private final int MAX_ERROR_NUM = 5;
    private int errorNum = 0;
    private IPanoPlayerListener panoPlayerListener;
    private IPanoPluginListener panoPluginListener;
    /**
     * An empty value marks the placeholder stream used by stopStream, for which plugin failures
     * are forwarded rather than retried.
     */
    private String urlAddr = "";
    /**
     * Placeholders in order: image type (%s), image url (%s) and device id (%d). The view mode is
     * fixed to fisheye.
     */
    public static final String playPicXMLConfig = "<DetuVr><settings init='pano1' initmode='default' enablevr='true' title='' /><scenes>" +
            "<scene name='pano-220254' title='pano' thumburl=''><view hlookat='0' vlookat='0' fov='65' vrfov='90' vrz='0.5' righteye='0' fovmax='130' defovmax='95' gyroEnable='false' viewmode='fisheye' /><preview url=''/>" +
            "<image type='%s' url='%s' device='%d' viewMode='fisheye'/></scene></scenes></DetuVr>";

    /**
     * Takes four arguments: the view mode (%s), then image type, url and device id.
     */
    public static final String playXMLConfig = "<DetuVr><settings init='pano1' initmode='default' enablevr='true' title='' /><scenes>" +
            "<scene name='pano-220254' title='pano' thumburl=''><view hlookat='0' vlookat='0' fov='65' vrfov='90' vrz='0.5' righteye='0' fovmax='130' defovmax='95' gyroEnable='false' viewmode='%s' /><preview url=''/>" +
            "<image type='%s' url='%s' device='%d' viewMode='flat'/></scene></scenes></DetuVr>";
    private CustomPlayerListener customPlayerListener;
    /**
     * Milliseconds stopStream waits after the stop stream reports ERROR before calling onStoped.
     */
    private final int STOP_STREAM_DURING = 2000;
    private PanoViewMode mPanoViewMode;

    /**
     * This returns the most recently constructed instance, or null if none has been created yet
     * or that instance has been released.
     */
    public static PreviewPlayer getInstance() {
        return mPreviewPlayer;
    }

    /**
     * All three listeners are pointed at this instance before it becomes the static instance, so
     * callbacks reach it from the first play call.
     */
    public PreviewPlayer(PanoPlayerSurfaceView glview) {
        this.glview = glview;
        this.panoPlayer = this.glview.getRender();
        this.panoPlayer.setLogLevel(PanoLogLevel.ERROR);
        this.panoPlayer.setPanoPlayerListener(this);
        this.panoPlayer.setPanoPluginListener(this);
        this.panoPlayer.setHotpotListener(this);
        mPreviewPlayer = this;
    }

    public PanoPlayerSurfaceView getPanoPlayerSurfaceView() {
        return glview;
    }

    public PanoPlayerImpl getPanoPlayer() {
        return panoPlayer;
    }

    public void playPicture(String url) {
        // Fills the template with type "sphere", the given url and device 0.
        final String strXML = String.format(playPicXMLConfig, "sphere", url, 0);
        PanoPlayerUrl ppUrl = new PanoPlayerUrl();
        ppUrl.setXmlContent(strXML);
        // Auto-rotation is posted to the main thread 1000 ms ahead, so it is applied after
        // playByXml has already been started below.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                panoPlayer.setAutoRotate(true, 0.05f);
            }
        }, 1000);
        this.panoPlayer.setPauseTime(0f);
        this.panoPlayer.playByXml(ppUrl);
    }

    public void playStream(String url, EnumDimension enumDimension, PanoViewMode viewMode) {
        // Recorded before playback so that plugin callbacks arriving during play() already see the
        // new url.
        mPanoViewMode = viewMode;
        urlAddr = url;

        PanoData mPanoData = new PanoData();
        PanoNodeImage panoNodeImage = new PanoNodeImage();
        panoNodeImage.panoResourceType = PanoResourceType.VIDEO;
        // Only DIMENSION_2D selects the 2:1 device id; any other value, null included, selects the
        // real 3D sphere.
        if (enumDimension == EnumDimension.DIMENSION_2D)
            panoNodeImage.panoDeviceId = PanoDeviceId.PanoDeviceId_2_1;
        else
            panoNodeImage.panoDeviceId = PanoDeviceId.PanoDeviceId_SPHERE_Real3D;
        panoNodeImage.urls = new String[]{url};

        PanoNodeView panoNodeView = new PanoNodeView();
        panoNodeView.viewMode = viewMode;

        mPanoData.nodeImage = panoNodeImage;
        mPanoData.nodeView = panoNodeView;

        List<PanoPlayerOption> mOptions = new ArrayList<>();
        // Stream transport and read timeouts, handed to the player's format category as string and
        // long values.
        mOptions.add(new PanoPlayerOption(PanoPlayerOptionType.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp"));
        mOptions.add(new PanoPlayerOption(PanoPlayerOptionType.OPT_CATEGORY_FORMAT, "stimeout", 4000000L));
        mOptions.add(new PanoPlayerOption(PanoPlayerOptionType.OPT_CATEGORY_FORMAT, "read_timeout", 4000000L));

        // Small limits on stream analysis, then buffering turned off, so playback can start from
        // very little data.
        mOptions.add(new PanoPlayerOption(PanoPlayerOptionType.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L));
        mOptions.add(new PanoPlayerOption(PanoPlayerOptionType.OPT_CATEGORY_FORMAT, "probesize", 10240L));

        mOptions.add(new PanoPlayerOption(PanoPlayerOptionType.OPT_CATEGORY_FORMAT, "packet-buffering", 0L));
        panoPlayer.play(mPanoData, mOptions);
    }

    /**
     * Resets errorNum so each new stream gets the full retry budget, and replaces all three
     * listeners; passing null clears that listener.
     */
    public void playStream(String url, EnumDimension enumDimension, PanoViewMode viewMode, IPanoPlayerListener panoPlayerListener, IPanoPluginListener panoPluginListener, CustomPlayerListener customPlayerListener) {
        errorNum = 0;
        this.panoPlayerListener = panoPlayerListener;
        this.panoPluginListener = panoPluginListener;
        this.customPlayerListener = customPlayerListener;
        playStream(url, enumDimension, viewMode);
    }

    public void stopStream(final StopStreamListener listener) {
        // Plays an empty url, which sets urlAddr to "" so plugin events skip the retry path and
        // reach this anonymous listener. Each ERROR it receives posts onStoped to the main thread
        // 2000 ms later. The player and timeout listeners are cleared.
        playStream("", EnumDimension.DIMENSION_2D, PanoViewMode.FLAT, null, new IPanoPluginListener() {
            @Override
            public void onPanoPluginStateChanged(PanoPluginStatus status, String message) {
                if (status == PanoPluginStatus.ERROR) {
                    Timber.i("<player> stop stream");
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onStoped();
                        }
                    }, STOP_STREAM_DURING);
                }
            }

            @Override
            public void onPanoPluginProgressChanged(long cache, long duration, long progress) {
            }
        }, null);
    }

    @Override
    public void onPanoPlayerConfigLoaded(int i) {

    }

    @Override
    public void onPanoPlayerStatusChanged(PanoPlayerStatus status, String message) {
        // The external player listener is notified before the retry counter or any saved replay
        // state is touched.
        Timber.i("<player> onPanoPlayerStatusChanged " + status + "," + message);
        if (panoPlayerListener != null)
            panoPlayerListener.onPanoPlayerStatusChanged(status, message);
        // A successful load restores the retry budget, so only consecutive failures count toward
        // the timeout.
        if (status == PanoPlayerStatus.LOADED) {
            errorNum = 0;
        }

        // Completes a replay(): the mode and gesture captured before the refresh are re-applied
        // once the player reports a new status.
        if (isReplay) {
            panoPlayer.setViewMode(panoViewMode);
            if (curGestureData != null)
                panoPlayer.setCurrentGestureData(curGestureData);
            isReplay = false;
        }
    }

    @Override
    public void onPanoPluginStateChanged(PanoPluginStatus status, String s) {
        // A null url takes the retry path as well; only the empty url set by stopStream forwards
        // every event straight through.
        if (urlAddr == null || !urlAddr.isEmpty()) {
            Timber.i("<player> onPanoPluginStateChanged " + status + "," + s);
            if (status == PanoPluginStatus.ERROR || status == PanoPluginStatus.FINISH || status == PanoPluginStatus.STOP) {
                // Trace: errorNum 0 → replay, becomes 1 … errorNum 4 → replay, becomes 5. Each
                // later failure calls loadTimeout again and is not forwarded to
                // panoPluginListener.
                if (errorNum < MAX_ERROR_NUM) {
                    replay();
                    errorNum++;
                    Timber.i("<player> Try Load Number " + errorNum + "," + status);
                    if (panoPluginListener != null)
                        panoPluginListener.onPanoPluginStateChanged(status, s);
                } else {
                    if (customPlayerListener != null) {
                        Timber.i("<player> Load Timeout");
                        customPlayerListener.loadTimeout();
                    }
                }

            }
        } else if (panoPluginListener != null)
            panoPluginListener.onPanoPluginStateChanged(status, s);

    }

    @Override
    public void onPanoPluginProgressChanged(long l, long l1, long l2) {

    }

    @Override
    public void PanoPlayOnTapBeforeHotPot(Hotspot hotspot) {

    }

    @Override
    public void PanoPlayOnTapAfterHotPot(Hotspot hotspot, String s) {

    }

    /**
     * The gyroscope is turned on only for VR_HORIZONTAL. Each listed mode animates over 1f with
     * LinearEaseOuts, and a mode not listed changes nothing.
     */
    public void setModeView(PanoViewMode mode) {
        switch (mode) {
            case VR_HORIZONTAL:
                glview.setGyroEnable(true);
                panoPlayer.setAnimationViewMode(mode, 1f, EaseTypes.LinearEaseOuts);
                break;
            case LITTLEPLANET:
                glview.setGyroEnable(false);
                panoPlayer.setAnimationViewMode(mode, 1f, EaseTypes.LinearEaseOuts);
                break;

            case FISHEYE:
                glview.setGyroEnable(false);
                panoPlayer.setAnimationViewMode(mode, 1f, EaseTypes.LinearEaseOuts);
                break;

            case DEF:
                glview.setGyroEnable(false);
                panoPlayer.setAnimationViewMode(mode, 1f, EaseTypes.LinearEaseOuts);
                break;

            case FLAT:
                glview.setGyroEnable(false);
                panoPlayer.setAnimationViewMode(mode, 1f, EaseTypes.LinearEaseOuts);
                break;

            case SPHERE:
                glview.setGyroEnable(false);
                panoPlayer.setAnimationViewMode(mode, 1f, EaseTypes.LinearEaseOuts);
                break;

            case ORIGINAL:
                glview.setGyroEnable(false);
                panoPlayer.setAnimationViewMode(mode, 1f, EaseTypes.LinearEaseOuts);
                break;
        }
    }

    /**
     * Destroys the surface view but keeps the panoPlayer reference; the static instance is cleared
     * only if it still refers to this object.
     */
    public void release() {
        Timber.i("<player> release");
        if (glview != null) glview.onDestroy();
        if (mPreviewPlayer == this) mPreviewPlayer = null;
    }

    /**
     * Counterpart of pause(): resumes the surface view, restarts a video plugin if one is loaded,
     * and resumes background music.
     */
    public void resume() {
        Timber.i("<player> resume");
        glview.onResume();
        Plugin plugin = panoPlayer.getPlugin();
        if (plugin instanceof VideoPlugin)
            ((VideoPlugin) plugin).start();

        panoPlayer.resumeAllBackgroundMusic();
    }

    /**
     * Pauses the view, any video plugin and all hotspot and background music, and notifies the
     * renderer that its GL surface paused.
     */
    protected void pause() {
        Timber.i("<player> pause");
        glview.onPause();
        Plugin plugin = panoPlayer.getPlugin();
        if (plugin instanceof VideoPlugin)
            ((VideoPlugin) plugin).pause();

        panoPlayer.onGLSurfaceViewPause();
        panoPlayer.pauseAllHotMusic();
        panoPlayer.pauseAllBackgroundMusic();
        panoPlayer.onGLSurfaceViewPause();
    }

    /**
     * Synchronized on this instance, so concurrent retries cannot overwrite each other's saved
     * state. Only a VideoPlugin is refreshed; the mode and gestures are captured before refresh()
     * so that onPanoPlayerStatusChanged can put them back.
     */
    public void replay() {
        synchronized (this) {
            Timber.i("<player> replay");
            Plugin plugin = panoPlayer.getPlugin();
            if (plugin != null && plugin instanceof VideoPlugin) {
                panoViewMode = panoPlayer.getCurrentPanoViewMode();
                curGestureData = panoPlayer.getCurrentGesturedata();
                isReplay = true;
                panoPlayer.getPlugin().refresh();
            }
        }
    }

    /**
     * Called from the main thread once stopStream's delay has passed.
     */
    public interface StopStreamListener {
        void onStoped();
    }

    /**
     * Receives each plugin failure that arrives after the retry budget is used up.
     */
    public interface CustomPlayerListener {
        void loadTimeout();
    }

}
