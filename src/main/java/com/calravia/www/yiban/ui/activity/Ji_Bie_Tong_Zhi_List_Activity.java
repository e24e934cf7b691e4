/*
 * Lists the notices of one category by filtering the shared notice list held in Fragment_000, and
 * also offers a static helper that pins or unpins a notice on the server. onCreate reads the
 * "type" and "title" extras and wires the views. init_data then copies the shared list and keeps
 * the matching entries in bean_list. After a 500 ms delay it refreshes the adapter and stretches
 * the ListView to its full content height so it can sit inside the pull-to-refresh ScrollView.
 * Tapping a row opens Tong_Zhi_List_Activity with that row's bean.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.calravia.www.kuangjia.tools.HqJSONObject;
import com.calravia.www.kuangjia.tools.LoadingDialog2;
import com.calravia.www.kuangjia.tools.MD5Util;
import com.calravia.www.yiban.bean.Tong_Zhi_Main_List_Bean;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.AppManager;
import com.calravia.www.yiban.manager.BaseActivity;
import com.calravia.www.yiban.ui.main.Fragment_000;
import com.calravia.www.yiban.ui.main.MainFudaActivity;

import java.util.ArrayList;

import org.json.JSONException;

public class Ji_Bie_Tong_Zhi_List_Activity extends BaseActivity {
    private Button btn_back;
    private Context mContext;

    private String type = "";
    private String title = "";
    private TextView tv_title;
    private PullToRefreshScrollView mPullRefreshScrollView;
    private ScrollView mScrollView;
    private SwipeAdapter mAdapter;
    private ListView righlistview;
    private ImageView notdata;
    private boolean isLoading = false;
    /**
     * Rows shown by the list; this same instance is handed to SwipeAdapter, so filling it and
     * calling notifyDataSetChanged is how the list updates.
     */
    private ArrayList<Tong_Zhi_Main_List_Bean> bean_list = new ArrayList<Tong_Zhi_Main_List_Bean>();

    public Handler myHandler = new Handler();
    /**
     * Static, so it is shared by every instance; while it is false, the next row tap only sets it
     * back to true and opens nothing.
     */
    public static boolean isOnClick = true;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ji_bie_tong_zhi_list_activity);
        mContext = this;
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        initComponent();
        registerListener();
        init_data();
        // Both vendor calls are joined with the non-short-circuit |, so each runs even when the
        // first succeeds; ll_biao_ti is shown only when one of them succeeded and the device is on
        // KitKat (API 19) or newer with a translucent status bar, and is hidden otherwise.
        if (setMiuiStatusBarDarkMode(Ji_Bie_Tong_Zhi_List_Activity.this, true)
                | setMeizuStatusBarDarkIcon(Ji_Bie_Tong_Zhi_List_Activity.this, true)) { // 修改文字风格，使黑色的字体时显示{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
                findViewById(R.id.ll_biao_ti).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
        }

    }

    private void initComponent() {
        btn_back = (Button) this.findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        notdata = (ImageView) findViewById(R.id.notdata);
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        mScrollView = mPullRefreshScrollView.getRefreshableView();
        righlistview = (ListView) findViewById(R.id.listview);
        mAdapter = new SwipeAdapter(mContext, bean_list, 200);
        righlistview.setAdapter(mAdapter);
        righlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isOnClick) {
                    Intent intent = new Intent(Ji_Bie_Tong_Zhi_List_Activity.this, Tong_Zhi_List_Activity.class);
                    // The position indexes bean_list, which is the adapter's own data, so the bean
                    // matches the tapped row.
                    intent.putExtra("bean", bean_list.get(position));
                    startActivity(intent);

                } else {
                    isOnClick = true;
                }
            }

        });
    }

    private void registerListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Ji_Bie_Tong_Zhi_List_Activity.this.finish();
            }
        });

    }

    /**
     * 获取列表信息
     */
    public void init_data() {
        // The dialog stays up until the delayed runnable below dismisses it.
        final LoadingDialog2 loadingDialog2 = new LoadingDialog2(this);
        loadingDialog2.show();
        // The loop walks a copy of Fragment_000.bean_list rather than the shared list itself.
        ArrayList<Tong_Zhi_Main_List_Bean> tmp_bean_list = new ArrayList<Tong_Zhi_Main_List_Bean>();
        tmp_bean_list.addAll(Fragment_000.bean_list);
        for (Tong_Zhi_Main_List_Bean tong_Zhi_Main_List_Bean : tmp_bean_list) {
            // Type "12" also accepts entries whose from_info_type is "1": with entries typed "12",
            // "1" and "3", the first two are kept; any other type keeps exact matches only.
            if (type.equals("12")) {
                if (tong_Zhi_Main_List_Bean.getFrom_info_type().equals(type) || tong_Zhi_Main_List_Bean.getFrom_info_type().equals("1")) {
                    bean_list.add(tong_Zhi_Main_List_Bean);
                }
            } else {
                if (tong_Zhi_Main_List_Bean.getFrom_info_type().equals(type)) {
                    bean_list.add(tong_Zhi_Main_List_Bean);
                }
            }
        }
        // When nothing matches, the scroll view is hidden and the notdata image shown; the delayed
        // refresh below still runs.
        if (bean_list == null || bean_list.size() <= 0) {
            mPullRefreshScrollView.setVisibility(View.GONE);
            notdata.setVisibility(View.VISIBLE);
        }
        // After 500 ms, and only while AppManager still reports this activity class as live, the
        // dialog is dismissed, the adapter redrawn and the list resized, so a screen that has
        // already closed is left alone.
        myHandler.postDelayed(new Runnable() {
            public void run() {
                if (AppManager.getAppManager().isLiveActivity(Ji_Bie_Tong_Zhi_List_Activity.class)) {
                    loadingDialog2.dismiss();
                    mAdapter.notifyDataSetChanged();
                    setListViewHeightBasedOnChildren(righlistview);
                }
            }
        }, 500);
    }

    /**
     * Gives a ListView the summed height of all its rows plus dividers so it shows every row
     * without scrolling itself, which a ListView nested in a ScrollView needs; returns unchanged
     * when the view or its adapter is null.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null)
            return;

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目

            // Each row is built fresh with no recycled view and measured with unspecified size (0,
            // 0), so its natural height is used.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so there are count - 1 of them: 3 rows of 100 px with a
        // 2 px divider give 300 + 2 * 2 = 304.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
    }

    /**
     * 置顶功能
     *
     * @param is_top  是否置顶
     * @param from_id 通知id
     */
    public static void get_set_zhi_ding(final Context context, String is_top, String from_id) {
        // Shows a loading dialog while the request runs; on a success reply it calls
        // MainFudaActivity.sendBroadCastTong_Zhi with the given context.
        final LoadingDialog2 loadingDialog = new LoadingDialog2(context, "加载中");
        loadingDialog.show();
        // The SHA1 sign covers the path and query in the order from_id, is_top, uid, then the
        // secret; the URL sends the same values in a different order plus the sign, so any change
        // to the signed string changes the sign.
        final String sign = MD5Util.SHA1("/notice/group2top?from_id=" + from_id + "&is_top=" + is_top + "&uid="
                + AppContext.notice_uid + "&secrect=" + AppContext.KEY_CANSHU);
        final String https = AppContext.URL_TONG_ZHI + "/notice/group2top?&sign=" + sign
                + "&uid=" + AppContext.notice_uid + "&from_id=" + from_id + "&is_top=" + is_top;
        // The HTTP request runs on a new thread, not the UI thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    HqJSONObject json = new HqJSONObject(AppContext.GetHttps(https));
                    boolean success = json.getBoolean("success", false);
                    if (success) {
                        MainFudaActivity.sendBroadCastTong_Zhi(context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch, so the dialog is dismissed on success, on a false
                // reply and on a JSON parse failure alike.
                loadingDialog.dismiss();
            }
        }).start();
    }

}
