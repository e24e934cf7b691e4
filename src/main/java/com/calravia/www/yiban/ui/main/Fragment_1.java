/*
 * Home screen fragment that shows an ad carousel above two grids of menu entries. When the
 * activity is created it first fills the ad list and both grid lists from the local database on a
 * worker thread, then, two seconds later, asks the server for the menu. A successful response
 * replaces all three lists, refreshes both adapters and the carousel, then rewrites the database
 * on another worker thread and gathers leaf entries into the static yezi_bean_list. Tapping a grid
 * cell or an ad opens a web page for a leaf entry that has a URL, or a list activity for an entry
 * with children.
 */
package com.calravia.www.yiban.ui.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.calravia.android.viewflow.CircleFlowIndicator;
import com.calravia.android.viewflow.ViewFlow;
import com.calravia.www.kuangjia.tools.HqJSONObject;
import com.calravia.www.kuangjia.tools.LoadingDialog2;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.xiaoyuanbao.widget.MyGridView;
import com.calravia.www.yiban.bean.APP_Info_Local_Bean;
import com.calravia.www.yiban.bean.Ad_Bean;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.ui.activity.Main_Item_List_Activity;
import com.calravia.www.yiban.ui.activity.Tong_Yong_Web_Activity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Fragment_1 extends Fragment {
    /**
     * Ads for the carousel; initPanel hands the adapter a copy, so clearing this list later does
     * not empty a carousel already on screen.
     */
    private ArrayList<Ad_Bean> ad_list                           = new ArrayList<Ad_Bean>();
                                                                                                                    
    /**
     * Backs gview1 through MyAdapter1, which reads this list directly, so click positions index it
     * one to one; holds type "1" rows from the database or the server's menu list.
     */
    private ArrayList<APP_Info_Local_Bean> bean_list_001           = new ArrayList<APP_Info_Local_Bean>();
    /**
     * Backs gview2 through MyAdapter2; holds type "2" rows from the database or the server's self
     * menu list.
     */
    private ArrayList<APP_Info_Local_Bean> bean_list_002           = new ArrayList<APP_Info_Local_Bean>();
    /**
     * Static, so every instance shares it; it is cleared on the main thread after a successful
     * load and then filled by the saving thread with leaf entries from up to three menu levels.
     */
    public static ArrayList<APP_Info_Local_Bean> yezi_bean_list    = new ArrayList<APP_Info_Local_Bean>();
                                                                                                          
    
    private ViewFlow viewflow;
    private MyGridView gview1;
    private MyGridView gview2;
    private MyAdapter1 myAdapter1;
    private MyAdapter2 myAdapter2;
    
    private Context mContext;
    
    /**
     * Created with no arguments, so it posts to the thread that built the fragment; it carries
     * database results back and runs the delayed network request.
     */
    private Handler myHandler      = new Handler();
    
    /**
     * Set in onStart and cleared in both onSuccess and onFailure; get_net_BeanList returns at once
     * while it is true.
     */
    private boolean isLoading = false;
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_1, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // initComponent must run first, because registerListener and the database load both use
        // the grids and adapters it creates.
        initComponent();
        registerListener();
        
        local_Bean_list(); // 本地数据库获取列表
        
        // The network request starts two seconds after the database load begins, so stored entries
        // can appear first; a successful response then replaces them.
        myHandler.postDelayed(new Runnable() {
         
            @Override
            public void run() {
                get_net_BeanList();                   //网络请求列表数据
            }
        }, 2000);
    }
    
    private void initComponent() {
        mContext = getActivity();
        // getView is non-null here because onCreateView has already returned the inflated layout.
        gview1 = (MyGridView) getView().findViewById(R.id.gview1);
        // A transparent selector hides the default press highlight on the grid cells.
        gview1.setSelector(new ColorDrawable(Color.TRANSPARENT));
        myAdapter1 = new MyAdapter1(getActivity());
        gview1.setAdapter(myAdapter1);
        
        gview2 = (MyGridView) getView().findViewById(R.id.gview2);
        gview2.setSelector(new ColorDrawable(Color.TRANSPARENT));
        myAdapter2 = new MyAdapter2(getActivity());
        gview2.setAdapter(myAdapter2);
    }
    
    private void registerListener() {
        gview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match this list because MyAdapter1 takes its count and items from the
                // same list.
                APP_Info_Local_Bean bean = bean_list_001.get(position);
                Tools.printf(bean.getChildMenuList(), "onItemClick=bean1");
                // A leaf with an empty URL does nothing; a leaf with a URL opens the web activity,
                // passing the URL plus "?cli=" and the encoded result of add_cli_parms for the URL
                // with AppContext.URL replaced by nothing.
                if (bean.isIsLeaf()) {
                    
                    if (!Tools.isEmpty(bean.getHtmlUrl())) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), Tong_Yong_Web_Activity.class);
                        intent.putExtra("url", bean.getHtmlUrl() + "?cli="
                                + Uri.encode(AppContext.add_cli_parms(
                                        bean.getHtmlUrl().replaceAll(AppContext.URL, ""), getActivity())));
                        startActivity(intent);
                    }
                    
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Main_Item_List_Activity.class);
                    // A non-leaf entry is sent whole as an intent extra, so the list activity
                    // receives its child menu data.
                    intent.putExtra("APP_Info_Local_Bean", bean);
                    startActivity(intent);
                }
            }
        });
        
        gview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same rules as the first grid, but positions index bean_list_002, which backs
                // MyAdapter2.
                APP_Info_Local_Bean bean = bean_list_002.get(position);
                
                if (bean.isIsLeaf()) {
                    if (!Tools.isEmpty(bean.getHtmlUrl())) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), Tong_Yong_Web_Activity.class);
                        intent.putExtra("url", bean.getHtmlUrl() + "?cli="
                                + Uri.encode(AppContext.add_cli_parms(
                                        bean.getHtmlUrl().replaceAll(AppContext.URL, ""), getActivity())));
                        startActivity(intent);
                    }
                    
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Main_Item_List_Activity.class);
                    intent.putExtra("APP_Info_Local_Bean", bean);
                    startActivity(intent);
                }
            }
        });
    }
    
    /******************************************** 数据库 **********************************************/
    public void local_Bean_list() {
    
        // The lists are cleared at once on the calling thread; the adapters are told about the new
        // contents only when the posted runnable refills them.
        bean_list_001.clear();
        bean_list_002.clear();
        ad_list.clear();
        
        // Database reads run on a new thread into local lists, and only the posted runnable
        // touches the fields that the adapters read.
        new Thread(new Runnable() {
            
            @Override
            public void run() {
            
                final List<Ad_Bean> tmp_ad_list = AppContext.db.findAll(Ad_Bean.class);
                final ArrayList<APP_Info_Local_Bean> tmp_bean_list_001 = new ArrayList<APP_Info_Local_Bean>();
                final ArrayList<APP_Info_Local_Bean> tmp_bean_list_002 = new ArrayList<APP_Info_Local_Bean>();
                List<APP_Info_Local_Bean> tempList = AppContext.db.findAll(APP_Info_Local_Bean.class);
                for (APP_Info_Local_Bean n : tempList) {
                    // Rows are split by bean type: "1" goes to the first grid, "2" to the second,
                    // and any other type is dropped.
                    if (n.getBean_type().equals("1")) {
                        tmp_bean_list_001.add(n);
                    }else if (n.getBean_type().equals("2")) {
                        tmp_bean_list_002.add(n);
                    }
                }
                // Runs on the handler's thread: appends the results, refreshes both grids, then
                // builds the carousel from the ads.
                myHandler.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        ad_list.addAll(tmp_ad_list);
                        bean_list_001.addAll(tmp_bean_list_001);
                        bean_list_002.addAll(tmp_bean_list_002);
                        myAdapter1.notifyDataSetChanged();
                        myAdapter2.notifyDataSetChanged();
                        initPanel(ad_list);
                    }
                });
            }
        }).start();
    }
    
    /******************************************** 数据库 **********************************************/
    
    public void get_net_BeanList() {
        // A request already in progress makes this call a no-op.
        if(isLoading)
            return;
        // Dismissed in both onSuccess and onFailure.
        final LoadingDialog2 loadingDialog = new LoadingDialog2(mContext, "加载中");
        RequestParams params = new RequestParams();
        // The common parameters are added for the same path that the request is posted to.
        AppContext.add_public_parms(params, "/ajax/AjaxSystem/GetYibanAppMenuInfo", mContext);
        AppContext.asyncHttpClient.post(AppContext.URL + "/ajax/AjaxSystem/GetYibanAppMenuInfo", params, new AsyncHttpResponseHandler() {
            
            @Override
            public void onStart() {
                super.onStart();
                isLoading = true;
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                loadingDialog.dismiss();
                isLoading = false;
                // An empty body is logged and ignored, leaving whatever the lists already hold.
                if (Tools.isEmpty(content)) {
                    Tools.printf("异常空", "获取配置");
                    return;
                } else {
                    try {
                        // A missing Success field counts as false, and then nothing changes; a
                        // malformed body ends in the JSONException handler with the lists
                        // untouched.
                        boolean Success = new HqJSONObject(content).getBoolean("Success", false);
                        if (Success) {
                            
                            ad_list.clear();
                            bean_list_001.clear();
                            bean_list_002.clear();
                            
                            // The same response body yields the menu list for the first grid, the
                            // self menu list for the second and, below, the title pictures for the
                            // carousel.
                            bean_list_001.addAll(APP_Info_Local_Bean.prase_MenuList(content));
                            bean_list_002.addAll(APP_Info_Local_Bean.prase_SelfMenuList(content));
                            // Emptied here on the main thread before the saving thread fills it
                            // again.
                            yezi_bean_list.clear();
                            myAdapter1.notifyDataSetChanged();
                            myAdapter2.notifyDataSetChanged();
                            ad_list.addAll(Ad_Bean.prase_TitlePicList(content));
                            initPanel(ad_list);
                            
                            // 开始存储
                            final ArrayList<APP_Info_Local_Bean> temp_bean_list_001 = new ArrayList<APP_Info_Local_Bean>();
                            // The worker thread saves these snapshots instead of the live fields,
                            // so a later clear on the main thread cannot change what is being
                            // saved.
                            temp_bean_list_001.addAll(bean_list_001);
                            
                            final ArrayList<APP_Info_Local_Bean> temp_bean_list_002 = new ArrayList<APP_Info_Local_Bean>();
                            temp_bean_list_002.addAll(bean_list_002);
                            
                            final ArrayList<Ad_Bean> temp_ad_list = new ArrayList<Ad_Bean>();
                            temp_ad_list.addAll(ad_list);
                            
                            // All rows of both tables are deleted before saving, so the database
                            // mirrors the latest successful response and the next local load shows
                            // it split again by bean type.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    AppContext.db.deleteAll(APP_Info_Local_Bean.class);
                                    AppContext.db.deleteAll(Ad_Bean.class);
                                    for (APP_Info_Local_Bean n : temp_bean_list_001) {
                                        AppContext.db.save(n);
                                    }
                                    for (APP_Info_Local_Bean n : temp_bean_list_002) {
                                        AppContext.db.save(n);
                                    }
                                    for (Ad_Bean n : temp_ad_list) {
                                        AppContext.db.save(n);
                                    }
                                    Tools.printf("开始啦", "开始遍历叶子3");
                                    
                                    // Only the first grid's entries are searched: a level-one leaf
                                    // is added; otherwise its children are parsed and their leaves
                                    // added, and likewise one level further, while non-leaf
                                    // entries at level three are skipped. For example, a folder
                                    // holding one leaf and a subfolder with two leaves adds three
                                    // entries.
                                    for (int i = 0; i < temp_bean_list_001.size(); i++) {
                                        // ==level1
                                        APP_Info_Local_Bean bean_temp1 = temp_bean_list_001.get(i);
                                        if (bean_temp1.isIsLeaf()) {
                                            yezi_bean_list.add(bean_temp1);
                                        }else {
                                            ArrayList<APP_Info_Local_Bean> temp_bean_list_2 = APP_Info_Local_Bean
                                                    .prase_ChildMenuList(bean_temp1.getChildMenuList());
                                            for (int j = 0; j < temp_bean_list_2.size(); j++) {
                                                // ==level2
                                                APP_Info_Local_Bean bean_temp2 = temp_bean_list_2.get(j);
                                                if (bean_temp2.isIsLeaf()) {
                                                    yezi_bean_list.add(bean_temp2);
                                                } else {
                                                    ArrayList<APP_Info_Local_Bean> temp_bean_list_3 = APP_Info_Local_Bean
                                                            .prase_ChildMenuList(bean_temp2.getChildMenuList());
                                                    for (int k = 0; k < temp_bean_list_3.size(); k++) {
                                                        // ==level3
                                                        APP_Info_Local_Bean bean_temp3 = temp_bean_list_3.get(k);
                                                        if (bean_temp3.isIsLeaf()) {
                                                            yezi_bean_list.add(bean_temp3);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    
                                    Tools.printf(yezi_bean_list.size() + "", "网络请求叶子长度");
                                    
                                }
                            }).start();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // On failure the dialog is dismissed, the flag cleared and a toast shown; the
                // lists keep the database data.
                loadingDialog.dismiss();
                isLoading = false;
                Tools.printf("=====网络请求数据失败==========" + content);
                Tools.getInstance().showTextToast(mContext, "获取配置网络异常");
            };
        });
    }
    
    // ---------------------------viewflow设置-----------------------------------------------------
    
    private void initPanel(ArrayList<Ad_Bean> list) {
        // Nothing is built for an empty list, or once the fragment's view is gone, which can
        // happen when a posted result arrives late.
        if (list == null || list.size() == 0 || getView() == null) {
            return;
        }
        System.out.println("list=" + list.size());
        int imgsize = list.size();
        
        viewflow = (ViewFlow) (getView().findViewById(R.id.viewflow3));
        int sh = Tools.getInstance().getScreenWidth(getActivity());// 获取屏幕宽度
        // Carousel height is the screen width times this ratio; a 1080-pixel-wide screen gives
        // 1080 × 0.29782608695652174 ≈ 321.65, cast to 321 pixels.
        double d = sh * 0.29782608695652174;
        Tools.getInstance().setViewLayoutParams(viewflow, 0, (int) d);
        // A copy is passed, so the adapter's list cannot be changed by later clears of ad_list.
        viewflow.setAdapter(new ImageAdapter(getActivity(), new ArrayList<Ad_Bean>(list)));
        viewflow.setmSideBuffer(imgsize);
        
        CircleFlowIndicator indic = (CircleFlowIndicator) getView().findViewById(R.id.viewflowindic);
        LinearLayout ll_viewflowindic = (LinearLayout) getView().findViewById(R.id.ll_viewflowindic);
        Button btn_zegai = (Button) getView().findViewById(R.id.btn_zegai);
        viewflow.setFlowIndicator(indic);
        viewflow.setTimeSpan(3000);
        // The adapter reports Integer.MAX_VALUE items, so starting at 3000 leaves positions on
        // both sides; getView maps it to 3000 % size, for example item 0 with four ads.
        viewflow.setSelection(3000);
        indic.setFillColor(Color.WHITE);
        indic.setStrokeColor(Color.RED);
        // With a single ad, auto-scroll is stopped, the indicator row is hidden and btn_zegai is
        // shown; with more, auto-scroll runs, the indicator is shown and the button hidden.
        if (list.size() == 1) {
            Tools.printf("===========CircleFlowIndicator====GONE========", "CircleFlowIndicator");
            viewflow.stopAutoFlowTimer();
            ll_viewflowindic.setVisibility(View.GONE);
            btn_zegai.setVisibility(View.VISIBLE);
        } else {
            viewflow.startAutoFlowTimer();
            ll_viewflowindic.setVisibility(View.VISIBLE);
            btn_zegai.setVisibility(View.GONE);
        }
    }
    
    /**
     * Endless carousel adapter over a fixed, non-empty list of ads; each position wraps back to
     * one of them.
     */
    class ImageAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        private ArrayList<Ad_Bean> list = new ArrayList<Ad_Bean>();
        
        public ImageAdapter(Context c, ArrayList<Ad_Bean> list) {
            mContext = c;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.list = list;
            
        }
        
        @Override
        public int getCount() {
            // initPanel never builds this adapter with an empty list, so the modulo in getView
            // never divides by zero.
            return Integer.MAX_VALUE; // 这是无限循环
        }
        
        @Override
        public Object getItem(int position) {
            // Returns the position itself, not an ad.
            return position;
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Wraps the endless position onto the ads; position 7 with three ads gives index 7 % 3
            // = 1.
            final Ad_Bean bean = list.get(position % list.size());
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.ad_item, null);
                holder.img_ad = (ImageView) convertView.findViewById(R.id.img_ad);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The image is requested only when the ad has an icon URL.
            if(!Tools.isEmpty(bean.getIcon())){
                ImageLoader.getInstance().displayImage(bean.getIcon(), holder.img_ad,AppContext.options);
            }
            
            // The listener is set again on each bind, so a recycled view always opens the ad it
            // now shows.
            holder.img_ad.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if (bean.isIsLeaf()) {
                        
                        if (!Tools.isEmpty(bean.getHtmlUrl())) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), Tong_Yong_Web_Activity.class);
                            intent.putExtra("url", bean.getHtmlUrl() + "?cli="
                                    + Uri.encode(AppContext.add_cli_parms(
                                            bean.getHtmlUrl().replaceAll(AppContext.URL, ""), getActivity())));
                            startActivity(intent);
                        }
                        
                    } else {
                        // A non-leaf ad is turned into a menu bean holding only its name and child
                        // menu list, because the list activity expects that type.
                        APP_Info_Local_Bean bean_temp = new APP_Info_Local_Bean();
                        bean_temp.setName(bean.getName());
                        bean_temp.setChildMenuList(bean.getChildMenuList());
                        
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), Main_Item_List_Activity.class);
                        intent.putExtra("APP_Info_Local_Bean", bean_temp);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }
        
        class ViewHolder {
            ImageView img_ad;
        }
    }
    
//------------------------------grid-----------------------------------------------------------------    
    
    class MyAdapter1 extends BaseAdapter {
        private LayoutInflater mInflater;
        
        public MyAdapter1(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        
        /**
         * Reads bean_list_001 directly, so changes to that list show after notifyDataSetChanged.
         */
        public int getCount() {
            return bean_list_001.size();
        }
        
        public Object getItem(int position) {
            return bean_list_001.get(position);
        }
        
        public long getItemId(int position) {
            return position;
        }
        
        public View getView(int position, View convertView, ViewGroup parent) {
            APP_Info_Local_Bean bean = bean_list_001.get(position);
            ViewHolder holder;
            // Inflates and tags a holder only for a new cell; recycled cells reuse the holder
            // stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.grid_item,
                        null);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageLoader.getInstance().displayImage(bean.getIcon(), holder.image,AppContext.options);
            holder.text.setText(bean.getName());
            return convertView;
        }
        
        class ViewHolder {
            ImageView image;
            TextView text;
            TextView tv_jifen;
        }
    }
    
    
    /**
     * Same recycling and binding as MyAdapter1, but over bean_list_002 with the grid_item2 layout.
     */
    class MyAdapter2 extends BaseAdapter {
        private LayoutInflater mInflater;
        
        public MyAdapter2(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        
        public int getCount() {
            return bean_list_002.size();
        }
        
        public Object getItem(int position) {
            return bean_list_002.get(position);
        }
        
        public long getItemId(int position) {
            return position;
        }
        
        public View getView(int position, View convertView, ViewGroup parent) {
            APP_Info_Local_Bean bean = bean_list_002.get(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.grid_item2, null);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageLoader.getInstance().displayImage(bean.getIcon(), holder.image,AppContext.options);
            holder.text.setText(bean.getName());
            return convertView;
        }
        
        class ViewHolder {
            ImageView image;
            TextView text;
            TextView tv_jifen;
        }
    }
    
}
