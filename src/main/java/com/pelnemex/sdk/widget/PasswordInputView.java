/*
 * A password entry field that hides its text and draws a row of maxLength cells, placing one dot
 * per character typed. Styling attributes are read once in the constructor, paints are built from
 * them, and a length filter caps the input. onSizeChanged derives the cell geometry that onDraw
 * uses, with the decoration chosen by psdType. onTextChanged tracks the length and, when the field
 * is full, tells the listener that input is complete, matched or mismatched, depending on
 * comparePassword.
 */
package com.pelnemex.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.pelnemex.sdk.R;

/**
 * 密码输入框
 */

public class PasswordInputView extends AppCompatEditText {
    private int viewWidth; // 视图宽度
    private int viewHeight;// 视图高度
    /* 参数 */
    private int passwordLength = 0;  // 密码长度
    /**
     * Overridden by the maxCount attribute, and used both for the length filter and for the cell
     * count; a zero value would divide by zero in onSizeChanged.
     */
    private int maxLength = 6;        // 密码最大长度
    /**
     * Holds pixels once the radius attribute is read.
     */
    private int circleRadius = 10;   // 圆形的半径

    private int circleColor = 0xff000000;   // 圆的颜色
    private int dividerWidth = 2;     // 分割线/框宽度
    private int dividerColor = Color.GRAY;    // 分割线/框颜色 默认灰色
    private int bottomLineColor = Color.GRAY; // 底线颜色
    /**
     * Not read from attributes, so it stays gray in both the border and separate-box styles.
     */
    private int borderColor = Color.GRAY;     // 边框颜色
    /**
     * Any value other than 0, 1 or 2 draws only the dots.
     */
    private int psdType = 0;      // 输入框样式：分割线：0；底线：1；边框：2
    private int rectAngle = 0;    // 矩形角弧度



    /**
     * Used only by the divider style to outline the cell that receives the next input.
     */
    private int focusedColor = Color.BLUE; // 所在框颜色
    private int underlineLength;



    /* 位置参数 */
    private float cellHalfWidth;
    private float centerY;
    private float circleCenterX;

    /* 画笔 */
    private Paint circlePaint;  // 密码圆点画笔
    private Paint underlinePaint;  // 底线画笔
    private Paint borderPaint;    // 边框画笔
    private Paint dividerPaint;   //分割线画笔
    
    private int cellWidth;         // 单元格宽度
    private Context context; //上下文

    private PasswordCompleteListener listener;
    private RectF boxRect = new RectF(); // 外层矩形
    private RectF focusRect = new RectF(); // 内框

    /**
     * 用于比对的密码
     */
    private String comparePassword = null;
    /**
     * The offset just past the last edit, which is the index of the cell to highlight.
     */
    private int changeEnd = 0;

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be stored before readAttributes, which reads it. The length filter is
        // installed afterwards so it uses the attribute value of maxLength.
        this.context = context;
        // 读取属性设置
        readAttributes(attrs);
        // 初始化画笔
        initPaints();
        // 背景透明
        setBackgroundColor(Color.TRANSPARENT);
        // 隐藏光标
        setCursorVisible(false);
        // 设置最大长度
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});


    }

    /**
     * 读取属性值
     *
     * @param attrs
     */
    private void readAttributes(AttributeSet attrs) {
        // Each attribute falls back to the current field value; recycle releases the TypedArray
        // afterwards.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PasswordInputView);
        // 根据密码的长度判断输入框的个数
        maxLength = a.getInt(R.styleable.PasswordInputView_maxCount, maxLength);
        circleColor = a.getColor(R.styleable.PasswordInputView_circleColor, circleColor);
        bottomLineColor = a.getColor(R.styleable.PasswordInputView_bottomLineColor, bottomLineColor);
        // 密码的半径
        circleRadius = a.getDimensionPixelOffset(R.styleable.PasswordInputView_radius, circleRadius);
        // 分割线的宽度
        dividerWidth = a.getDimensionPixelSize(R.styleable.PasswordInputView_divideLineWidth, dividerWidth);
        // 分割线的颜色
        dividerColor = a.getColor(R.styleable.PasswordInputView_divideLineColor, dividerColor);
        // 控件类型（底线，方框etc）
        psdType = a.getInt(R.styleable.PasswordInputView_psdType, psdType);
        // 矩形角弧度(px)
        rectAngle = a.getDimensionPixelOffset(R.styleable.PasswordInputView_rectAngle, rectAngle);
        focusedColor = a.getColor(R.styleable.PasswordInputView_focusedColor, focusedColor);
        a.recycle();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {

        // 设置绘制密码的画笔
        circlePaint = createPaint(5, Paint.Style.FILL, circleColor);

        // 设置绘制底线的画笔
        underlinePaint = createPaint(2, Paint.Style.FILL, bottomLineColor);

        // 设置绘制边框画笔
        borderPaint = createPaint(3, Paint.Style.STROKE, borderColor);

        // 设置绘制分割线的画笔
        dividerPaint = createPaint(dividerWidth, Paint.Style.FILL, dividerColor);

    }

    /**
     * 创建画笔
     *
     * @param widthStroke 画笔的宽度
     * @param style       绘制的风格
     * @param color       画笔的颜色
     * @return
     */
    private Paint createPaint(int widthStroke, Paint.Style style, int color) {
        // A new Paint is built on every call, and drawFocus and drawSeparateBoxes call this on
        // every draw.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(widthStroke);
        paint.setStyle(style);
        paint.setColor(color);
        paint.setAntiAlias(true);
        return paint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 获取视图的宽高
        viewHeight = h;
        // For example, width 300 and maxLength 6 give cellWidth 50, cellHalfWidth 25 and
        // underlineLength 300/8 = 37, all by integer division.
        viewWidth = w;
        // 单元格宽度
        cellWidth = viewWidth / maxLength;
        // 单元格宽度的一半
        cellHalfWidth = ((viewWidth / maxLength) / 2);

        // 绘制密码y轴中心
        centerY = (h / 2);
        // 底线宽度
        underlineLength = (viewWidth / (maxLength+2));

        // 外框
        boxRect.set(0, 0, viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The dots are drawn after the chosen decoration so they appear on top of it.
        switch (psdType) {
            case 0:// 带有分割线样式
                // 绘制边框
                drawBoxes(canvas);
                // 绘制获取焦点的框
                drawFocus(canvas, changeEnd);
                break;

            case 1:// 底线样式
                // 绘制底线
                drawUnderlines(canvas);
                break;

            case 2:// 矩形框样式
                // 绘制单独存在的方框
                drawSeparateBoxes(canvas);
                break;
        }
        // 绘制密码圆点
        drawCircles(canvas);
    }

    /**
     * 设置自定义框
     *
     * @param canvas
     */
    private void drawBoxes(Canvas canvas) {
        // Dividers sit at x = cellWidth × (i + 1) and run the full height; six cells give five
        // dividers.
        int dividerCount = maxLength - 1;

        // 外框
        canvas.drawRoundRect(boxRect, rectAngle, rectAngle, borderPaint);

        for (int i = 0; i < dividerCount; i++) {
            canvas.drawLine((i + 1) * cellWidth, 0f,
                    cellWidth * (i + 1), viewHeight, dividerPaint);
        }

    }

    /**
     * 设置获取焦点的框
     *
     * @param canvas
     * @param pos    画哪个框的位置
     */
    private void drawFocus(Canvas canvas, int pos) {
        // Once every cell is filled, changeEnd equals maxLength and no focus box is drawn.
        if (pos > maxLength-1) {
            return;
        }
        // With cellWidth 50, position 2 outlines x from 100 to 150.
        focusRect.set(pos * cellWidth, 0f,
                (pos + 1) * cellWidth, viewHeight);
        canvas.drawRoundRect(focusRect, rectAngle, rectAngle, createPaint(3, Paint.Style.STROKE, focusedColor));
    }

    /**
     * 设置底线
     *
     * @param canvas 画布
     */
    private void drawUnderlines(Canvas canvas) {

        for (int i = 0; i < maxLength; i++) {
            // Each underline is centred under its cell at the bottom edge; with the numbers above,
            // cell 0 spans 25 ± 18.
            circleCenterX = cellHalfWidth + (2 * i * cellHalfWidth);
            canvas.drawLine(circleCenterX - underlineLength / 2, viewHeight, circleCenterX + underlineLength
                    / 2, viewHeight, underlinePaint);
        }

    }
    /**
     * 设置密码框为单独存在的框
     *
     * @param canvas
     */
    private void drawSeparateBoxes(Canvas canvas) {

        for (int i = 0; i < maxLength; i++) {

            // Each box is inset 10 px on the right, and every box except the first also on the
            // left. With cellWidth 50, box 0 spans 0–40 and box 1 spans 60–90.
            focusRect.set(i==0?cellWidth * (i):(cellWidth * (i)+10), 0f,
                    (cellWidth * (i + 1)-10), viewHeight);
            canvas.drawRoundRect(focusRect, rectAngle,rectAngle, createPaint(3, Paint.Style.STROKE, borderColor));
        }
    }


    /**
     * 绘制密码圆点
     *
     * @param canvas
     */
    private void drawCircles(Canvas canvas) {
        // The dot centres are cellHalfWidth × (2i + 1), which is each cell's centre; for example
        // 25, 75 and 125 when cellWidth is 50.
        for (int i = 0; i < passwordLength; i++) {
            circleCenterX = cellHalfWidth + (2 * i * cellHalfWidth);
            canvas.drawCircle(circleCenterX, centerY, circleRadius, circlePaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start,
                                 int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Typing a third character gives start 2 and lengthAfter 1, so changeEnd is 3 and the next
        // empty cell is highlighted; deleting it gives 2.
        changeEnd = start+lengthAfter;
        passwordLength = text.toString().length();
        // Fires every time the length reaches maxLength, including after a delete and retype. An
        // empty or null comparePassword means first entry; otherwise the trimmed text is compared
        // with it.
        if (passwordLength == maxLength && listener != null) {
            if(TextUtils.isEmpty(comparePassword)){
                listener.onInputComplete(getPasswordString());
            }else if(TextUtils.equals(comparePassword,getPasswordString())){
                listener.onPasswordMatched(getPasswordString());
            }else{
                listener.onPasswordMismatched(comparePassword,getPasswordString());
            }

        }
        // Every change triggers a redraw so the dots and the focus box follow the text.
        invalidate();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // 没有选中文本时，把光标位置重置到文字最后
        if (selStart == selEnd) {
            // With no range selected, the caret is forced to the end so edits always happen at the
            // tail.
            setSelection(getText().length());
        }
    }

    /**
     * 监听密码输入完成
     */
    public interface PasswordCompleteListener {
        /**
         * Receives the password when it equals comparePassword.
         */
        void onPasswordMatched(String pwd);
        /**
         * Receives the expected password first and the newly entered one second.
         */
        void onPasswordMismatched(String first,String later);
        /**
         * Called when the field fills and no comparePassword is set.
         */
        void onInputComplete(String psd);
    }


    /**
     * 获取密码
     */
    public String getPasswordString() {
        // Surrounding whitespace is trimmed, so the listener and the comparison both see the
        // trimmed text.
        return getText().toString().trim();
    }
    public void setPasswordCompleteListener(PasswordCompleteListener listener){
        this.listener = listener;
    }
    /**
     * Set this before input to switch from the input-complete callback to the matched or
     * mismatched callbacks; null or empty restores onInputComplete.
     */
    public void setComparePassword(String comparePassword) {this.comparePassword = comparePassword;}
}
