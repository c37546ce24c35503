/*
 * Draws a row of dots for a ViewFlow carousel and keeps the filled dot on the page the flow
 * reports. The flow hands itself over through setViewFlow, which reads the starting position; the
 * dot count comes from the flow's side buffer each time it is needed. After that, each onSwitched
 * call moves the filled dot and redraws. Size and dot positions all derive from one radius, so
 * measuring and drawing agree.
 */
package com.taldanix.hjsfdemo.carouselfigure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图指示点: one dot per real picture of the ViewFlow (its side buffer); the dot of the page
 * shown is filled with the fill colour, the others are rings in the stroke colour.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewFlow viewFlow;
	private int current;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4dp in pixels. At density 2 it is 8px, so each dot is 16px across and sits
		// in a 32px slot.
		radius = 4 * context.getResources().getDisplayMetrics().density;
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(0xFFFFFFFF);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(0xFFFFFFFF);
	}

	public void setFillColor(int color) {
		fillPaint.setColor(color);
		invalidate();
	}

	public void setStrokeColor(int color) {
		strokePaint.setColor(color);
		invalidate();
	}

	private int getDotCount() {
		return viewFlow == null ? 0 : viewFlow.getmSideBuffer();
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		current = view.getSelectedItemPosition();
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		current = position;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot gets a slot four radii wide. The height is one diameter plus 1px above and
		// below, matching the y used in onDraw.
		int width = (int) (getDotCount() * radius * 4) + getPaddingLeft() + getPaddingRight();
		int height = (int) (radius * 2) + 2 + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getDotCount();
		float y = getPaddingTop() + radius + 1;
		for (int i = 0; i < count; i++) {
			float x = getPaddingLeft() + radius * 2 + i * radius * 4;
			// Taking current modulo the dot count maps a page index past the real pictures back
			// onto a dot. With 3 dots, page 4 fills dot 1. A count of 0 skips the loop, so the
			// modulo never runs on zero.
			canvas.drawCircle(x, y, radius, i == current % count ? fillPaint : strokePaint);
		}
	}
}
