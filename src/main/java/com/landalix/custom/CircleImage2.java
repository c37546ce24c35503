/*
 * Draws the bitmap held by Volley's NetworkImageView as a circle, with a border circle and a
 * shadow behind it. Measuring stores innerWidth and innerHeight, and drawing reads innerWidth for
 * the center and radius, so the view must be measured before it is drawn. Each draw takes the
 * current drawable's bitmap, scales it to the canvas size and shades the inner circle with it.
 */
package com.landalix.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;

public class CircleImage2 extends NetworkImageView {

    /**
     * Keeps the previous bitmap when the drawable is null or is not a BitmapDrawable.
     */
    private Bitmap bitmap;

    private Paint bitmapPaint;
    private Paint borderPaint;

    /**
     * Border thickness in pixels; it shifts the circle center and separates the two circle radii.
     */
    private int borderWidth = 1;

    private int innerWidth;
    private int innerHeight;

    private BitmapShader shader;

    public CircleImage2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public CircleImage2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircleImage2(Context context) {
        super(context);
        initPaints();
    }

    @SuppressLint("NewApi")
    private void initPaints(){
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        borderPaint = new Paint();
        this.setBorderColor(Color.parseColor("#E0EEEE"));
        borderPaint.setAntiAlias(true);
        // The software layer lets the shadow set on borderPaint show around the drawn border
        // circle.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, borderPaint);
        borderPaint.setShadowLayer(4.0F, 0.0F, 2.0F, 0xFFFFFFFF);
    }

    public void setBorderWidth(int borderWidth){
        // innerWidth is not recomputed here; it changes only on the next measure pass.
        this.borderWidth=borderWidth;
        this.invalidate();
    }

    public void setBorderColor(int borderColor){

        // Null only before initPaints creates the paints.
        if(borderPaint!=null){
            borderPaint.setColor(borderColor);
        }
        this.invalidate();
    }

    private void loadBitmap(){

        Drawable drawable = this.getDrawable();
        if (drawable != null) {
            // A drawable of another type throws ClassCastException here, which onDraw catches and
            // prints.
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas){

        try{
            loadBitmap();
        }catch(Exception e){
            e.printStackTrace();
        }

        if (bitmap != null) {
            //取得圖象並進行縮放
            shader = new BitmapShader(Bitmap.createScaledBitmap(bitmap, canvas.getWidth(), canvas.getHeight(), false),Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The shader maps canvas pixels one-to-one onto the scaled bitmap, so the circle shows
            // the bitmap's top-left square region.
            bitmapPaint.setShader(shader);
            // Example: width 80 and border 2 give innerWidth 76 and radius 38. The center is
            // (40,40), the border circle radius 36 and the image circle radius 34.
            int radius = innerWidth/2;
            canvas.drawCircle(borderWidth+radius,borderWidth+radius, borderWidth+radius-4.0f, borderPaint);
            canvas.drawCircle(borderWidth+radius,borderWidth+radius, radius-4.0f, bitmapPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth=measureWidth(widthMeasureSpec);
        int measuredHeight=measureHeight(heightMeasureSpec,widthMeasureSpec);
        innerWidth=measuredWidth-borderWidth*2;
        innerHeight=measuredHeight-borderWidth*2;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Not EXACTLY: the drawable's own width (or the last innerWidth) plus the border,
            // kept within the parent's limit.
            Drawable drawable = this.getDrawable();
            // getIntrinsicWidth of -1 is clamped to 0. Example: AT_MOST 200 with an intrinsic
            // width of 150 and border 1 gives 152.
            result = (drawable != null ? Math.max(drawable.getIntrinsicWidth(), 0) : innerWidth) + borderWidth*2;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec, int specWidth) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Not EXACTLY: uses innerHeight from the last measure, which is 0 before any pass;
            // specWidth is ignored.
            result=innerHeight;
        }
        // Adds two pixels in every mode, so an EXACTLY height of 60 becomes 62.
        result+=2;
        return result;
    }

}
