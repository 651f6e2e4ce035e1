package com.syvolia.dotApp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.syvolia.dotApp.R;

/**
 * Draws a ring of pointCount dots, enlarges the dot at the current progress, and can show the
 * percentage in the centre.
 */
public class DotProgressView extends View{
	private int pointColor;			// 인디케이터 색상
	private int pointCount; 		// 인디케이터 포인트 수
	private float pointRadius; 		// 각 인디케이터 포인트의 반지름
	private float progress; 	    // 원형 진행상황 바의 진행 상태
	private float textSize; 		// 퍼센트를 표시하는 텍스트 크기
	private int textColor; 			// 퍼센트를 표시하는 텍스트 색상
	private boolean showText; 	    // 텍스트를 표시할 것인지
	private Paint paint;
	
	public DotProgressView(Context context){
		super(context);
		init(context, null, 0);
	}

	public DotProgressView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context, attrs, 0);
	}

	public DotProgressView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	private void init(Context context, AttributeSet attrs, int defStyle){
		final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DotProgressView);

		this.progress = ta.getFloat(R.styleable.DotProgressView_progress, 0.f);
		this.setPointColor(ta.getInteger(R.styleable.DotProgressView_pointColor, Color.BLACK));
		this.setPointRadius(ta.getDimension(R.styleable.DotProgressView_pointRadius, 8));
		this.setPointCount(ta.getInteger(R.styleable.DotProgressView_pointCount, 50));
		this.setShowText(ta.getBoolean(R.styleable.DotProgressView_showPercentText, true));
		this.setTextSize(ta.getDimensionPixelSize(R.styleable.DotProgressView_textSize, 50));
		this.setTextColor(ta.getInteger(R.styleable.DotProgressView_textColor, Color.BLACK));

		this.paint = new Paint();
		this.paint.setAntiAlias(true);

		ta.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);

		// The width is used for both centre coordinates. onMeasure gives the view the same width
		// and height, so this places the centre correctly.
		int viewWidth = getWidth();

		this.paint.setStyle(Paint.Style.FILL);	// 페인트의 스타일을 지정 (채우기)
		this.paint.setColor(Color.TRANSPARENT);	// 페인트의 색지정
		canvas.drawPaint(this.paint);			// 페인트를 적용
		if(showText){							// 텍스트 표시가 true인 경우
			// Integer division happens before widening, so a width of 301 gives 150, not 150.5.
			float position = viewWidth / 2;		// 위치 설정
			drawPercentText(canvas, position, position);
		}

		// The text is drawn first, so the dots land on top of it. drawDots sets its own paint
		// colour afterwards.
		float position = viewWidth / 2;

		drawDots(canvas, position, position);
	}

	private void drawDots(Canvas canvas, float px, float py) {
		canvas.save();

		this.paint.setColor(this.pointColor);
		// With 50 points each step turns 7.2 degrees. With 0 points the loop draws nothing.
		float rotateDegree = 360f / this.pointCount;

		for (int i = 0; i < pointCount; i++) {
			// Every dot is drawn one radius below the top edge. The rotation about (px, py) builds
			// up on each pass and spreads the dots round the ring.
			float currentPY = 0;

			// Only one dot is drawn full size. Progress 0.3 with 50 points enlarges index 15. At
			// progress 1 the index equals pointCount, so no dot is enlarged.
			if (i == Math.floor(progress * pointCount)) {
				currentPY = currentPY + pointRadius;

				canvas.drawCircle(px, currentPY, pointRadius, paint);
			} else {
				currentPY = currentPY + pointRadius;

				canvas.drawCircle(px, currentPY, pointRadius / 2, paint);
			}

			canvas.rotate(rotateDegree, px, py);
		}

		// Undoes the rotation built up by the loop.
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		int size = MeasureSpec.getSize(widthMeasureSpec);
		this.setMeasuredDimension(size, size);
	}

	/**
	 * 퍼센트를 표시하는 텍스트를 그려줌
	 * @param canvas 캔버스 객체
	 * @param px 텍스트를 표시할 x좌표
	 * @param py 텍스트를 표시할 y좌표
	 */
	private void drawPercentText(Canvas canvas, float px, float py){
		canvas.save();
		this.paint.setColor(this.textColor);
		this.paint.setTextSize(this.textSize);
		// The cast truncates, so 0.999 shows as 99%.
		String percentText = (int)(this.progress * 100) + "%";	// 그려줄 퍼센트 텍스트 준비
		Rect bounds = new Rect();
		this.paint.getTextBounds(percentText, 0, percentText.length(), bounds);
		int width = bounds.width();	// 텍스트 영역의 가로사이즈
		int height = bounds.height();	// 텍스트 영역의 높이
		// drawText puts the baseline at y, so adding half the text height roughly centres the text
		// vertically.
		canvas.drawText(percentText, px-width/2, py+height/2, paint);
		canvas.restore();
	}

	/**
	 * 인디케이터의 포인트 색상을 가져온다.
	 * @return 포인트 색상
	 */
	public int getPointColor() {
		return pointColor;
	}

	/**
	 * 인디케이터의 포인트 개수를 가져온다.
	 * @return 포인트 개수
	 */
	public int getPointCount() {
		return pointCount;
	}

	/**
	 * 인디케이터의 포인트 크기 가져온다.
	 * @return 포인트 반지름
	 */
	public float getPointRadius() {
		return pointRadius;
	}

	/**
	 * 인디케이터의 진행도를 구해온다.
	 * @return 인디케이터의 진행도
	 */
	public float getProgress(){
		return this.progress;
	}

	/**
	 * 퍼센트를 표시하는 텍스트의 색상을 가져온다.
	 * @return 텍스트 색상
	 */
	public int getTextColor() {
		return textColor;
	}

	/**
	 * 퍼센트를 표시하는 텍스트의 사이즈를 가져온다.
	 * @return 텍스트 크기
	 */
	public float getTextSize() {
		return textSize;
	}

	/**
	 * 인디케이터의 포인트 색상을 설정한다.
	 * @param color 포인트 색상
	 */
	public void setPointColor(int color) {
		this.pointColor = color;
		invalidate();
	}

	/**
	 * 인디케이터의 포인트 갯수를 설정한다.
	 * @param count 포인트 개수
	 */
	public void setPointCount(int count) {
		this.pointCount = count;
		invalidate();
	}

	/**
	 * 인디케이터의 포인트 반지름을 설정한다.
	 * @param radius 포인트의 반지름
	 */
	public void setPointRadius(float radius) {
		this.pointRadius = radius;
		invalidate();
	}

	/**
	 * 인디케이터의 진행도를 0 ~ 1 사이로 설정한다.
	 * 만약 음수가 들어오면 0으로 수정된다.
	 * 1이 넘어가는 수가 들어오면 1로 수정된다.
	 * @param progress 인디케이터의 설정할 진행도
	 */
	public void setProgress(float progress){
		if(progress < 0) this.progress = 0;
		else if(progress > 1) this.progress = 1;
		else this.progress = progress;
		invalidate();
	}

	/**
	 * 퍼센트를 표시하는 텍스트를 표시할 것인지를 설정한다.
	 * @param showText ture - 텍스트를 표시한다.
	 *                 false - 텍스트를 표시하지 않는다.
	 */
	public void setShowText(boolean showText) {
		this.showText = showText;
		invalidate();
	}

	/**
	 * 퍼센트를 표시하는 텍스트의 색상을 설정한다.
	 * @param color 텍스트 색상
	 */
	public void setTextColor(int color) {
		this.textColor = color;
		invalidate();
	}

	/**
	 * 퍼센트를 표시하는 텍스트의 크기를 설정한다.
	 * @param textSize 텍스트 크기
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
		invalidate();
	}
}
