package com.lanlevan.max.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

import com.lanlevan.max.utils.Utils;

/**
 * Record timer. The base is in SystemClock.elapsedRealtime() time and the elapsed time shows as
 * HH:MM:SS.
 */
public class DetuChronometer extends Chronometer {

    public enum ChromometerMode {
        Normal
    }

    public DetuChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnChronometerTickListener(new OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                showElapsed();
            }
        });
    }

    private void showElapsed() {
        setText(Utils.formatDuration((int) (SystemClock.elapsedRealtime() - getBase())));
    }

    /**
     * In Normal mode the display is plain elapsed time from the base; the two ints do not change
     * it.
     */
    public void setBase(long base, ChromometerMode mode, int a, int b) {
        setBase(base);
        // Chronometer.setBase writes its own MM:SS text after the tick, so the text is redone.
        showElapsed();
    }
}
