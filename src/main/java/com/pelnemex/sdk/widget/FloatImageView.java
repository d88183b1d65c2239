/*
 * An image view that can draw a badge dot near its upper-right or upper-left corner: a filled
 * circle in a resource colour with a white outline of the same radius. setTipOn and setTipLeft
 * change the flags and trigger a redraw, and onDraw places the dot from the view width. Dot size
 * and stroke width scale with display density.
 */
package com.pelnemex.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.pelnemex.sdk.R;

/**
 * 带小圆点的图像
 *
 */
public class FloatImageView extends AppCompatImageView {
    private boolean tipEnabled = false;
    private FillStyle fillStyle;
    private StrokeStyle strokeStyle;
    private boolean tipLeft = false;


    public FloatImageView(Context context) {
        super(context);

        initStyles();
    }

    public FloatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initStyles();
    }

    private void initStyles() {
        fillStyle = new FillStyle();
        strokeStyle = new StrokeStyle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tipEnabled) {
            // l = width × cos45° ≈ 0.707 × width; for example a width of 100 gives l ≈ 70.7.
            float l = (float) (getWidth() * Math.cos(Math.toRadians(45)));
            if(tipLeft){
                drawTipLeft(canvas,l);
            }else {
                drawTipRight(canvas,l);
            }
        }
    }

    private void drawTipRight(Canvas canvas, float l) {
        // Both axes use the width. For example, width 100 and radius 12 give cx = 100 − 35.35 + 6
        // = 70.65 and cy = 50 − 35.35 − 6 = 8.65.
        float cx = getWidth() - l / 2 + fillStyle.radius / 2;
        float cy = getWidth() / 2 - l / 2 - fillStyle.radius / 2;
        Paint fp = getFillPaint();
        canvas.drawCircle(cx, cy, fillStyle.radius, fp);

        Paint sp = getStrokePaint();
        // The stroke radius equals the fill radius, so the white ring sits on the edge of the
        // filled dot.
        canvas.drawCircle(cx, cy, strokeStyle.radius, sp);


    }

    private void drawTipLeft(Canvas canvas, float l) {
        // Mirrors the right-hand case. With width 100 and radius 12, cx = 50 − 35.35 − 6 = 8.65
        // and cy is the same 8.65.
        float cx = getWidth()/2 - l / 2 - fillStyle.radius / 2;
        float cy = getWidth() / 2 - l / 2 - fillStyle.radius / 2;
        Paint fp = getFillPaint();
        canvas.drawCircle(cx, cy, fillStyle.radius, fp);

        Paint sp = getStrokePaint();
        canvas.drawCircle(cx, cy, strokeStyle.radius, sp);


    }

    private Paint getStrokePaint() {
        // A new Paint is built on every draw; the stroke colour is fixed to white.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeStyle.strokeWidth);
        return paint;
    }

    private Paint getFillPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(fillStyle.color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        return paint;
    }


    private Drawable getCompoundDrawables() {
        return getBackground();
    }

    public void setTipOn(boolean open) {
        tipEnabled = open;
        invalidate();
    }

    public void setTipLeft(boolean tipLeft) {
        this.tipLeft = tipLeft;
        // The redraw is skipped while the tip is hidden, since the side does not matter then.
        if(tipEnabled){
            invalidate();
        }
    }

    private class FillStyle {
        int radius;
        /**
         * Resolved once, when initStyles constructs this object after the view's super constructor
         * has set the context.
         */
        int color = ContextCompat.getColor(getContext(), R.color.colorCircleTip);

        {
            float density = getContext().getResources().getDisplayMetrics().density;
            // 6dp converted to pixels and truncated; for example, density 2.75 gives 16 px.
            radius = (int) (6 * density);
        }
    }

    private class StrokeStyle {
        int radius;
        int strokeWidth;
        int strokeColor = Color.WHITE;

        {
            float density = getContext().getResources().getDisplayMetrics().density;
            radius = (int) (6 * density);
            // 1dp stroke width, truncated to whole pixels.
            strokeWidth = (int) (1 * density);
        }

    }
}
