/*
 * Reordering is only visual while the finger moves. childAtSlot changes which child sits in each
 * cell between mDragFrom and mDragTo, requestLayout moves them, and follow translates the dragged
 * view from its start position so it stays under the finger. Touches are intercepted from
 * startDragAndDrop until the up or cancel event. Then the views are reset and the listener
 * reorders its data in onDropItem.
 */
package com.calravia.www.yiban.other.DropGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * SpanVariableGridView whose items can be reordered: after startDragAndDrop
 * (called from the long-click listener) the item follows the finger, the
 * others make room at the cell under it, and on release the listener gets
 * onDropItem(from, to). Items the listener does not enable stay in place.
 */
public class CoolDragAndDropGridView extends SpanVariableGridView {
    /**
     * Set even when the item is not enabled, so the gesture is still intercepted; in that case
     * mDragView stays null and nothing moves.
     */
    boolean mDragAndDropStarted = false;
    private DragAndDropListener mDragAndDropListener;
    private View mDragView;
    private int mDragFrom, mDragTo;
    private int mDragStartLeft, mDragStartTop;
    private float mLastX, mLastY;

    public interface DragAndDropListener {
        public void onDraggingItem(int from, int to);

        public void onDropItem(int from, int to);

        public void onDragItem(int from);

        public boolean isDragAndDropEnabled(int position);
    }

    public CoolDragAndDropGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    public void setDragAndDropListener(DragAndDropListener listener) {
        mDragAndDropListener = listener;
    }

    /**
     * The listener is used without a null check, so setDragAndDropListener must be called first.
     * mDownX and mDownY come from the base class's ACTION_DOWN handling, so the drag starts at the
     * long-pressed point.
     */
    public void startDragAndDrop(View view, int position) {
        mDragAndDropStarted = true;
        mDragFrom = position;
        mDragTo = position;
        mLastX = mDownX;
        mLastY = mDownY;
        // Stops a scrolling parent such as a ScrollView from taking over the gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (mDragAndDropListener.isDragAndDropEnabled(position)) {
            mDragView = view;
            mDragStartLeft = view.getLeft();
            mDragStartTop = view.getTop();
            view.setScaleX(1.1f);
            view.setScaleY(1.1f);
            view.setAlpha(0.8f);
            mDragAndDropListener.onDragItem(position);
        }
    }

    public void stopDrag() {
        mDragAndDropStarted = false;
        if (mDragView != null) {
            mDragView.setTranslationX(0);
            mDragView.setTranslationY(0);
            mDragView.setScaleX(1);
            mDragView.setScaleY(1);
            mDragView.setAlpha(1);
            mDragView = null;
        }
        requestLayout();
    }

    @Override
    protected int childAtSlot(int slot) {
        // Example with mDragFrom 1 and mDragTo 3: slots 0 and 4 keep their own child, slots 1 and
        // 2 show children 2 and 3, and slot 3 shows the dragged child 1. Dragging from 3 to 1 puts
        // child 3 in slot 1 and children 1 and 2 in slots 2 and 3.
        if (mDragView == null || slot < Math.min(mDragFrom, mDragTo)
                || slot > Math.max(mDragFrom, mDragTo)) {
            return slot;
        }
        if (slot == mDragTo) {
            return mDragFrom;
        }
        return mDragFrom < mDragTo ? slot + 1 : slot - 1;
    }

    // the dragged item is drawn last, over the others
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Example with 5 children and the dragged one at index 1: the drawing order is 0, 2, 3, 4,
        // 1.
        int drag = mDragView == null ? -1 : indexOfChild(mDragView);
        if (drag < 0 || i < drag) {
            return i;
        }
        return i == childCount - 1 ? drag : i + 1;
    }

    private void follow() {
        // The translation is the finger's movement plus the start position minus the current
        // layout position. If the start left is 100, the finger moved 30 and a relayout put the
        // view at 200, the translation is -70, so the view shows at 130.
        mDragView.setTranslationX(mLastX - mDownX + mDragStartLeft - mDragView.getLeft());
        mDragView.setTranslationY(mLastY - mDownY + mDragStartTop - mDragView.getTop());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Applied again after every layout, because childAtSlot may have moved the dragged view's
        // cell.
        if (mDragView != null) {
            follow();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true during a drag sends children a cancel and gives the rest of the gesture
        // to this view.
        return mDragAndDropStarted;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dragging = mDragAndDropStarted;
        int action = ev.getActionMasked();
        // Only an enabled cell becomes the new target; a point over a disabled cell or over no
        // cell leaves the items as they are.
        if (dragging && action == MotionEvent.ACTION_MOVE && mDragView != null) {
            mLastX = ev.getX();
            mLastY = ev.getY();
            follow();
            int to = pointToPosition((int) mLastX, (int) mLastY);
            if (to != INVALID_POSITION && to != mDragTo
                    && mDragAndDropListener.isDragAndDropEnabled(to)) {
                mDragTo = to;
                mDragAndDropListener.onDraggingItem(mDragFrom, to);
                requestLayout();
            }
        }
        // while dragging the event is intercepted, so the touched cell gets no click
        boolean handled = super.dispatchTouchEvent(ev);
        // dragging was read before the dispatch. onDropItem runs after stopDrag has cleared the
        // translation, scale and alpha. For a drag that began on a disabled item, from and to are
        // equal.
        if (dragging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            int from = mDragFrom;
            int to = mDragTo;
            stopDrag();
            mDragAndDropListener.onDropItem(from, to);
        }
        return handled;
    }
}
