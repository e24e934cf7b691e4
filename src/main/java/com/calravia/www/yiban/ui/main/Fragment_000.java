/*
 * Shows a pull-to-refresh list of notice groups fetched from the server, with a search header, a
 * QR-code button and a swipe-revealed pin or unpin button on each row. onActivityCreated wires the
 * views first, then get_net_BeanList runs a signed HTTPS GET on a worker thread and posts the
 * parsed result through myHandler to replace the static bean_list that the adapter reads. The
 * isLoading flag stops a second fetch from starting while one is running. The reflesh_UI overloads
 * let other code reload the list or lower one group's unread count in place. get_set_zhi_ding
 * sends a pin change and calls MainFudaActivity.sendBroadCastTong_Zhi when the server reports
 * success.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.CharacterParser;
import com.calravia.www.kuangjia.tools.DateUtil;
import com.calravia.www.kuangjia.tools.HqJSONObject;
import com.calravia.www.kuangjia.tools.LoadingDialog2;
import com.calravia.www.kuangjia.tools.MD5Util;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.bean.Tong_Zhi_Main_List_Bean;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.other.swipe.BaseSwipeAdapter;
import com.calravia.www.yiban.other.swipe.SwipeLayout;
import com.calravia.www.yiban.ui.activity.QrCode_Decoder_Activity;
import com.calravia.www.yiban.ui.activity.Seach_Main_List_Activity;
import com.calravia.www.yiban.ui.activity.Tong_Zhi_List_Activity;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;

public class Fragment_000 extends Fragment {
    /**
     * Static, so it is shared by every instance; MyAdapter holds this same reference, which is why
     * updates use clear and addAll in place rather than assigning a new list that the adapter
     * would never see.
     */
    public static ArrayList <Tong_Zhi_Main_List_Bean> bean_list = new ArrayList<Tong_Zhi_Main_List_Bean>();
    private LinearLayout ll_search;
    /**
     * Set when a fetch starts and cleared inside both main-thread posts (success and failure);
     * while it is true, get_net_BeanList returns without doing anything.
     */
    private boolean isLoading = false;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment, so the
     * runnables posted from the worker thread run there and may touch views.
     */
    public Handler myHandler = new Handler();
    private PullableListView listView ;

    private PullToRefreshLayout ptrl;
    private MyAdapter mAdapter;
    private Context mContext;
    private Button btn_test,btn_qrcode;

    @Override
    public void onResume () {

        super.onResume();
    }
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_000 , container , false );

    }
    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assigned before initComponent because the header inflation and the adapter both use
        // mContext.
        mContext=getActivity();

        initComponent();
        registerListener();
        // isFirst is true, so the result handler skips ptrl.refreshFinish, since no pull gesture
        // is in progress for this first load.
        get_net_BeanList(true,true);
    }

    private void initComponent () {
        ptrl = ((PullToRefreshLayout)getView().findViewById(R.id.refresh_view));
        listView= (PullableListView) getView().findViewById(R.id.content_view);
        // Only pull-down refresh is active; load-more stays off, matching the empty onLoadMore
        // below.
        listView.is_enable_refresh=true;
        listView.is_enable_loadmore=false;

        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // isFirst is false here, so the fetch ends the pull animation with refreshFinish
                // SUCCEED or FAIL.
                get_net_BeanList(true,false);

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                //不用刷新

            }
        });


        //加载列表

        View head_view=   LayoutInflater.from(mContext).inflate(R.layout.listview_head, null);

        ll_search= (LinearLayout) head_view.findViewById(R.id.ll_search);

        // The header becomes adapter position 0, which is why the item click handler shifts every
        // index down by one.
        listView.addHeaderView(head_view);

        mAdapter=new MyAdapter(mContext,bean_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position 0 is the search header. Data rows map to position minus one, so tapping
                // the first notice gives position 1 and bean_list.get(0); closeAll first collapses
                // any row left swiped open.
                if(position!=0){
                    mAdapter.closeAll();
                Intent intent=new Intent(getActivity(), Tong_Zhi_List_Activity.class);
                intent.putExtra("bean",bean_list.get(position-1));
                startActivity(intent);
                }

            }
        });

        btn_qrcode= (Button) getView().findViewById(R.id.btn_qrcode);


        btn_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(mContext, QrCode_Decoder_Activity.class));

            }
        });
    }



    /**
     重新刷新界面
     */
    public void reflesh_UI(){
        get_net_BeanList(true,false);

    }


    /**

     @param from_id 通知id
     @param read_count 将要消去的计数
     *
     */
    public void reflesh_UI(String from_id,int read_count){
        try{
        for(int i=0;i<bean_list.size();i++){
            if(bean_list.get(i).getFrom_id().equals(from_id)){

                int unread_count= Integer.valueOf(bean_list.get(i).getUnread_count());

                int shengxia=unread_count-read_count;

                bean_list.get(i).setUnread_count(""+shengxia);
                break;
            }
        }

        mAdapter.notifyDataSetChanged();
        }catch(Exception e){

        }

    }





    private void registerListener () {
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), Seach_Main_List_Activity.class));
            }
        });

    }








    /**
     * Builds every item view, measures it with unspecified specs (measure(0,0)), and sums the
     * heights plus one divider between each pair of items. The list is then given exactly that
     * height. For example, three 100px items with a 2px divider give 300 + 2*2 = 304.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listViewItem = listAdapter.getView(i, null, listView);
            listViewItem.measure(0, 0);
            totalHeight += listViewItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(layoutParams);
    }








    /**
     * Reads isFirst only to decide whether a pull animation needs ending. Network and parsing run
     * on a new thread, and all list and view changes are posted back through myHandler.
     */
    public void get_net_BeanList(boolean isNormal, final boolean isFirst){
        if(!isLoading){
            isLoading=true;

            // The signature is the SHA1 of the path and uid query with the secret appended. The
            // URL carries the same path and uid plus sign, but not the secret itself.
            String sign = MD5Util.SHA1("/notice/group?uid="+ AppContext.notice_uid+"&secrect="+AppContext.KEY_CANSHU);
            final String https=AppContext.URL_TONG_ZHI+"/notice/group?sign="+sign+"&uid="+ AppContext.notice_uid;
            new Thread(new Runnable(){
                @Override
                public void run() {
                    String content= AppContext.GetHttps(https);
                    if(AppContext.net_Check_Code(content,getActivity())){
                        // Parsing happens on the worker thread, so only the finished list crosses
                        // to the main thread.
                        final ArrayList <Tong_Zhi_Main_List_Bean> tmp_list =Tong_Zhi_Main_List_Bean.prase(content);
                        Tools.printf_json(content, "通知列表");

                        myHandler.post(new Runnable(){
                            @Override
                            public void run() {


                                isLoading=false;
                                // The shared list is replaced on the main thread because the
                                // adapter reads it there during layout.
                                bean_list.clear();
                                bean_list.addAll(tmp_list);

                                mAdapter.notifyDataSetChanged();
                                // Scrolls back to the top (the search header) after every reload.
                                listView.setSelection(0);


                                if(!isFirst){
                                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                                }
                                // Adds up unread counts over all groups and hands the total to
                                // MainFudaActivity, for example "2", "0" and "5" give 7. Each
                                // count must be a numeric string here, because Integer.valueOf
                                // throws on anything else.
                                int un_read_counts=0;
                                for(Tong_Zhi_Main_List_Bean list_bean:tmp_list){
                                    int un_read= Integer.valueOf(list_bean.getUnread_count());
                                    un_read_counts +=  un_read;


                                }

                                MainFudaActivity.sendBroadCastTong_Zhi_un_read(getActivity(), un_read_counts);


                            }
                        });

                    }else {
                        // On a failed check, the flag is cleared and a pull is ended with FAIL;
                        // bean_list keeps its previous contents.
                        myHandler.post(new Runnable(){
                            @Override
                            public void run() {
                                isLoading=false;
                                if(!isFirst){
                                    ptrl.refreshFinish(PullToRefreshLayout.FAIL);
                                }
                            }
                        });
                    }
                }
            }).start();

        }
    }
    /**

     @param is_top 是否置顶
     @param from_id 通知ID
     *
     */
    public static void get_set_zhi_ding(final Context context, String is_top, final String from_id){

        final LoadingDialog2 loadingDialog= new LoadingDialog2(context, "加载中");
        loadingDialog.show();

        final String sign = MD5Util.SHA1("/notice/group2top?from_id="+from_id+"&is_top="+is_top+"&uid="+AppContext.notice_uid+"&secrect="+AppContext.KEY_CANSHU);
        final String https=AppContext.URL_TONG_ZHI+"/notice/group2top?sign="+sign+"&uid="+AppContext.notice_uid+"&from_id="+from_id+"&is_top="+is_top;


        new Thread(new Runnable(){
            @Override
            public void run() {
                try{


                    String content= AppContext.GetHttps(https);

                    Tools.printf("是否置顶请求="+content);

                    HqJSONObject jsonObject=new HqJSONObject(content);

                    boolean success=jsonObject.getBoolean("success",false);

                    if (success){
                        MainFudaActivity. sendBroadCastTong_Zhi(context);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                loadingDialog.dismiss();
            }
        }).start();
    }


    /**
     * Swipe adapter over the same bean_list: generateView only inflates a row, and fillValues
     * binds a bean's data and swipe actions onto it.
     */
    class MyAdapter extends BaseSwipeAdapter {
        ArrayList<Tong_Zhi_Main_List_Bean> myList;
        private  int mRightWidth = 0;
        private Context mContext;
        class ViewHolder{
            SwipeLayout swipe;
            RelativeLayout item_left,item_right;
            TextView tv_title,tv_msg,tv_time,tv_counts,tv_first,item_right_txt;
            ImageView iv_icon,imgv_first;

        }
        public MyAdapter(Context context, ArrayList<Tong_Zhi_Main_List_Bean> list ){
            this.mContext=context;
            this.myList=list;
        }
        @Override
        public int getSwipeLayoutResourceId(int i) {
            // Tells the base adapter which child of each row is the SwipeLayout it manages.
            return R.id.swipe;
        }

        @Override
        public View generateView(final int position, ViewGroup parent) {
            // Only inflates list_item000; all text, images and listeners are set in fillValues.
            final Tong_Zhi_Main_List_Bean bean=myList.get(position);
            final View v = LayoutInflater.from(mContext).inflate(R.layout.list_item000, parent, false);

            RelativeLayout layout_left=(RelativeLayout) v.findViewById(R.id.item_left);
            RelativeLayout layout_right=(RelativeLayout) v.findViewById(R.id.item_right);
            return v;
        }

        /**
         * Maps a one-letter string to a badge background, with letters grouped in threes (a/i/q,
         * b/j/r, and so on). "x" is caught by the h/p/x branch first, so the last branch only
         * matches "y". Any other input, such as "z" or an uppercase letter, keeps the default xy.
         * The single | evaluates every equals call, but gives the same result as ||.
         */
        public int setFirstZhiColor(String zhimu){
            int back_drawable= R.drawable.xy;
            if(zhimu.equals("a")|zhimu.equals("i")|zhimu.equals("q")){
                back_drawable=R.drawable.aiq;
            }else if(zhimu.equals("b")|zhimu.equals("j")|zhimu.equals("r")){
                back_drawable=R.drawable.bjr;
            }else if(zhimu.equals("c")|zhimu.equals("k")|zhimu.equals("s")){
                back_drawable=R.drawable.cks;
            }else if(zhimu.equals("d")|zhimu.equals("l")|zhimu.equals("t")){
                back_drawable=R.drawable.dlt;
            }else if(zhimu.equals("e")|zhimu.equals("m")|zhimu.equals("v")){
                back_drawable=R.drawable.emv;
            }else if(zhimu.equals("f")|zhimu.equals("n")|zhimu.equals("u")){
                back_drawable=R.drawable.fnu;
            }else if(zhimu.equals("g")|zhimu.equals("o")|zhimu.equals("w")){
                back_drawable=R.drawable.gow;
            }else if(zhimu.equals("h")|zhimu.equals("p")|zhimu.equals("x")){
                back_drawable=R.drawable.hpx;
            }else if(zhimu.equals("x")|zhimu.equals("y")){
                back_drawable=R.drawable.xy;
            }
            return back_drawable;
        }


        @Override
        public void fillValues(final int position, View convertView) {
            final Tong_Zhi_Main_List_Bean bean=myList.get(position);

            final SwipeLayout swipe=(SwipeLayout) convertView.findViewById(R.id.swipe);

            RelativeLayout   item_left=(RelativeLayout) convertView.findViewById(R.id.item_left);
            final RelativeLayout item_right=(RelativeLayout) convertView.findViewById(R.id.item_right);


            ImageView iv_icon=(ImageView) convertView.findViewById(R.id.iv_icon);
            ImageView imgv_first=(ImageView) convertView.findViewById(R.id.imgv_first);
            ImageView settop_image=(ImageView) convertView.findViewById(R.id.settop_image);

            TextView tv_title=(TextView) convertView.findViewById(R.id.tv_title);

            TextView tv_msg=(TextView) convertView.findViewById(R.id.tv_msg);
            TextView tv_time=(TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_counts=(TextView) convertView.findViewById(R.id.tv_counts);

            TextView tv_first=(TextView) convertView.findViewById(R.id.tv_first);

            final TextView item_right_txt=(TextView) convertView.findViewById(R.id.item_right_txt);
            tv_title.setText(bean.getFrom_info_name());

            // With a non-empty name, the row shows the icon from its URL if there is one.
            // Otherwise it shows the name's first character on a background chosen by
            // setFirstZhiColor from the name's first pinyin letter.
            if(!Tools.isEmpty(bean.getFrom_info_name())){
                if(!Tools.isEmpty(bean.getFrom_icon())){
                    imgv_first.setVisibility(View.VISIBLE);
                    tv_first.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(bean.getFrom_icon(), imgv_first, AppContext.options);
                }else{
                    imgv_first.setVisibility(View.GONE);
                    tv_first.setVisibility(View.VISIBLE);
                    tv_first.setText(bean.getFrom_info_name().substring(0, 1));
                    tv_first.setBackgroundResource(setFirstZhiColor(CharacterParser.getInstance().getFirstPinYin(bean.getFrom_info_name())));
                }
            }

            tv_msg.setText(bean.getText());


            // The badge shows only for a non-empty count above zero; "0", a negative value or an
            // empty string hide it.
            if(!Tools.isEmpty(bean.getUnread_count())){
                int unread_count= Integer.valueOf(bean.getUnread_count());
                if(unread_count>0){
                    tv_counts.setVisibility(View.VISIBLE);
                    tv_counts.setText(bean.getUnread_count());
                }else{
                    tv_counts.setVisibility(View.GONE);
                }
            }else{
                tv_counts.setVisibility(View.GONE);
            }
            try {

                // Appending "000" to the text multiplies the numeric value by 1000, for example
                // "1500000000" becomes "1500000000000". A ParseException is only logged, leaving
                // tv_time as it was.
                tv_time.setText(DateUtil.getRencentTime(bean.getNewest_time()+"000"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // onOpen styles the revealed button from the bean's is_top. For "1" it is gray, reads
            // 取消置顶 and is SCREEN_WIDTH/4 wide. For "0" it is yellow, reads 置顶 and is
            // SCREEN_WIDTH/5 wide, so on a 1080px screen that is 270px versus 216px. Any other
            // value leaves the button as it was.
            swipe.addSwipeListener(new SwipeLayout.SwipeListener(){
                @Override
                public void onStartOpen(SwipeLayout layout) {
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    if(bean.getIs_top().equals("1")){

                        Tools.getInstance().setViewLayoutParams(item_right, (AppContext.SCREEN_WIDTH/4), 0);
                        item_right.setBackgroundResource(R.drawable.btn_gray_0);

                        item_right_txt.setText("取消置顶");
                    }else if(bean.getIs_top().equals("0")){

                        item_right.setBackgroundResource(R.drawable.btn_yellow_0);
                        item_right_txt.setText("置顶");

                        Tools.getInstance().setViewLayoutParams(item_right, (AppContext.SCREEN_WIDTH/5), 0);
                    }

                }

                @Override
                public void onStartClose(SwipeLayout layout) {
                }

                @Override
                public void onClose(SwipeLayout layout) {
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                }
            });

            // Sends the opposite of the current is_top and closes the row. The local bean keeps
            // its old is_top, so the row only reflects the change after the list is reloaded.
            item_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Tools.printf("=name=="+bean.getFrom_info_name());

                    Tools.printf("=bean.getIs_top()=="+bean.getIs_top());

                    if(bean.getIs_top().equals("1")){
                        get_set_zhi_ding(mContext,"0",bean.getFrom_id());
                    }else if(bean.getIs_top().equals("0")){
                        get_set_zhi_ding(mContext,"1",bean.getFrom_id());
                    }
                    swipe.close();
                }
            });

        }

        @Override
        public int getCount() {
            return myList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null, so code needing a bean (such as onItemClick) reads bean_list directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

}
