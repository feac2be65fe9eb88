/*
 * Custom view that draws a battery icon from bitmap resources: a frame with a level bar, or a
 * direct-charge image, chosen by batteryInOut, each in a white or gray variant depending on
 * whether batteryColor is exactly opaque white. setBattery stores the level and the two flags and
 * requests a redraw. On each pass onDraw decodes the bitmaps and sizes everything from the layout
 * params or from the bitmap's own size. In frame mode, a lightning bitmap replaces the level bar
 * while adapter is true.
 */
package com.lanlevan.max.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lanlevan.max.R;

public class DTBattery extends View {

    private int battery = 0;//battery percent
    private boolean adapter = false; //charging state
    private boolean batteryInOut = true;// true: battery frame with level, false: direct charge
    /**
     * An exact match with opaque white picks the white bitmaps; any other value picks the gray
     * ones and also colours the level bar above 20 percent.
     */
    private int batteryColor = 0xFFFFFFFF;
    /**
     * Recomputed on every draw; after the frame is drawn, mWidth is replaced by the bitmap's width
     * scaled to mHeight.
     */
    private int mWidth;
    private int mHeight;

    public DTBattery(Context context) {
        this(context, null);
    }

    public DTBattery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DTBattery(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DTBattery(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DTBattery, defStyleAttr, 0);

        // styleable indices: 1 = battery, 0 = batteryColor
        battery = a.getInt(1, battery);
        //白色使用白色边框图片，其他颜色使用灰色边框图片
        batteryColor = a.getColor(0, batteryColor);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Bitmap mBitmap;

        if (batteryInOut) {
            if (batteryColor == 0xFFFFFFFF) {
                mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.battery_frame);
            } else {
                mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.battery_frame_gray);
            }
        } else {
            if (batteryColor == 0xFFFFFFFF) {
                mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.battery_direct_charge);
            } else {
                mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.battery_direct_charge_gray);
            }
        }

        // Both layout dimensions must be positive, so MATCH_PARENT or WRAP_CONTENT, which are
        // negative constants, fall back to the bitmap's own pixel size; this reads the layout
        // params, so the view must have them when it is drawn.
        if (getLayoutParams().width > 0 && getLayoutParams().height > 0) {
            mWidth = getLayoutParams().width;
            mHeight = getLayoutParams().height;
        } else {
            mWidth = mBitmap.getWidth();
            mHeight = mBitmap.getHeight();
        }

        Paint mPaint = new Paint();
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTypeface(Typeface.MONOSPACE);

        canvas.drawBitmap(mBitmap, new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), new Rect(0, 0, mWidth, mHeight), mPaint);//left, top, right, bottom

        if (batteryInOut) {     //填充电池
            Paint mPaint1 = new Paint();
            // At 20 percent or below the bar is red, whatever batteryColor is.
            if (battery <= 20) {
                mPaint1.setColor(0xFFFF0000);
            } else {
                mPaint1.setColor(batteryColor);
            }
            mPaint1.setAntiAlias(true);
            mPaint1.setStyle(Paint.Style.FILL);
            mPaint1.setTypeface(Typeface.MONOSPACE);

            // Keeps the bitmap's aspect ratio at the drawn height, e.g. a 40x80 bitmap at mHeight
            // 60 gives mWidth 30; the bar then rises from 84 percent of the height toward 23
            // percent in proportion to battery, so mHeight 100 and battery 50 put topY at 84 - 61
            // * 0.5 = 53.5.
            mWidth = mBitmap.getWidth() * mHeight / mBitmap.getHeight();
            //电池部分
            float topY = mHeight * 0.84f - (mHeight * 0.84f - mHeight * 0.23f) * battery / 100.0f;
            if (adapter) {
                Bitmap bmp;
                if (batteryColor == 0xFFFFFFFF) {
                    bmp = BitmapFactory.decodeResource(this.getResources(), R.mipmap.battery_lightning);
                } else {
                    bmp = BitmapFactory.decodeResource(this.getResources(), R.mipmap.battery_lightning_gray);
                }
                // Centres the lightning bitmap: in a 30x60 area a 10x20 bitmap gets offsets 10 and
                // 20, giving the rect 10,20 to 20,40 at native size; if either offset is not
                // positive, the bitmap is stretched over the whole area instead.
                int offsetX = (mWidth - bmp.getWidth()) / 2;
                int offsetY = (mHeight - bmp.getHeight()) / 2;
                if (offsetX > 0 && offsetY > 0) {
                    canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new Rect(offsetX, offsetY, mWidth - offsetX, mHeight - offsetY), mPaint);//left, top, right, bottom
                } else {
                    canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new Rect(0, 0, mWidth, mHeight), mPaint);//left, top, right, bottom
                }
            } else {
                // The level bar is drawn only while not charging; it spans the middle 52 percent
                // of the scaled width.
                canvas.drawRect(mWidth * 0.24f, topY, mWidth * 0.76f, mHeight * 0.84f, mPaint1);//left, top, right, bottom
            }
        }
    }

    public void setBattery(int battery, boolean adapter, boolean batteryInOut) {
        // Only negative levels are floored to 0; no upper bound is applied here.
        this.battery = battery < 0 ? 0 : battery;
        this.adapter = adapter;
        this.batteryInOut = batteryInOut;
        // Requests a redraw so onDraw picks up the new level and flags.
        invalidate();
    }
}
