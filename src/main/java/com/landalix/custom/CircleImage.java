/*
 * Draws the view's bitmap drawable as a circle, with an anti-aliased border circle and a shadow
 * behind it. onMeasure works out the size and stores innerWidth and innerHeight, and onDraw uses
 * innerWidth for the circle's center and radius. A measure pass must therefore come before
 * drawing, or the radius is zero. onDraw re-reads the drawable on every call and scales its bitmap
 * to the whole canvas. It paints the bitmap through a clamped shader, so only the part under the
 * inner circle shows.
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
import android.widget.ImageView;

public class CircleImage extends ImageView {

    /**
     * Last bitmap taken from the drawable; it keeps its old value when the drawable becomes null
     * or is not a BitmapDrawable.
     */
    private Bitmap bitmap;

    private Paint bitmapPaint;
    private Paint borderPaint;

    /**
     * Border thickness in pixels; it offsets the circle center and sets the gap between the two
     * circle radii.
     */
    private int borderWidth = 1;

    private int innerWidth;
    private int innerHeight;

    private BitmapShader shader;


    public CircleImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public CircleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircleImage(Context context) {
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
        // A software layer, so that the shadow set next on borderPaint is drawn around the border
        // circle.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, borderPaint);
        borderPaint.setShadowLayer(4.0F, 0.0F, 2.0F, 0xFFFFFFFF);
    }

    public void setBorderWidth(int borderWidth){
        // Only invalidates: innerWidth still holds the value from the last measure pass until
        // layout runs again.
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
            // Any drawable that is not a BitmapDrawable makes this cast throw, and onDraw catches
            // the exception.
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
            shader = new BitmapShader(Bitmap.createScaledBitmap(bitmap, canvas.getWidth(), canvas.getHeight(), false),Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapPaint.setShader(shader);

            // Example: measured width 100 and border 1 give innerWidth 98, radius 49 and center
            // (50,50). The border circle then has radius 46 and the image circle radius 45,
            // leaving a one-pixel ring.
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
            // getIntrinsicWidth returns -1 when the drawable has no size, and max clamps that to
            // 0. Example: intrinsic width 120, border 1 and AT_MOST 100 give min(122, 100) = 100.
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
            // Outside EXACTLY the height comes from the previous pass's innerHeight, which is 0 on
            // the first pass; specWidth is not read.
            result=innerHeight;
        }
        // Two pixels are added in every mode, so EXACTLY 100 yields a measured height of 102.
        result+=2;
        return result;
    }



}
