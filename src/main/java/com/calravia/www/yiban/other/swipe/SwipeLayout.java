/*
 * Provides a swipe-to-reveal row: the surface, which is the last child, slides left by mOffset,
 * from 0 (closed) down to minus the bottom view's width (open), over the first child pinned to the
 * right edge. onInterceptTouchEvent records the down point and takes over the gesture once a
 * mostly horizontal move passes the touch slop; onTouchEvent then drags the surface and, on
 * release, snaps it open or closed. moveSurface is the one place that moves the surface and
 * notifies listeners, and onLayout re-places the surface at mOffset on every layout. A plain tap
 * closes an open row or is passed on as an item click to the enclosing AdapterView.
 */
package com.calravia.www.yiban.other.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row with two children: the first is the bottom view, laid at the right
 * edge; the last is the surface view, which covers the row and is swiped left
 * to reveal the bottom view. A tap on the closed surface clicks the list item.
 */
public class SwipeLayout extends FrameLayout {
    /**
     * Listeners are called in the order they were added, on every change of offset.
     */
    private List<SwipeListener> mListeners = new ArrayList<SwipeListener>();
    /**
     * Horizontal shift of the surface in pixels. It is 0 when closed, minus the bottom view's
     * width when open, and never positive.
     */
    private int mOffset = 0;
    private int mTouchSlop;
    private float mDownX, mDownY;
    /**
     * The drag places the surface at mStartOffset plus the finger's travel; e.g. a start of -120
     * and a finger move of +40 give -80.
     */
    private int mStartOffset;
    private boolean mDragging;
    /**
     * Obtained on the first touch event of a gesture and recycled on up or cancel, so each gesture
     * has its own tracker.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * topOffset in onUpdate is always 0 because the surface only moves sideways; onHandRelease
     * fires only when a drag ends with ACTION_UP.
     */
    public interface SwipeListener {
        public void onStartOpen(SwipeLayout layout);

        public void onOpen(SwipeLayout layout);

        public void onStartClose(SwipeLayout layout);

        public void onClose(SwipeLayout layout);

        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        public void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener l) {
        mListeners.add(l);
    }

    /**
     * Uses the laid-out width; before layout the width is 0, so the clamp gives 0 and the call
     * does nothing.
     */
    public void open() {
        moveSurface(-getChildAt(0).getWidth());
    }

    public void close() {
        moveSurface(0);
    }

    /**
     * Clamps the target, so with a bottom width of 200, -250 becomes -200 and 30 becomes 0. An
     * unchanged offset returns early, so no duplicate callbacks fire. The surface is shifted by
     * the difference rather than laid out again.
     */
    private void moveSurface(int offset) {
        int bottomWidth = getChildAt(0).getWidth();
        offset = Math.max(-bottomWidth, Math.min(0, offset));
        if (offset == mOffset) {
            return;
        }
        int old = mOffset;
        getChildAt(getChildCount() - 1).offsetLeftAndRight(offset - mOffset);
        mOffset = offset;
        for (SwipeListener l : mListeners) {
            // Start events fire only when the surface leaves a rest position; moves between the
            // ends give only onUpdate. A jump from 0 straight to open gives onStartOpen, then
            // onUpdate, then onOpen.
            if (old == 0) {
                l.onStartOpen(this);
            } else if (old == -bottomWidth) {
                l.onStartClose(this);
            }
        }
        for (SwipeListener l : mListeners) {
            l.onUpdate(this, offset, 0);
        }
        for (SwipeListener l : mListeners) {
            if (offset == -bottomWidth) {
                l.onOpen(this);
            } else if (offset == 0) {
                l.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        View bottomView = getChildAt(0);
        int bottomWidth = bottomView.getMeasuredWidth();
        // A bottom view that became narrower pulls mOffset back into range; no listener is told of
        // this change.
        if (mOffset < -bottomWidth) {
            mOffset = -bottomWidth;
        }
        bottomView.layout(width - bottomWidth, 0, width, height);
        // Laying out the surface at mOffset keeps an open row open across relayouts.
        getChildAt(getChildCount() - 1).layout(mOffset, 0, mOffset + width, height);
    }

    private void checkDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        // A drag starts only when the horizontal move exceeds the slop and also the vertical move,
        // so vertical scrolling stays with the parent. E.g. with a slop of 16, dx 20 and dy 5
        // start a drag.
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
            mDragging = true;
            // Resetting the anchor to the current point stops the surface from jumping by the
            // slop. Disallowing intercept keeps the parent list or scroll view from taking the
            // rest of the gesture.
            mDownX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mStartOffset = mOffset;
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            checkDrag(ev);
        }
        // Returning true hands the gesture over: the child gets a cancel and later events come to
        // onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mStartOffset = mOffset;
            mDragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!mDragging) {
                checkDrag(ev);
            }
            if (mDragging) {
                moveSurface(mStartOffset + (int) (ev.getX() - mDownX));
            }
            break;
        case MotionEvent.ACTION_UP:
            if (mDragging) {
                // Computes the velocity in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                float xvel = mVelocityTracker.getXVelocity();
                for (SwipeListener l : mListeners) {
                    l.onHandRelease(this, xvel, mVelocityTracker.getYVelocity());
                }
                int minFling = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
                // Opens on a leftward fling faster than the minimum, or, when there is no
                // rightward fling, once more than half the bottom view is showing. With a width of
                // 200 and a velocity of 0, an offset of -120 opens; a velocity of +300 closes even
                // at -180.
                if (xvel < -minFling
                        || (xvel <= minFling && mOffset < -getChildAt(0).getWidth() / 2)) {
                    open();
                } else {
                    close();
                }
            } else if (mOffset != 0) {
                close();
            } else {
                performItemClick();
            }
            mVelocityTracker.recycle();
            mVelocityTracker = null;
            break;
        case MotionEvent.ACTION_CANCEL:
            // There is no velocity on cancel, so only the half-way rule applies; a cancel without
            // a drag closes the row.
            if (mDragging && mOffset < -getChildAt(0).getWidth() / 2) {
                open();
            } else {
                close();
            }
            mVelocityTracker.recycle();
            mVelocityTracker = null;
            break;
        }
        // Always consuming keeps the gesture here even when no child took the down.
        return true;
    }

    // the surface takes the touches, so a tap clicks the row of the list itself
    private void performItemClick() {
        View row = this;
        ViewParent parent = getParent();
        // Climbs until it reaches the AdapterView, keeping the view just below it, which is the
        // row that getPositionForView expects.
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            row = (View) parent;
            parent = parent.getParent();
        }
        // Outside an AdapterView, or for a row the list no longer holds, the tap does nothing.
        if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(row);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        }
    }
}
