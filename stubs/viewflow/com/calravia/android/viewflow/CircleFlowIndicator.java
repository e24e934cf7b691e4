// Stand-in for the ViewFlow pager's CircleFlowIndicator: one dot per page, the current page's dot filled with
// the fill colour, the others outlined with the stroke colour.
package com.calravia.android.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws mCount dots of radius mRadius, each in its own slot three radii wide, with the whole row
 * centred in the view. setPages, which ViewFlow in this package calls, sets the dot count and
 * which index gets the filled paint.
 */
public class CircleFlowIndicator extends View {
    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private int mCount;
    private int mCurrent;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 4 * getResources().getDisplayMetrics().density;
        mFill.setStyle(Paint.Style.FILL);
        mFill.setColor(0xffffffff);
        mStroke.setStyle(Paint.Style.STROKE);
        mStroke.setColor(0xffffffff);
    }

    public void setFillColor(int color) {
        mFill.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        mStroke.setColor(color);
        invalidate();
    }

    void setPages(int count, int current) {
        if (count != mCount) {
            mCount = count;
            requestLayout();
        }
        mCurrent = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getPaddingLeft() + getPaddingRight() + (int) (mCount * 3 * mRadius);
        int h = getPaddingTop() + getPaddingBottom() + (int) (3 * mRadius);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float left = (getWidth() - mCount * 3 * mRadius) / 2f;
        for (int i = 0; i < mCount; i++) {
            float cx = left + (i * 3 + 1.5f) * mRadius;
            canvas.drawCircle(cx, cy, mRadius, i == mCurrent ? mFill : mStroke);
        }
    }
}
