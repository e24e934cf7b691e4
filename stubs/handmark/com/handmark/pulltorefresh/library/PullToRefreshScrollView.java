// Stand-in for the handmark PullToRefresh library's PullToRefreshScrollView: the one caller (Ji_Bie_Tong_Zhi_List)
// sets no refresh listener, so it is just the ScrollView holding its XML child.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends ScrollView {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollView getRefreshableView() {
        return this;
    }
}
