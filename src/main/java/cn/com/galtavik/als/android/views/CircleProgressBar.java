/*
 * Custom view that draws a full background ring and, over it, a clockwise arc starting at the top
 * whose sweep is the stored percentage. setProgress and setColor store their value and request a
 * redraw. onDraw works out all geometry from the current width and height.
 */
package cn.com.galtavik.als.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上按百分比画出指定颜色的弧
 */
public class CircleProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Stays within 0 to 100 because setProgress clamps it: 150 becomes 100 and -5 becomes 0.
     */
    private int mProgress;
    private int mColor = Color.GRAY;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // STROKE draws only the outline, so drawArc produces a ring instead of a filled wedge.
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * @param progress 0到100
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setColor(@ColorInt int color) {
        mColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, so a 200×100 px view gives 10. The oval is
        // inset by half of that so the stroke stays inside the view, here (5, 5, 195, 95), which
        // is an ellipse when the view is not square.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        mPaint.setStrokeWidth(stroke);
        mOval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        // The shared paint's color is set again on every draw, because the progress arc below
        // changes it.
        mPaint.setColor(0xFFE0E0E0);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(mColor);
        // -90 starts the arc at 12 o'clock. 360f keeps the math in float, so progress 33 sweeps
        // 118.8 degrees instead of a truncated value.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
    }
}
