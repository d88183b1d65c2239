/*
 * Shows a list of text lines one at a time, switching on a timer with a vertical slide. Handler
 * message 199 drives the loop: setList or reattaching schedules the first switch after stillTime,
 * each handled message advances the index, sets the next text and reschedules itself, and
 * detaching removes the pending message. The same two custom animations are shared by every
 * switch.
 */
package com.pelnemex.sdk.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.List;

public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
	/**
	 * Read only when the animations are created in initView, so later changes must go through
	 * setAnimTime to reach the existing animations.
	 */
	private int animDuration =300; // 动画时间
	/**
	 * Read each time a message is scheduled, so a new value takes effect from the next switch.
	 */
	private int stillTime = 3000;	// 文字停留时间
	private boolean running = true; // 标记
	/**
	 * Grows on every switch and is reduced modulo the list size when read.
	 */
	private int index = 0;
	List<CharSequence> texts;
	private Context context;
	private VerticalSlideAnimation inAnim,outAnim;
	public AutoVerticalScrollTextView(Context context) {
		this(context,null);
	}

	public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {

		// The factory must be set before any setText so TextSwitcher can build its two TextViews
		// through makeView.
		this.setFactory(this);
		inAnim = createAnimation(true,true);
		outAnim = createAnimation(false,true);
		this.setInAnimation(inAnim);
		this.setOutAnimation(outAnim);
	}

	/**
	 * 设置播放文字列表
	 * @param texts
	 */
	public void setList(List<CharSequence> texts){
		this.texts = texts;
		startScroll();
	}

	/**
	 * 开始滚动，每隔停留时间换下一行
	 */
	private void startScroll() {
		// Removing any pending 199 first keeps a single loop running even when setList is called
		// repeatedly.
		scrollHandler.removeMessages(199);
		scrollHandler.sendEmptyMessageDelayed(199, stillTime);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The loop restarts on reattach only if a list has already been set.
		if (texts != null) {
			startScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		scrollHandler.removeMessages(199);
		super.onDetachedFromWindow();
	}

	/**
	 * 设置文字停留时间
	 * @param millisecond
	 */
	public void setTextStillTime(int millisecond){
		this.stillTime = millisecond;
	}

	/**
	 * 设置动画时间
	 * @param millisecond
	 */
	public void setAnimTime(int millisecond){
		this.animDuration = millisecond;
		inAnim.setDuration(millisecond);
		outAnim.setDuration(millisecond);
	}



	/**
	 * 创建动画
	 * @param in 是否为进入动画
	 * @param verticalUp 滑动方向
	 * @return
	 */
	private VerticalSlideAnimation createAnimation(boolean in,boolean verticalUp){
		VerticalSlideAnimation anim = new VerticalSlideAnimation(in,verticalUp);
		anim.setDuration(animDuration);
		anim.setFillAfter(false);
		anim.setInterpolator(new AccelerateInterpolator());
		return anim;
	}

	/**
	 * With a null list this throws NullPointerException; with an empty list the modulo by zero
	 * throws ArithmeticException.
	 */
	public int getIndex(){
		return index % texts.size();
	}
	/**
	 * 创建显示文字的TextView
	 */
	@Override
	public View makeView() {
		TextView t = new TextView(context);
		t.setGravity(Gravity.LEFT);
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		t.setSingleLine(true);
		t.setEllipsize(TextUtils.TruncateAt.END);
		t.setTextColor(Color.parseColor("#333333"));
		t.setGravity(Gravity.CENTER_VERTICAL);
		// Top padding is 20 raw pixels, not density-scaled.
		t.setPadding(0,20,0,0);
		return t;
	}

	/**
	 * Restores the shared animations if they were replaced; it runs before every switch.
	 */
	public void resetAnimations(){
		if(this.getInAnimation() != inAnim ){
			this.setInAnimation(inAnim);
		}
		if(this.getOutAnimation() != outAnim){
			this.setOutAnimation(outAnim);
		}
	}

	private Handler scrollHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 199){
				resetAnimations();
				// Starting from index 0, the first switch shows element 1. With three elements the
				// sequence is 1, 2, 0, 1 and so on.
				index++;
				setText(texts.get(index % texts.size()));
			}
			// Rescheduled for any message received, so the loop runs until removeMessages(199) is
			// called.
			sendEmptyMessageDelayed(199,stillTime);
		}
	};

	/**
	 * 动画
	 */
	class VerticalSlideAnimation extends Animation{
		private boolean entering,positiveDirection;
		private Camera camera;
		private float viewWidth,viewHeight;
		public VerticalSlideAnimation(boolean entering, boolean positiveDirection){
			this.entering  = entering;
			this.positiveDirection = positiveDirection;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			// A new Camera is made each time the animation initializes, and the switcher's own
			// size is captured then.
			super.initialize(width, height, parentWidth, parentHeight);
			camera = new Camera();
			this.viewWidth = AutoVerticalScrollTextView.this.getWidth();
			this.viewHeight = AutoVerticalScrollTextView.this.getHeight();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			final float width = viewWidth;
			final float height = viewHeight;
			final Camera camera = this.camera;
			final int direction = positiveDirection ? 1 : -1;

			final Matrix matrix = t.getMatrix();
			camera.save();
			if(entering){
				// With height 100 and direction 1, the incoming text moves from offset -100 at t=0
				// to 0 at t=1. The outgoing text moves from 0 to 100, so both travel the same way
				// together.
				camera.translate(0,direction*viewHeight*(interpolatedTime - 1),0);
			}else{
				camera.translate(0,direction*viewHeight*(interpolatedTime),0);
			}
			camera.getMatrix(matrix);
			camera.restore();

			// The pre and post translations apply the camera matrix about the point (width,
			// height).
			matrix.preTranslate(-width, -height);
			matrix.postTranslate(width, height);
		}
	}
}
