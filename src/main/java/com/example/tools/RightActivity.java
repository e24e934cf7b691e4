/*
 * Shows a swipe list whose rows reveal a right-side action; tapping that action removes the row.
 * Every resume reloads the list with four empty placeholder beans. The static isOnClick flag
 * decides whether a row click shows a toast or is swallowed.
 */
package com.example.tools;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.fxsky.swipelist.widget.SwipeListView;
import com.listview.tools.R;

import java.util.ArrayList;

public class RightActivity extends Activity {
    
    /**
     * Static and public, so it is shared by all instances; reset to true on each resume, and a
     * click made while it is false only sets it back to true.
     */
    public static boolean isOnClick = true;
    
    private boolean       isLoading = false;
    private int           _page_    = 1;
    private SwipeListView righlistview;
    private Button        btn_renwu;
    private SwipeAdapter  mAdapter;
    private ArrayList<Zhuan_Qian_List_Bean> bean_list = new ArrayList<Zhuan_Qian_List_Bean>();
    
    @Override
    protected void onResume() {
        super.onResume();
        isOnClick = true;
        // A normal reload clears the list first, so returning to the activity always shows four
        // rows, not an ever-growing list.
        get_net_BeanList(true);
    }
    
    @Override
    protected void onDestroy() {
    
        super.onDestroy();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.right_activity);
        initComponent();
        registerListener();
    }
    
    private void initComponent() {
        righlistview = (SwipeListView) findViewById(R.id.righlistview);
        
        // The adapter gets the list's right-view width along with the same bean_list, so removals
        // below show up after a notify.
        mAdapter = new SwipeAdapter(this, bean_list, righlistview.getRightViewWidth());
        mAdapter.setOnRightItemClickListener(new SwipeAdapter.onRightItemClickListener() {
            
            @Override
            public void onRightItemClick(View v, int position) {
                Toast.makeText(RightActivity.this, "删除第  " + (position + 1) + " 对话记录", Toast.LENGTH_SHORT)
                        .show();
                // The row at the tapped position is removed from the backing list before the
                // adapter is notified; the toast shows it 1-based.
                bean_list.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        
        righlistview.setAdapter(mAdapter);
        
        righlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isOnClick) {
                    Toast.makeText(RightActivity.this, "item onclick " + position, Toast.LENGTH_SHORT).show();
                } else {
                    isOnClick = true;
                }
            }
        });
    }
    
    private void registerListener() {
        
    }
    
    public void get_net_BeanList(final boolean isNormal) {
        // With isNormal true the page resets to 1 and the list is cleared; with false four more
        // rows are appended, so 4 rows become 8.
        if (isNormal) {
            _page_ = 1;
            bean_list.clear();
        }
        
        bean_list.add(new Zhuan_Qian_List_Bean());
        bean_list.add(new Zhuan_Qian_List_Bean());
        bean_list.add(new Zhuan_Qian_List_Bean());
        bean_list.add(new Zhuan_Qian_List_Bean());
        mAdapter.notifyDataSetChanged();
        
    }
}
