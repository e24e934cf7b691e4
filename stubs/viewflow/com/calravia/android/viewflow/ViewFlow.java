// Stand-in for the ViewFlow pager (com.calravia.android.viewflow): shows one adapter page at a time, swiped
// horizontally; the auto-flow timer moves to the next page every time span. The indicator shows
// position % mSideBuffer (the number of real pages behind the adapter's long count).
package com.calravia.android.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Keeps at most three child pages: the ones before, at and after mCurrent. setSelection rebuilds
 * that window. It keeps old views whose positions stay in the window and offers the others to the
 * adapter as convert views. It then requests layout, updates the indicator and restarts the timer
 * if auto flow is on. Each touch move shifts every page by mDrag, which is clamped where no
 * neighbour page exists. On release, a drag past a third of the width moves one page. The
 * indicator shows mCurrent % mSideBuffer.
 */
public class ViewFlow extends AdapterView<Adapter> {
    private Adapter mAdapter;
    private View[] mPages = new View[3]; // pages mCurrent-1, mCurrent, mCurrent+1
    private int mCurrent;
    private int mSideBuffer = 1;
    private CircleFlowIndicator mIndicator;
    private long mTimeSpan = 3000;
    private boolean mAutoFlow;
    private final int mTouchSlop;
    private float mDownX;
    private float mLastX;
    private int mDrag; // > 0 dragged towards the next page

    private final Runnable mFlow = new Runnable() {
        @Override
        public void run() {
            setSelection(mCurrent + 1);
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        mPages = new View[3];
        setSelection(0);
    }

    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
        updateIndicator();
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        mIndicator = indicator;
        updateIndicator();
    }

    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        removeCallbacks(mFlow);
        postDelayed(mFlow, mTimeSpan);
    }

    public void stopAutoFlowTimer() {
        mAutoFlow = false;
        removeCallbacks(mFlow);
    }

    @Override
    public View getSelectedView() {
        return mPages[1];
    }

    @Override
    public void setSelection(int position) {
        View[] old = mPages;
        int oldFirst = mCurrent - 1;
        mCurrent = position;
        mDrag = 0;
        mPages = new View[3];
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < 3; i++) {
            int p = position - 1 + i;
            int j = p - oldFirst;
            if (p < 0 || p >= count) continue;
            if (j >= 0 && j < 3 && old[j] != null) {
                mPages[i] = old[j];
                old[j] = null;
            }
        }
        for (int i = 0; i < 3; i++) {
            int p = position - 1 + i;
            if (p < 0 || p >= count) continue;
            if (mPages[i] == null) {
                View convert = null;
                for (int j = 0; j < 3 && convert == null; j++) {
                    convert = old[j];
                    old[j] = null;
                }
                mPages[i] = mAdapter.getView(p, convert, this);
            }
            addViewInLayout(mPages[i], -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
        }
        requestLayout();
        invalidate();
        updateIndicator();
        if (mAutoFlow) startAutoFlowTimer();
    }

    private void updateIndicator() {
        if (mIndicator != null) mIndicator.setPages(mSideBuffer, mCurrent % mSideBuffer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(w, h);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = getMeasuredWidth();
        for (int i = 0; i < 3; i++) {
            if (mPages[i] == null) continue;
            int left = (i - 1) * w - mDrag;
            mPages[i].layout(left, 0, left + w, getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = ev.getX();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                mDrag += (int) (mLastX - x);
                mLastX = x;
                if (mPages[0] == null) mDrag = Math.max(0, mDrag);
                if (mPages[2] == null) mDrag = Math.min(0, mDrag);
                getParent().requestDisallowInterceptTouchEvent(true);
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int w = getWidth();
                setSelection(mDrag > w / 3 ? mCurrent + 1 : mDrag < -w / 3 ? mCurrent - 1 : mCurrent);
                break;
        }
        return true;
    }
}
