/*
 * Draws progress as a stroked outline (circle, rounded rectangle, oval or rounded square), a
 * colored stretch of that outline for the completed share, a filled inner rounded rectangle, and
 * centered title and percentage text. init reads styled attributes and builds the paints.
 * onMeasure derives the shape rectangles and text baselines from the measured size. onDraw
 * rebuilds the outline path each frame and cuts the progress stretch out of it with PathMeasure.
 * setProgress and setTitle update the shared text and progress fields and request a redraw, using
 * the geometry from the last measure.
 */
package com.lanlevan.max.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lanlevan.max.R;

/**
 * 自定义 方形或矩形进度控件
 */
public class DTRectProgressView extends View {

	private static final String TAG = DTRectProgressView.class.getSimpleName();

	private int mWidth, mHeight;
	private Path mPath = null;
	private Path mDest = new Path();
	private Paint mPaint = null;
	private PathMeasure mPathMeasure = new PathMeasure();
	RectF rect;// 进度形状rect

	private TextPaint mTextPaint;// 进度条文字paint
	private TextPaint mTextTitlePaint;// Title

	private float textTitleWidth, textWidth;
	private int centerTitleTextWidth;
	private int centerTitleTextHeight;
	private int centerProgressTextWidth;
	private int centerProgressTextHeight;

	private String text;
	private String textTitle;
	private float progress = 0;// 当前进度百分比
	private int progressColor = 0xFFFFD500;// 进度颜色
	private int textColor = 0xFFFFD500;// 文字颜色
	private int borderColor = 0xFFEEEEEE;// 进度条底色
	private float textDimen = 0; // 文字尺寸
	private float textTitleDimen = 0;// Title 尺寸

	private int centreWidth, centreHeight; // 圆心坐标
	private int smaller;// 宽高中较短的边长

	/**
	 * Read in both onMeasure and onDraw; only the PROGRESS_* values 0 to 3 draw anything, and 0
	 * leaves rect and mBgRect unset.
	 */
	private int progressShape = 0;//形状 （0 圆形，1 矩形，2 椭圆， 3 正方形） 默认圆形
	private int strokeSize = 6;// mPaintGray 画笔粗细
	/**
	 * This is a divisor, not a radius: the corner radius and the start offset both use smaller /
	 * rounded, so 200 / 8 gives 25 pixels.
	 */
	private float rounded = 8;// 圆角半径 = smaller / rounded
	/**
	 * Completed share as a fraction equal to progress / 100, so 40 becomes 0.4.
	 */
	private float mFloatPos = 0;//当前进度
	private Paint mPaintGray;//  进度条底色Paint

	private float textTitleY;// Title 绘制的坐标y
	private float textProgressY;// Progress 绘制的坐标y

	private Context mContext;

	private RectF mBgRect;
	/**
	 * Inset in pixels of the filled inner rectangle from the outline rectangle on every side.
	 */
	private int mBgLineGap = 10;
	private int mBgColor = 0xFF323232;
	private Paint mBgPaint;
	private Paint.FontMetrics fontMetrics;
	private Paint.FontMetrics titleMetrics;
	public final static int PROGRESS_ROUND=0;
	public final static int PROGRESS_RECTANGLE=1;
	public final static int PROGRESS_OVAL=2;
	public final static int PROGRESS_SQUARE=3;
	private boolean isTextNotEmpty;
	public DTRectProgressView(Context context) {
		super(context);
		this.mContext = context;
		init(null, 0);
	}

	public DTRectProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init(attrs, 0);
	}

	public DTRectProgressView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		// Load attributes
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RectProgressView, defStyle, 0);

		// Indices are positions within R.styleable.RectProgressView, so they follow that array's
		// order rather than attribute names.
		textTitle =a.getString(9);
		text = a.getString(7);

		textColor = a.getColor(6,textColor);
		// Border color falls back to the text color just read, and the title size below falls back
		// to textDimen.
		borderColor = a.getColor(2,textColor);

		textDimen = a.getDimension(8,textDimen);
		textTitleDimen =a.getDimension(10,textDimen);

		progress = a.getFloat(3,progress);
		mFloatPos = progress / 100;

		progressShape =a.getInteger(5,progressShape);

		progressColor =a.getColor(4,progressColor);

		mBgColor=a.getColor(0,mBgColor);
		mBgLineGap =a.getInteger(1,mBgLineGap);

		// Recycle only after every read, since the TypedArray must not be used afterwards.
		a.recycle();

		mPath = new Path();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(progressColor);
		mPaint.setStrokeWidth(strokeSize);
		mPaint.setStyle(Paint.Style.STROKE);

		mBgPaint=new Paint( Paint.ANTI_ALIAS_FLAG);
		mBgPaint.setColor(mBgColor);

		mPaintGray = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintGray.setColor(borderColor);
		mPaintGray.setStrokeWidth(strokeSize);
		mPaintGray.setStyle(Paint.Style.STROKE);

		// 进度条文字画笔
		mTextPaint = new TextPaint();
		mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		mTextPaint.setTextSize(textDimen);
		mTextPaint.setColor(textColor);

		// 进度条大标题画笔
		mTextTitlePaint = new TextPaint();
		mTextTitlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mTextTitlePaint.setTextAlign(Paint.Align.LEFT);
		mTextTitlePaint.setTextSize(textTitleDimen);
		mTextTitlePaint.setColor(textColor);

		fontMetrics = mTextPaint.getFontMetrics();
		titleMetrics = mTextTitlePaint.getFontMetrics();


		rect = new RectF();
		mBgRect=new RectF();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = getMeasuredWidth();
		mHeight = getMeasuredHeight();

		centerProgressTextWidth = getMeasuredWidth() / 2;
		// Title text is centered on the line at 3/8 of the height and the percentage on the line
		// at 5/8; for a view 160 pixels tall, that is 60 and 100.
		centerProgressTextHeight =5*getMeasuredHeight()/8;

		centerTitleTextHeight =3*getMeasuredHeight()/8;
		centerTitleTextWidth = getMeasuredWidth() / 2;

		centreWidth = getMeasuredWidth() / 2;
		centreHeight = getMeasuredHeight() / 2;

		//根据mWidth与mHeight大小确定smaller的大小
		smaller = mWidth > mHeight ? mHeight : mWidth;

		if(text!=null){
			textWidth = mTextPaint.measureText(text);
		}
		if(textTitle!=null){
			textTitleWidth =mTextTitlePaint.measureText(textTitle);
		}

		// Turns a center line into a baseline: adding half the font height and subtracting descent
		// centers the glyphs on it. With ascent -30, descent 8 and center 60, the baseline is 60 +
		// 19 - 8 = 71.
		textTitleY =centerTitleTextHeight+( titleMetrics.descent - titleMetrics.ascent)/2 - titleMetrics.descent;
		textProgressY =centerProgressTextHeight+(fontMetrics.descent-fontMetrics.ascent)/2-fontMetrics.descent;

		//确定rect坐标
		switch (progressShape){

			// A circle needs only the centre and smaller, so rect and mBgRect keep their zero
			// defaults and the inner fill in onDraw covers no area.
			case PROGRESS_ROUND:
				break;
			case PROGRESS_RECTANGLE:
				// Outline rectangle is inset by the stroke width from the view bounds; because of
				// integer division, centreWidth*2 drops the last pixel of an odd width.
				rect.set(strokeSize,strokeSize,centreWidth*2-strokeSize,centreHeight*2-strokeSize);





				// Inner fill is the outline rectangle shrunk by mBgLineGap on each side.
				mBgRect.top=rect.top+ mBgLineGap;
				mBgRect.left=rect.left+ mBgLineGap;
				mBgRect.bottom=rect.bottom- mBgLineGap;
				mBgRect.right=rect.right-mBgLineGap;
				break;
			case PROGRESS_OVAL:

				rect.set(strokeSize,strokeSize,centreWidth*2-strokeSize,centreHeight*2-strokeSize);

				mBgRect.top=rect.top+ mBgLineGap;
				mBgRect.left=rect.left+ mBgLineGap;
				mBgRect.bottom=rect.bottom- mBgLineGap;
				mBgRect.right=rect.right-mBgLineGap;

				break;
			case PROGRESS_SQUARE:
				// A square with side smaller, centered in the view, then inset by the stroke
				// width.
				rect.set(centreWidth-smaller/2+strokeSize, centreHeight-smaller/2+strokeSize,
						centreWidth+smaller/2-strokeSize, centreHeight+smaller/2-strokeSize);

				mBgRect.top=rect.top+ mBgLineGap;
				mBgRect.left=rect.left+ mBgLineGap;
				mBgRect.bottom=rect.bottom- mBgLineGap;
				mBgRect.right=rect.right-mBgLineGap;
				break;
		}


	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPath.reset();
		switch (progressShape) {
			case PROGRESS_ROUND:// 圆形
				// The radius keeps the stroke inside the shorter side: a 200-pixel side with
				// stroke 6 gives a radius of 94.
				mPath.addCircle(centreWidth, centreHeight, smaller / 2 - strokeSize, Path.Direction.CW);
				break;
			case PROGRESS_RECTANGLE:// 矩形
				mPath.addRoundRect(rect, smaller / rounded, smaller / rounded, Path.Direction.CW);
				break;
			case PROGRESS_OVAL:// 椭圆

				mPath.addOval(rect, Path.Direction.CW);
				break;
			case PROGRESS_SQUARE:// 方形
				mPath.addRoundRect(rect, smaller / rounded, smaller / rounded, Path.Direction.CW);
				break;
		}

		// The whole outline is drawn first in the border color, so the progress stretch drawn next
		// covers part of it.
		canvas.drawPath(mPath, mPaintGray);
		mPathMeasure.setPath(mPath, true);
		float length = mPathMeasure.getLength();// 进度条周长
		mDest.reset();
		// The arc begins 3/8 of the way along the closed path, pulled back by the corner radius.
		// With perimeter 800 and smaller 200, start is 300 - 25 = 275, and progress 50 makes end
		// 675.
		float start = 3 * length / 8 - smaller / rounded;
		float end=start+ mFloatPos *length;

		// 进度越过路径终点时，从起点补画剩余部分
		if(end>length){
			// At progress 100, end is 1075, so 0 to 275 is drawn here, and the next getSegment
			// clamps its stop to 800, which closes the loop.
			mPathMeasure.getSegment(0,end-length, mDest,true);
			canvas.drawPath(mDest,mPaint);
		}

		mPathMeasure.getSegment(start,end,mDest,true);
		canvas.drawPath(mDest,mPaint);

		// Fills the inner rectangle over the track with the same corner radius as the rounded
		// outlines.
		canvas.drawRoundRect(mBgRect,smaller / rounded, smaller / rounded,mBgPaint);

		switch (progressShape) {

			case PROGRESS_ROUND:// 圆形
				if(textTitle!=null){
					// x centers the text on centreWidth and then shifts it right by strokeSize.
					canvas.drawText(textTitle, centreWidth-textTitleWidth / 2+strokeSize, textTitleY, mTextTitlePaint);
				}
				if(text!=null){
					canvas.drawText(text, centreWidth-textWidth / 2+strokeSize, textProgressY, mTextPaint);
				}
				break;
			case PROGRESS_RECTANGLE:// 矩形

				if(textTitle!=null){
					canvas.drawText(textTitle, centreWidth-textTitleWidth / 2+strokeSize, textTitleY, mTextTitlePaint);
				}
				if(text!=null){
					canvas.drawText(text, centreWidth-textWidth / 2+strokeSize, textProgressY, mTextPaint);
				}
				break;
			case PROGRESS_OVAL:// 椭圆

				if(textTitle!=null){
					canvas.drawText(textTitle, centreWidth-textTitleWidth / 2+strokeSize, textTitleY, mTextTitlePaint);
				}
				if(text!=null){
					canvas.drawText(text, centreWidth-textWidth / 2+strokeSize, textProgressY, mTextPaint);
				}

				break;
			case PROGRESS_SQUARE:// 方形

				// With a null or empty title, the square shape shows only the percentage.
				if(textTitle==null||textTitle.length()==0){
					if(text!=null){
						canvas.drawText(text, centreWidth-textWidth / 2+strokeSize, textProgressY, mTextPaint);
					}
					break;
				}

				float titleWord = mTextTitlePaint.measureText(textTitle.substring(0,1));// 单个Title 字符长度

				int rowNum = 1;
				// Title显示换行
				if (textTitle.length() % 2 == 0) {
					if (textTitleWidth % mBgRect.width() == 0) {
						rowNum = (int) (textTitleWidth/ mBgRect.width());
					} else {
						rowNum = (int) (textTitleWidth / mBgRect.width()) + 1;
					}
				} else {
					if ((textTitleWidth + titleWord) % mBgRect.width() == 0) {
						rowNum = (int) ((textTitleWidth + titleWord) / mBgRect.width());
					} else {
						rowNum = (int) ((textTitleWidth + titleWord) / mBgRect.width()) + 1;
					}
				}
				float[] mt = null;
				String[] md = null;
				if(rowNum>1)
				{
					mt = new float[rowNum];
					md = new String[rowNum];
					for(int i=0;i<rowNum;i++)
					{

						// Each baseline moves down half a line per row index and up a quarter line
						// per row still below it. For 2 rows with line height 40, descent 8 and
						// center 60, the baselines are 42 and 72.
						mt[i] =centerTitleTextHeight+ i*(titleMetrics.descent-titleMetrics.ascent)/2 - titleMetrics.descent-(rowNum-1-i)*(titleMetrics.descent-titleMetrics.ascent)/4;
					}

					for(int i=0;i<rowNum;i++)
					{
						// Splits the title by character count, not measured width: 10 characters
						// in 3 rows become 0-3, 3-6 and 6-10.
						md[i] = textTitle.substring(textTitle.length() * i / rowNum,
								(textTitle.length() * (i + 1) / rowNum) > textTitle.length() ? textTitle.length() : textTitle.length() * (i + 1) / rowNum);
					}
				}

				if(textTitle!=null){
					if(rowNum==1)
					{
						canvas.drawText(textTitle, centreWidth-textTitleWidth / 2+strokeSize, textTitleY, mTextTitlePaint);
					}
					else
					{
						// Each row is offset by half of an even share of the full title width,
						// textTitleWidth / rowNum.
						for(int i=0;i<rowNum;i++)
						{
							//第一参数 每行的内容
							//第二个参数距离x轴
							canvas.drawText(md[i], centreWidth-textTitleWidth/2/rowNum+strokeSize, mt[i], mTextTitlePaint);
						}
					}
				}
				if(text!=null){
					canvas.drawText(text, centreWidth-textWidth / 2+strokeSize, textProgressY, mTextPaint);
				}

				break;
		}
	}

	/**
	 * Returns the raw percentage last stored, not the 0-1 fraction.
	 */
	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
		mFloatPos=progress/100;
		// Replaces any text attribute with the whole-number percentage, truncated, so 42.7 becomes
		// "42%".
		this.text =(int)(mFloatPos*100)+"%";
		if(text!=null){
			textWidth = mTextPaint.measureText(text);
		}

		if(textTitle!=null){
			textTitleWidth =mTextTitlePaint.measureText(textTitle);
		}
		// Repeats onMeasure's baseline formula, so before the first measure the baselines are
		// based on center lines of 0.
		textTitleY =centerTitleTextHeight+( titleMetrics.descent - titleMetrics.ascent)/2 - titleMetrics.descent;
		textProgressY =centerProgressTextHeight+(fontMetrics.descent-fontMetrics.ascent)/2-fontMetrics.descent;
		// postInvalidate queues the redraw, so this method may be called off the UI thread.
		postInvalidate();
	}

	public void setTitle(String title) {
		this.textTitle = title;
		// Only the title width is updated here; the square shape's row split is recomputed in
		// onDraw.
		textTitleWidth =mTextTitlePaint.measureText(textTitle);

		postInvalidate();
	}

}
