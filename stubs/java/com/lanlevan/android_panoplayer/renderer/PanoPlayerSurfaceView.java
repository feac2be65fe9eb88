/* Stand-in: panorama player library (vendor code, not available); only the types and members the app uses. */
package com.lanlevan.android_panoplayer.renderer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lanlevan.android_panoplayer.PanoPlayerImpl;

/** The view a panorama plays in, inflated from a layout. It hands out its one player. */
public class PanoPlayerSurfaceView extends View {
    private final PanoPlayerImpl render;

    public PanoPlayerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        render = new PanoPlayerImpl(this);
    }

    public PanoPlayerImpl getRender() {
        return render;
    }

    /** Nothing is drawn, so there is no gyro or pinch to follow. */
    public void setGyroEnable(boolean gyroEnable) {
    }

    public void setZoomEnable(boolean zoomEnable) {
    }

    /** Nothing is rendered, so there is no render thread to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        render.release();
    }
}
