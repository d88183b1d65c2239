/*
 * Edit field that reports its whole drawing area as the focused rectangle and, before passing on a
 * request to show a rectangle, resizes that rectangle to the view's height.
 */
package com.pelnemex.sdk.control;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class KeepEditText extends EditText {
    public KeepEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void getFocusedRect(Rect r) {
        System.out.println("getFocusedRect()");
        getDrawingRect(r);
        System.out.println(">>height=" + r.height());
    }

    @Override
    public boolean requestRectangleOnScreen(Rect rectangle) {
        System.out.println("requestRectangleOnScreen()");
        System.out.println(">>height=" + rectangle.height());
        // Keeps the requested top, so only the bottom moves.
        rectangle.bottom = rectangle.top + getHeight();
        return super.requestRectangleOnScreen(rectangle);
    }
}
