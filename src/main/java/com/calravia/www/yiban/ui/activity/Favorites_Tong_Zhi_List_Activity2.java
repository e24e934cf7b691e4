/*
 * Shows the current user's saved favorites, read from the local database, in a pull-disabled
 * XListView. onResume calls load_local_and_net, which reads every FavoritesBean on a worker
 * thread. It then posts to myHandler, which keeps only the rows whose uid matches AppContext.uid
 * and puts them into bean_list, the list MyAdapter draws from. Each row shows an icon or an
 * initial letter, a name, a date and either text or an image. A tap opens a web screen, and a long
 * press opens a full-screen popup whose single button deletes the favorite and reloads the list. A
 * local broadcast, registered in onCreate and unregistered in onDestroy, lets other screens reset
 * _page_.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.CharacterParser;
import com.calravia.www.kuangjia.tools.DateUtil;
import com.calravia.www.kuangjia.tools.MD5Util;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.bean.APP_Info_Local_Bean;
import com.calravia.www.yiban.bean.FavoritesBean;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.AppManager;
import com.calravia.www.yiban.manager.BaseActivity;
import com.calravia.www.yiban.ui.main.Fragment_111;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tz.my_list.XListView;

import java.util.ArrayList;

/**
 * The refresh and load-more callbacks required by IXListViewListener are empty because
 * initComponent disables both pull gestures.
 */
public class Favorites_Tong_Zhi_List_Activity2 extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {
    /**
     * Cleared only by onLoad; nothing in this class sets it to true.
     */
    private boolean isLoading = false;
    private Context mContext;
    private TextView tv_title;
    private Button btn_back;
    private XListView listView;
    private MyAdapter myAdapter;
    private PopupWindow popupWindow;

    /**
     * Backing list for MyAdapter, which reads it directly. It is cleared and refilled only inside
     * runnables posted to myHandler, so the adapter must be notified after each refill.
     */
    private ArrayList<FavoritesBean> bean_list = new ArrayList<>();
    /**
     * Built during field initialisation, so it is bound to the looper of the thread that creates
     * the activity, and the runnables posted to it run there.
     */
    public Handler myHandler = new Handler();

    private ImageView imgv_choujiang;
    private ImageView notdata;

    /**
     * Starts at 1 and is set back to 1 whenever Tong_Zhi_List_Receiver gets a broadcast with type
     * "1".
     */
    private int _page_ = 1;
    @Override
    protected void onResume() {
        super.onResume();

        load_local_and_net();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same receiver instance that onCreate registered; otherwise
        // LocalBroadcastManager keeps holding it after the activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tong_Zhi_List_Receiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tong_zhi_list_activity);
        // The receiver must exist before registration, and onDestroy relies on this field to
        // unregister it.
        tong_Zhi_List_Receiver = new Tong_Zhi_List_Receiver();
        IntentFilter filter2=new IntentFilter();
        filter2.addAction(Guang_Bo);
        LocalBroadcastManager.getInstance(this).registerReceiver(tong_Zhi_List_Receiver, filter2);
        //去实例化控件对象
        initComponent();

        //注册监听事件
        registerListener();
        // The view ll_biao_ti is shown only if either helper returns true and the SDK is at least
        // KitKat, in which case setTranslucentStatus(true) is also called. Every other combination
        // hides it.
        boolean is_miui6 = setMiuiStatusBarDarkMode(this, true);
        boolean is_flyme = setMeizuStatusBarDarkIcon(this, true);
        if(is_miui6 | is_flyme)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
                findViewById(R.id.ll_biao_ti).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
            }
        }
        else
        {
            findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
        }
    }

    /**
     * The database read runs off the main thread. All view and list changes happen in runnables
     * posted 200 ms later. A null result and an empty result are handled the same way: clear
     * bean_list, hide the list and show the notdata image.
     */
    public void load_local_and_net()
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //找到所有收藏
                final ArrayList<FavoritesBean> tmp_bean_list = (ArrayList<FavoritesBean>) AppContext.db.findAll(FavoritesBean.class);
                if(tmp_bean_list == null)
                {
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bean_list.clear();
                            if(listView != null)
                            {
                                listView.setVisibility(View.GONE);
                            }
                            notdata.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
                else if(tmp_bean_list.size() <= 0)
                {
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bean_list.clear();
                            if(listView != null)
                            {
                                listView.setVisibility(View.GONE);
                            }
                            notdata.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
                else
                {
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bean_list.clear();
                            // Filters by the current user: with five stored favorites of which two
                            // carry AppContext.uid, bean_list ends with two rows and the list is
                            // shown.
                            for(FavoritesBean tong_Zhi_List_Bean : tmp_bean_list)
                            {
                                if(AppContext.uid.equals(tong_Zhi_List_Bean.getUid()))
                                {
                                    bean_list.add(tong_Zhi_List_Bean);
                                }
                            }
                            // bean_list is refilled either way, but views are touched only if
                            // AppManager still reports this activity as live.
                            if(AppManager.getAppManager().isLiveActivity(Favorites_Tong_Zhi_List_Activity2.class))
                            {
                                Tools.printf(bean_list.size()+"","缓存数量");
                                listView.setVisibility(bean_list.size() > 0 ? View.VISIBLE : View.GONE);
                                notdata.setVisibility(bean_list.size() > 0 ? View.GONE : View.VISIBLE);
                                myAdapter.notifyDataSetChanged();
                                // Selecting position getCount(), which is one past the last data
                                // index, moves the list toward its end.
                                listView.setSelection(myAdapter.getCount());
                            }
                        }
                    }, 200);
                }
            }
        }).start();
    }

    /**
     * Must run before any posted load runnable touches listView, notdata or myAdapter. onCreate
     * calls it, and that happens before onResume starts loading.
     */
    private void initComponent() {
        mContext = this;
        //通过id找控件

        btn_back = (Button) findViewById(R.id.btn_back);
        notdata = (ImageView)findViewById(R.id.notdata);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("收藏");

        //ListView是通过适配器Adapter来关联多条数据的


        listView= (XListView)findViewById(
                R.id.ListViewPresentMain);
        // With both pulls disabled, gestures never trigger onRefresh or onLoadMore, though the
        // listener is still attached.
        listView.setPullLoadEnable(false);

        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        // 获得ListView的适配器
        myAdapter = new MyAdapter(this);
        listView.setAdapter(myAdapter);

    }

    //注册监听
    private void registerListener() {
        btn_back.setOnClickListener(this);
    }



    //结束刷新与加载的提示
    private void onLoad() {

        listView.stopRefresh();

        listView.stopLoadMore();

        listView.setRefreshTime("刚刚");

        isLoading = false;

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



    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
    }


    /**
     * Maps a lowercase letter to a background drawable resource, with R.drawable.xy as the default
     * for anything unmatched, such as uppercase letters, digits or longer strings. Branches are
     * tested in order, and the first match wins. For example, "k" gives cks, "x" is caught by the
     * h/p/x branch and gives hpx, and "z" falls through to xy. The | operators evaluate all three
     * equals calls in each test.
     */
    public static int setFirstZhiColor(String zhimu)
    {
        int color = R.drawable.xy;
        if(zhimu.equals("a")|zhimu.equals("i")|zhimu.equals("q"))
        {
            color = R.drawable.aiq;
        }
        else if(zhimu.equals("b")|zhimu.equals("j")|zhimu.equals("r"))
        {
            color = R.drawable.bjr;
        }
        else if(zhimu.equals("c")|zhimu.equals("k")|zhimu.equals("s"))
        {
            color = R.drawable.cks;
        }
        else if(zhimu.equals("d")|zhimu.equals("l")|zhimu.equals("t"))
        {
            color = R.drawable.dlt;
        }
        else if(zhimu.equals("e")|zhimu.equals("m")|zhimu.equals("v"))
        {
            color = R.drawable.emv;
        }
        else if(zhimu.equals("f")|zhimu.equals("n")|zhimu.equals("u"))
        {
            color = R.drawable.fnu;
        }
        else if(zhimu.equals("g")|zhimu.equals("o")|zhimu.equals("w"))
        {
            color = R.drawable.gow;
        }
        else if(zhimu.equals("h")|zhimu.equals("p")|zhimu.equals("x"))
        {
            color = R.drawable.hpx;
        }
        else if(zhimu.equals("x")|zhimu.equals("y"))
        {
            color = R.drawable.xy;
        }
       return  color;
    }


    /**
     * Shared by the receiver's IntentFilter and sendBroadCastShuaXing_Tong_Zhi, so both must use
     * this exact action string.
     */
    private static String Guang_Bo = "net.oschina.app.action.Favorites_Tong_Zhi_List_Activity2";
    /**
     * Reads the "type" extra and resets paging to the first page when it equals "1".
     */
    class Tong_Zhi_List_Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String type = intent.getStringExtra("type");
            if(type.equals("1"))
            {
                _page_ = 1;
            }
        }
    }

    private Tong_Zhi_List_Receiver tong_Zhi_List_Receiver;
    /**
     * Static, so other screens can call it with any Context. The broadcast goes through
     * LocalBroadcastManager, so it reaches only receivers registered with it in the same process,
     * and it carries the type "1" that the receiver checks for.
     */
    public static void sendBroadCastShuaXing_Tong_Zhi(Context mcontext)//发送广播刷新我的界面
    {
        Intent intent = new Intent(Guang_Bo);                        //创建一个意图对象
        intent.putExtra("type", "1");
        LocalBroadcastManager.getInstance(mcontext).sendBroadcast(intent);
    }

    /**
     * Every count, item and view is taken straight from the outer bean_list.
     */
    class MyAdapter extends BaseAdapter {

        private Context context;
        private Context mContext;
        private LayoutInflater mInflater;
        /**
         * The inflater comes from the Context given here, which is the activity itself.
         */
        public MyAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        //多少个条目需要显示
        public int getCount() {
            return bean_list.size();
        }


        public Object getItem(int position) {
            return bean_list.get(position);
        }

        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable across reloads.
            return position;
        }

        //把内容显示到View,并将View添加到ListView中
        public View getView(final int position, View convertView, ViewGroup parent) {
            final FavoritesBean bean = bean_list.get(position);

            ViewHolder holder;
            if(convertView == null) {
                holder = new ViewHolder();
                //加载布局
                convertView = mInflater.inflate(R.layout.favorites_tong_zhi_list_item,null);
                holder.ll_item = (LinearLayout)convertView.findViewById(R.id.ll_item);

                holder.rl_xiangqing = (RelativeLayout)convertView.findViewById(R.id.rl_xiangqing);
                holder.tv_first = (TextView) convertView.findViewById(R.id.tv_first);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_prief = (TextView) convertView.findViewById(R.id.tv_prief);
                holder.tv_liangjie = (TextView) convertView.findViewById(R.id.tv_liangjie);
                holder.imgv_first = (ImageView) convertView.findViewById(R.id.imgv_first);
                holder.imgv_photo = (ImageView) convertView.findViewById(R.id.imgv_photo);

                convertView.setTag(holder);
            } else {
                //归类,减少ID的查找
                holder = (ViewHolder) convertView.getTag();
            }

            // A recycled row may still carry the click listener set for a type "2" notice.
            // Clearing it here means only rows that set a new listener react to taps.
            holder.ll_item.setOnClickListener(null);
            // A new long-click listener is bound on every bind so it captures this row's bean for
            // the popup.
            holder.ll_item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    getPopupWindow(view, bean);
                    return true;
                }
            });

            // A non-empty icon URL is loaded into imgv_first. Otherwise the name's first character
            // is shown, on a background chosen from its first pinyin letter; a name whose pinyin
            // starts with "b", for example, gets bjr.
            if(!Tools.isEmpty(bean.getFrom_icon()))
            {
                holder.imgv_first.setVisibility(View.VISIBLE);
                holder.tv_first.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(bean.getFrom_icon(),holder.imgv_first, AppContext.options);
            }
            else
            {
                holder.imgv_first.setVisibility(View.GONE);
                holder.tv_first.setVisibility(View.VISIBLE);
                // substring(0,1) needs a name of at least one character.
                holder.tv_first.setText(bean.getNotice_from_info_name().substring(0,1));
                holder.tv_first.setBackgroundResource(setFirstZhiColor(CharacterParser.getInstance().getFirstPinYin(bean.getNotice_from_info_name())));

            }



            holder.tv_name.setText(bean.getNotice_from_info_name());
            // Resets the label and its black colour because a recycled row may still show the blue
            // action label from another row.
            holder.tv_liangjie.setText("详细");
            holder.tv_liangjie.setTextColor(Color.parseColor("#000000"));
            try {
                // Appends three zeros to createtime before formatting, turning a seconds value
                // such as 123 into 123000. A parse failure is only printed, and tv_time then keeps
                // whatever text it already had.
                holder.tv_time.setText(DateUtil.getjiandan_nian_yue_ri2(bean.getCreatetime()+"000"));
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            // Rows are filled in only for state "0"; the state "1" branch does nothing.
            if(bean.getNotice_state().equals("0"))
            {
                // Type "1" is a text notice. The action area rl_xiangqing is shown only when an
                // action type is present, and then shows the action label in blue.
                if(bean.getNotice_type().equals("1"))
                {
                    holder.rl_xiangqing.setVisibility(View.GONE);
                    holder.imgv_photo.setVisibility(View.GONE);
                    holder.tv_prief.setVisibility(View.VISIBLE);
                    holder.tv_prief.setText(bean.getNotice_mulit_text_text());
                    if(!Tools.isEmpty(bean.getNotice_mulit_text_action_type()))
                    {
                        holder.rl_xiangqing.setVisibility(View.VISIBLE);
                        holder.tv_liangjie.setTextColor(Color.parseColor("#6ECCFF"));
                        holder.tv_liangjie.setText(bean.getNotice_mulit_text_action_label());
                        // Cleared before rebinding, so action types other than "1" and "2" leave
                        // the action area with no click handling.
                        holder.rl_xiangqing.setOnClickListener(null);
                        if(bean.getNotice_mulit_text_action_type().equals("1"))
                        {
                            holder.rl_xiangqing.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Action type "1" does a linear search of
                                    // Fragment_111.yezi_bean_list for the first entry whose
                                    // command action equals this notice's action value. The break
                                    // ends the search at that first match even when its HTML URL
                                    // is empty, and in that case nothing opens.
                                    for(int i = 0; i< Fragment_111.yezi_bean_list.size(); i++) {
                                        APP_Info_Local_Bean temp_bean = Fragment_111.yezi_bean_list.get(i);
                                        if(!Tools.isEmpty(temp_bean.getCmdAction()))
                                        {
                                            if(!Tools.isEmpty(bean.getNotice_mulit_text_action_value()))
                                            {
                                                if(bean.getNotice_mulit_text_action_value().equals(temp_bean.getCmdAction()))
                                                {
                                                    if(!Tools.isEmpty(temp_bean.getHtmlUrl()))
                                                    {
                                                        Intent intent = new Intent();
                                                        intent.setClass(mContext, Tong_Yong_Web_Activity.class);
                                                        Tools.printf(temp_bean.getHtmlUrl(),"temp_bean.getHtmlUrl()");
                                                        // The url extra is the entry's HTML URL plus "?cli="
                                                        // and the URI-encoded result of add_cli_parms.
                                                        // add_cli_parms is given that URL with
                                                        // AppContext.URL removed; replaceAll treats
                                                        // AppContext.URL as a regular expression.
                                                        intent.putExtra("url", temp_bean.getHtmlUrl() + "?cli=" + Uri.encode(AppContext.add_cli_parms(temp_bean.getHtmlUrl().replaceAll(AppContext.URL,""),mContext)));
                                                        startActivity(intent);
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                        else if(bean.getNotice_mulit_text_action_type().equals("2"))
                        {
                            holder.rl_xiangqing.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Action type "2" passes the action value straight through as
                                    // the URL.
                                    Intent data = new Intent(mContext, Tong_Yong_Web_Activity.class);
                                    data.putExtra("url", bean.getNotice_mulit_text_action_value());
                                    startActivity(data);


                                }
                            });
                        }
                    }
                    else
                    {
                        holder.rl_xiangqing.setVisibility(View.GONE);
                    }

                }
                else if(bean.getNotice_type().equals("2"))
                {
                    // Type "2" shows the image when its URL is non-empty, hiding the text if that
                    // is empty. Without an image, only the text is shown. The equals("") call
                    // needs a non-null image string.
                    if(!bean.getNotice_mulit_text_msg_img().equals(""))
                    {
                        holder.imgv_photo.setVisibility(View.VISIBLE);
                        holder.tv_prief.setVisibility(View.VISIBLE);
                        if(Tools.isEmpty(bean.getNotice_mulit_text_msg_text()))
                        {
                            holder.tv_prief.setVisibility(View.GONE);
                        }
                        else
                        {
                            holder.tv_prief.setVisibility(View.VISIBLE);
                            holder.tv_prief.setText(bean.getNotice_mulit_text_msg_text());
                        }
                        ImageLoader.getInstance().displayImage(bean.getNotice_mulit_text_msg_img(),holder.imgv_photo, AppContext.options);
                    }
                    else
                    {
                        holder.imgv_photo.setVisibility(View.GONE);
                        holder.tv_prief.setVisibility(View.VISIBLE);
                        holder.tv_prief.setText(bean.getNotice_mulit_text_msg_text());
                    }
                    // For type "2" the whole row is clickable and opens the article.
                    holder.ll_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // sign is the value MD5Util.SHA1 returns for the path and query built
                            // from the article iden, notice_uid and AppContext.KEY_CANSHU. The
                            // outgoing URL carries only sign, uid and iden, not KEY_CANSHU itself.
                            String sign = MD5Util.SHA1("/notice/article?iden=" + bean.getNotice_mulit_text_article_iden() + "&uid=" +AppContext.notice_uid+"&secrect="+ AppContext.KEY_CANSHU);
                            String https = AppContext.URL_TONG_ZHI + "/notice/article?sign="+sign+"&uid="+ AppContext.notice_uid+"&iden="+bean.getNotice_mulit_text_article_iden();
                            Tools.printf(https,"url");

                            Intent data = new Intent(mContext, Tong_Zhi_Web_Activity.class);
                            data.putExtra("url",https);
                            // Passing the bean as an extra compiles only because FavoritesBean
                            // implements Serializable or Parcelable.
                            data.putExtra("bean", bean);
                            startActivity(data);
                        }
                    });

                }
            }
            else if(bean.getNotice_state().equals("1"))
            {

            }
            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs once per inflated row rather than once
         * per bind.
         */
        class ViewHolder{
            TextView tv_first;
            ImageView imgv_first;
            LinearLayout ll_item;

            TextView tv_name;
            TextView tv_time;
            TextView tv_prief;
            TextView tv_liangjie;
            ImageView imgv_photo;


            RelativeLayout rl_xiangqing;

        }
    }

    /**
     * A popup is built only when the field is null. Dismissal sets it back to null, so a long
     * press after a dismiss builds a new popup bound to the newly pressed bean. The on-screen
     * location is read and logged, but the popup is always centred.
     */
    private void getPopupWindow(View v, final FavoritesBean bean) {

        if (null == popupWindow) {
            initPopuptWindow(bean);
        }

        int itemWidth = popupWindow.getWidth();
        int itemHeight = popupWindow.getHeight();

        int[] location = new int[2];

        v.getLocationOnScreen(location);

        Log.e("测试", "=v.getheight==" + location[1]);

        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

    }

    // 弹出对话框的下面的popupwindow
    protected void initPopuptWindow(final FavoritesBean bean) {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.pop,
                null, true);
        // Full-screen and focusable. A background drawable is set because older PopupWindow
        // versions dismiss on outside touch or Back only when one is present.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // An alpha of 1f keeps the activity window fully opaque behind the popup.
        backgroundAlpha(1f);
        popupWindow.setOnDismissListener(new poponDismissListener());

        // Touches that reach the popup's root view dismiss it and clear the field. Returning false
        // lets the event carry on.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        Button btn_0 = (Button) popupWindow_view.findViewById(R.id.btn_0);
        btn_0.setText("取消收藏");


        btn_0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing first fires poponDismissListener, which nulls popupWindow; the
                // handler does not use the field after that. The bean is deleted from the
                // database, and one second later the list is rebuilt from the database.
                popupWindow.dismiss();

                AppContext.db.delete(bean);

                Tools.getInstance().showTextToast(mContext, "取消收藏");

                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        load_local_and_net();
                    }
                }, 1000);


            }
        });
    }

    /**
     * Sets the alpha of the whole activity window, where 1f is fully opaque and 0f fully
     * transparent.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full opacity and clears popupWindow so the next long press creates a popup for the
     * bean of that row.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            popupWindow = null;
        }

    }


}
