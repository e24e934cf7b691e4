/*
 * Shows the user's list of added apps, loaded from /open/myapplist, above a header image that
 * opens the service list; an empty-state image replaces the list when nothing comes back.
 * onActivityCreated calls onRefresh, which calls get_net_BeanList. That method does a signed HTTPS
 * GET on a worker thread and posts the parsed result through myHandler to replace bean_list, with
 * isLoading keeping fetches from overlapping. Tapping a row opens Tong_Yong_Web_Activity with that
 * app's URL.
 */
package com.calravia.www.yiban.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.LoadingDialog2;
import com.calravia.www.kuangjia.tools.MD5Util;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.bean.Fa_Xian_Main_Bean;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.ui.activity.Fa_Xian_Fu_Wu_List_Activity;
import com.calravia.www.yiban.ui.activity.Tong_Yong_Web_Activity;
import com.tz.my_list.XListView;

import java.util.ArrayList;

public class Fragment_2  extends Fragment  implements XListView.IXListViewListener{

    private ImageView imgv_faxian;
    public Handler myHandler=new Handler();
    private Context mContext;
    /**
     * Instance list read directly by the inner adapter; it is only replaced in place, on the main
     * thread.
     */
    private ArrayList <Fa_Xian_Main_Bean>bean_list=new ArrayList<Fa_Xian_Main_Bean>();
    private MyAdapter myAdapter;
    private XListView listView;
    private ImageView imgv_kong;
    /**
     * Set at the start of a fetch and cleared in either posted runnable; while true,
     * get_net_BeanList does nothing.
     */
    private boolean isLoading=false;
    @Override
    public void onResume() {

        super.onResume();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_2 , container , false );
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initComponent();
        registerListener();
        onRefresh();
    }

    private void initComponent() {
        mContext=getActivity();
        imgv_faxian = (ImageView) getView().findViewById(R.id.imgv_faxian);
        listView=(XListView) getView().findViewById(R.id.listView);

        // Both pull gestures are off, so this screen starts loading from the direct onRefresh call
        // in onActivityCreated.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER );

        myAdapter=new MyAdapter(getActivity());
        listView.setAdapter(myAdapter);

        // Empty-state image, shown instead of the list when a successful fetch returns no items.
        imgv_kong=(ImageView) getView().findViewById(R.id.imgv_kong);



    }

    private void registerListener() {
        imgv_faxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, Fa_Xian_Fu_Wu_List_Activity.class));
            }
        });

    }

    @Override
    public void onRefresh() {
        get_net_BeanList(true);
    }

    @Override
    public void onLoadMore() {

    }

    class MyAdapter extends BaseAdapter{
        private LayoutInflater mInflater;
        private Context context;
        private Context mContext;
        public MyAdapter(Context context){
            mContext=context;
            mInflater=LayoutInflater.from(mContext);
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Fa_Xian_Main_Bean bean=bean_list.get(position);
            ViewHolder holder=null;
            if(convertView==null){
                holder=new ViewHolder();
                convertView=mInflater.inflate(R.layout.fa_xian_main_list_item,null);
                holder.ll_item=(LinearLayout) convertView.findViewById(R.id.ll_item);
                holder.tv_fa_xian_name = (TextView) convertView.findViewById(R.id.tv_fa_xian_name);
                holder.imgv_photo=(ImageView) convertView.findViewById(R.id.imgv_photo);

                convertView.setTag(holder);
            }else{
                holder=(ViewHolder) convertView.getTag();
            }
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                        intent.setClass(mContext, Tong_Yong_Web_Activity.class);
                        intent.putExtra("url", bean.getApp_url());
                        startActivity(intent);
                }
            });
            holder.tv_fa_xian_name.setText(bean.getApp_name());
            // AppContext.finalBitmap loads the icon from its URL into the recycled ImageView.
            AppContext.finalBitmap.display(holder.imgv_photo, bean.getApp_icon());
            return convertView;

        }

        class ViewHolder{
            LinearLayout ll_item;
            TextView tv_fa_xian_name  ;
            ImageView imgv_photo;
        }
    }

    public void get_net_BeanList(boolean isNormal){
        if(!isLoading){
            isLoading=true;
            LoadingDialog2 loadingDialog2=new LoadingDialog2(getActivity(), "加载中");

            // Same signing scheme as the notice list: the SHA1 covers path, uid and the secret,
            // and the URL carries only sign and uid.
            String sign = MD5Util.SHA1("/open/myapplist?uid="+ AppContext.notice_uid+"&secrect="+AppContext.KEY_CANSHU);
            final String https=AppContext.URL_TONG_ZHI+"/open/myapplist?sign="+sign+"&uid="+ AppContext.notice_uid;
            new Thread(new Runnable(){
                @Override
                public void run() {
                    String content= AppContext.GetHttps(https);
                    Tools.printf_json(content, "获取添加发现列表");
                    if(AppContext.net_Check_Code(content,getActivity())){
                        final ArrayList <Fa_Xian_Main_Bean> tmp_list =Fa_Xian_Main_Bean.prase(content);
                        myHandler.post(new Runnable(){
                            @Override
                            public void run() {
                                // Visibility is chosen from the new result before the list is
                                // swapped. An empty reply hides the list and shows imgv_kong.
                                if(tmp_list.size() > 0){
                                    imgv_kong.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                }else{
                                    imgv_kong.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }
                                isLoading=false;
                                // Ends any header or footer animation and sets the refresh label
                                // to 刚刚 ("just now"), then swaps the data and redraws.
                                listView.stopRefresh();
                                listView.stopLoadMore();
                                listView.setRefreshTime("刚刚");
                                bean_list.clear();
                                bean_list.addAll(tmp_list);
                                myAdapter.notifyDataSetChanged();
                            }
                        });
                    }else{
                        // On a failed check, only the flag and animations are reset; the old list
                        // and its visibility stay as they were.
                        myHandler.post(new Runnable(){
                            @Override
                            public void run() {
                                isLoading=false;
                                listView.stopRefresh();
                                listView.stopLoadMore();
                            }
                        });
                    }
                }
            }).start();
        }
    }

}
