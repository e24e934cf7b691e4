package com.calravia.www.yiban.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that leaves the touches to its children while isScroll is false
 * (Fragment_111 clears it while an app icon is dragged).
 */
public class MultiScroll extends ScrollView {
    public static boolean isScroll = true;

    public MultiScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isScroll && super.onInterceptTouchEvent(ev);
    }
}
