package com.pelnemex.sdk.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose height follows the measured height of the page
 * that is currently shown.
 */
public class ExpendViewPager extends ViewPager {
   private  static  final  String TAG="ExpendViewPager";
    private int lastWidthSpec;
    private int lastHeightSpec;
    public ExpendViewPager(@NonNull Context context,
                           @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures the children with an unbounded (AT_MOST) height and takes the
     * height of the child whose tag matches the current item.
     *
     * @param widthMeasureSpec  width
     * @param heightMeasureSpec height
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Re-measure is skipped only when both specs repeat the last pass and no layout was
        // requested; a null adapter also counts as unchanged, so nothing is measured without
        // pages. A skipped pass keeps the last measured size.
        boolean measure = widthMeasureSpec == lastWidthSpec
                && heightMeasureSpec == lastHeightSpec;
        measure |= getAdapter() == null;
        boolean layoutRequest = isLayoutRequested();
        if (!measure || layoutRequest) {
            // The incoming height spec is replaced, so the parent's height limit never caps the
            // pages; (1 << 29) - 1 is the largest size a MeasureSpec can hold.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (1 << 29) - 1, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int measureHeight = 0;
            int childCount = getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    if (child.getVisibility() == GONE) {
                        continue;
                    }
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                    // Each child's tag must be an Integer page index; a null or non-Integer tag
                    // throws on this unboxing.
                    if (getCurrentItem() == (Integer) child.getTag()) {
                        measureHeight = child.getMeasuredHeight();
                    }
                }
                // With no child tagged for the current item the height stays 0.
                setMeasuredDimension(getMeasuredWidth(), measureHeight);
            }
            // The stored height spec is the AT_MOST one built above, so the equality check at the
            // top compares against it, not the caller's spec.
            lastWidthSpec = widthMeasureSpec;
            lastHeightSpec = heightMeasureSpec;
        } else {
            setMeasuredDimension(getMeasuredWidthAndState(), getMeasuredHeightAndState());
        }
    }

}
