package com.calravia.www.yiban.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.DateUtil;
import com.calravia.www.kuangjia.tools.LoadingDialog2;
import com.calravia.www.kuangjia.tools.MD5Util;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.bean.FeedBack_Bean;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * 反馈列表：学生的反馈与学校的回复
 */
public class FeedBack_List_Activity extends BaseActivity {

    /**
     * Only changed on the main thread. The worker builds tmp_list, and the posted runnable swaps
     * it in, so the adapter never sees a list that is half filled.
     */
    private ArrayList<FeedBack_Bean> bean_list = new ArrayList<FeedBack_Bean>();
    private MyAdapter myAdapter;
    public Handler myHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_list_activity);

        myAdapter = new MyAdapter(this);
        ((ListView) findViewById(R.id.listView)).setAdapter(myAdapter);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (setMiuiStatusBarDarkMode(this, true) | setMeizuStatusBarDarkIcon(this, true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
                findViewById(R.id.ll_biao_ti).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
        }

        get_net_BeanList();
    }

    public void get_net_BeanList() {
        final LoadingDialog2 loadingDialog = new LoadingDialog2(this, "加载中");
        loadingDialog.show();
        // The signed string is the path with uid, followed by the key. The URL sends the sign in
        // its place.
        String sign = MD5Util.SHA1("/feedback/list?uid=" + AppContext.notice_uid + "&secrect=" + AppContext.KEY_CANSHU);
        final String https = AppContext.URL_TONG_ZHI + "/feedback/list?sign=" + sign + "&uid=" + AppContext.notice_uid;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String content = AppContext.GetHttps(https);
                Tools.printf_json(content, "反馈列表");
                // If the code check fails, this stays empty and the shown list is cleared. A
                // failed load shows no rows rather than old ones.
                final ArrayList<FeedBack_Bean> tmp_list = new ArrayList<FeedBack_Bean>();
                if (AppContext.net_Check_Code(content, FeedBack_List_Activity.this)) {
                    tmp_list.addAll(FeedBack_Bean.prase(content, FeedBack_List_Activity.this));
                }
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        // Clear, fill and notify run in one main-thread step, so getCount and the
                        // adapter's rows always agree.
                        bean_list.clear();
                        bean_list.addAll(tmp_list);
                        myAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Caches each row's child views, so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView tv_time, tv_left, tv_right;
        LinearLayout ll_left, ll_right;
        ImageView imgv_left, imgv_right;
    }

    class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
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
            // The position is used as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            FeedBack_Bean bean = bean_list.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.feedback_list_item, null);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.ll_left = (LinearLayout) convertView.findViewById(R.id.ll_left);
                holder.imgv_left = (ImageView) convertView.findViewById(R.id.imgv_left);
                holder.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
                holder.ll_right = (LinearLayout) convertView.findViewById(R.id.ll_right);
                holder.imgv_right = (ImageView) convertView.findViewById(R.id.imgv_right);
                holder.tv_right = (TextView) convertView.findViewById(R.id.tv_right);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                // createtime is in seconds and "000" turns it into milliseconds, e.g. "1500000000"
                // becomes "1500000000000". If parsing fails, the time text is not set for this
                // row.
                holder.tv_time.setText(DateUtil.getRencentTime2(bean.getCreatetime() + "000"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // "1" marks a reply from the school, shown on the left. Any other value is the user's
            // own feedback, shown on the right. Both branches set both layouts' visibility because
            // rows are recycled.
            if (bean.getIs_answer().equals("1")) {// 学校的回复
                holder.ll_left.setVisibility(View.VISIBLE);
                holder.ll_right.setVisibility(View.GONE);
                holder.tv_left.setText(bean.getC_data());
                ImageLoader.getInstance().displayImage(bean.getIcon(), holder.imgv_left, AppContext.options_touxian);
            } else {// 自己的反馈
                holder.ll_left.setVisibility(View.GONE);
                holder.ll_right.setVisibility(View.VISIBLE);
                holder.tv_right.setText(bean.getC_data());
                ImageLoader.getInstance().displayImage(bean.getIcon(), holder.imgv_right, AppContext.options_touxian);
            }
            return convertView;
        }
    }
}
