// Stand-in for fxsky's SwipeListView: a ListView whose rows slide left, by a horizontal drag, to show a
// right-hand view of getRightViewWidth() pixels. A row is a horizontal layout whose left part is as wide as
// the list and whose right part is that wide; the list scrolls the row to show it, and closes an open row
// when another one is touched.
package com.fxsky.swipelist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class SwipeListView extends ListView {
    private final int mRightViewWidth;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private View mRow;
    private View mOpenRow;
    private boolean mSwiping;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRightViewWidth = (int) (80 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasSwiping = mSwiping;
        if (track(ev)) {
            if (!wasSwiping) {
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Follows a row swipe; true while one goes on. */
    private boolean track(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mSwiping = false;
                int position = pointToPosition((int) x, (int) y);
                mRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                if (mOpenRow != null && mOpenRow != mRow) {
                    mOpenRow.scrollTo(0, 0);
                    mOpenRow = null;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = mDownX - x;
                if (!mSwiping && mRow != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(y - mDownY)) {
                    mSwiping = true;
                }
                if (mSwiping) {
                    int start = mRow == mOpenRow ? mRightViewWidth : 0;
                    mRow.scrollTo(Math.max(0, Math.min(mRightViewWidth, start + (int) dx)), 0);
                }
                return mSwiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mSwiping) return false;
                mSwiping = false;
                boolean open = mRow.getScrollX() > mRightViewWidth / 2;
                mRow.scrollTo(open ? mRightViewWidth : 0, 0);
                mOpenRow = open ? mRow : null;
                return true;
        }
        return false;
    }
}
