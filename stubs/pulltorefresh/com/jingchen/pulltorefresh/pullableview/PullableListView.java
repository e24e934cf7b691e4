// Stand-in for jingchen's PullToRefresh library: PullableListView, a ListView that may be pulled down at its top
// and up at its end, each only while its flag allows.
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullableListView extends ListView implements Pullable {
    public boolean is_enable_refresh = true;
    public boolean is_enable_loadmore = true;

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        if (!is_enable_refresh) return false;
        if (getCount() == 0) return true;
        return getFirstVisiblePosition() == 0 && getChildCount() > 0
                && getChildAt(0).getTop() >= getPaddingTop();
    }

    @Override
    public boolean canPullUp() {
        if (!is_enable_loadmore) return false;
        if (getCount() == 0) return true;
        return getLastVisiblePosition() == getCount() - 1 && getChildCount() > 0
                && getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom();
    }
}
