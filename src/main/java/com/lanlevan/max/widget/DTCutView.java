/*
 * Lets the user drag a rectangle with one finger over an area half as tall as the view is wide,
 * and on release sends it to MaxSdk.startSmartTrack scaled to 0–10000. onTouchEvent records the
 * start and current points and invalidates. onDraw sorts and clamps them and draws a solid box
 * with corner squares when both sides fall strictly inside the valid range, or a dashed gray one
 * otherwise, then records the outcome in isValid and isCancel. The release handler reads those
 * flags, so the decision follows the last draw. An optional TrackSuccessListener hears each stage.
 */
package com.lanlevan.max.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanlevan.f8sdk.api.CommandRequestListener;
import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.enitity.ResultBase;
import com.lanlevan.f8sdk.type.RvalCode;
import com.lanlevan.f8sdk.utils.Timber;

public class DTCutView extends View {
    private int backgroundColor = 0x00000000;
    private int rectStrokeColor = 0xFF16C5FF;
    private int rectInnerColor = 0x3016C5FF;
    private int rectStrokeInvalidColor = 0xFF999999;
    private int rectInnerInvalidColor = 0x30999999;
    private int rectCornerColor = 0xFF00AAFF;
    private int rectStrokeSize = 5;//pix
    /**
     * Half the side of each corner square, so corner marks are 14 pixels across and centred on the
     * corner.
     */
    private int rectCornerSize = 7;//pix
    /**
     * Bounds for the box's width and height, all exclusive; the defaults accept any size above 0
     * and below 99999.
     */
    private int minWidth = 0;
    private int minHeight = 0;
    private int maxWidth = 99999;
    private int maxHeight = 99999;

    /**
     * Set in onMeasure; screenHeight is half of screenWidth, not the measured height, and both
     * serve as divisors for the 0–10000 scaling.
     */
    private int screenWidth;//pix
    private int screenHeight;//pix
    /**
     * Touch-down point and latest move point in view coordinates; either may be the top-left
     * corner, so onDraw and ACTION_UP both sort them first.
     */
    private float startX;//pix
    private float startY;//pix
    private float curX;//pix
    private float curY;//pix

    private TrackSuccessListener trackSuccessListener;

    private Paint rectStrokePaint;
    private Paint rectInnerPaint;
    private Paint rectCornerPaint;
    private Paint backgroundPaint;

    /**
     * isClear hides the box after release until the next touch-down; isCancel latches once the box
     * reaches below screenHeight and stops later moves; isValid records whether the last drawn box
     * met the size range.
     */
    private boolean isClear = false;
    private boolean isCancel = false;
    private boolean isValid = true;

    public DTCutView(Context context) {
        super(context);
        initPaint(null, 0);
    }

    public DTCutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(attrs, 0);
    }

    public DTCutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(attrs, defStyleAttr);
    }

    /**
     * 设置有效追踪区域的宽高范围（不含边界值）
     */
    public void setValidRange(int minWidth, int minHeight, int maxWidth, int maxHeight) {
        // Does not invalidate, so the new range applies from the next onDraw; e.g. a minWidth of
        // 100 rejects a box exactly 100 wide and accepts one 101 wide.
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /**
     * Builds the four paints once from the colour fields; onDraw later switches the stroke and
     * fill colours between their valid and invalid variants.
     */
    private void initPaint(AttributeSet attrs, int defStyleAttr) {
        //init ui
        rectStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectStrokePaint.setColor(rectStrokeColor);
        rectStrokePaint.setStrokeWidth(rectStrokeSize);
        rectStrokePaint.setStyle(Paint.Style.STROKE);

        rectInnerPaint = new Paint();
        rectInnerPaint.setColor(rectInnerColor);
        rectInnerPaint.setStyle(Paint.Style.FILL);

        rectCornerPaint = new Paint();
        rectCornerPaint.setColor(rectCornerColor);
        rectCornerPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        screenWidth = getMeasuredWidth();
        // Fixes the track area at a 2:1 aspect ratio, e.g. a width of 1080 gives screenHeight 540
        // whatever height was measured.
        screenHeight = screenWidth / 2;
        Timber.i("cutView :" + screenWidth + "," + screenHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Timber.i("onDraw :" + startX + "," + startY + "," + curX + "," + curY + "," + screenWidth + "," + screenHeight);

        //初始值
        float left = startX > curX ? curX : startX;
        float top = startY > curY ? curY : startY;
        float right = startX > curX ? startX : curX;
        float bottom = startY > curY ? startY : curY;

        //校正X值
        if (left < 0) {
            left = 0;
        }
        if (top < 0) {
            top = 0;
        }
        if (right > screenWidth) {
            right = screenWidth;
        }
        //校正Y值(up映射为cancle)
        if (bottom > screenHeight) {
            // Reaching below the area latches cancel and returns before anything is drawn, leaving
            // the frame empty; because bottom is the larger of startY and curY, a touch-down below
            // the area cancels at once.
            bottom = screenHeight;
            if (!isCancel) {
                isCancel = true;
                isValid = false;
            }
            return;
        }

        //有效追踪区域
        if (right - left > minWidth && right - left < maxWidth && bottom - top > minHeight && bottom - top < maxHeight) {

            // The invalid branch leaves a dash effect and gray colours on these shared paints, so
            // they must be reset here or a valid box would still be drawn dashed.
            rectStrokePaint.setPathEffect(null);
            rectStrokePaint.setColor(rectStrokeColor);
            rectInnerPaint.setColor(rectInnerColor);

            // After release isClear is true, so the redraw triggered by ACTION_UP paints nothing
            // and the box disappears.
            if (!isClear) {
                //绘制边缘四个角的点
                canvas.drawRect(left - rectCornerSize, top - rectCornerSize, left + rectCornerSize, top + rectCornerSize, rectCornerPaint);
                canvas.drawRect(right - rectCornerSize, top - rectCornerSize, right + rectCornerSize, top + rectCornerSize, rectCornerPaint);
                canvas.drawRect(left - rectCornerSize, bottom - rectCornerSize, left + rectCornerSize, bottom + rectCornerSize, rectCornerPaint);
                canvas.drawRect(right - rectCornerSize, bottom - rectCornerSize, right + rectCornerSize, bottom + rectCornerSize, rectCornerPaint);

                //有效背景区域
                canvas.drawRect(0, 0, screenWidth, screenHeight, backgroundPaint);
                canvas.drawRect(left, top, right, bottom, rectStrokePaint);
                canvas.drawRect(left, top, right, bottom, rectInnerPaint);
            }

            // ACTION_UP reads this value, which the most recent draw set.
            isValid = true;
        }
        //无效追踪区域
        else {
            // Dashes of 20 pixels with gaps of 20 pixels, starting at phase 0.
            DashPathEffect effect = new DashPathEffect(new float[]{20, 20}, 0);
            rectStrokePaint.setPathEffect(effect);
            rectStrokePaint.setColor(rectStrokeInvalidColor);
            rectInnerPaint.setColor(rectInnerInvalidColor);

            if (!isClear) {
                //无效背景区域
                canvas.drawRect(0, 0, screenWidth, screenHeight, backgroundPaint);

                //无效矩形
                Path path = new Path();
                //1
                path.moveTo(left, top);
                path.lineTo(right, top);
                canvas.drawPath(path, rectStrokePaint);

                //2
                path.moveTo(left, top);
                path.lineTo(left, bottom);
                canvas.drawPath(path, rectStrokePaint);

                //3
                path.moveTo(left, bottom);
                path.lineTo(right, bottom);
                canvas.drawPath(path, rectStrokePaint);

                //4
                path.moveTo(right, top);
                path.lineTo(right, bottom);
                canvas.drawPath(path, rectStrokePaint);

                //无效填充颜色
                canvas.drawRect(left, top, right, bottom, rectInnerPaint);
            }

            // A zero-size box, as drawn right after touch-down, lands here with the default
            // minWidth of 0, because a width of 0 is not above it.
            isValid = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Always returns true, so the view keeps receiving MOVE and UP events for the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch-down clears the release and cancel state and starts a zero-size box
                // at the touch point.
                isClear = false;
                isCancel = false;
                startX = event.getX();
                startY = event.getY();
                curX = startX;
                curY = startY;
                invalidate();
                if (trackSuccessListener != null) {
                    trackSuccessListener.onStartDrawTrack();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Once cancelled, moves are ignored until the next touch-down, so curX and curY
                // keep their last values.
                if (isCancel) {
                    return true;
                }
                curX = event.getX();
                curY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                Timber.i("ACTION_UP");

                //初始值
                float left1 = startX > curX ? curX : startX;
                float top1 = startY > curY ? curY : startY;
                float right1 = startX > curX ? startX : curX;
                float bottom1 = startY > curY ? startY : curY;

                //校正X值
                if (left1 < 0) {
                    left1 = 0;
                }
                if (top1 < 0) {
                    top1 = 0;
                }
                if (right1 > screenWidth) {
                    right1 = screenWidth;
                }
                //校正Y值
                if (bottom1 > screenHeight) {
                    // Unlike onDraw, the release path clamps bottom without cancelling; whether
                    // the gesture was cancelled is read from isCancel instead.
                    bottom1 = screenHeight;
                }
                int type = 0;

                // A request is sent only when a listener is set, the gesture was not cancelled and
                // the last draw was valid; otherwise nothing goes to the SDK.
                if (trackSuccessListener != null && !isCancel && isValid) {
                    // 坐标按万分比换算
                    int x1 = (int) (left1 * 10000 / screenWidth);
                    int y1 = (int) (top1 * 10000 / screenHeight);
                    int x2 = (int) (right1 * 10000 / screenWidth);
                    int y2 = (int) (bottom1 * 10000 / screenHeight);
                    // The listener hears onStartTrack before the request goes out; success and
                    // failure are forwarded from the SDK callbacks below.
                    trackSuccessListener.onStartTrack();
                    Timber.i("track location :" + x1 + "," + y1 + "," + x2 + "," + y2);
                    MaxSdk.getInstance().startSmartTrack(x1, y1, x2, y2, new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase resultBase) {
                            super.onSuccess(resultBase);
                            trackSuccessListener.onTrackSuccess();
                        }

                        @Override
                        public void onFailure(RvalCode code, String msg) {
                            super.onFailure(code, msg);
                            trackSuccessListener.onTrackFailure();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                } else if (!isValid) {
                    type = 1;
                } else if (isCancel) {
                    type = 2;
                }

                // Set in every release case, so the redraw clears the box whether or not a request
                // was sent.
                isClear = true;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                Timber.i("ACTION_CANCEL");
                // Only logged; isClear is not set here, so the last box is not cleared.
                break;
        }
        return true;
    }

    public void setOnTrackSuccessListener(TrackSuccessListener listener) {
        this.trackSuccessListener = listener;
    }

    /**
     * Callbacks in gesture order: onStartDrawTrack on touch-down, onStartTrack when a request is
     * sent, then onTrackSuccess or onTrackFailure from the SDK result.
     */
    public interface TrackSuccessListener {
        void onStartTrack();

        void onTrackSuccess();

        void onTrackFailure();

        void onStartDrawTrack();
    }
}
