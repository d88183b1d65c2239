/*
 * Draws a row of rounded square boxes, each as tall as the view, spread across the full width,
 * then one dot per typed character over the boxes from the left. onTextChanged records the text
 * length, redraws, and calls the finish listener when the length first reaches the box count.
 * Setters store the value, update the matching Paint where one applies, and post a redraw.
 */
package com.pelnemex.sdk.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * onDraw builds a new RectF on every pass.
 */
@SuppressLint("DrawAllocation")
public class PasswordEditText extends AppCompatEditText {

    /**
     * Box count, and also the length at which the finish listener fires.
     */
    private int passwordLength = 6;
    /**
     * Only becomes fillPaint's stroke width; box size comes from the view height.
     */
    private int fillWidth = 8;
    private int fillRadius = 6;
    private int fillColor = 0xfff4f5f7;
    private Paint fillPaint;
    /**
     * Used as the dot radius in onDraw as well as the stroke width.
     */
    private int passwordWidth = 12;
    private int passwordColor = 0xff666666;
    private Paint dotPaint;
    /**
     * Length of the current text, refreshed in onTextChanged; onDraw draws this many dots.
     */
    private int inputLength;
    private FinishListener finishListener;

    public PasswordEditText(Context context) {
        super(context);
        initPaints(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs);
    }

    /**
     * attrs is not read here, so both paints start from the field defaults.
     */
    private void initPaints(Context context, AttributeSet attrs) {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStrokeWidth(fillWidth);
        fillPaint.setStyle(Paint.Style.FILL);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(passwordColor);
        dotPaint.setStrokeWidth(passwordWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int widthPixels = getWidth();
        int heightPixels = getHeight();
        // Example: width 600, height 80, 6 boxes gives (600 - 480) / 5 = 24 px per gap, computed
        // in integers before widening to float; start is then 104.
        float fillSpace = (widthPixels - heightPixels * passwordLength) / (passwordLength - 1);
        float start = heightPixels + fillSpace;
        fillPaint.setColor(fillColor);
        RectF rectF = new RectF(0, 0, heightPixels, heightPixels);
        for (int index = 0; index < passwordLength; index++) {
            canvas.drawRoundRect(rectF, fillRadius, fillRadius, fillPaint);
            // Each step moves by one box plus one gap, so with the example the boxes start at x =
            // 0, 104, 208, 312, 416 and 520, and the last ends at 600.
            rectF.offset(start, 0);
        }
        float circleY = heightPixels / 2;
        // Dots are centred on the boxes: half a box in, then one box plus one gap per step.
        float circleSpace = heightPixels / 2;
        for (int index = 0; index < inputLength; index++) {
            // With the example, dot i sits at x = 40 + 104 * i, y = 40.
            canvas.drawCircle(circleSpace + start * index, circleY,
                    passwordWidth, dotPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Keeping the old length makes the check fire again after a deletion: 6, 5, 6 fires twice,
        // while a paste going from 0 to 8 fires once.
        int previousLength = inputLength;
        inputLength = text.length();
        invalidate();
        // Fires once, when the length reaches passwordLength from below.
        if (inputLength >= passwordLength && previousLength < passwordLength && finishListener != null) {
            finishListener.onFinish();
        }
    }

    public int getPasswordLength() {
        return passwordLength;
    }

    public interface FinishListener {
        void onFinish();
    }

    public void setOnFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Only redraws; existing text is kept and the listener check waits for the next text change.
     */
    public void setPasswordLength(int passwordLength) {
        this.passwordLength = passwordLength;
        postInvalidate();
    }

    public void setFillWidth(int fillWidth) {
        this.fillWidth = fillWidth;
        fillPaint.setStrokeWidth(fillWidth);
        postInvalidate();
    }

    public float getFillWidth() {
        return fillWidth;
    }

    public void setFillRadius(int fillRadius) {
        this.fillRadius = fillRadius;
        postInvalidate();
    }

    public float getFillRadius() {
        return fillRadius;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        fillPaint.setColor(fillColor);
        postInvalidate();
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setPasswordWidth(int passwordWidth) {
        this.passwordWidth = passwordWidth;
        dotPaint.setStrokeWidth(passwordWidth);
        postInvalidate();
    }

    public float getPasswordWidth() {
        return passwordWidth;
    }

    public void setPasswordColor(int passwordColor) {
        this.passwordColor = passwordColor;
        dotPaint.setColor(passwordColor);
        postInvalidate();
    }

    public int getPasswordColor() {
        return passwordColor;
    }
}
