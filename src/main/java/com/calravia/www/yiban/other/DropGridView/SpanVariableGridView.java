/*
 * Lays out the adapter's items in rows. After a data change, onMeasure first rebuilds the children
 * from the adapter. onMeasure and onLayout then walk the cells in the order given by childAtSlot,
 * putting each in the next free column and starting a new row when its span would go past
 * mNumColumns. The measured height is the sum of the row heights. dispatchTouchEvent records the
 * down point and cell, posts a long-press callback, and turns an up on the same cell into
 * performItemClick. Subclasses read mDownX and mDownY and override childAtSlot to reorder cells
 * without moving children in the list.
 */
package com.calravia.www.yiban.other.DropGridView;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Grid that lays out every item of its adapter in rows of android:numColumns
 * columns (4 by default), a cell spanning LayoutParams.span columns, and grows
 * to the height of all its rows (it is meant to sit in a ScrollView).
 * It detects taps and long presses itself, since the cells may be clickable.
 */
public class SpanVariableGridView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private int mNumColumns;
    private int mTouchSlop;
    protected float mDownX, mDownY;
    /**
     * The touched slot, or INVALID_POSITION after a cancel or after a move past mTouchSlop before
     * the long press fired.
     */
    private int mTouchPosition = INVALID_POSITION;
    /**
     * Set by the long-press callback so the following up makes no click.
     */
    private boolean mLongPressed;

    public interface CalculateChildrenPosition {
        public void onCalculatePosition(View view, int position, int row, int column);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int span = 1;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Set by dataChanged and cleared in onMeasure, so the children are rebuilt once per change.
     */
    private boolean mDataChanged;

    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }

        @Override
        public void onInvalidated() {
            dataChanged();
        }
    };

    /**
     * Posted on down and removed on a move past the slop, on up and on cancel, so it runs only
     * after the finger has stayed still for the long-press timeout.
     */
    private Runnable mLongPress = new Runnable() {
        public void run() {
            mLongPressed = true;
            OnItemLongClickListener listener = getOnItemLongClickListener();
            if (listener != null) {
                // mTouchPosition is a slot, which equals the child index while childAtSlot returns
                // slots unchanged.
                listener.onItemLongClick(SpanVariableGridView.this, getChildAt(mTouchPosition),
                        mTouchPosition, mAdapter.getItemId(mTouchPosition));
            }
        }
    };

    public SpanVariableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.numColumns });
        // Defaults to 4 columns; Math.max turns 0 or a negative value into 1, so the cell width
        // division never divides by zero.
        mNumColumns = Math.max(1, a.getInt(0, 4));
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering stops the old adapter's changes from causing layouts here.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        dataChanged();
    }

    // the children are made again from the adapter at the next layout, as AdapterViews do
    private void dataChanged() {
        mDataChanged = true;
        requestLayout();
        invalidate();
    }

    // one child per item, the current children handed back as convert views
    private void populate() {
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View child = mAdapter.getView(i, old, this);
            // When the adapter returns a view other than the convert view, the child at index i is
            // replaced in place; a reused view stays where it is.
            if (child != old) {
                if (old != null) {
                    removeViewsInLayout(i, 1);
                }
                // Params of another type are converted by generateLayoutParams, so every child
                // ends up with this class's LayoutParams and a span of at least the default 1. The
                // true flag stops each add from requesting another layout.
                addViewInLayout(child, i, child.getLayoutParams() != null ? child.getLayoutParams()
                        : generateDefaultLayoutParams(), true);
            }
        }
        // Removes children left from a larger data set; for example 5 children and 3 items remove
        // indices 3 and 4.
        if (getChildCount() > count) {
            removeViewsInLayout(count, getChildCount() - count);
        }
    }

    /**
     * No selection is kept: there is no selected view, and setSelection does nothing.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams pass, so span() can always cast a child's params.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    // the child shown in the given cell order slot (CoolDragAndDropGridView moves them while dragging)
    protected int childAtSlot(int slot) {
        return slot;
    }

    private int span(View child) {
        // Spans wider than the grid are cut, so span 6 in 4 columns counts as 4 and a cell always
        // fits in a row.
        return Math.min(mNumColumns, ((LayoutParams) child.getLayoutParams()).span);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are rebuilt before measuring, so that layout, which follows measure, sees
        // the same children.
        if (mDataChanged) {
            mDataChanged = false;
            populate();
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 1000, padding 20 on each side and 4 columns give 240 px cells, and a
        // span-2 child is measured exactly 480 wide. Integer division can leave up to mNumColumns
        // - 1 px unused.
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / mNumColumns;
        int height = getPaddingTop() + getPaddingBottom();
        int column = 0;
        int rowHeight = 0;
        for (int slot = 0; slot < getChildCount(); slot++) {
            View child = getChildAt(childAtSlot(slot));
            int span = span(child);
            // A child that does not fit in the remaining columns starts a new row. In 4 columns,
            // spans 3 then 2 make two rows and leave one empty column in the first.
            if (column + span > mNumColumns) {
                height += rowHeight;
                column = 0;
                rowHeight = 0;
            }
            // The height spec comes from the child's own layout height under an unspecified limit,
            // so wrap_content children take their natural height.
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth * span, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                            child.getLayoutParams().height));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            column += span;
        }
        height += rowHeight;
        // resolveSize lets an exact or at-most limit cap the height. Under an unspecified spec, as
        // inside a ScrollView, the full height of all rows is used.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Uses the same row breaking as onMeasure, so positions agree with the measured height;
        // the cell width is taken from the actual bounds.
        int cellWidth = (right - left - getPaddingLeft() - getPaddingRight()) / mNumColumns;
        int y = getPaddingTop();
        int row = 0;
        int column = 0;
        int rowHeight = 0;
        for (int slot = 0; slot < getChildCount(); slot++) {
            int i = childAtSlot(slot);
            View child = getChildAt(i);
            int span = span(child);
            if (column + span > mNumColumns) {
                y += rowHeight;
                row++;
                column = 0;
                rowHeight = 0;
            }
            int x = getPaddingLeft() + column * cellWidth;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            // An adapter that also implements CalculateChildrenPosition is told each child's row
            // and column, with i the child index rather than the slot.
            if (mAdapter instanceof CalculateChildrenPosition) {
                ((CalculateChildrenPosition) mAdapter).onCalculatePosition(child, i, row, column);
            }
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            column += span;
        }
    }

    // the slot under the point (the item's position while nothing is dragged)
    public int pointToPosition(int x, int y) {
        // Right and bottom edges are excluded so that neighbouring cells never both match; a point
        // over no child gives INVALID_POSITION.
        for (int slot = 0; slot < getChildCount(); slot++) {
            View child = getChildAt(childAtSlot(slot));
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop()
                    && y < child.getBottom()) {
                return slot;
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mLongPressed = false;
            mTouchPosition = pointToPosition((int) mDownX, (int) mDownY);
            if (mTouchPosition != INVALID_POSITION) {
                // Only a touch on a cell schedules the long press.
                postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                removeCallbacks(mLongPress);
                // Once the long press has fired, the touched cell is kept even when the finger
                // moves.
                if (!mLongPressed) {
                    mTouchPosition = INVALID_POSITION;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            removeCallbacks(mLongPress);
            // A click needs no long press, and an up over the same slot that received the down.
            if (!mLongPressed && mTouchPosition != INVALID_POSITION
                    && mTouchPosition == pointToPosition((int) ev.getX(), (int) ev.getY())) {
                performItemClick(getChildAt(mTouchPosition), mTouchPosition,
                        mAdapter.getItemId(mTouchPosition));
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            removeCallbacks(mLongPress);
            mTouchPosition = INVALID_POSITION;
            break;
        }
        // The tracking above only watches the events; they are still dispatched normally, so
        // interception and the children see them as well.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consuming every event keeps the move and up events coming when no child handled the
        // down.
        return true;
    }
}
