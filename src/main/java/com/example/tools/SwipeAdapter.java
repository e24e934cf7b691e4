/*
 * Supplies list rows made of a left part that fills the row and a right part exactly mRightWidth
 * pixels wide. A click on the right part reports the row's position to the listener set through
 * setOnRightItemClickListener. The bean list supplies only the row count; titles are numbered from
 * the position.
 */
package com.example.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.listview.tools.R;

import java.util.ArrayList;

public class SwipeAdapter extends BaseAdapter {

    private int mRightWidth;
    private Context mContext;
    private ArrayList<Zhuan_Qian_List_Bean> myList;
    private onRightItemClickListener mListener = null;

    public SwipeAdapter(Context ctx, ArrayList<Zhuan_Qian_List_Bean> data, int rightWidth) {
        mContext = ctx;
        myList = data;
        mRightWidth = rightWidth;
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public Object getItem(int position) {
        return myList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every part below is set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.right_activity_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText("对话记录 " + (position + 1));
        View item_right = convertView.findViewById(R.id.item_right);
        // New LinearLayout params are applied on each bind: the left part is MATCH_PARENT and the
        // right part is fixed at mRightWidth pixels.
        convertView.findViewById(R.id.item_left).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        item_right.setLayoutParams(new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        // A new listener is created on each bind and captures this call's position, so a recycled
        // row reports its current position.
        item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click is ignored.
                if (mListener != null) {
                    mListener.onRightItemClick(v, position);
                }
            }
        });
        return convertView;
    }

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }
}
