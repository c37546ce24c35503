/*
 * Clips everything the ImageView draws to a rounded rectangle the size of the view. draw pushes
 * two offscreen layers. The first holds a white rounded rectangle. The second is composited with
 * SRC_IN, so the view's pixels survive only where that shape is opaque.
 */
package com.landalix.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FilletImageView extends ImageView{
	private final RectF rect = new RectF();
	private float radius = 5;//圆角半径的弧度 
	private final Paint maskPaint = new Paint();
	private final Paint roundPaint = new Paint();
	  
	public FilletImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}
	  
	private void initPaints(){
		maskPaint.setAntiAlias(true);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));//用来取图像的交集
		roundPaint.setAntiAlias(true);
		roundPaint.setColor(0xFFFFFFFF);
		// Converts the 5 dp default to pixels, e.g. 10 px at density 2; setRectAdius takes pixels
		// with no scaling.
		radius *= getResources().getDisplayMetrics().density;
	}
	
	public void setRectAdius(float radius){
		this.radius=radius;
		invalidate();
	}
	  
	@Override
	protected void onLayout (boolean changed, int left, int top, int right, int bottom){
		super.onLayout(changed, left, top, right, bottom);
		final int width = getWidth();
		final int height = getHeight();
		// draw uses this rect as the layer bounds, so it stays empty until the first layout.
		rect.set(0, 0, width, height);
	}
	  
	@Override
	public void draw(Canvas canvas){
		canvas.saveLayer(rect, roundPaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawRoundRect(rect, radius, radius, roundPaint);
		canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);
		// The inner restore merges the view's pixels through SRC_IN; the outer one puts the
		// clipped result on the canvas.
		canvas.restore();
		canvas.restore();
	}
}
