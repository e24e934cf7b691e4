// Stand-in for jingchen's PullToRefresh library: Pullable, what a content view tells PullToRefreshLayout.
package com.jingchen.pulltorefresh.pullableview;

public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
