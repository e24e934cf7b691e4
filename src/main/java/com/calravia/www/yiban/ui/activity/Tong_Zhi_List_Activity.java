/*
 * Shows the notices from one sender in a pull-to-refresh list, using the group passed as the
 * "bean" extra. onCreate either fetches page 1 at once or first fills the list from rows cached in
 * AppContext.db, then fetches or not depending on the group's unread count. get_net_BeanList signs
 * and sends a paged request on a worker thread, replaces this sender's cached rows on page-1
 * loads, and posts the list changes back to the main thread through myHandler. bean_list is the
 * backing data that MyAdapter reads. A local broadcast with type "1" reloads page 1, and a long
 * press on a notice opens a popup that stores it as a favourite.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.CharacterParser;
import com.calravia.www.kuangjia.tools.DateUtil;
import com.calravia.www.kuangjia.tools.HqJSONObject;
import com.calravia.www.kuangjia.tools.LoadingDialog2;
import com.calravia.www.kuangjia.tools.MD5Util;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.bean.APP_Info_Local_Bean;
import com.calravia.www.yiban.bean.FavoritesBean;
import com.calravia.www.yiban.bean.Tong_Zhi_List_Bean;
import com.calravia.www.yiban.bean.Tong_Zhi_Main_List_Bean;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.AppManager;
import com.calravia.www.yiban.manager.BaseActivity;
import com.calravia.www.yiban.ui.main.Fragment_111;
import com.calravia.www.yiban.ui.main.MainFudaActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tz.my_list.XListView;
import com.tz.my_list.XListView.IXListViewListener;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 通知子列表
 */

public class Tong_Zhi_List_Activity extends BaseActivity implements OnClickListener, IXListViewListener {

    /**
     * Set in initComponent. Used as the Context for intents, the unread-count broadcast and
     * toasts.
     */
    private Context mContext;
    private Button btn_back;
    private TextView tv_title;

    private XListView listView;
    private MyAdapter myAdapter;

    /**
     * Lets only one request run at a time. It is set before the worker thread starts and cleared
     * on the main thread when the request ends, whether it succeeded or failed. Calls made in
     * between are dropped without queuing.
     */
    private boolean isLoading = false;
    /**
     * Backing list for MyAdapter. It is changed only inside Runnables posted to myHandler, so the
     * adapter never sees it change off the main thread. Pages fetched by pull-to-refresh are
     * inserted at the front.
     */
    private ArrayList<Tong_Zhi_List_Bean> bean_list = new ArrayList<Tong_Zhi_List_Bean>();
    /**
     * Built during field initialisation on the main thread, so every Runnable posted to it runs on
     * the UI thread.
     */
    public Handler myHandler = new android.os.Handler();

    /**
     * The parent group from the "bean" extra. Its from_id filters cached rows and is sent with
     * every request. onCreate and initComponent dereference it without a null check, so the extra
     * must be present.
     */
    private Tong_Zhi_Main_List_Bean tong_Zhi_Main_List_Bean;
    /**
     * Page sent by the most recent get_net_BeanList call. A normal load resets it to 1, and
     * pull-to-refresh increments it before the request.
     */
    private int _page_;//当前页数
    private Tong_Zhi_List_Receiver tong_Zhi_List_Receiver;//广播接收
    /**
     * One action string shared by the receiver registered in onCreate and by
     * sendBroadCastShuaXing_Tong_Zhi, so both must keep using this field.
     */
    private static String Guang_Bo = "net.oschina.app.action.Tong_Zhi_List_Activity";

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate from the same LocalBroadcastManager, so
        // refresh broadcasts stop reaching a destroyed instance.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tong_Zhi_List_Receiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tong_zhi_list_activity);
        _page_=1;

        tong_Zhi_Main_List_Bean = (Tong_Zhi_Main_List_Bean) getIntent().getSerializableExtra("bean");

        tong_Zhi_List_Receiver = new Tong_Zhi_List_Receiver();
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(Guang_Bo);
        // The receiver is registered before any loading starts, so a refresh broadcast sent during
        // the first load already triggers get_net_BeanList. While isLoading is true that call is
        // ignored.
        LocalBroadcastManager.getInstance(this).registerReceiver(tong_Zhi_List_Receiver, filter2);

        // Must run before any loading path, because the loading callbacks use listView and
        // myAdapter.
        initComponent();
        registerListener();

        // A cli_cache of "1" skips the local cache and requests page 1 straight away.
        if(tong_Zhi_Main_List_Bean.getCli_cache().equals("1")){
            get_net_BeanList(true);
        }else {
            // The cache is read on a separate thread. The delayed checks below read bean_list 400
            // or 500 ms later, after the cache fill posted by load_local_and_net if that fill has
            // already run.
            load_local_and_net();
            //从数据库中匹配，如果获取失败就获取网络，如果有获取到就看子列表所有未读有未读的就刷新，如果没未读的只从本地加载。
            String str_un_count=tong_Zhi_Main_List_Bean.getUnread_count();
            if(!Tools.isEmpty(str_un_count)){
                // The unread count must be numeric text here, because Tools.isEmpty only rules out
                // empty values.
                int un_count=Integer.valueOf(str_un_count);
                // Unread notices exist, so page 1 is fetched, and it replaces both the cached rows
                // and the list.
                if(un_count>0){
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            get_net_BeanList(true);
                        }
                    }, 500);
                }else {
                    // With nothing unread, the server is asked only when the cache gave no rows.
                    // Otherwise pull-to-refresh is allowed only with 10 or more cached rows: 7
                    // rows leave it off, and 12 rows turn it on.
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (bean_list.size() == 0) {
                                get_net_BeanList(true);
                            } else {
                                if (bean_list.size() < 10) {
                                    listView.setPullRefreshEnable(false);
                                } else {
                                    listView.setPullRefreshEnable(true);
                                }
                            }
                        }
                    }, 400);
                }
            }else {
                // No unread count was given, so the server is asked only when the cache produced
                // nothing.
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bean_list.size() == 0) {
                            get_net_BeanList(true);
                        }
                    }
                }, 400);
            }
        }

        // The single | evaluates both vendor status-bar calls even when the first returns true.
        // The ll_biao_ti strip is shown only when one of them succeeds and the device is on KitKat
        // or later, where the status bar is made translucent.
        if ((setMiuiStatusBarDarkMode(this, true)) | (setMeizuStatusBarDarkIcon(this, true))) {
            if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
                findViewById(R.id.ll_biao_ti).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
        }

    }

    //从数据库中匹配，如果获取失败就获取网络，如果有获取到就看子列表所有未读有未读的就刷新，如果没未读的只从本地加载。
    public void load_local_and_net(){
        // Runs the database read off the main thread, then filters by this sender and appends to
        // bean_list on the main thread after 100 ms. If the cache is empty or null, nothing is
        // posted, so bean_list stays empty and the delayed checks in onCreate fetch from the
        // network.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // findAll returns the cached rows of every sender. Only rows whose from_id matches
                // this group are kept in the posted Runnable.
                final ArrayList<Tong_Zhi_List_Bean> tmp_bean_list=(ArrayList<Tong_Zhi_List_Bean>)AppContext.db.findAll(Tong_Zhi_List_Bean.class);

                if(tmp_bean_list!=null&&tmp_bean_list.size()>0){
                    //缓存了，获取到了。只需要从缓存里加载
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for(Tong_Zhi_List_Bean tong_Zhi_List_Bean:tmp_bean_list){
                                if(tong_Zhi_List_Bean.getFrom_id().equals(tong_Zhi_Main_List_Bean.getFrom_id())){
                                    bean_list.add(tong_Zhi_List_Bean);
                                }
                            }
                            // bean_list is filled even when the activity is no longer live, but
                            // the adapter refresh and scroll happen only while it is.
                            if(AppManager.getAppManager().isLiveActivity(Tong_Zhi_List_Activity.class)){
                                Tools.printf(bean_list.size()+"","缓存数量");
                                myAdapter.notifyDataSetChanged();

                                // XListView puts a header at position 0, so data rows sit at 1 to
                                // getCount(). Selecting getCount() scrolls to the last, newest
                                // row.
                                listView.setSelection(myAdapter.getCount());
                            }
                        }
                    }, 100);
                }
            }
        }).start();
    }

    /**
     * Both pull actions start disabled. Pull-refresh is switched on later from the size of the
     * result, and load-more is never enabled, so onLoadMore is never reached through the list.
     */
    private void initComponent() {
        mContext = this;
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(tong_Zhi_Main_List_Bean.getFrom_info_name());
        listView = (XListView) findViewById(R.id.ListViewPresentMain);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);

        myAdapter = new MyAdapter(this);
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Tools.printf("============" + arg2);
                // Position 0 is the XListView header, so a data row at position p maps to
                // bean_list index p - 1.
                if (arg2 == 0) {
                    // 等于0的就是头像，定位置，不点击

                } else {
                    // 不等于0的再点击
                    Tong_Zhi_List_Bean bean = bean_list.get(arg2 - 1);
                }
            }

        });
    }

    private void registerListener() {
        btn_back.setOnClickListener(this);
    }

    /**
     * isNormal true loads page 1 and replaces both the list and this sender's cache. false loads
     * the next page, prepends it, and leaves the cache alone. The whole body is skipped while a
     * request is in flight, and that includes the page change.
     */
    public void get_net_BeanList(final boolean isNormal) {
        if (!isLoading) {
            if (isNormal) {
                _page_ = 1;
            } else {
                // Each pull-to-refresh asks for the next page: after a normal load, the first pull
                // requests page 2 and the second requests page 3.
                _page_++;
            }
            isLoading = true;


            final LoadingDialog2 loadingDialog = new LoadingDialog2(Tong_Zhi_List_Activity.this, "加载中");
            // The dialog appears only on a normal load into an empty list, so a reload over rows
            // already shown gives no dialog. dismiss is still called at the end of either path.
            if (AppManager.getAppManager().isLiveActivity(Tong_Zhi_List_Activity.class)) {
                if (isNormal) {
                    if (bean_list.size() == 0) {
                        loadingDialog.show();
                    }
                }
            }
            // The hashed text lists _page_, from_id, uid and then the secrect value, in that
            // order. For page 2 it reads
            // "/notice/list?_page_=2&from_id=<id>&uid=<uid>&secrect=<value>". The request URL
            // below carries the resulting sign in place of the secrect value, and its parameters
            // are in a different order.
            String sign = MD5Util.SHA1("/notice/list?" + "_page_=" + _page_ + "&from_id=" + tong_Zhi_Main_List_Bean.getFrom_id() + "&uid=" + AppContext.notice_uid + "&secrect=" + AppContext.KEY_CANSHU);
            final String https = AppContext.URL_TONG_ZHI+"/notice/list?" + "_page_=" + _page_ + "&sign=" + sign + "&uid=" + AppContext.notice_uid+"&from_id="+tong_Zhi_Main_List_Bean.getFrom_id();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Blocking network call, which is why this runs on its own thread instead of
                    // the UI thread.
                    String content = AppContext.GetHttps(https);
                    Tools.printf("=====通知子列表===="+content);
                    // net_Check_Code decides success. On failure, only the loading state and the
                    // pull indicators are reset, and the list stays as it was.
                    if (AppContext.net_Check_Code(content, Tong_Zhi_List_Activity.this)) {
                        final ArrayList<Tong_Zhi_List_Bean> tmp_list = Tong_Zhi_List_Bean.prase(content,tong_Zhi_Main_List_Bean.getFrom_id());
                        try {
                            HqJSONObject json = new HqJSONObject(content);
                            HqJSONObject dataObject = json.getHqJSONObject("data", null);
                            if (dataObject != null) {
                                HqJSONObject pagingObject = dataObject.getHqJSONObject("paging", null);
                                if (pagingObject != null) {
                                    pagingObject.getInt("now_page", 0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // On page-1 loads, this sender's cached rows are deleted and the fresh
                        // page is saved, still on the worker thread. Cached rows of other senders
                        // are left untouched, and a refresh page is never cached.
                        if(isNormal){
                            final ArrayList<Tong_Zhi_List_Bean> tmp_local_bean_list=(ArrayList<Tong_Zhi_List_Bean>)AppContext.db.findAll(Tong_Zhi_List_Bean.class);

                            if(tmp_local_bean_list!=null&&tmp_local_bean_list.size()>0){
                                for(Tong_Zhi_List_Bean tong_Zhi_List_Bean:tmp_local_bean_list){
                                    if(tong_Zhi_List_Bean.getFrom_id().equals(tong_Zhi_Main_List_Bean.getFrom_id())){
                                        AppContext.db.delete(tong_Zhi_List_Bean);
                                    }
                                }
                            }
                            for(Tong_Zhi_List_Bean tong_Zhi_List_Bean:tmp_list){
                                AppContext.db.save(tong_Zhi_List_Bean);
                            }
                        }

                        // All bean_list changes happen here on the main thread, right before
                        // notifyDataSetChanged.
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(isNormal){
                                    // A normal load discards the rows shown. A refresh keeps them,
                                    // so the new page is added to them.
                                    bean_list.clear();
                                }
                                if (tmp_list.size() > 0) {
                                    // Index 0 puts the fetched page above the rows already shown.
                                    // If bean_list holds 10 page-1 rows and page 2 returns 10,
                                    // page 2 takes indexes 0 to 9 and page 1 moves to 10 to 19.
                                    bean_list.addAll(0, tmp_list);
                                    if(tmp_list.size()>0){
                                        // The first row's read_count is broadcast with this
                                        // sender's from_id through MainFudaActivity, once for each
                                        // non-empty result.
                                        int read_count=tmp_list.get(0).getRead_count();
                                        MainFudaActivity.sendBroadCastTong_Zhi2(mContext,tong_Zhi_Main_List_Bean.getFrom_id(),read_count);
                                        Tools.printf(tmp_list.size()+"","设置位置");
                                        myAdapter.notifyDataSetChanged();
                                        // Keeps the previous top row in view after prepending.
                                        // With the header at 0 and 10 new rows at 1 to 10,
                                        // position 11 is the first old row.
                                        listView.setSelection(tmp_list.size() + 1);
                                    }
                                    if(isNormal){
                                        // On a normal load, fewer than 10 rows is taken as the
                                        // last page. A non-empty refresh page always keeps
                                        // pull-refresh on.
                                        if (tmp_list.size() < 10) {// 全部加载了，就置为false
                                            listView.setPullRefreshEnable(false);
                                        } else {
                                            listView.setPullRefreshEnable(true);
                                        }
                                    }else {
                                        listView.setPullRefreshEnable(true);
                                    }

                                } else {
                                    // An empty page, normal or refresh, switches pull-to-refresh
                                    // off.
                                    listView.setPullRefreshEnable(false);
                                }
                            }
                        });

                        // Posted after the list update on the same handler, so it runs second. For
                        // normal loads, its scroll to the bottom overrides the selection set
                        // above.
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                isLoading = false;
                                if (AppManager.getAppManager().isLiveActivity(Tong_Zhi_List_Activity.class)) {
                                    loadingDialog.dismiss();
                                }
                                if (isNormal) {
                                    Tools.printf(listView.getLastVisiblePosition() + "", "最后一项");
                                    Tools.printf(myAdapter.getCount() + "", "总数");
                                    listView.setSelection(myAdapter.getCount());
                                }
                                listView.stopRefresh();
                                listView.stopLoadMore();
                                listView.setRefreshTime("刚刚");
                            }
                        });
                    } else {
                        // Failure path. _page_ keeps any increment made for this refresh, and the
                        // rows shown are unchanged.
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                isLoading = false;
                                if (AppManager.getAppManager().isLiveActivity(Tong_Zhi_List_Activity.class)) {
                                    loadingDialog.dismiss();
                                }
                                listView.stopRefresh();
                                listView.stopLoadMore();
                            }
                        });
                    }

                }
            }).start();
        }
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
        isLoading=false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Pull-down on the list header requests the next page, which is prepended above the current
     * rows.
     */
    @Override
    public void onRefresh() {
        get_net_BeanList(false);
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Maps a one-letter pinyin initial to an avatar background in letter groups, for example "k"
     * gives cks and "p" gives hpx. The branches are tested in order and the first match wins, so
     * "x" resolves to hpx. Any other string, such as an uppercase letter or an empty string, keeps
     * xy. The single | evaluates every equals call, so zhimu must not be null.
     */
    public static int setFirstZhiColor(String zhimu) {
        int re = R.drawable.xy;
        if (zhimu.equals("a") | zhimu.equals("i") | zhimu.equals("q")) {
            re = R.drawable.aiq;
        } else if (zhimu.equals("b") | zhimu.equals("j") | zhimu.equals("r")) {
            re = R.drawable.bjr;
        } else if (zhimu.equals("c") | zhimu.equals("k") | zhimu.equals("s")) {
            re = R.drawable.cks;
        } else if (zhimu.equals("d") | zhimu.equals("l") | zhimu.equals("t")) {
            re = R.drawable.dlt;
        } else if (zhimu.equals("e") | zhimu.equals("m") | zhimu.equals("v")) {
            re = R.drawable.emv;
        } else if (zhimu.equals("f") | zhimu.equals("n") | zhimu.equals("u")) {
            re = R.drawable.fnu;
        } else if (zhimu.equals("g") | zhimu.equals("o") | zhimu.equals("w")) {
            re = R.drawable.gow;
        } else if (zhimu.equals("h") | zhimu.equals("p") | zhimu.equals("x")) {
            re = R.drawable.hpx;
        } else if (zhimu.equals("x") | zhimu.equals("y")) {
            re = R.drawable.xy;
        }
        return re;
    }

    /**
     * Reads the outer bean_list directly, so every change to that list must be followed by
     * notifyDataSetChanged on the main thread.
     */
    class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context mContext;
        private Context context;

        public MyAdapter(Context context) {
            this.mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return bean_list.size();
        }

        @Override
        public Object getItem(int position) {
            return bean_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through convertView, so every visibility and listener is set again on
         * each call for the row's current bean.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup p) {
            ViewHolder holder = null;
            final Tong_Zhi_List_Bean bean = bean_list.get(position);

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.tong_zhi_list_item, null);

                holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                holder.ll_000 = (LinearLayout) convertView.findViewById(R.id.ll_000);
                holder.ll_001 = (LinearLayout) convertView.findViewById(R.id.ll_001);
                holder.ll_002 = (LinearLayout) convertView.findViewById(R.id.ll_002);
                holder.ll_003 = (LinearLayout) convertView.findViewById(R.id.ll_003);

                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

                holder.tv_000_title = (TextView) convertView.findViewById(R.id.tv_000_title);
                holder.tv_000_prief = (TextView) convertView.findViewById(R.id.tv_000_prief);
                holder.tv_001_title = (TextView) convertView.findViewById(R.id.tv_001_title);
                holder.tv_001_prief = (TextView) convertView.findViewById(R.id.tv_001_prief);
                holder.tv_002_prief = (TextView) convertView.findViewById(R.id.tv_002_prief);
                holder.tv_002_first = (TextView) convertView.findViewById(R.id.tv_002_first);
                holder.ll_002_zi = (LinearLayout) convertView.findViewById(R.id.ll_002_zi);
                holder.tv_liangjie = (TextView) convertView.findViewById(R.id.tv_liangjie);
                holder.imgv_002_first = (ImageView) convertView.findViewById(R.id.imgv_002_first);
                holder.imgv_000_photo = (ImageView) convertView.findViewById(R.id.imgv_000_photo);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.ll_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                }
            });

            try {
                // Appending "000" turns a seconds string into the matching milliseconds string, so
                // "1500000000" becomes "1500000000000". A ParseException leaves the time blank.
                holder.tv_time.setText(DateUtil.getRencentTime2(bean.getCreatetime() + "000"));
                Tools.printf(bean.getCreatetime(), "创建时间1");
            } catch (ParseException e) {
                holder.tv_time.setText("");
                e.printStackTrace();
            }
            holder.ll_002.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    getPopupWindow(arg0,bean);
                    return true;
                }
            });
            // State "0" shows one of the content layouts and state "1" shows only ll_003. For any
            // other state, the visibilities stay as the recycled row last had them.
            if (bean.getNotice_state().equals("0")) {// 表示正常
                if (bean.getNotice_type().equals("1")) {// 1、纯文本
                    holder.ll_000.setVisibility(View.GONE);
                    holder.ll_001.setVisibility(View.GONE);
                    holder.ll_002.setVisibility(View.VISIBLE);
                    holder.ll_003.setVisibility(View.GONE);

                    // A non-empty icon URL is loaded through ImageLoader. Without one, the first
                    // character of the sender name is shown on a colour chosen from its pinyin
                    // initial, so the name must not be empty.
                    if(!Tools.isEmpty(bean.getFrom_icon())){
                        holder.imgv_002_first.setVisibility(View.VISIBLE);
                        holder.tv_002_first.setVisibility(View.GONE);
                        ImageLoader.getInstance().displayImage(bean.getFrom_icon(),holder.imgv_002_first,AppContext.options);
                    }else {
                        holder.imgv_002_first.setVisibility(View.GONE);
                        holder.tv_002_first.setVisibility(View.VISIBLE);
                        holder.tv_002_first.setText(tong_Zhi_Main_List_Bean.getFrom_info_name().substring(0,1));
                        holder.tv_002_first.setBackgroundResource(setFirstZhiColor(CharacterParser.getInstance().getFirstPinYin(tong_Zhi_Main_List_Bean.getFrom_info_name())));
                    }

                    holder.tv_002_prief.setText(bean.getNotice_mulit_text_text());
                    if(!Tools.isEmpty(bean.getNotice_mulit_text_action_type())){
                        holder.ll_002_zi.setVisibility(View.VISIBLE);
                        holder.tv_liangjie.setText(bean.getNotice_mulit_text_action_label());
                        // Clears any listener left on the recycled row first, because action types
                        // other than "1" and "2" attach none.
                        holder.ll_002_zi.setOnClickListener(null);
                        // Type "1" matches the action value against the cmdAction of each entry in
                        // Fragment_111.yezi_bean_list. The first match either opens
                        // Course_Main_Activity, when its name equals the fixed label, or opens its
                        // htmlUrl in Tong_Yong_Web_Activity. The loop then stops, even if that
                        // entry has no URL.
                        if(bean.getNotice_mulit_text_action_type().equals("1")){
                            holder.ll_002_zi.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    Tools.printf("点击了字","字");
                                    Tools.printf(Fragment_111.yezi_bean_list.size()+"长度","叶子大小");
                                    for(int i=0;i<Fragment_111.yezi_bean_list.size();i++){
                                        APP_Info_Local_Bean temp_bean=Fragment_111.yezi_bean_list.get(i);

                                        if(!Tools.isEmpty(temp_bean.getCmdAction())&&!Tools.isEmpty(bean.getNotice_mulit_text_action_value())){
                                            if(bean.getNotice_mulit_text_action_value().equals(temp_bean.getCmdAction())){
                                                if (!Tools.isEmpty(temp_bean.getName()) && temp_bean.getName().equals("课表查询")) {
                                                    startActivity(new Intent(mContext, Course_Main_Activity.class));
                                                }else {
                                                    if(!Tools.isEmpty(temp_bean.getHtmlUrl())){
                                                        Intent intent=new Intent();
                                                        intent.setClass(mContext,Tong_Yong_Web_Activity.class);
                                                        Tools.printf(temp_bean.getHtmlUrl(),"temp_bean.getHtmlUrl()");
                                                        // The cli parameter is built from htmlUrl with
                                                        // AppContext.URL removed, and replaceAll treats that
                                                        // URL as a regular expression. The result goes
                                                        // through add_cli_parms and is URI-encoded before
                                                        // being appended after "?cli=".
                                                        intent.putExtra("url",temp_bean.getHtmlUrl()+"?cli="
                                                                + Uri.encode(AppContext.add_cli_parms(temp_bean.getHtmlUrl()
                                                                .replaceAll(AppContext.URL,""),mContext)));
                                                        startActivity(intent);
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            });
                        }else if (bean.getNotice_mulit_text_action_type().equals("2")){
                            // For type "2", the action value itself is used as the page URL.
                            holder.ll_002_zi.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    Intent intent=new Intent(mContext,Tong_Yong_Web_Activity.class);
                                    intent.putExtra("url",bean.getNotice_mulit_text_action_value());
                                    startActivity(intent);
                                }
                            });
                        }
                    }else {
                        holder.ll_002_zi.setVisibility(View.GONE);
                    }
                } else if (bean.getNotice_type().equals("2")) {
                    // A non-empty cover image selects the ll_000 layout, and an empty one selects
                    // ll_001. The image field must not be null, since equals is called on it.
                    if (!bean.getNotice_mulit_text_msg_img().equals("")) {// 2、图文，包含封面
                        holder.ll_000.setVisibility(View.VISIBLE);
                        holder.ll_001.setVisibility(View.GONE);
                        holder.tv_000_title.setText(bean.getNotice_mulit_text_title());
                        if (Tools.isEmpty(bean.getNotice_mulit_text_msg_text())) {
                            holder.tv_000_prief.setVisibility(View.GONE);
                        } else {
                            holder.tv_000_prief.setVisibility(View.VISIBLE);
                            holder.tv_000_prief.setText(bean.getNotice_mulit_text_msg_text());
                        }
                        AppContext.finalBitmap.display(holder.imgv_000_photo, bean.getNotice_mulit_text_msg_img());
                    } else {// 3、图文，不包含封面
                        holder.ll_000.setVisibility(View.GONE);
                        holder.ll_001.setVisibility(View.VISIBLE);

                        holder.tv_001_title.setText(bean.getNotice_mulit_text_title());
                        holder.tv_001_prief.setText(bean.getNotice_mulit_text_msg_text());
                    }

                    holder.ll_002.setVisibility(View.GONE);
                    holder.ll_003.setVisibility(View.GONE);

                    // 加这个是点击跳转webview的
                    holder.ll_000.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The article signature hashes iden, uid and the secrect value in that
                            // order. The URL sends the sign, uid and iden, and the same bean is
                            // converted into a FavoritesBean for Tong_Zhi_Web_Activity. The ll_001
                            // listener below builds exactly the same request.
                            final String sign = MD5Util.SHA1("/notice/article?"
                                    + "iden=" + bean.getNotice_mulit_text_article_iden() + "&uid="
                                    + AppContext.notice_uid + "&" + "secrect=" + AppContext.KEY_CANSHU);
                            final String https = AppContext.URL_TONG_ZHI+"/notice/article?" + "&sign=" + sign + "&uid="
                                    + AppContext.notice_uid + "&"+"iden="+bean.getNotice_mulit_text_article_iden();
                            Tools.printf(https,"url");
                            Intent intent = new Intent(mContext, Tong_Zhi_Web_Activity.class);
                            intent.putExtra("url", https);
                            intent.putExtra("bean", FavoritesBean.parse_Tong_Zhi_List_Bean_to_FavoritesBean(bean));
                            startActivity(intent);
                        }
                    });
                    holder.ll_000.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View arg0) {
                            getPopupWindow(arg0,bean);
                            return true;
                        }
                    });
                    holder.ll_001.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            final String sign = MD5Util.SHA1("/notice/article?"
                                    + "iden=" + bean.getNotice_mulit_text_article_iden() + "&uid="
                                    + AppContext.notice_uid + "&" + "secrect=" + AppContext.KEY_CANSHU);
                            String https = AppContext.URL_TONG_ZHI+"/notice/article?" + "&sign=" + sign + "&uid="
                                    + AppContext.notice_uid + "&"+"iden="+bean.getNotice_mulit_text_article_iden();
                            Intent intent = new Intent(mContext, Tong_Zhi_Web_Activity.class);
                            intent.putExtra("url", https);
                            intent.putExtra("bean", FavoritesBean.parse_Tong_Zhi_List_Bean_to_FavoritesBean(bean));
                            startActivity(intent);
                        }
                    });
                    holder.ll_001.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View arg0) {
                            getPopupWindow(arg0,bean);
                            return true;
                        }
                    });
                }
            } else if (bean.getNotice_state().equals("1")) {// 表示被撤销
                // A withdrawn notice shows only the ll_003 layout. Listeners already attached to
                // the hidden layouts are not removed.
                holder.ll_000.setVisibility(View.GONE);
                holder.ll_001.setVisibility(View.GONE);
                holder.ll_002.setVisibility(View.GONE);
                holder.ll_003.setVisibility(View.VISIBLE);

            }

            return convertView;
        }

        /**
         * Stored in the row's tag when the row is first inflated, so recycled rows skip the
         * findViewById lookups.
         */
        class ViewHolder {
            LinearLayout ll_item;

            LinearLayout ll_000;// 1、图文，包含封面
            LinearLayout ll_001;// 2、图文，不包含封面
            LinearLayout ll_002;// 3、纯文本（带跳转）
            LinearLayout ll_003;// 4、通知被撤销
            TextView tv_time;
            TextView tv_000_title;
            TextView tv_000_prief;
            TextView tv_001_title;
            TextView tv_001_prief;

            TextView tv_002_prief;
            ImageView imgv_002_first;
            TextView tv_002_first;
            LinearLayout  ll_002_zi;
            TextView tv_liangjie;
            ImageView imgv_000_photo;

        }
    }

    /**
     * Only a "type" extra of "1" acts, and the sender below always sets it. The reload goes
     * through get_net_BeanList, so it is ignored while a request is running.
     */
    class Tong_Zhi_List_Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            if (type.equals("1")) {
                _page_=1;
                get_net_BeanList(true);
            }
        }
    }
    /**
     * Any component can call this to reload page 1 in any live instance, because the action string
     * is shared through the static field.
     */
    public static void sendBroadCastShuaXing_Tong_Zhi(Context context) {

        Intent intent = new Intent(Guang_Bo);
        intent.putExtra("type", "1");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }
    /**
     * Stays null until the first long press and is set back to null on each dismissal. Because of
     * this, every long press builds a new popup whose collect button is bound to the notice
     * pressed.
     */
    private PopupWindow popupWindow;
    private void getPopupWindow(final View v, final Tong_Zhi_List_Bean bean) {

        if (null == popupWindow) {
            initPopuptWindow(bean);
        }
        int popupWidth = popupWindow.getWidth();
        int popupHeight = popupWindow.getHeight();

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        Log.e("测试","=v.getheight=="+location[1]);
        // The popup fills the screen and is centred, whatever the position of the pressed row.
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * The collect button captures bean when the popup is built. That is why getPopupWindow must
     * rebuild the popup rather than reuse one made for another notice.
     */
    protected void initPopuptWindow(final Tong_Zhi_List_Bean bean) {
        View popupWindow_view = getLayoutInflater()
                .inflate(R.layout.pop, null, true);
        popupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new poponDismissListener());
        // Touches that no child takes, such as those outside the collect button, dismiss the
        // popup. Returning false leaves the event unconsumed.
        popupWindow_view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        Button btn_0=(Button)popupWindow_view.findViewById(R.id.btn_0);
        btn_0.setText("收藏");
        btn_0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss runs poponDismissListener, which sets popupWindow to null. The
                // statements after it therefore do not use popupWindow.
                popupWindow.dismiss();
                // Any matching favourite is deleted and then saved again. Each call converts the
                // notice to a FavoritesBean separately.
                AppContext.db.delete(FavoritesBean.parse_Tong_Zhi_List_Bean_to_FavoritesBean(bean));
                AppContext.db.save(FavoritesBean.parse_Tong_Zhi_List_Bean_to_FavoritesBean(bean));
                Tools.getInstance().showTextToast(mContext,"收藏成功");
            }
        });
    }

    /**
     * Sets the whole window's alpha, where 1f is fully opaque. The only call shown is from the
     * dismiss listener with 1f.
     */
    @SuppressWarnings("deprecation")
    //设置添加屏幕的背景透明度
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Runs on every dismissal. It restores full window opacity and drops the popup, so the next
     * long press creates one bound to the notice pressed then.
     */
    class poponDismissListener implements OnDismissListener {

        @Override
        // 这里在popupWimdow消失的时候（backgroundAlpha(1f);）意思是加上去，使背景色恢复为原来的，不加有背景色
        public void onDismiss() {
            backgroundAlpha(1f);
            popupWindow = null;
        }

    }

}
