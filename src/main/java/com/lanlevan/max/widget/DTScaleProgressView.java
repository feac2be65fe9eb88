/*
 * Draws an outer ring of dashes around a centred rounded square, plus a finer inner dashed ring
 * that grows clockwise on a timer. Sizes and colours come from layout attributes in the
 * constructor. onSizeChanged turns them, together with the new view size, into circumferences,
 * dash gaps, bounding rectangles and paints. onDraw only reads that cached state. start() runs a
 * java.util.Timer task that raises the count and recomputes the sweep under the view's monitor,
 * then posts invalidate() to the main looper. stop() and detaching from the window cancel the
 * timer and reset the count.
 */
package com.lanlevan.max.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 展示进度：外圈为基础刻度线，内圈为随时间推进的进度刻度线，中间绘制一个圆角矩形。
 * baseDashSpace = 圆周长 / baseCount - baseDashWith
 * 圆周长 = (width - strokeWidth) * π
 */

public class DTScaleProgressView extends RelativeLayout {
    /**
     * Painter of all drawing elements
     */
    private Paint basePaint, progressPaint,rectPaint;
    // Color of the base painter
    private int dBaserPainterColor = 0xFFFFFFFF;
    //进度条颜色
    private int progressColor = 0xFFFFFFFF;
    /**
     * Fill colour of the centre square; only initRectPainter reads it, and no attribute or setter
     * changes it.
     */
    private int rectColor = 0xFFFF0000;
    //基础线条的数量
    private int baseCount = 12;
    //进度条的数量
    private int progressCount = 60;
    //基础线条的宽度
    private int baseStrokeWidth = 20;
    //进度条的宽度
    private int progressStrokeWidth = 10;
    //基础线条线的长度
    private float baseDashWith = 2;
    //进度条的长度
    private float progressDashWith = 2;
    //进度条的时间间隔（毫秒）
    private int progressGapTime = 300;
    //基础线条跟进度条的space
    private float baseDashSpace, progressDashSpace;
    //根据上面的参数算出基础线条跟进度条的周长
    private double basePerimeter, progressPerimeter;
    //height : View的高度
    //width : View的宽度
    private int height, width;
    //RectF与Canvas.drawArc(int left, int top, int right, int bottom, float startAngle, float sweepAngle, boolean useCenter, Paint paint)中的Rect
    private RectF baseCircle,progressCircle,rectF;
    //基础线条的起始角度
    private float baseStartAngle = 267;
    /**
     * Passed to drawArc as a sweep, not as an end angle. drawArc measures clockwise from the 3
     * o'clock direction, so starting at 267 and sweeping 359.9 covers almost the whole ring,
     * beginning near 12 o'clock.
     */
    private float baseFinishAngle = 359.9f;
    //进度条的起始角度
    private float progressStartAngle = baseStartAngle, progressFinishAngle = 0;

    /**
     * Ticks counted since the last stop(); the timer task adds one per run and setProgress
     * overwrites it.
     */
    private int progress = 0;
    //timer定时执行，timerTask每次执行的任务
    private Timer timer;
    /**
     * The one task allowed to advance progress; start() replaces it and stop() clears it, and a
     * running task that no longer matches it returns without changing anything.
     */
    private TimerTask timerTask;
    /**
     * The padding of the view
     */
    private int paddingT, paddingL, paddingR, paddingB;

    /**
     * 中间矩形的宽度
     */
    private int rectWidth = 50;

    /**
     * Corner radius in pixels, used for both the x and y radius of the centre square.
     */
    private float rectCorner = 5;




    /**
     * Layout-inflation constructor; delegates with a default style of 0.
     */
    public DTScaleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DTScaleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // A RelativeLayout is a ViewGroup, and ViewGroups skip onDraw by default; without this
        // line the rings and the square would never be painted.
        setWillNotDraw(false);
        // Attributes are read by index into this styleable array, and the array must be recycled
        // once they have been copied into fields.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DashedCircularProgress, defStyle, 0);
        initAttributes(a);
        a.recycle();
        // Padding is captured only here, so later padding changes do not move the rings.
        paddingT = getPaddingTop();
        paddingL = getPaddingLeft();
        paddingR = getPaddingRight();
        paddingB = getPaddingBottom();

        //考虑线条的宽度对view的padding的影响
        paddingT += baseStrokeWidth / 2;
        // Integer division rounds down, so a stroke width of 15 insets each side by 7.
        paddingL += baseStrokeWidth / 2;
        paddingR += baseStrokeWidth / 2;
        paddingB += baseStrokeWidth / 2;
    }

    // Read the attributes from the layout file; missing ones keep the field defaults
    private void initAttributes(TypedArray a) {
        // Each index must match the position of the matching entry in the DashedCircularProgress
        // styleable. Stroke widths are read as plain integers, in pixels.
        dBaserPainterColor = a.getColor(0, dBaserPainterColor);
        progressColor = a.getColor(4, progressColor);
        baseCount = a.getInteger(1, baseCount);
        progressCount = a.getInteger(5, progressCount);
        baseStrokeWidth = a.getInteger(3, baseStrokeWidth);
        progressStrokeWidth = a.getInteger(8, progressStrokeWidth);
        baseDashWith = a.getFloat(2, baseDashWith);
        progressDashWith = a.getFloat(6, progressDashWith);
        progressGapTime = a.getInteger(7, progressGapTime);

    }

    /**
     * Pass-through overrides; measuring and child layout are left entirely to RelativeLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Timber.i("initRectF " + w + "<--->" + h);

        // Order matters: initRect needs the width stored by initValue, and initPainters needs the
        // dash gaps computed there.
        initValue(h, w);
        initRectF(h, w);
        initRect();
        initPainters();
    }

    /**
     * Only the width is used for the perimeters, and with zero view padding each perimeter matches
     * its circle's diameter. Example: w=300 gives a base perimeter of 280π≈879.6, so
     * 879.6/12−2≈71.3 px of gap. The progress perimeter is 290π≈911.1, giving 911.1/60−2≈13.2 px
     * of gap.
     */
    private void initValue(int h, int w) {
        this.width = w;
        this.height = h;
        this.basePerimeter = (w - baseStrokeWidth) * Math.PI;
        this.progressPerimeter = (w - progressStrokeWidth) * Math.PI;
        this.baseDashSpace = (float) (basePerimeter / baseCount - baseDashWith);
        this.progressDashSpace = (float) (progressPerimeter / progressCount - progressDashWith);
        Timber.i("basePerimeter :" + basePerimeter + ",progressPerimeter :" + progressPerimeter + ",baseDashSpace :" + baseDashSpace + ",progressDashSpace :" + progressDashSpace + ",baseStartAngle :" + baseStartAngle);
    }

    /**
     * initiate the RectF that is used to draw the arcs and bounds
     */
    private void initRectF(int h, int w) {
        baseCircle = new RectF();
        baseCircle.set(paddingL, paddingT, w - paddingR, h - paddingB);

        initProgressRectF(h, w);
    }

    /**
     * 基础线条和进度条重叠在一起，按两者线宽之差调整进度条所在圆的边界
     */
    private void initProgressRectF(int h, int w) {
        progressCircle = new RectF();
        // With strokes of 20 and 10 this is 5, so the progress circle is 5 px wider on every side.
        // The progress stroke's outer edge then lies at the same radius as the base stroke's outer
        // edge.
        int widthPadding = (baseStrokeWidth - progressStrokeWidth) / 2;
        progressCircle.set(paddingL - widthPadding, paddingT - widthPadding, w - paddingR + widthPadding, h - paddingB + widthPadding);
    }

    /**
     * 初始化所有画笔
     */
    private void initPainters() {
        initBasePainter();
        initProgressPainter();
        initRectPainter();
    }

    /**
     * 计算中间圆角矩形的位置
     */
    private void initRect() {
        // Both axes are derived from width, so the square is centred at (width/2, width/2). With
        // width 300 and rectWidth 50 it spans 125 to 175 on each axis.
        rectF = new RectF();

        rectF.top = (width
                - rectWidth) / 2.0f;
        rectF.left = (width
                - rectWidth) / 2.0f;
        rectF.right = (width
                + rectWidth) / 2.0f;
        rectF.bottom = (width
                + rectWidth) / 2.0f;

    }


    /**
     * 基础线画笔
     */
    private void initBasePainter() {
        basePaint = new Paint();
        basePaint.setAntiAlias(true);
        basePaint.setStrokeWidth(baseStrokeWidth);
        basePaint.setColor(dBaserPainterColor);
        basePaint.setStyle(Paint.Style.STROKE);
        // The interval array alternates drawn and skipped lengths along the arc path, and the last
        // argument is the phase into that pattern. The gap is captured when the paint is built, so
        // this must run after initValue.
        basePaint.setPathEffect(new DashPathEffect(new float[]{baseDashWith, baseDashSpace}, baseDashSpace));
    }

    /**
     * 进度条画笔
     */
    private void initProgressPainter() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setPathEffect(new DashPathEffect(new float[]{progressDashWith, progressDashSpace}, progressDashSpace));
    }

    /***
     * 矩形画笔
     */
    private void initRectPainter(){
        // Paint's default style is FILL, so the square is drawn solid rather than outlined.
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setColor(rectColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // useCenter is false, so only the arcs are stroked. The progress sweep starts at 0, so the
        // inner ring is empty until the first tick.
        canvas.drawArc(baseCircle, baseStartAngle, baseFinishAngle, false, basePaint);
        canvas.drawArc(progressCircle, progressStartAngle, progressFinishAngle, false, progressPaint);
        canvas.drawRoundRect(rectF,rectCorner,rectCorner,rectPaint);
        // Logs on every frame, including each invalidate posted by the timer.
        Timber.i("progress progressStartAngle:" + progressStartAngle + ",progressFinishAngle :" + progressFinishAngle);
    }

    /**
     * 设置进度
     *
     * @param progress 个数
     */
    public void setProgress(int progress) {
        // Does not recompute the angle or redraw. While running, the next tick first adds one:
        // setProgress(29) makes that tick draw 30/60 of the ring, that is 180°.
        this.progress = progress;
    }

    /**
     * 开启进度条
     */
    public void start() {
        // A cancelled Timer cannot be scheduled again, so the old one is cancelled here and a new
        // one is built below. Clearing timerTask under the lock makes an old task that is already
        // running bail out at its guard.
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
            }
            timerTask = null;
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (DTScaleProgressView.this) {
                    if (timerTask != this) {
                        return;
                    }
                    progress++;
                    // Integer arithmetic with progressCount 60: progress 15 gives 900/60=90°.
                    // Progress 60 gives 360%360=0, which is drawn as 359.9. Progress 61 gives 6°,
                    // so the ring wraps and starts refilling.
                    int renderProgress = ((progress * 360) / progressCount) % 360;
                    //整圈时画359.9度
                    progressFinishAngle = renderProgress == 0 ? 359.9f : renderProgress;
                }
                // The task runs on the Timer's own thread, so the redraw is handed to the main
                // looper; a new Handler is created on every tick.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                });
            }
        };
        timer = new Timer();
        // The delay is 0, so the first tick runs at once, making progress 1; after that one tick
        // runs every progressGapTime ms.
        timer.schedule(timerTask, 0, progressGapTime);
    }

    /**
     * 停止进度条
     */
    public synchronized void stop() {
        // Resets the count but leaves progressFinishAngle as it was, so the last drawn sweep stays
        // until the first tick after the next start().
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = null;
        this.progress = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the timer thread when the view leaves its window, so ticks no longer post redraws
        // for a detached view.
        stop();
        super.onDetachedFromWindow();
    }


    /**
     * 获取进度条的颜色
     */
    public int getProgressColor() {
        return progressColor;
    }

    /**
     * 设置进度条的颜色
     */
    public void setProgressColor(int progressColor) {
        // The paint exists only after the first size change. Until then the field alone carries
        // the colour, and initProgressPainter picks it up, as it does on every later size change.
        this.progressColor = progressColor;
        if (progressPaint != null) {
            progressPaint.setColor(progressColor);
        }
        invalidate();
    }

    /**
     * 获取基础线条的颜色
     */
    public int getdBaserPainterColor() {
        return dBaserPainterColor;
    }

    /**
     * 设置基础线条的颜色
     */
    public void setdBaserPainterColor(int dBaserPainterColor) {
        this.dBaserPainterColor = dBaserPainterColor;
        // Same pattern as setProgressColor: the field survives paint rebuilds in onSizeChanged,
        // and the live paint is updated only once it exists.
        if (basePaint != null) {
            basePaint.setColor(dBaserPainterColor);
        }
        invalidate();
    }

    public interface ProgressInterface {
        void onProgress(int progress);
    }
}
