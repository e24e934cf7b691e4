// Stand-in for the XListView pull-to-refresh list (com.tz.my_list): a ListView whose row 0 is always its own header.
// Pulling the header down past a threshold calls onRefresh and shows it until stopRefresh; pulling up at the end
// calls onLoadMore (when enabled) until stopLoadMore.
package com.tz.my_list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Handles pulls in dispatchTouchEvent before the list sees the event. Half of each vertical finger
 * move, taken from raw screen Y, grows or shrinks the header's content from zero. Releasing at
 * mThreshold or more sets the header to mThreshold, marks the list refreshing and calls onRefresh.
 * Upward moves while the last row shows add up in mPullUp, and a release once they reach
 * mThreshold calls onLoadMore.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListener;
    private final LinearLayout mHeaderContent;
    private final TextView mHint;
    private final TextView mTime;
    private final int mThreshold;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mLastY;
    private float mPullUp;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        mHint = new TextView(context);
        mTime = new TextView(context);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderContent.addView(mHint);
        mHeaderContent.addView(mTime);
        LinearLayout header = new LinearLayout(context);
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        mLoading = false;
    }

    public void setRefreshTime(String time) {
        mTime.setText("最近更新：" + time);
    }

    private int getHeaderHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
        mHint.setText(mRefreshing ? "正在加载..." : lp.height >= mThreshold ? "松开刷新数据" : "下拉刷新");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getRawY() - mLastY) / 2;
                mLastY = ev.getRawY();
                if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || dy > 0)) {
                    setHeaderHeight(getHeaderHeight() + (int) dy);
                    setSelection(0);
                } else if (dy < 0 && getLastVisiblePosition() == getCount() - 1) {
                    mPullUp -= dy;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mRefreshing && mEnablePullRefresh && getHeaderHeight() >= mThreshold) {
                    mRefreshing = true;
                    setHeaderHeight(mThreshold);
                    if (mListener != null) mListener.onRefresh();
                } else if (!mRefreshing) {
                    setHeaderHeight(0);
                }
                if (mEnablePullLoad && !mLoading && mPullUp >= mThreshold) {
                    mLoading = true;
                    if (mListener != null) mListener.onLoadMore();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
