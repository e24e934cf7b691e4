/*
 * Shows one menu level as an icon grid. The APP_Info_Local_Bean passed as the
 * "APP_Info_Local_Bean" extra gives the title and a child menu list, which prase_ChildMenuList
 * turns into bean_list_002 for MyAdapter2. A tapped item named "课表查询" opens the course screen. A
 * leaf item logs an analytics event and then opens its web link or a fallback page. A non-leaf
 * item starts another instance of this activity, so deeper levels stack as new screens.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.xiaoyuanbao.widget.MyGridView;
import com.calravia.www.yiban.bean.APP_Info_Local_Bean;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Main_Item_List_Activity extends BaseActivity {
    private Button btn_back;
    private Context mContext;
    private TextView tv_title;
    private MyGridView gview2;
    private MyAdapter2 myAdapter2;

    /**
     * Child items of the current menu level; MyAdapter2, being an inner class, reads this list
     * directly.
     */
    private ArrayList<APP_Info_Local_Bean> bean_list_002 = new ArrayList<APP_Info_Local_Bean>();
    private APP_Info_Local_Bean bean;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_item_list_activity);
        // Must be read before initComponent, which sets the title from it.
        bean = (APP_Info_Local_Bean) getIntent().getSerializableExtra("APP_Info_Local_Bean");

        initComponent();
        registerListener();
        Tools.printf_json(bean.getChildMenuList(), "bean.getChildMenuList()");
        // Filled after the adapter exists, then notifyDataSetChanged redraws the grid with the new
        // items.
        bean_list_002.addAll(APP_Info_Local_Bean.prase_ChildMenuList(bean.getChildMenuList()));
        myAdapter2.notifyDataSetChanged();
        // The non-short-circuit | runs both vendor calls; ll_biao_ti is shown only if either
        // succeeded on API 19 or newer, and is hidden otherwise.
        if (setMiuiStatusBarDarkMode(Main_Item_List_Activity.this, true)
                | setMeizuStatusBarDarkIcon(Main_Item_List_Activity.this, true)) { // 修改文字风格，使黑色的字体时显示{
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
        mContext = this;
        btn_back = (Button) this.findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText(bean.getName());
        gview2 = (MyGridView) this.findViewById(R.id.gview2);
        // A transparent selector removes the grid's default pressed highlight.
        gview2.setSelector(new ColorDrawable(Color.TRANSPARENT));
        myAdapter2 = new MyAdapter2(this);
        gview2.setAdapter(myAdapter2);
    }

    private void registerListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Main_Item_List_Activity.this.finish();
            }
        });
        gview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                APP_Info_Local_Bean bean = bean_list_002.get(arg2);
                // The name check comes first, so "课表查询" opens Course_Main_Activity whatever its
                // isLeaf value.
                if (!Tools.isEmpty(bean.getName()) && bean.getName().equals("课表查询")) {
                    startActivity(new Intent(Main_Item_List_Activity.this, Course_Main_Activity.class));
                } else {
                    //isLeaf  1为末级菜单，0为非末级菜单
                    if (bean.isIsLeaf()) {
                        // Logs a "menu_click" event carrying the item name and a fixed value of
                        // 1000 through MobclickAgent before opening anything.
                        int duration = 1000;
                        Map<String, String> map_value = new HashMap<String, String>();
                        map_value.put("name", bean.getName());
                        MobclickAgent.onEventValue(Main_Item_List_Activity.this, "menu_click", map_value, duration);
                        // A leaf with an htmlUrl is opened by AppContext.setUrlVisit; with an
                        // empty one, Tong_Yong_Web_Activity shows nopage.aspx under
                        // AppContext.URL.
                        if (!Tools.isEmpty(bean.getHtmlUrl())) {
                            AppContext.setUrlVisit(mContext, bean);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(mContext, Tong_Yong_Web_Activity.class);
                            intent.putExtra("url", AppContext.URL + "/campuslife/nopage.aspx");
                            startActivity(intent);
                        }
                    } else {
                        // Non-leaf item: this activity starts again with the child bean, whose own
                        // children form the next grid.
                        Intent intent = new Intent();
                        intent.setClass(mContext, Main_Item_List_Activity.class);
                        intent.putExtra("APP_Info_Local_Bean", bean);
                        startActivity(intent);
                    }
                }
            }

        });
    }

    class MyAdapter2 extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter2(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return bean_list_002.size();
        }

        @Override
        public Object getItem(int position) {
            return bean_list_002.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and its ViewHolder tag when one is given and inflates grid_item2 only
         * for new cells, then always rebinds badge, icon and name so a recycled cell shows the
         * current item.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 顯示所需的Item佈局檔
            final APP_Info_Local_Bean bean = bean_list_002.get(position);
            ViewHolder holder = null;
            // 如果view未被實例化過，快取池中沒有對應的緩存
            if (convertView == null) {
                holder = new ViewHolder();
                // 由於我們只需要將XML轉化為View，並不涉及到具體的布局，所以第二個參數傳入null

                convertView = mInflater.inflate(R.layout.grid_item2, null);// 通過inflate噶能將xml文件通過Inflater把一個Layout.xml文件指向兌現View
                holder.state_image = (ImageView) convertView.findViewById(R.id.state_image);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);// 將ViewHolder儲存在View中
            } else {
                // 從View中取出ViewHolder
                holder = (ViewHolder) convertView.getTag();
            }

            int image = getStateImage(bean);
            holder.state_image.setBackgroundResource(image);
            // ImageLoader loads the icon asynchronously into the cell using AppContext.options.
            ImageLoader.getInstance().displayImage(bean.getIcon(), holder.image, AppContext.options);
            holder.text.setText(bean.getName());
            return convertView;
        }

        /**
         * 设置状态图片
         *
         * @param bean
         * @return
         */
        int getStateImage(APP_Info_Local_Bean bean) {
            // Maps submitState text to a badge: "已完成" gives state_complete, "已查看" state_look, and
            // so on; a null or unmatched state leaves 0, and setBackgroundResource(0) clears the
            // background so a recycled cell drops its old badge.
            int image = 0;
            if (bean.getSubmitState() != null) {
                if (bean.getSubmitState().equals("已完成")) {
                    image = R.drawable.state_complete;
                } else if (bean.getSubmitState().equals("已查看")) {
                    image = R.drawable.state_look;
                } else if (bean.getSubmitState().equals("未完成")) {
                    image = R.drawable.state_nocomplete;
                } else if (bean.getSubmitState().equals("未查看 ")) {
                    image = R.drawable.state_nolook;
                } else if (bean.getSubmitState().equals("未缴费")) {
                    image = R.drawable.state_nopay;
                }
            }
            return image;
        }

        /**
         * 元件
         */
        class ViewHolder {
            /**
             * Caches one cell's child views so findViewById runs only when the cell is inflated.
             */
            ImageView state_image, image;
            TextView text, tv_jifen;
        }

    }

}
