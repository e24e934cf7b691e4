// Stand-in for jingchen's PullToRefresh library: PullToRefreshLayout wraps one Pullable content view (its XML child).
// Pulling it down past a threshold calls onRefresh and keeps the head shown until refreshFinish; pulling it up
// past the threshold at the end calls onLoadMore.
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jingchen.pulltorefresh.pullableview.Pullable;

public class PullToRefreshLayout extends ViewGroup {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener mListener;
    private View contentView;
    private final TextView headView;
    private final TextView footView;
    private final int threshold;
    private float lastY;
    private float offset; // > 0 pulled down, < 0 pulled up
    private boolean pulling;
    private boolean refreshing;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        headView = new TextView(context);
        headView.setGravity(Gravity.CENTER);
        footView = new TextView(context);
        footView.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The stub takes its single XML child as the content view and builds the head and foot in
        // code. The jingchen library instead expects three XML children in this order: the refresh
        // head, the pullable view and the load-more view.
        contentView = getChildAt(0);
        addView(headView);
        addView(footView);
        setOffset(0);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void refreshFinish(int refreshResult) {
        headView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                setOffset(0);
            }
        }, 500);
    }

    private void setOffset(float value) {
        offset = value;
        headView.setText(refreshing ? "正在刷新..." : offset >= threshold ? "释放立即刷新" : "下拉刷新");
        footView.setText(offset <= -threshold ? "释放立即加载" : "上拉加载更多");
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(w, h);
        int ws = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int hs = MeasureSpec.makeMeasureSpec(threshold, MeasureSpec.EXACTLY);
        contentView.measure(ws, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        headView.measure(ws, hs);
        footView.measure(ws, hs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = (int) offset;
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        headView.layout(0, top - threshold, w, top);
        contentView.layout(0, top, w, top + h);
        footView.layout(0, top + h, w, top + h + threshold);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                Pullable pullable = (Pullable) contentView;
                if (offset > 0 || (offset == 0 && dy > 0 && pullable.canPullDown())) {
                    setOffset(Math.max(0, offset + dy));
                } else if (offset < 0 || (offset == 0 && dy < 0 && pullable.canPullUp())) {
                    setOffset(Math.min(0, offset + dy));
                }
                if (offset != 0 && !pulling) {
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (refreshing) {
                    if (offset > 0) setOffset(threshold);
                } else if (offset >= threshold) {
                    refreshing = true;
                    setOffset(threshold);
                    if (mListener != null) mListener.onRefresh(this);
                } else {
                    // Here a load-more pull springs back at once, and the foot never shows a
                    // loading state. The jingchen library keeps the foot shown until
                    // loadmoreFinish is called, and this stub has no such method.
                    boolean loadMore = offset <= -threshold;
                    setOffset(0);
                    if (loadMore && mListener != null) mListener.onLoadMore(this);
                }
                break;
        }
        return pulling || super.dispatchTouchEvent(ev);
    }
}
