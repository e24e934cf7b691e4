/*
 * Adapter for list rows that contain a SwipeLayout. getView asks the subclass to create a row
 * (generateView) and then to bind it (fillValues). A recycled row has its SwipeLayout closed
 * before binding, so the new item never appears swiped open.
 */
package com.calravia.www.yiban.other.swipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows hold a SwipeLayout (found by getSwipeLayoutResourceId).
 * A reused row is closed before it is filled with another item.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeAdapterInterface {
    /**
     * One entry is added per created row and none are removed, so closeAll reaches every row made
     * so far, including recycled ones.
     */
    private List<SwipeLayout> mLayouts = new ArrayList<SwipeLayout>();

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = generateView(position, parent);
            mLayouts.add((SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position)));
        } else {
            ((SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position))).close();
        }
        fillValues(position, convertView);
        return convertView;
    }

    public void closeAll() {
        for (SwipeLayout layout : mLayouts) {
            layout.close();
        }
    }
}
